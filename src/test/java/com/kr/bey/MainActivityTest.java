/*
 * End-to-end Robolectric tests of the start screen against SitesStandIn, a local HTTPS server that
 * serves a terms file written fresh for each test. The fetch runs off the main thread, so
 * waitUntil keeps draining the main looper, which delivers the task's result and the started
 * intent, and polls until the expected state appears. setUp writes 14 terms: Headache, Fever and
 * twelve Asthma terms whose letter A fills one full page of 10 and a second of 2.
 */
package com.kr.bey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.FavDB;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import sites.SitesStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SitesStandIn sites;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The first description holds a link, a span and &nbsp;, so the word search test can check
        // that tags are stripped and the entity becomes a space.
        StringBuilder terms = new StringBuilder("صداع\tHeadache\tPain in the <a href=\"/h\">head</a>&nbsp;<span class=\"n\">area</span>\nحمى\tFever\tA high temperature\n");
        // Twelve terms starting with A: 10 fill the first letter page and 2 the second.
        for (int i = 1; i <= 12; i++) {
            terms.append("ربو ").append(i).append("\tAsthma ").append(i).append("\tNarrowed airways\n");
        }
        Path file = folder.newFile("terms.tsv").toPath();
        Files.write(file, terms.toString().getBytes(StandardCharsets.UTF_8));
        // The server binds port 443 as it is built and must be stopped in tearDown, or the next
        // test's server can't bind the port.
        sites = new SitesStandIn(file);
        // Built after the server is up, so any request the screen makes finds it listening.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        sites.stop();
    }

    /**
     * Up to 100 rounds of 100 ms, about ten seconds, before failing; each round first runs pending
     * main-thread work so results posted back from the worker become visible.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    private Intent waitForStart() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, since a lambda can't
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void wordSearchOpensMatchingTerms() throws Exception {
        ((EditText) main.findViewById(R.id.main_et_search)).setText("head");
        main.findViewById(R.id.main_btn_search).performClick();

        Intent intent = waitForStart();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("head", intent.getStringExtra("com.kr.search"));
        // Only Headache contains "head" in either title; Fever doesn't, so exactly one term comes
        // back.
        assertEquals(1, MainActivity.results.size());
        assertEquals("صداع", MainActivity.results.get(0).getTitle());
        assertEquals("Headache", MainActivity.results.get(0).getTitleEN());
        // Links, spans and entities are taken out of the description.
        assertEquals("Pain in the head area", MainActivity.results.get(0).getDesc());
    }

    private void scrollToBottom(ListView list) {
        // Selecting the last row scrolls the list to its end; draining the looper lets the screen
        // react to the scroll before the button is checked.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void letterSearchPagesWithMore() throws Exception {
        RecyclerView letters = main.findViewById(R.id.main_rv_letters);
        // Position 0 is expected to be the letter "A", as the keyword check below confirms.
        letters.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = waitForStart();
        assertTrue(intent.getBooleanExtra("isLetter", false));
        assertEquals("A", intent.getStringExtra("com.kr.search"));
        // All twelve Asthma terms match, but the first page holds only 10.
        assertEquals(10, MainActivity.results.size());

        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ListView list = content.findViewById(R.id.content_li_data);
        Button more = content.findViewById(R.id.btn_more);
        // The more button stays hidden until the list is scrolled to its bottom.
        assertEquals(View.GONE, more.getVisibility());
        scrollToBottom(list);
        assertEquals(View.VISIBLE, more.getVisibility());

        // The second page holds Asthma 11 and 12; afterwards results is expected to hold only that
        // page, so the adapter count becomes 2.
        more.performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Asthma 11", MainActivity.results.get(0).getTitleEN());
        scrollToBottom(list);
        // With no further page, reaching the bottom leaves the button hidden.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void favouritesOpenFromStart() {
        ContentBean bean = new ContentBean();
        bean.setTitle("صداع");
        bean.setTitleEN("Headache");
        bean.setDesc("Pain in the head");
        FavDB db = new FavDB(main);
        db.saveToFav(bean);
        db.close();

        main.findViewById(R.id.main_btn_fav).performClick();

        // No waiting is needed: the click reads the database on the main thread and starts the
        // screen at once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isFav", false));
        assertEquals(1, MainActivity.favList.size());
        assertEquals("Headache", MainActivity.favList.get(0).getTitleEN());
    }

    @Test
    public void noConnectionToasts() {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes haveNetworkConnection return false.
        shadowOf(manager).setActiveNetworkInfo(null);

        main.findViewById(R.id.main_btn_search).performClick();
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // No task ran, so no screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Reset so the next assertion sees only the toast from the more button.
        ShadowToast.reset();
        // A letter screen opened straight from an intent, to check that the more button also tests
        // the network before fetching.
        Intent intent = new Intent().putExtra("isLetter", true).putExtra("com.kr.search", "A");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        content.findViewById(R.id.btn_more).performClick();
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }
}
