package rose.gold.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

public class WallpaperUtils {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // A manager is looked up on each call, so the answer reflects the moment of asking.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no default network, getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The white SRC_IN filter that the header icons wear when they are not tinted with the theme.
     */
    public static ColorFilter tintWhite(ImageView imageView) {
        // Each call returns a new filter.
        return new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
