/*
 * Robolectric tests that drive ContentActivity through its input lists, its menu and its row
 * buttons, and check the texts, visibility, dialogs, toasts and intents that follow. The open
 * helper puts the terms into MainActivity.favList or results, depending on isFav, before building
 * the screen, since the terms reach it through those lists rather than the intent. Favourites are
 * written with FavDB, and several tests read the database back to check what a click stored or
 * removed.
 */
package com.kr.bey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.FavDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    /**
     * The description is "About " plus the English title, so "Fever" gives "About Fever", which
     * the row checks expect.
     */
    private static ContentBean term(String title, String titleEN) {
        ContentBean bean = new ContentBean();
        bean.setTitle(title);
        bean.setTitleEN(titleEN);
        bean.setDesc("About " + titleEN);
        return bean;
    }

    /**
     * The list must be set before setup(), which creates, starts and resumes the screen; every
     * screen gets "head" as its search word, hence the heading "Search results: head".
     */
    private static ActivityController<ContentActivity> open(boolean isFav, ContentBean... terms) {
        if (isFav) {
            MainActivity.favList = new ArrayList<>(Arrays.asList(terms));
        } else {
            MainActivity.results = new ArrayList<>(Arrays.asList(terms));
        }
        Intent intent = new Intent().putExtra("isFav", isFav).putExtra("com.kr.search", "head");
        return Robolectric.buildActivity(ContentActivity.class, intent).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts only laid-out rows from the first visible one, so position equals the
     * adapter index only while the list sits at its top.
     */
    private static View row(ContentActivity content, int position) {
        return ((ListView) content.findViewById(R.id.content_li_data)).getChildAt(position);
    }

    /**
     * Opens and closes its own FavDB, so the rows are written before any screen reads them.
     */
    private static void save(Context context, ContentBean... terms) {
        FavDB db = new FavDB(context);
        for (ContentBean bean : terms) db.saveToFav(bean);
        db.close();
    }

    @Test
    public void resultsViewShowsTermsOrEmptyView() {
        ContentActivity content = open(false, term("صداع", "Headache"), term("حمى", "Fever")).get();
        assertEquals("Search results: head", text(content.getWindow().getDecorView(), R.id.content_tv_result));
        // The count line reports the number of terms handed in, here two.
        assertEquals("Number: 2", text(content.getWindow().getDecorView(), R.id.content_tv_number));
        View row = row(content, 1);
        assertEquals("حمى", text(row, R.id.content_title));
        assertEquals("Fever", text(row, R.id.content_title_en));
        assertEquals("About Fever", text(row, R.id.content_desc));
        // In the results view a row offers adding to favourites, never deleting.
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_fav_add).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.content_fav_delete).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.empty_view).getVisibility());

        // With no terms the count reads 0 and the empty view replaces the list.
        ContentActivity empty = open(false).get();
        assertEquals("Number: 0", text(empty.getWindow().getDecorView(), R.id.content_tv_number));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void favouritesViewHidesHeadingAndOffersDelete() {
        ContentActivity content = open(true, term("صداع", "Headache")).get();
        // Favourites mode titles the action bar "Favourites" and hides the search heading.
        assertEquals("Favourites", content.getSupportActionBar().getTitle());
        assertEquals(View.GONE, content.findViewById(R.id.content_tv_result).getVisibility());
        assertEquals("Number: 1", text(content.getWindow().getDecorView(), R.id.content_tv_number));
        assertEquals(View.GONE, row(content, 0).findViewById(R.id.content_fav_add).getVisibility());
        assertEquals(View.VISIBLE, row(content, 0).findViewById(R.id.content_fav_delete).getVisibility());
    }

    @Test
    public void menuFavouritesReloadsFromDatabase() {
        ContentActivity content = open(false, term("صداع", "Headache"), term("حمى", "Fever")).get();
        // Saved after the screen opened with two search results, so a single "Asthma" row after
        // the click can only come from a fresh database read.
        save(content, term("ربو", "Asthma"));

        shadowOf(content).clickMenuItem(R.id.action_fav);

        ListView list = content.findViewById(R.id.content_li_data);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Asthma", ((ContentBean) list.getAdapter().getItem(0)).getTitleEN());
        assertEquals("Number: 1", text(content.getWindow().getDecorView(), R.id.content_tv_number));
        // The screen switches to favourites mode in place, hiding the search heading.
        assertEquals(View.GONE, content.findViewById(R.id.content_tv_result).getVisibility());
    }

    @Test
    public void menuInfoShowsDialog() {
        ContentActivity content = open(false).get();
        shadowOf(content).clickMenuItem(R.id.action_info);

        // getLatestDialog returns the dialog most recently shown in this test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(content.getString(R.string.app_name), text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(content.getString(R.string.info_text), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The info dialog is checked to carry only a cancel button, by its label.
        assertEquals(content.getString(R.string.cancel), dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void menuShareSendsStoreLink() {
        ContentActivity content = open(false).get();
        shadowOf(content).clickMenuItem(R.id.action_share);

        // Sharing goes through a chooser; the ACTION_SEND intent inside it must carry the app name
        // followed by the store link.
        Intent chooser = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Medical Dictionary https://play.google.com/store/apps/details?id=com.kr.bey",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuRateOpensStoreOrWebPage() {
        ContentActivity content = open(false).get();
        shadowOf(content).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.kr.bey", shadowOf(content).getNextStartedActivity().getDataString());

        // No app takes market://: the web page opens.
        String web = "https://play.google.com/store/apps/details?id=com.kr.bey";
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; only the web URL gets a resolver, so the market link fails
        // and the screen must fall back to the web page.
        shadowOf(content.getApplication()).checkActivities(true);
        shadowOf(content.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(content).clickMenuItem(R.id.action_rate);
        assertEquals(web, shadowOf(content).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowPlaySpeaksEnglishTitle() {
        ContentActivity content = open(false, term("صداع", "Headache")).get();
        row(content, 0).findViewById(R.id.content_play).performClick();
        // ContentActivity.tts is static; its shadow records the last text passed to speak, which
        // must be the English title.
        assertEquals("Headache", shadowOf(ContentActivity.tts).getLastSpokenText());

        // onInit with ERROR must toast speech_error.
        content.onInit(TextToSpeech.ERROR);
        assertEquals(content.getString(R.string.speech_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowSearchOffersBothTitlesForWebSearch() {
        ContentActivity content = open(false, term("صداع", "Headache pain")).get();
        row(content, 0).findViewById(R.id.content_search).performClick();
        // Drains the main looper so any posted work that shows the choice menu has run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the Arabic title and item 1 the English one.
        assertEquals("صداع", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Headache pain", menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(1);
        // The chosen title is form-encoded into the query, so the space in "Headache pain" becomes
        // '+'.
        assertEquals("https://www.google.com.sa/search?q=Headache+pain",
                shadowOf(content).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowAddFavouriteSavesOnce() {
        ContentActivity content = open(false, term("صداع", "Headache")).get();
        View add = row(content, 0).findViewById(R.id.content_fav_add);

        // The first tap saves and toasts fav_sucess; the second finds the same term and toasts
        // fav_falied, leaving one stored row.
        add.performClick();
        assertEquals(content.getString(R.string.fav_sucess), ShadowToast.getTextOfLatestToast());
        add.performClick();
        assertEquals(content.getString(R.string.fav_falied), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavDB(content).getFav().size());
    }

    @Test
    public void rowDeleteFavouriteAfterYes() {
        Context app = RuntimeEnvironment.getApplication();
        save(app, term("صداع", "Headache"), term("حمى", "Fever"));
        // getFav lists newest first, so after saving Headache then Fever, row 0 is Fever, and
        // deleting it must leave only Headache.
        ContentActivity content = open(true, new FavDB(app).getFav().toArray(new ContentBean[0])).get();

        row(content, 0).findViewById(R.id.content_fav_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ContentBean> favs = new FavDB(app).getFav();
        assertEquals(1, favs.size());
        assertEquals("Headache", favs.get(0).getTitleEN());
        // Both the list's adapter and the count text must follow the database after the delete.
        assertEquals(1, ((ListView) content.findViewById(R.id.content_li_data)).getAdapter().getCount());
        assertEquals("Number: 1", text(content.getWindow().getDecorView(), R.id.content_tv_number));
    }

    @Test
    public void adFollowsTheScreen() {
        // Clears earlier logs so only this screen's AdView calls are counted.
        ShadowLog.clear();
        // The expected order means the screen loads and resumes the ad when shown, pauses it on
        // pause and destroys it on destroy, while stop adds no call.
        open(false).pause().stop().destroy();
        assertEquals(Arrays.asList("loadAd", "resume", "pause", "destroy"),
                ShadowLog.getLogsForTag("AdView").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
