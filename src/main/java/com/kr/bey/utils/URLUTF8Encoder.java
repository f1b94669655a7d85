/*
 * Wraps URLEncoder with UTF-8 so callers skip its checked exception; "head ache" comes out as
 * "head+ache", and Arabic letters as %XX bytes.
 */
package com.kr.bey.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLUTF8Encoder {

    /**
     * Encodes s for a URL's path or query, as UTF-8.
     */
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
