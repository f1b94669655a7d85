/*
 * The start screen turns a typed word or a tapped letter into a search URL made from a Constants
 * prefix and the UTF-8 encoded keyword, and fetches the terms on a background task only while a
 * network is connected. When the fetch ends, the task copies the terms into the static results
 * list on the main thread and only then starts ContentActivity, so the list is filled before that
 * screen opens. The favourites button instead reads FavDB directly into the static favList before
 * starting the same screen in favourites mode.
 */
package com.kr.bey;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kr.bey.adapters.SearchByLetterAdapter;
import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.Constants;
import com.kr.bey.utils.FavDB;
import com.kr.bey.utils.URLUTF8Encoder;
import com.kr.bey.utils.Utils;

import java.util.ArrayList;

/**
 * The start screen: searches by word or by letter, or opens the favourites. ContentActivity shows
 * results and favList.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, SearchByLetterAdapter.OnItemClickListener {

    /**
     * Filled in place by Search.onPostExecute, which clears it and then adds all, so whoever holds
     * this list object sees the new terms; as a static field it outlives this activity.
     */
    public static ArrayList<ContentBean> results = new ArrayList<>();
    /**
     * Replaced with a new list from FavDB.getFav on every tap of the favourites button, not filled
     * in place.
     */
    public static ArrayList<ContentBean> favList = new ArrayList<>();

    private EditText search;
    private String[] letters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        search = findViewById(R.id.main_et_search);
        findViewById(R.id.main_btn_search).setOnClickListener(this);
        findViewById(R.id.main_btn_fav).setOnClickListener(this);

        // The adapter gets the same array, so a grid position indexes letters directly in
        // onItemClick.
        letters = getResources().getStringArray(R.array.letters);
        SearchByLetterAdapter adapter = new SearchByLetterAdapter(letters);
        adapter.SetOnItemClickListener(this);
        RecyclerView list = findViewById(R.id.main_rv_letters);
        list.setLayoutManager(new GridLayoutManager(this, 6));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_btn_search) {
            // Trimmed so spaces around the word never reach the URL; an empty word is still sent
            // as a search.
            String word = search.getText().toString().trim();
            // Word search ends its page slice with Constants.end2 and passes isLetter false;
            // letter search uses Constants.end and true.
            load(Constants.URL + URLUTF8Encoder.encode(word), Constants.end2, word, false);
        } else if (v.getId() == R.id.main_btn_fav) {
            // The database is opened only for this read and closed before the next screen starts;
            // no network check is needed for favourites.
            FavDB db = new FavDB(this);
            favList = db.getFav();
            db.close();
            startActivity(new Intent(this, ContentActivity.class).putExtra("isFav", true));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click on a row no longer bound to an adapter position is dropped, so letters is never
        // indexed with -1.
        if (position == RecyclerView.NO_POSITION) return;
        String letter = letters[position];
        // The letter itself is the keyword, so it becomes the screen's search extra.
        load(Constants.BY_LETTER_URL + URLUTF8Encoder.encode(letter), Constants.end, letter, true);
    }

    /**
     * Without a connected active network only the no_connection toast is shown and no task or
     * screen starts.
     */
    private void load(String url, String end, String keyword, boolean isLetter) {
        if (Utils.haveNetworkConnection(this)) {
            // A new task on every call, because one AsyncTask instance can be executed only once.
            new Search(url, end, keyword, isLetter).execute();
        } else {
            Utils.makeToast(R.string.no_connection, this);
        }
    }

    /**
     * Reads the terms off the main thread, then opens ContentActivity with them.
     */
    private class Search extends AsyncTask<Void, Void, ArrayList<ContentBean>> {

        private String url, end, keyword;
        private boolean isLetter;

        Search(String url, String end, String keyword, boolean isLetter) {
            this.url = url;
            this.end = end;
            this.keyword = keyword;
            this.isLetter = isLetter;
        }

        @Override
        protected ArrayList<ContentBean> doInBackground(Void... params) {
            // Runs on a worker thread; Android throws NetworkOnMainThreadException for network
            // reads on the main thread.
            return ContentActivity.getTerms(url, end);
        }

        @Override
        protected void onPostExecute(ArrayList<ContentBean> result) {
            // Runs on the main thread after the fetch, and the list must be full before
            // startActivity below.
            results.clear();
            results.addAll(result);
            // The keyword travels under "com.kr.search", with isLetter telling the next screen
            // which kind of search it shows.
            startActivity(new Intent(MainActivity.this, ContentActivity.class)
                    .putExtra("isFav", false)
                    .putExtra("isLetter", isLetter)
                    .putExtra("com.kr.search", keyword));
        }
    }
}
