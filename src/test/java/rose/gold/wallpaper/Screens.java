package rose.gold.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: start a screen as the app starts it, tap list items, wait for background work. */
class Screens {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one asked for last, with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void tap(AdapterView<?> list, int position) {
        // The row comes from the adapter, not the grid's children, so no layout pass is needed;
        // position doubles as the id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /** Waits for the AsyncTasks started so far (they run one after another), then runs their results. */
    static void finishTasks() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so this latch counts down only after
        // every earlier task.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        idleUntil(() -> done.getCount() == 0);
    }

    /** Waits until the latest toast says text. */
    static void toast(String text) {
        idleUntil(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the main looper run, with time, until done holds: AsyncTask results and image loads. */
    static void idleUntil(BooleanSupplier done) {
        // At most 300 rounds: 75 s of looper time and about 6 s of real waiting.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
