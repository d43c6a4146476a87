/*
 * Shows the launcher grid of every wallpaper the server lists, along with the navigation drawer,
 * ads and an exit dialog. onCreate themes the action bar and retry button from the stored colour
 * and builds the drawer. loadIfConnected then either shows the no-internet layout or starts
 * LoadPhotosTask, which fetches the list off the main thread into the static photos field and
 * binds PhotoAdapter to the grid. A grid tap records selectedPosition and opens Detailpage at once
 * or from the interstitial's close callback. The interstitial is rebuilt on every onResume and
 * dropped on every onPause, and isPaused blocks taps in between.
 */
package rose.gold.wallpaper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HOME, the launcher screen: a grid of all wallpapers from the server, newest first, with the
 * drawer that every top-level screen shares. A tap opens Detailpage over this screen's photos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance. onCreate resets it to empty, and each fetch replaces
     * it with a new list rather than filling it, so PhotoAdapter and openDetailPage read whatever
     * the last fetch stored.
     */
    public static ArrayList<WallpaperInfo> photos;
    /**
     * Parallel to MENU_ICONS: index i of both is drawer row i, and setupDrawer's click handler
     * branches on the same positions. A new entry must go into both arrays and that handler at the
     * same index.
     */
    public static final String[] MENU_TITLES = {"HOME", "CATEGORIES", "TRENDING", "MOST LIKED", "MOST SHARED", "OFFLINE", "UPLOAD IMAGE", "THEME", "SHARE APP", "MORE APP", "RATE APP"};
    public static final int[] MENU_ICONS = {R.drawable.home, R.drawable.category, R.drawable.trending, R.drawable.like, R.drawable.share, R.drawable.offline, R.drawable.upload, R.drawable.theme, R.drawable.app_share, R.drawable.more_app, R.drawable.rate};
    /**
     * registerId stays null when the preference was never stored, and it is passed on unchanged to
     * Detailpage.
     */
    String themeColor, registerId;
    Typeface typeface;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    RelativeLayout adLayout, listLayout, noDataLayout, noInternetLayout;
    AdView adView;
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    /**
     * Index into photos of the last grid tap. It is kept in a field because the interstitial's
     * onAdClosed callback opens the detail page from it later.
     */
    int selectedPosition;
    /**
     * True between onPause and onResume; grid taps in that window are ignored.
     */
    boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // "#ec1562" is the default colour whenever no theme colour is stored.
        themeColor = prefs.getString("Color", "#ec1562");
        registerId = prefs.getString("RegisterId", null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // ORs DISPLAY_SHOW_CUSTOM into the current options instead of replacing them, so the
        // custom title view shows while the home button stays enabled.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView textview = new TextView(actionBar.getThemedContext());
        textview.setTextColor(Color.WHITE);
        textview.setGravity(Gravity.RIGHT);
        textview.setText("HOME");
        textview.setTextSize(18);
        textview.setTypeface(typeface);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The title is right-aligned across the full screen width, with 60 px of left padding.
        textview.setPadding(60, 0, 0, 0);
        textview.setWidth(displayMetrics.widthPixels);
        actionBar.setCustomView(textview);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // "Color" preference must hold a colour such as "#ec1562".
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeColor)));

        adLayout = (RelativeLayout) findViewById(R.id.ad);
        adView = (AdView) findViewById(R.id.adView);
        listLayout = (RelativeLayout) findViewById(R.id.relList);
        noDataLayout = (RelativeLayout) findViewById(R.id.relNodata);
        noInternetLayout = (RelativeLayout) findViewById(R.id.relCheckInternetConnection);
        RelativeLayout loadLayout = (RelativeLayout) findViewById(R.id.relLoadImage);
        // The retry button gets a theme-coloured rectangle with a 1 px white border.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(themeColor));
        shape.setStroke(1, Color.WHITE);
        shape.setCornerRadius(1);
        loadLayout.setBackground(shape);

        // The drawer is built before any loading, so it works even when the device is offline.
        setupDrawer();
        // Emptied so the static list never carries entries from an earlier instance while this one
        // loads.
        photos = new ArrayList<>();
        loadIfConnected();
        // The retry button checks the connection again on each tap.
        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadIfConnected();
            }
        });
    }

    /**
     * Runs from onCreate and from each retry tap. Every connected call requests a fresh banner ad
     * and starts another LoadPhotosTask.
     */
    private void loadIfConnected() {
        if (WallpaperUtils.isNetworkConnected(this)) {
            noInternetLayout.setVisibility(View.GONE);
            // ADS_VISIBILITY is a string resource; any value other than exactly "YES" turns ads
            // off.
            if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
                adLayout.setVisibility(View.VISIBLE);
                adView.loadAd(new AdRequest.Builder().build());
            } else {
                // With ads off, the banner container is given zero height instead of being hidden.
                adLayout.getLayoutParams().height = 0;
            }
            new LoadPhotosTask().execute();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the drawer list to MenuAdapter and maps each row to a screen or an outside link. It
     * also connects the ActionBarDrawerToggle so the action-bar icon opens and closes the drawer.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.navList);
        drawerList.setAdapter(new MenuAdapter());
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent;
                // Positions follow MENU_TITLES. HOME is this screen, so it only closes the drawer.
                if (position == 0) {
                    drawerLayout.closeDrawers();
                    return;
                } else if (position == 1) {
                    intent = new Intent(MainActivity.this, Categories.class);
                } else if (position <= 4) {
                    intent = new Intent(MainActivity.this, MostLike.class);
                    intent.putExtra("Type", position == 2 ? "View" : position == 3 ? "Like" : "Share");
                } else if (position == 5) {
                    intent = new Intent(MainActivity.this, Offline.class);
                } else if (position == 6) {
                    intent = new Intent(MainActivity.this, UploadImage.class);
                } else if (position == 7) {
                    intent = new Intent(MainActivity.this, Setting.class);
                } else if (position == 8) {
                    // SHARE APP offers this app's store link through a chooser and returns early,
                    // so HOME stays open.
                    drawerLayout.closeDrawers();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Link!"));
                    return;
                } else if (position == 9) {
                    // MORE APP tries the store app's market: search first. If no app handles it,
                    // ActivityNotFoundException falls back to the web address.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.MORE_APP_LINK))));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.MORE_APP_LINK))));
                    }
                    return;
                } else {
                    // Only row 10, RATE APP, reaches here; it opens this app's store page by
                    // package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    return;
                }
                // Internal screens replace HOME: the switch has no transition animation and this
                // activity finishes, so HOME is not left below the new screen.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as drawer listener lets its icon follow the drawer's slide and
        // open state.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle's indicator to the drawer's restored open or closed state. This has
        // to run after onCreate has restored state, hence onPostCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; other items get
        // default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The non-cancelable dialog demands a choice, and Yes calls
        // finishAffinity, which finishes this activity and those below it in the task with the
        // same affinity.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    /**
     * Fills photos from getallphoto.php. Any failure leaves the list as far as it got, and an
     * empty list shows the no-data layout.
     */
    private void fetchPhotos() {
        // Runs on the AsyncTask worker thread, so it must not touch views. It collects into a
        // local list and assigns photos once at the end, so the static field is never a list still
        // being filled.
        ArrayList<WallpaperInfo> loaded = new ArrayList<>();
        try {
            // COMMON_URL also prefixes each photo path in PhotoAdapter, so the server's "photo"
            // values are paths such as "/photos/City/city3.png".
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/getallphoto.php");
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder result = new StringBuilder();
            // Lines are joined without separators, which does no harm to the JSON parsed next.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                result.append(line);
            }
            reader.close();
            // Expects an object whose "List_Photo" array holds objects with string "id" and
            // "photo" keys. A missing key or bad JSON throws into the catch, keeping the items
            // added before it. Items keep the server's order.
            JSONArray array = new JSONObject(result.toString()).getJSONArray("List_Photo");
            for (int i = 0; i < array.length(); i++) {
                WallpaperInfo info = new WallpaperInfo();
                info.setId(array.getJSONObject(i).getString("id"));
                info.setPhoto(array.getJSONObject(i).getString("photo"));
                loaded.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        photos = loaded;
    }

    /**
     * Shows a loading dialog, fetches on a worker thread, then binds the grid on the main thread.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Loading...");
            // Only outside touches are blocked; back can still cancel the dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchPhotos();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the activity is finishing, for example after a drawer row replaced it, the views
            // are left alone.
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            // Exactly one of the no-data and list layouts is shown: no-data when there are zero
            // photos.
            noDataLayout.setVisibility(photos.size() == 0 ? View.VISIBLE : View.GONE);
            listLayout.setVisibility(photos.size() == 0 ? View.GONE : View.VISIBLE);
            GridView grid = (GridView) findViewById(R.id.grid);
            // The adapter is set only here, after loading, so a null grid adapter means the load
            // has not finished.
            grid.setAdapter(new PhotoAdapter());
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The position is stored before the pause check and the ad branch because
                    // onAdClosed later opens the page from this field.
                    selectedPosition = position;
                    if (isPaused) return;
                    // A loaded interstitial opens the detail page from its close callback.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        openDetailPage();
                    }
                }
            });
        }
    }

    /**
     * Binds one grid cell per entry of photos. It reads the static list on each call, so it shows
     * whatever list the last fetch stored.
     */
    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, like getItemId, not the WallpaperInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when one is given. Picasso cancels any earlier load into
            // that ImageView and shows the placeholder until the new image arrives.
            View vi = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.grid_single, parent, false);
            ImageView image = (ImageView) vi.findViewById(R.id.grid_image);
            Picasso.with(MainActivity.this).load(getString(R.string.COMMON_URL) + photos.get(position).getPhoto()).placeholder(R.drawable.defalt_img).into(image);
            return vi;
        }
    }

    /**
     * Builds the drawer rows from MENU_TITLES and MENU_ICONS, tinting each icon and divider with
     * the theme colour.
     */
    public class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counting by MENU_TITLES requires MENU_ICONS to be at least as long, or getView
            // throws ArrayIndexOutOfBoundsException.
            return MENU_TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.drawercell, parent, false);
            TextView label = (TextView) vi.findViewById(R.id.txtDrawer);
            label.setText(MENU_TITLES[position]);
            label.setTypeface(typeface);
            ImageView icon = (ImageView) vi.findViewById(R.id.imageView);
            icon.setImageResource(MENU_ICONS[position]);
            // SRC_IN keeps the icon's alpha shape and paints it entirely in the theme colour.
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN));
            vi.findViewById(R.id.relMidleLine).setBackgroundColor(Color.parseColor(themeColor));
            return vi;
        }
    }

    /**
     * Passes every value as a string. Position and size become text by concatenation, so tap 2 in
     * a list of 9 sends "2" and "9". "Activity" names this screen as the source of the list.
     */
    private void openDetailPage() {
        Intent intent = new Intent(this, Detailpage.class);
        intent.putExtra("Id", photos.get(selectedPosition).getId());
        intent.putExtra("Position", selectedPosition + "");
        intent.putExtra("Photo", photos.get(selectedPosition).getPhoto());
        intent.putExtra("RegisterId", registerId);
        intent.putExtra("ArraySize", "" + photos.size());
        intent.putExtra("Activity", "MainActivity");
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Dropping the ad on pause means no ad from before the pause can show, and the next
        // onResume builds and loads a new one.
        interstitialAd = null;
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A new interstitial is requested on each resume only when ads are on and the device is
        // connected. Otherwise interstitialAd stays null and taps open the detail page directly.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES") && new InterstitialHelper(this).canShowAd()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Closing the ad is what opens the detail page for the stored tap, so the page appears
            // after the ad rather than under it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openDetailPage();
                }
            });
        }
    }
}
