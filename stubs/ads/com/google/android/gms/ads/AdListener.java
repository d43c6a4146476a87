// Stand-in for the ad service's listener (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only callback here; the library's also has onAdLoaded and others.
     */
    public void onAdClosed() {
    }
}
