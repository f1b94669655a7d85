/*
 * Shows a list of terms, each with a title, an English title and a description, taken either from
 * the search results in MainActivity.results or from favourites read through FavDB. The extras
 * "isFav", "isLetter" and "com.kr.search" pick the mode and the header text, and the menu can swap
 * the list to favourites at any time. In letter mode, reaching the end of a full page shows a
 * button; tapping it makes Handle fetch the next page off the UI thread with getTerms and replace
 * the shared results list. Text to speech is created in onResume and shut down in onPause, and
 * speakOut uses that engine.
 */
package com.kr.bey;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kr.bey.adapters.ContentAdapter;
import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.Constants;
import com.kr.bey.utils.FavDB;
import com.kr.bey.utils.URLUTF8Encoder;
import com.kr.bey.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class ContentActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener, AbsListView.OnScrollListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_li_data)
    ListView list;
    @BindView(R.id.content_tv_result)
    TextView results;
    /**
     * Static and looked up by id in onCreate instead of bound, so it can be reached without an
     * activity instance; Handle rewrites it after each page loads.
     */
    public static TextView number;

    @BindView(R.id.ad_view)
    AdView adView;

    @BindView(R.id.btn_more)
    Button more;
    /**
     * Replaced, not refilled, whenever the source changes: in onCreate, when switching to
     * favourites and after each fetched page.
     */
    public static ContentAdapter adapter;
    /**
     * Number of the last page requested; the results the activity opens with count as page 1.
     */
    private int page = 1;
    public static TextToSpeech tts;
    /**
     * Text that speakOut sends to the engine; empty until something assigns it.
     */
    public static String speech = "";
    /**
     * List end position at which the button's visibility was last decided, so onScroll acts once
     * per new end position and not on every scroll event.
     */
    private int preLast = 0;
    /**
     * Entry whose two titles become the context menu items.
     */
    public static ContentBean selected = new ContentBean();
    public static int favCount = 0;
    /**
     * Stays false when the activity is started without extras; only when true does onScroll manage
     * the button.
     */
    private boolean isLetter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        number = findViewById(R.id.content_tv_number);
        // The listed test devices receive test ads instead of live ones.
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("2F09B0E577B412460964F24EDB75A3B7")
                .addTestDevice("B2296AFCC299B14FBFC3820AA8A752DB")
                .addTestDevice("9ECF36EE1FA6057764F86599543E8D2D")
                .addTestDevice("83C0A35AFA635574590B9F3AD3C915FB")
                .addTestDevice("619EAEA8F35130CF84C55EE50A3F4511")
                .build();
        adView.loadAd(adRequest);
        // Only this read checks for null; the lines below read the extras directly, so the
        // activity must be started with extras.
        if (getIntent().getExtras() != null) {
            isLetter = getIntent().getExtras().getBoolean("isLetter");
        }

        // Search mode shows MainActivity.results and the query in the header; favourites mode
        // hides the header, retitles the bar and passes true as the adapter's last argument.
        if (!getIntent().getExtras().getBoolean("isFav")) {
            number.setText(getString(R.string.number) + MainActivity.results.size());
            results.setText(getString(R.string.search_results) + getIntent().getExtras().getString("com.kr.search"));
            adapter = new ContentAdapter(ContentActivity.this, R.layout.list_view_content, MainActivity.results, false);
        } else {
            favCount = MainActivity.favList.size();
            number.setText(getString(R.string.number) + favCount);
            results.setVisibility(View.GONE);
            adapter = new ContentAdapter(ContentActivity.this, R.layout.list_view_content, MainActivity.favList, true);
            getSupportActionBar().setTitle(getString(R.string.fav));
        }
        TextView empty = findViewById(R.id.empty_view);
        // Shown in place of the list while the adapter has no rows.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        more.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_fav:
                // Only in search mode: reloads favourites from the database and points the list at
                // them; in favourites mode the list is already showing them.
                if (!getIntent().getExtras().getBoolean("isFav")) {
                    FavDB db = new FavDB(ContentActivity.this);
                    MainActivity.favList = db.getFav();
                    db.close();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    adapter = new ContentAdapter(ContentActivity.this, R.layout.list_view_content, MainActivity.favList, true);
                    list.setAdapter(adapter);
                    favCount = MainActivity.favList.size();
                    number.setText(getString(R.string.number) + favCount);
                    results.setVisibility(View.GONE);
                }
                return true;
            case R.id.action_info:
                new AlertDialog.Builder(ContentActivity.this).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.info_text)).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
                return true;
            case R.id.action_share:
                // Uses break, not return, so the item also goes to the superclass handler.
                Utils.share(ContentActivity.this, getResources().getString(R.string.app_name) + " " + Constants.MARKET + getPackageName());
                break;
            case R.id.action_rate:
                String appPackageName = getPackageName();
                // Tries the store app's market scheme first and falls back to the web address when
                // no app handles it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Constants.MARKET + appPackageName)));
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void speakOut() {
        // QUEUE_FLUSH drops anything still being spoken; tts is null until the first onResume.
        tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            // Together with onResume this gives one engine per foreground period; onDestroy stops
            // it again after onPause has already done so.
            tts.stop();
            tts.shutdown();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This activity is the init listener, so onInit reports whether this new engine is ready.
        tts = new TextToSpeech(this, this);
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(null);
        // Item ids 0 and 1 hold the two titles; onContextItemSelected uses only the clicked item's
        // text, so the ids are never checked.
        menu.add(0, 0, 0, selected.getTitle());
        menu.add(0, 1, 1, selected.getTitleEN());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The title is encoded as UTF-8: spaces become '+', and '&', '#' and '+' reach the search
        // as written.
        String url = "https://www.google.com.sa/search?q=" + URLUTF8Encoder.encode(item.getTitle().toString());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @Override
    public void onInit(int status) {
        // Failure to start and missing or unsupported US English data both show the same toast;
        // nothing blocks later calls to speakOut.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Utils.makeToast(R.string.speech_error, ContentActivity.this);
            }

        } else {
            Utils.makeToast(R.string.speech_error, ContentActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == more) {
            // The page number is raised before the request, so the first click asks for page 2 and
            // each later click for the next one; without a connection it is lowered again.
            page++;
            // For example, with search term T and page raised to 2, the request is BY_LETTER_URL +
            // encoded T + "?pageindex=2".
            String url = Constants.BY_LETTER_URL + URLUTF8Encoder.encode(getIntent().getExtras().getString("com.kr.search")) + "?pageindex=" + page;
            if (Utils.haveNetworkConnection(ContentActivity.this)) {
                new Handle(url, getIntent().getExtras().getString("com.kr.search")).execute();
            } else {
                page--;
                Utils.makeToast(R.string.no_connection, ContentActivity.this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == list) {
            // Equals totalItemCount when the last row is on screen: first visible 5, 5 visible and
            // 10 rows gives 10.
            int lastItem = firstVisibleItem + visibleItemCount;
            Utils.PRINT(lastItem + " lastItem");
            if (lastItem == totalItemCount && isLetter) {
                Utils.PRINT("1");
                if (preLast != lastItem) {
                    preLast = lastItem;
                    Utils.PRINT(preLast + " preLast");
                    Utils.PRINT("2");
                    // A full page of results means another page may follow
                    if (MainActivity.results.size() == 10) {
                        Utils.PRINT("3");
                        more.setVisibility(View.VISIBLE);
                        // Reserves 90 pixels below the rows while the button is shown, and removes
                        // them when it is hidden.
                        list.setPadding(0, 0, 0, 90);
                    } else {
                        Utils.PRINT("4");
                        more.setVisibility(View.GONE);
                        list.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Reads the page at url and parses the text between the start marker and end into terms.
     */
    public static ArrayList<ContentBean> getTerms(String url, String end) {
        // Stays empty, or keeps only entries parsed so far, when reading or parsing throws,
        // because the catch below swallows the exception.
        ArrayList<ContentBean> currentList = new ArrayList<>();
        try {
            Utils.PRINT("jordan " + url);
            String response = Utils
                    .getData(url, Constants.start, end).trim();
            // Chunk 0, the text before the first closing div, is skipped; each later chunk is one
            // candidate entry.
            String[] tmpResponse = response.split("</div>");
            for (int i = 0; i < tmpResponse.length; i++) {
                if (i == 0)
                    continue;
                // The part before </h2> holds the titles and the part after it holds the body;
                // chunks without </h2> are ignored.
                String[] temp1 = tmpResponse[i].split("</h2>");
                if (temp1.length > 1) {
                    ContentBean bean = new ContentBean();
                    // From "<h2>X - <span>Y</span>" this gives title "X" and English title "Y";
                    // without " -" the substring throws, which ends parsing with the entries found
                    // so far.
                    bean.setTitle(temp1[0].substring(temp1[0].indexOf("<h2>") + "<h2>".length(), temp1[0].indexOf(" -")).trim());
                    bean.setTitleEN(temp1[0].substring(temp1[0].indexOf("<span>") + "<span>".length()).trim().replace("</span>", ""));
                    // Strip opening tags of links and spans
                    while (temp1[1].contains("<a")) {
                        String check = temp1[1].substring(temp1[1].indexOf("<a"));
                        // Index just past the tag's first '>'; replace then removes every
                        // identical copy of that tag in one pass.
                        int finish = check.indexOf(">") + 1;
                        String remove = check.substring(0, finish);
                        temp1[1] = temp1[1].replace(remove, "");
                    }
                    while (temp1[1].contains("<span")) {
                        String check = temp1[1].substring(temp1[1].indexOf("<span"));
                        int finish = check.indexOf(">") + 1;
                        String remove = check.substring(0, finish);
                        temp1[1] = temp1[1].replace(remove, "");
                    }
                    // Only the body text before its first </p> is kept, and a body with no </p>
                    // throws here.
                    temp1[1] = temp1[1].substring(0, temp1[1].indexOf("</p>"));
                    temp1[1] = temp1[1].replaceAll("</a>", "");
                    temp1[1] = temp1[1].replaceAll("</span>", "");
                    temp1[1] = temp1[1].replaceAll("</p>", "\n");
                    temp1[1] = temp1[1].replaceAll("<p>", "");
                    temp1[1] = temp1[1].replaceAll("</div>", "");
                    temp1[1] = temp1[1].replaceAll("<div", "");
                    temp1[1] = temp1[1].replaceAll("<ul>", "");
                    temp1[1] = temp1[1].replaceAll("</ul>", "");
                    temp1[1] = temp1[1].replaceAll("</li>", "");
                    // List items become separate lines, and the two entities become a dash and a
                    // space.
                    temp1[1] = temp1[1].replaceAll("<li>", "\n");
                    temp1[1] = temp1[1].replaceAll("&ndash;", "-");
                    temp1[1] = temp1[1].replaceAll("&nbsp;", " ");
                    temp1[1] = temp1[1].replaceAll("<id=\"below_content\"", " ");
                    temp1[1] = temp1[1].replaceAll("<p style=\"text-align: right;\">", " ");
                    temp1[1] = temp1[1].replaceAll("style=\"text-align: right;\">", " ");
                    bean.setDesc(temp1[1].trim());
                    currentList.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentList;
    }

    /**
     * Runs getTerms on a background thread and, back on the UI thread, puts the fetched page into
     * the shared results list.
     */
    private class Handle extends AsyncTask<Void, Void, ArrayList<ContentBean>> {

        private String url;
        private String keyword;

        public Handle(String url, String keyword) {
            this.url = url;
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ContentBean> doInBackground(Void... params) {
            return getTerms(url, Constants.end);
        }

        @Override
        protected void onPostExecute(ArrayList<ContentBean> result) {
            super.onPostExecute(result);

            // The new page replaces the old rows instead of being appended; getTerms never returns
            // null, so the branch below always runs.
            MainActivity.results.clear();
            if (result != null) {
                MainActivity.results.addAll(result);
                number.setText(getString(R.string.number) + MainActivity.results.size());
                results.setText(getString(R.string.search_results) + getIntent().getExtras().getString("com.kr.search"));
                // A new adapter over the same list refreshes the count and rows and scrolls back
                // to the top.
                adapter = new ContentAdapter(ContentActivity.this, R.layout.list_view_content, MainActivity.results, false);
                list.setAdapter(adapter);

            }
        }

    }

}
