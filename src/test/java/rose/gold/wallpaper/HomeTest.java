/*
 * Opens the home screen against a fresh server, waits for its grid to be filled, then checks the
 * order of the loaded photos and that tapping a tile starts the detail screen for that photo.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithServer {

    @Test
    public void homeListsAllWallpapersNewestFirstAndATapOpensTheDetail() {
        MainActivity home = Screens.open(MainActivity.class, null);
        GridView grid = (GridView) home.findViewById(R.id.grid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        // The server numbers seed photos by sorted category folder and then by file name, and
        // lists them by descending id, so id 9 (nature3) comes first and id 1 (abstract1) comes
        // last.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("/photos/Nature/nature3.png", MainActivity.photos.get(0).getPhoto());
        assertEquals("/photos/Abstract/abstract1.png", MainActivity.photos.get(8).getPhoto());

        // Position 1 holds id 8, so the detail screen gets Id "8", a header showing position plus
        // one out of the count, and nature2's path.
        Screens.tap(grid, 1);
        Detailpage detail = Screens.follow(home, Detailpage.class);
        assertEquals("8", detail.getIntent().getStringExtra("Id"));
        assertEquals("2 of 9", ((TextView) detail.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("/photos/Nature/nature2.png", detail.imagePath);
    }
}
