// Stand-in for the ad service's banner view (the ad service is not rebuilt here): a plain grey strip
// with the word "Ad" that shows where the banner sits.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    /**
     * Fetches nothing, unlike the library.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
