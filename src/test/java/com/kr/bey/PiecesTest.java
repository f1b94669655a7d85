/*
 * Robolectric tests of three pieces on their own: ContentInfoDialog's share button, CustomSpinner
 * as a Spinner adapter, and FavDB's save, list and delete. Each runs against a bare Activity;
 * JUnit builds a new test instance for every method, so each method gets its own activity.
 */
package com.kr.bey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.CustomSpinner;
import com.kr.bey.utils.FavDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void infoDialogSharesTitleAndText() {
        ContentInfoDialog dialog = new ContentInfoDialog(activity, "Headache", "Pain in the head");
        dialog.show();
        // Share must hand the dialog's title as subject and its text as body to a chooser.
        dialog.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Headache", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Pain in the head", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void customSpinnerShowsRowsClosedAndDroppedDown() {
        String[] rows = {"Headache", "Fever", "Asthma"};
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new CustomSpinner(activity, android.R.layout.simple_spinner_item, android.R.id.text1, rows));
        // The selection is set before the spinner is attached; draining the looper lets layout
        // build the selected view that is read next.
        spinner.setSelection(2);
        activity.setContentView(spinner);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Asthma", ((TextView) spinner.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        // The test expects the adapter to record the selected row's text as the spinner's tag.
        assertEquals("Asthma", spinner.getTag());
        // Drop-down rows are built apart from the closed view, here with no view to reuse.
        TextView dropDown = (TextView) spinner.getAdapter().getDropDownView(1, null, spinner);
        assertEquals("Fever", dropDown.getText().toString());
    }

    /**
     * Every term gets the same Arabic title, so accepting both Headache and Fever shows the
     * duplicate check can't rest on the Arabic title.
     */
    private static ContentBean term(String titleEN) {
        ContentBean bean = new ContentBean();
        bean.setTitle("عنوان");
        bean.setTitleEN(titleEN);
        bean.setDesc("About " + titleEN);
        return bean;
    }

    @Test
    public void favDbSavesOncePerEnglishTitleNewestFirst() {
        FavDB db = new FavDB(activity);
        assertTrue(db.saveToFav(term("Headache")));
        assertTrue(db.saveToFav(term("Fever")));
        // " Headache " is refused, so the English title is compared after trimming, and saveToFav
        // returns false for a duplicate.
        assertFalse(db.saveToFav(term(" Headache ")));

        List<ContentBean> favs = db.getFav();
        assertEquals(2, favs.size());
        // Newest first: Fever, saved last, comes back first.
        assertEquals("Fever", favs.get(0).getTitleEN());
        assertEquals("Headache", favs.get(1).getTitleEN());
        assertEquals("About Headache", favs.get(1).getDesc());

        // deleteFav takes the English title of the term to remove.
        db.deleteFav("Fever");
        favs = db.getFav();
        assertEquals(1, favs.size());
        assertEquals("Headache", favs.get(0).getTitleEN());
        db.close();
    }
}
