/*
 * Opens each of six top-level screens and taps every drawer row. It checks which screen and "Type"
 * each row starts, that a screen's own row starts nothing, and that the share, more-apps and rate
 * rows leave the app with the expected links. A second test checks each screen's exit dialog: No
 * keeps the screen, Yes finishes it.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer that every top-level screen shares, and its back-to-exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * TARGETS and TYPES are indexed by drawer rows 0 to 7, the rows that open a screen of the app;
     * rows 2 to 4 all open MostLike and differ only in "Type".
     */
    static final Class<?>[] TARGETS = {MainActivity.class, Categories.class, MostLike.class, MostLike.class,
            MostLike.class, Offline.class, UploadImage.class, Setting.class};
    static final String[] TYPES = {null, null, "View", "Like", "Share", null, null, null};

    /** Each drawer screen, with the row that is itself and only closes the drawer (-1: none). */
    static Activity[] screens() {
        return new Activity[]{Screens.open(MainActivity.class, null), Screens.open(Categories.class, null),
                Screens.open(MostLike.class, new Intent().putExtra("Type", "Like")), Screens.open(Offline.class, null),
                Screens.open(UploadImage.class, null), Screens.open(Setting.class, null)};
    }

    /**
     * Parallel to screens(). MostLike has -1 because, though opened as Like, it starts a new
     * activity for every row, its own included.
     */
    static final int[] SELF_ROW = {0, 1, -1, 5, 6, 7};

    @Test
    public void everyRowOpensItsScreenOrOutsideApp() {
        Activity[] screens = screens();
        for (int s = 0; s < screens.length; s++) {
            Activity screen = screens[s];
            ListView navList = (ListView) screen.findViewById(R.id.navList);
            String where = screen.getClass().getSimpleName();
            for (int row = 0; row < TARGETS.length; row++) {
                // Each tap's started intent is read and consumed, so the next row's check sees
                // only its own intent.
                Screens.tap(navList, row);
                Intent started = shadowOf(screen).getNextStartedActivity();
                if (row == SELF_ROW[s]) {
                    assertNull(where + " row " + row, started);
                    continue;
                }
                assertEquals(where + " row " + row, TARGETS[row].getName(), started.getComponent().getClassName());
                assertEquals(where + " row " + row, TYPES[row], started.getStringExtra("Type"));
            }

            Screens.tap(navList, 8);
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=rose.gold.wallpaper", share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(screen.getString(R.string.APPLICATION_TITLE), share.getStringExtra(Intent.EXTRA_SUBJECT));

            Screens.tap(navList, 9);
            // Expects the market: search link, the first choice in the drawer handler, so the web
            // fallback is not reached here.
            assertEquals(where, "market://search?q=pub:" + screen.getString(R.string.MORE_APP_LINK),
                    Uri(shadowOf(screen).getNextStartedActivity()));

            Screens.tap(navList, 10);
            assertEquals(where, "https://play.google.com/store/apps/details?id=rose.gold.wallpaper",
                    Uri(shadowOf(screen).getNextStartedActivity()));
        }
    }

    private static String Uri(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }

    @Test
    public void backAsksBeforeExit() {
        for (Activity screen : screens()) {
            screen.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Idling the main looper runs the dialog's posted dismissal before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!dialog.isShowing() && !screen.isFinishing());

            screen.onBackPressed();
            // Yes finishes the screen through finishAffinity.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
