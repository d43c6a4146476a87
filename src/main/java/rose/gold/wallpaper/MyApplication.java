/*
 * Stores the application context in a static field when the app's Application object is created.
 */
package rose.gold.wallpaper;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
         appContext = getApplicationContext();
    }
}
