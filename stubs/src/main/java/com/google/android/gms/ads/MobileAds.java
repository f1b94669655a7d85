/*
 * Stand-in for the entry point of Google's ad SDK, which no registry here serves: it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * applicationId goes unused here; the SDK starts its ad services with it.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
