/*
 * Starts the category, most-liked and home screens with no active network and checks that each
 * shows the no-connection panel instead of the ad. It then brings the network back and checks that
 * retry fills each grid, and that a second retry rebuilds the list rather than adding to it.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoInternetTest extends WithServer {

    @Test
    public void categoriesAndListsShowRetryWhichLoadsOnceTheNetworkIsBack() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back later; a null active network is what
        // makes the screens treat the device as offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity[] screens = {Screens.open(Categories.class, null), Screens.open(MostLike.class, new Intent().putExtra("Type", "Like")),
                Screens.open(MainActivity.class, null)};
        // Categories uses its own grid id; the expected counts are the three seed categories and
        // the nine seed photos.
        int[] grids = {R.id.Categoriesgrid, R.id.grid, R.id.grid};
        int[] counts = {3, 9, 9};
        for (Activity screen : screens) {
            // A retry while offline must keep the panel up and the ad hidden.
            screen.findViewById(R.id.relLoadImage).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.relCheckInternetConnection).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ad).getVisibility());
        }

        shadowOf(manager).setActiveNetworkInfo(online);
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(R.id.relLoadImage).performClick();
            GridView grid = (GridView) screens[i].findViewById(grids[i]);
            Screens.idleUntil(() -> grid.getAdapter() != null);
            assertEquals(counts[i], grid.getAdapter().getCount());
            assertEquals(View.GONE, screens[i].findViewById(R.id.relCheckInternetConnection).getVisibility());
            assertEquals(View.VISIBLE, screens[i].findViewById(R.id.ad).getVisibility());

            // A second retry loads afresh: no item twice, and the list on show is left as it was.
            List<?> shown = new List<?>[]{((Categories) screens[0]).categories, MostLike.photos, MainActivity.photos}[i];
            List<?> before = new ArrayList<>(shown);
            Adapter shownAdapter = grid.getAdapter();
            screens[i].findViewById(R.id.relLoadImage).performClick();
            // The wait is for a different adapter, not just a non-null one, because the adapter
            // from the first load is still in place.
            Screens.idleUntil(() -> grid.getAdapter() != shownAdapter);
            assertEquals(counts[i], grid.getAdapter().getCount());
            // The copy taken before the retry must still equal the list object that was on show,
            // so this passes only if the reload leaves that object untouched.
            assertEquals(before, shown);
        }
    }
}
