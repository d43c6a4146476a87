/*
 * Opens the most-liked screen once for each Type extra and checks that the ids it loads come in
 * the order the server gives for that type.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MostLikeTest extends WithServer {

    /**
     * Turns the photos into their ids so that an order can be compared as one string such as "[4,
     * 1, 7]".
     */
    static List<String> ids(List<WallpaperInfo> photos) {
        List<String> ids = new ArrayList<>();
        for (WallpaperInfo photo : photos) ids.add(photo.getId());
        return ids;
    }

    @Test
    public void eachTypeShowsTheServersOrderForIt() {
        // Each row pairs a Type extra with the expected id order; the server sorts by that count
        // from the seed, highest first, with ties going to the lower id.
        String[][] expected = {{"View", "[4, 1, 7, 5, 8, 2, 9, 3, 6]"}, {"Like", "[7, 2, 5, 9, 6, 8, 1, 3, 4]"},
                {"Share", "[8, 3, 5, 9, 1, 4, 2, 7, 6]"}};
        for (String[] type : expected) {
            MostLike screen = Screens.open(MostLike.class, new Intent().putExtra("Type", type[0]));
            GridView grid = (GridView) screen.findViewById(R.id.grid);
            Screens.idleUntil(() -> grid.getAdapter() != null);
            // The type is the failure message, so it names which of the three orders broke; photos
            // is static, so it is read only after this screen's load.
            assertEquals(type[0], type[1], ids(MostLike.photos).toString());
            assertEquals(9, grid.getAdapter().getCount());
        }
    }
}
