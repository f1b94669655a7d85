/*
 * Shared strings: base addresses to which a query or id is appended, and text markers for the
 * start and end of page content.
 */
package com.kr.bey.utils;

public interface Constants {
    String
            URL = "https://www.tbeeb.net/med/search.php?q=",
            MARKET = "https://play.google.com/store/apps/details?id=",
            BY_LETTER_URL = "https://www.webteb.com/terms/",

    // Start and End Tags
    start = "<div class=\"main-content content\">",
            end = "article-bottom",
            end2 = "pagination",
            dump1 = "</h2>";
}
