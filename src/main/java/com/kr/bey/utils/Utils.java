/*
 * Static helpers for the screens: a share chooser, short toasts, a connectivity check, debug
 * logging, and a page fetch that cuts one marker-bounded slice out of a page. getData blocks on
 * network I/O, so it must be called off the main thread.
 */
package com.kr.bey.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.kr.bey.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Sends text through a chooser titled with the app name.
     */
    public static void share(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    public static void makeToast(int text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null active network means no network at all; a network that exists but is still connecting
     * also gives false.
     */
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void PRINT(String text) {
        Log.d(TAG, text);
    }

    /**
     * Reads the page at url and returns the text between the first start marker and the end
     * marker after it; the page's end stands in for a missing end marker, and a page without the
     * start marker gives an empty string.
     */
    public static String getData(String url, String start, String end) throws IOException {
        String page;
        // The \A delimiter matches only at the input's start, so next() returns the whole stream
        // as one token, and an empty body gives ""; the stream and scanner close on exit, also on
        // exception.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
        int from = page.indexOf(start);
        if (from < 0) return "";
        // The slice starts right after the marker: for page "xx<b>AB</b>", start "<b>" and end
        // "</b>", from is 2+3=5, to is 7, and the result is "AB".
        from += start.length();
        // Searched from the slice's start, so a copy of the end marker before the start marker is
        // ignored.
        int to = page.indexOf(end, from);
        return page.substring(from, to < 0 ? page.length() : to);
    }
}
