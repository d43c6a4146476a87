/*
 * Checks Detailpage against the test server: view counting on open and on paging, liking and the
 * theme-dependent heart tint, failure toasts for an image the server cannot serve, and the share,
 * gallery, wallpaper and offline-download actions. Most tests reach the page as a user does,
 * through HOME's first grid cell, and read server state back with get.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends WithServer {

    /** Opens HOME and taps its first wallpaper, the newest: id 9, /photos/Nature/nature3.png. */
    static Detailpage openNewest() {
        MainActivity home = Screens.open(MainActivity.class, null);
        GridView grid = (GridView) home.findViewById(R.id.grid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        Screens.tap(grid, 0);
        Detailpage detail = Screens.follow(home, Detailpage.class);
        Screens.finishTasks();
        return detail;
    }

    /**
     * Builds the filter the heart should carry for a colour; assertEquals compares it with the
     * button's filter by colour and mode.
     */
    static PorterDuffColorFilter tint(String colour) {
        return new PorterDuffColorFilter(Color.parseColor(colour), PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void openingCountsAViewAndALikeTintsTheHeartOnTheNextCheck() throws Exception {
        Detailpage detail = openNewest();
        // The view counted on opening shows up as 11 views for image 9. The heart is still white
        // because nothing is liked yet.
        assertEquals("{\"status\":\"True\",\"views\":\"11\"}", get("imageview.php?image_id=9&user_id=probe"));
        assertEquals(tint("#FFFFFF"), detail.favouriteButton.getColorFilter());

        detail.favouriteButton.performClick();
        Screens.finishTasks();
        // user_id is the text "null" because no RegisterId preference was stored, and MainActivity
        // passes that null on.
        assertEquals("{\"status\":\"True\"}", get("checklikeimage.php?image_id=9&user_id=null"));

        Detailpage again = openNewest();
        // A page opened after the like tints the heart with the default theme colour.
        assertEquals(tint("#ec1562"), again.favouriteButton.getColorFilter());
    }

    @Test
    public void movingToTheNextPageCountsAViewForThatPage() throws Exception {
        Detailpage detail = openNewest();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        Screens.finishTasks();
        assertEquals("{\"status\":\"True\",\"views\":\"20\"}", get("imageview.php?image_id=8&user_id=probe"));
    }

    @Test
    public void likeCheckTintsOnlyWithAThemeColourOfTheList() throws Exception {
        get("likeimage.php?image_id=9&user_id=null");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0);
        prefs.edit().putString("Color", "#3d4eb8").commit();
        assertEquals(tint("#3d4eb8"), openNewest().favouriteButton.getColorFilter());
        // #123456 is not among the theme colours the page accepts, so the heart stays white
        // although the image is liked.
        prefs.edit().putString("Color", "#123456").commit();
        assertEquals(tint("#FFFFFF"), openNewest().favouriteButton.getColorFilter());
    }

    @Test
    public void anImageTheServerCannotGiveIsNeitherSavedNorSetAndSaysSo() {
        WallpaperInfo gone = new WallpaperInfo();
        gone.setId("9");
        gone.setPhoto("/photos/Nature/gone.png");
        // The page is opened directly with "Activity" set to MostLike, and MostLike.photos holds
        // one photo the server has no file for.
        MostLike.photos = new ArrayList<>(List.of(gone));
        Detailpage detail = Screens.open(Detailpage.class, new Intent().putExtra("Activity", "MostLike").putExtra("Position", "0").putExtra("ArraySize", "1"));
        // The toast record is cleared before each action, so the failure toast is checked per
        // button.
        for (View action : new View[]{detail.galleryButton, detail.wallpaperButton, detail.downloadButton}) {
            ShadowToast.reset();
            action.performClick();
            Screens.toast("Failed. Please try again.");
        }
        // Nothing was set as wallpaper and the Wallpaper folder was never created; File.list
        // returns null for a missing directory.
        assertEquals(null, shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(null, new File(Environment.getExternalStorageDirectory(), "Wallpaper").list());
    }

    @Test
    public void sharesSavesSetsAsWallpaperAndDownloadsForOffline() throws Exception {
        Detailpage detail = openNewest();
        // Waits for the real 100-pixel-high image rather than the placeholder; the wallpaper check
        // below expects that height.
        Screens.idleUntil(() -> detail.currentImageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) detail.currentImageView.getDrawable()).getBitmap().getHeight() == 100);

        detail.shareButton.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("rose.gold.wallpaper.provider", stream.getAuthority());

        detail.galleryButton.performClick();
        Screens.toast("Image is saved in your photo gallery successfully.");
        // The gallery save inserts into MediaStore's external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getUri());

        detail.wallpaperButton.performClick();
        Screens.toast("Set wallpaper successfully.");
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(100, wallpaper.getHeight());

        detail.downloadButton.performClick();
        Screens.toast("Image is saved successfully for offline use.");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Wallpaper").listFiles();
        // The offline copy is one file named Image- plus digits plus .jpg in the external
        // Wallpaper folder, and the Offline screen lists exactly that one.
        assertTrue(saved.length == 1 && saved[0].getName().matches("Image-\\d+\\.jpg"));
        Offline offline = Screens.open(Offline.class, null);
        GridView grid = (GridView) offline.findViewById(R.id.Categoriesgrid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
