package rose.gold.wallpaper;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's runner (start.sh), not part of the test run: launches MainActivity against
 * the server that COMMON_URL names and prints what HOME shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRun {

    /**
     * Unlike the tests, this does not extend WithServer, so it reads whatever server already
     * answers at COMMON_URL and prints that server's photos.
     */
    @Test
    public void startHome() {
        MainActivity home = Screens.open(MainActivity.class, null);
        GridView grid = (GridView) home.findViewById(R.id.grid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        System.out.println("HOME shows " + grid.getAdapter().getCount() + " wallpapers from " + home.getString(R.string.COMMON_URL) + ":");
        for (WallpaperInfo photo : MainActivity.photos) {
            System.out.println("  " + photo.getPhoto());
        }
    }
}
