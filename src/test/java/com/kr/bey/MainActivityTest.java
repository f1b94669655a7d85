package com.kr.bey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        StringBuilder terms = new StringBuilder("صداع\tHeadache\tPain in the head\nحمى\tFever\tA high temperature\n");
        for (int i = 1; i <= 12; i++) {
            terms.append("ربو ").append(i).append("\tAsthma ").append(i).append("\tNarrowed airways\n");
        }
        Path file = folder.newFile("terms.tsv").toPath();
        Files.write(file, terms.toString().getBytes(StandardCharsets.UTF_8));
        sites = new SitesStandIn(file);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        sites.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    private Intent waitForStart() throws InterruptedException {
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
        assertEquals(1, MainActivity.results.size());
        assertEquals("صداع", MainActivity.results.get(0).getTitle());
        assertEquals("Headache", MainActivity.results.get(0).getTitleEN());
        assertEquals("Pain in the head", MainActivity.results.get(0).getDesc());
    }
}
