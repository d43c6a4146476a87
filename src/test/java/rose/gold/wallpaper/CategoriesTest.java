/*
 * Walks from the categories grid to a category's photos and on to the detail page against the test
 * server. It expects three categories with City second, three City photos listed from city3, and
 * the third photo opening as "3 of 3". The back button then finishes the category page.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends WithServer {

    @Test
    public void categoryOpensItsPhotosWhichOpenTheDetail() {
        Categories categories = Screens.open(Categories.class, null);
        GridView grid = (GridView) categories.findViewById(R.id.Categoriesgrid);
        // A grid gets its adapter only once loading ends, so the test waits for it.
        Screens.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("City", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.txtCategories)).getText().toString());

        Screens.tap(grid, 1);
        CategoryDeatilpage city = Screens.follow(categories, CategoryDeatilpage.class);
        assertEquals("CITY", ((TextView) city.findViewById(R.id.txtHeader)).getText().toString());
        GridView photos = (GridView) city.findViewById(R.id.Categoriesgrid);
        Screens.idleUntil(() -> photos.getAdapter() != null);
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals("/photos/City/city3.png", CategoryDeatilpage.photoList.get(0).getPhoto());

        Screens.tap(photos, 2);
        Detailpage detail = Screens.follow(city, Detailpage.class);
        // Index 2 is the last of the three City photos, city1, as index 0 is city3.
        assertEquals("/photos/City/city1.png", detail.imagePath);
        assertEquals("3 of 3", ((TextView) detail.findViewById(R.id.txtHeader)).getText().toString());

        city.findViewById(R.id.btnBack).performClick();
        assertEquals(true, city.isFinishing());
    }
}
