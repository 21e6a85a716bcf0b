/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: ad services are not
 * rebuilt. It holds only the member that the app calls, and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, whereas the ads SDK starts its initialisation with this call.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
