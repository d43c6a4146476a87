package rose.gold.wallpaper;

import android.content.Context;

/**
 * Decides whether an interstitial may be built: only while the device is connected.
 */
public class InterstitialHelper {
    private Context context;

    public InterstitialHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return WallpaperUtils.isNetworkConnected(context);
    }

    /**
     * Every ad gate goes through this method. For now it asks only whether the device is
     * connected.
     */
    public boolean canShowAd() {
        return isConnected();
    }
}
