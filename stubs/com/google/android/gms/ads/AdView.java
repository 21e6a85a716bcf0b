/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: ad services are not
 * rebuilt. A plain, empty view that the main layout holds; it shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, whereas the ads SDK's AdView requests an ad and shows it in the view.
     */
    public void loadAd(AdRequest request) {
    }
}
