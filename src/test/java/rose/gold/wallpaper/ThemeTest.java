/*
 * Checks that choosing a theme on the settings screen is saved to shared preferences and then
 * colours the drawer of the restarted settings screen and of other screens.
 */
package rose.gold.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Reads the colour from the divider of the drawer's first row, built afresh through the
     * adapter; the cast expects a plain ColorDrawable background.
     */
    static int drawerColour(Activity screen) {
        ListView navList = (ListView) screen.findViewById(R.id.navList);
        View row = navList.getAdapter().getView(0, null, navList);
        return ((ColorDrawable) row.findViewById(R.id.relMidleLine).getBackground()).getColor();
    }

    @Test
    public void rowTapStoresColourThatReopenedAndOtherScreensUse() {
        Setting setting = Screens.open(Setting.class, null);
        // Before any theme is chosen, the default is #ec1562.
        assertEquals(Color.parseColor("#ec1562"), drawerColour(setting));

        // The theme3 tap stores #9e1cb4 under Color and restarts Setting, which follow checks
        // before it builds the new instance.
        setting.findViewById(R.id.theme3).performClick();
        assertEquals("#9e1cb4", setting.getSharedPreferences("MY_PREFS_NAME", Activity.MODE_PRIVATE).getString("Color", null));
        assertEquals(Color.parseColor("#9e1cb4"), drawerColour(Screens.follow(setting, Setting.class)));
        assertEquals(Color.parseColor("#9e1cb4"), drawerColour(Screens.open(MainActivity.class, null)));
        assertEquals(Color.parseColor("#9e1cb4"), drawerColour(Screens.open(Offline.class, null)));
    }
}
