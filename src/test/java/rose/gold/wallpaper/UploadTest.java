/*
 * Drives the upload form against a fresh server. It fills in the name, picks a category in the
 * spinner and an image through a faked gallery result, then taps upload. It checks the toasts,
 * what the form keeps or resets, and what the server lists afterwards. One test follows a
 * successful upload and then a failed one; the other follows, in order, each check that can stop
 * an upload.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends WithServer {

    /**
     * The spinner's adapter is set once the category load ends, even when the load fails, so every
     * test waits for it before touching categories.
     */
    static UploadImage openWithCategories() {
        UploadImage upload = Screens.open(UploadImage.class, null);
        Screens.idleUntil(() -> upload.categorySpinner.getAdapter() != null);
        return upload;
    }

    /** Plays the gallery: answers the pick with a content URI whose DATA column gives the file. */
    static void pick(UploadImage upload, File file) {
        upload.selectImageButton.performClick();
        // The tap must start a pick for a result; its intent is both checked and answered below.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://gallery.stand.in/images/1");
        // Registers a one-row cursor for the URI so that the screen's query for the DATA column
        // gets the file's path; any other column reports -1.
        shadowOf(upload.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        // Delivering RESULT_OK with the URI as data runs the screen's result handler as a real
        // gallery answer would.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void chooseCity(UploadImage upload) {
        // Position 2 is City: position 0 holds the placeholder, and the categories follow in
        // server order (Abstract, City, Nature).
        upload.categorySpinner.setSelection(2);
        // The selection reaches the screen through the spinner's listener, so the test waits for
        // selectedCategoryPos instead of reading it at once.
        Screens.idleUntil(() -> upload.selectedCategoryPos == 2);
    }

    @Test
    public void pickedImageNamedAndFiledIsStoredAndTheFormResets() throws Exception {
        UploadImage upload = openWithCategories();
        SpinnerAdapter categories = upload.categorySpinner.getAdapter();
        // There are four entries: the placeholder plus the three seed categories.
        assertEquals(4, categories.getCount());
        assertEquals("Select Category", ((Category) categories.getItem(0)).getName());
        assertEquals("City", ((Category) categories.getItem(2)).getName());

        // A seed image is used so that the served bytes can be compared with a file that exists.
        File image = new File("stubs/server/seed/City/city2.png").getAbsoluteFile();
        upload.imageNameInput.setText("Dusk");
        chooseCity(upload);
        pick(upload, image);
        // A picked image changes the photo text; the reset after success turns it back.
        assertEquals("Change Photo", upload.selectPhotoText.getText().toString());
        upload.uploadLayout.performClick();
        // A success shows this toast, then clears the name, resets the photo text and sets the
        // category back to the placeholder.
        Screens.toast("Your image successfully upload.");
        assertEquals("", upload.imageNameInput.getText().toString());
        assertEquals("Select Photo", upload.selectPhotoText.getText().toString());
        Screens.idleUntil(() -> upload.selectedCategoryPos == 0);

        // The nine seed photos take ids 1 to 9, so the upload gets id 10 and is first in the
        // newest-first list; cat_id 2 is City.
        JSONObject newest = new JSONObject(get("getallphoto.php")).getJSONArray("List_Photo").getJSONObject(0);
        assertEquals("10", newest.getString("id"));
        assertEquals("10", new JSONObject(get("getphotobyid.php?cat_id=2")).getJSONArray("List_Photo").getJSONObject(0).getString("id"));
        // The stored file is served at its listed path with the same bytes that were picked.
        try (InputStream served = new URL(url(newest.getString("photo"))).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), served.readAllBytes());
        }

        // The next upload needs a new pick; one that can't reach the server keeps the form.
        upload.imageNameInput.setText("Dusk");
        chooseCity(upload);
        // The reset cleared the earlier pick, so a name and a category alone stop at Select Image.
        upload.uploadLayout.performClick();
        Screens.toast("Select Image");
        server.stop(0);
        // The new pick lets this attempt get as far as the request, which fails because the server
        // is down.
        pick(upload, image);
        upload.uploadLayout.performClick();
        ProgressDialog uploading = upload.progressDialog;
        // Waits until the field holds a different dialog from the one read just after the tap and
        // that dialog is hidden, which marks the end of the failed attempt.
        Screens.idleUntil(() -> upload.progressDialog != uploading && !upload.progressDialog.isShowing());
        // No toast has replaced the earlier Select Image, and the typed name is kept.
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals("Dusk", upload.imageNameInput.getText().toString());
    }

    @Test
    public void checksStopTheUploadInOrderAndAFailedAnswerIsReported() throws Exception {
        UploadImage upload = openWithCategories();
        upload.uploadLayout.performClick();
        // With no name, the field gets an error and no later check is reached.
        assertEquals("Enter Image Name", upload.imageNameInput.getError().toString());

        upload.imageNameInput.setText("Dusk");
        upload.uploadLayout.performClick();
        // With a name but no category, the spinner's shown row turns red with a prompt.
        TextView category = (TextView) upload.categorySpinner.getSelectedView();
        assertEquals("Select Categories", category.getText().toString());
        assertEquals(Color.RED, category.getCurrentTextColor());

        chooseCity(upload);
        upload.uploadLayout.performClick();
        Screens.toast("Select Image");

        // An empty file reaches the server, which refuses an empty image part; the app reports
        // that as a connection problem and keeps the form.
        File empty = File.createTempFile("empty", ".png");
        pick(upload, empty);
        upload.uploadLayout.performClick();
        Screens.toast("Please check internet connection.");
        assertEquals("Dusk", upload.imageNameInput.getText().toString());
        // The refusal stored nothing, so the server still lists only the nine seed photos.
        assertEquals(9, new JSONObject(get("getallphoto.php")).getJSONArray("List_Photo").length());

        // With no categories loaded there is no category to mark, only to ask for.
        server.stop(0);
        UploadImage noCategories = Screens.open(UploadImage.class, null);
        // The spinner gets an adapter even when the category request fails, so the same wait works
        // for this screen.
        Screens.idleUntil(() -> noCategories.categorySpinner.getAdapter() != null);
        noCategories.imageNameInput.setText("Dusk");
        noCategories.uploadLayout.performClick();
        Screens.toast("Select Categories");
    }
}
