package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * No server: this screen works only from files under external storage. NATIVE graphics are needed
 * for the JPEG compress and decode to be real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {

    static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any small decodable image will do; 8 by 8 at quality 90 keeps the file tiny.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void downloadedFilesShowAndThePageSavesToGalleryAndDeletes() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
        folder.mkdirs();
        jpeg(new File(folder, "Image-1.jpg"));
        jpeg(new File(folder, "Image-2.jpg"));

        Offline offline = Screens.open(Offline.class, null);
        GridView grid = (GridView) offline.findViewById(R.id.Categoriesgrid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        Screens.tap(grid, 1);
        OfflineDeatilPage page = Screens.follow(offline, OfflineDeatilPage.class);
        // Taken before the delete, which removes this file, the one tapped at position 1.
        File shown = new File(offline.paths.get(1));
        assertEquals("2 of 2", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());

        page.findViewById(R.id.btnDownload).performClick();
        ShadowContentResolver.InsertStatement insert = shadowOf(page.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The saved copy gets a new Image-<digits>.jpg name.
        assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("Image-\\d+\\.jpg"));
        assertEquals("Image is saved in your photo gallery successfully.", ShadowToast.getTextOfLatestToast());

        // A file that no longer decodes as an image is not reported as saved.
        Files.write(shown.toPath(), new byte[]{1, 2, 3});
        page.findViewById(R.id.btnDownload).performClick();
        assertEquals("Failed. Please try again.", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btnDelete).performClick();
        assertFalse(shown.exists());
        // Only the shown file is deleted; the other stays.
        assertTrue(new File(offline.paths.get(0)).exists());
        Screens.follow(page, Offline.class);
        // Delete goes back to a new Offline screen and closes the page.
        assertTrue(page.isFinishing());
    }
}
