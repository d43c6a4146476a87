/*
 * Shows a grid of wallpaper categories fetched as JSON from a server, inside a full-screen
 * activity with a themed action bar, a side navigation drawer, a banner ad and an optional
 * interstitial ad. onCreate builds the UI and, if the connectivity check passes, starts
 * CategoryLoadTask, whose background step calls downloadCategories to replace the categories field
 * and whose onPostExecute binds the grid to that list. A grid tap stores selectedPosition;
 * openCategoryDetail then reads it, either at once or from the interstitial's close callback.
 * onPause and onResume keep isPaused and interstitialAd in step, so taps while paused are ignored
 * and a fresh interstitial is requested on each resume when ads are enabled.
 */
package rose.gold.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends android.support.v7.app.AppCompatActivity {
    /**
     * Light Raleway font loaded once in onCreate and reused by the action bar title and by the
     * cells of both adapters.
     */
    Typeface typeface;
    /**
     * Color string read from the "Color" preference; null means no saved theme, and both onCreate
     * and DrawerMenuAdapter then fall back to "#ec1562". Any stored value must parse with
     * Color.parseColor, or that call throws.
     */
    String themeColor;
    SharedPreferences prefs;
    /**
     * Result of the latest connectivity check, taken in onCreate and again on each retry tap.
     */
    boolean hasInternet;
    /**
     * The no-data, no-internet and list layouts are shown or hidden by the load results and the
     * connectivity checks; loadImageLayout is the tappable retry view.
     */
    RelativeLayout listLayout, noDataLayout, noInternetLayout, loadImageLayout, adLayout;
    GridView categoriesGrid;
    ProgressDialog loadingDialog;
    /**
     * Replaced as a whole by downloadCategories after each load; the grid adapter holds whichever
     * list was current when it was bound.
     */
    ArrayList<Category> categories;
    private DrawerLayout drawerLayout;
    private ListView navList;
    /**
     * True between onPause and onResume; grid taps in that window are dropped.
     */
    boolean isPaused;
    /**
     * Index into categories of the last tapped cell. It is stored before the interstitial is
     * shown, so the ad's close callback opens the cell that was tapped.
     */
    int selectedPosition;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private String titleText;
    /**
     * Index i here matches MENU_ICONS[i] and the position branches in setupDrawerMenu; both arrays
     * hold 11 entries and must be reordered together.
     */
    public static final String[] MENU_TITLES = new String[]
            {
                    "HOME", "CATEGORIES", "TRENDING", "MOST LIKED", "MOST SHARED", "OFFLINE", "UPLOAD IMAGE", "THEME", "SHARE APP", "MORE APP", "RATE APP"
            };

    public static final int[] MENU_ICONS = new int[]
            {
                    R.drawable.home, R.drawable.category, R.drawable.trending, R.drawable.like,
                    R.drawable.share, R.drawable.offline, R.drawable.upload, R.drawable.theme, R.drawable.app_share,
                    R.drawable.more_app, R.drawable.rate
            };

    Context context = null;

    /**
     * Null while paused, and also when InterstitialHelper refuses an ad; the grid tap handler
     * checks for null before showing it.
     */
    InterstitialAd interstitialAd;
    private InterstitialHelper interstitialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");

        // Private preferences file that holds the chosen theme color.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        themeColor = prefs.getString("Color", null);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Background for the retry view; its fill color is chosen by the branch below.
        GradientDrawable shape = new GradientDrawable();
      String color;
        // Both branches set up the same custom title view; they differ only in the color, which is
        // the saved theme or the "#ec1562" default.
        if (themeColor != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            // The custom-view flag is OR-ed into the current display options so existing options
            // are kept while the custom title view is enabled.
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView abTitle = new TextView(actionBar.getThemedContext());
            abTitle.setTextColor(Color.WHITE);
            abTitle.setGravity(Gravity.RIGHT);
            abTitle.setText("CATEGORIES");
            abTitle.setTextSize(18);
            abTitle.setTypeface(typeface);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Despite the name, this is the screen width in pixels. The title view spans the full
            // width and uses right gravity with 100 px of left padding, so its text sits toward
            // the right edge.
            int dpWidth = outMetrics.widthPixels;
            abTitle.setPadding(100, 0, 0, 0);
            abTitle.setWidth(dpWidth);
            actionBar.setCustomView(abTitle);
            // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
            // color.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeColor)));

            shape.setShape(GradientDrawable.RECTANGLE);
            color = themeColor;
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView abTitle = new TextView(actionBar.getThemedContext());
            abTitle.setTextColor(Color.WHITE);
            abTitle.setGravity(Gravity.RIGHT);
            abTitle.setText("CATEGORIES");
            abTitle.setTypeface(typeface);
            abTitle.setTextSize(18);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int dpWidth = outMetrics.widthPixels;
            abTitle.setPadding(100, 0, 0, 0);
            abTitle.setWidth(dpWidth);
            actionBar.setCustomView(abTitle);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec1562")));

            shape.setShape(GradientDrawable.RECTANGLE);
            color = "#ec1562";
        }

        // A solid rectangle in the theme color with a 1 px white border and a radius of 1.
        shape.setColor(Color.parseColor(color));
        shape.setStroke(1, Color.WHITE);
        shape.setCornerRadius(1);

        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.activity_categories);

        adLayout = (RelativeLayout) findViewById(R.id.ad);
        AdView adView = (AdView) findViewById(R.id.adView);

        // Ads are enabled only when the ADS_VISIBILITY string resource is exactly "YES"; any other
        // value turns them off.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            adLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // With ads off, the ad container is collapsed to zero height rather than hidden.
            adLayout.getLayoutParams().height = 0;
        }

        listLayout = (RelativeLayout) findViewById(R.id.relList);
        noDataLayout = (RelativeLayout) findViewById(R.id.relNodata);
        noInternetLayout = (RelativeLayout) findViewById(R.id.relCheckInternetConnection);
        loadImageLayout = (RelativeLayout) findViewById(R.id.relLoadImage);
        // The retry view takes the theme-colored shape built above.
        loadImageLayout.setBackground(shape);
        navList = (ListView) findViewById(R.id.navList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Saved so that the drawer toggle can restore it as the title when the drawer closes.
        titleText = getTitle().toString();
        // Both setup calls need navList and drawerLayout found first. drawerToggle must exist
        // before onPostCreate and onConfigurationChanged use it.
        setupDrawerMenu();
        setupDrawerToggle();
        categoriesGrid = (GridView) findViewById(R.id.Categoriesgrid);
        // Empty until a load replaces it; downloadCategories fills a new list on a background
        // thread, so the list on show is never changed under the grid.
        categories = new ArrayList<Category>();

        // When offline, no load starts: the no-internet layout shows and the banner is hidden
        // until a retry succeeds.
        hasInternet = WallpaperUtils.isNetworkConnected(this);
        if (hasInternet) {
            new CategoryLoadTask().execute();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }

        // Retry handler. It checks connectivity again and starts another load, which replaces the
        // list.
        loadImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap checks connectivity again, so a retry works once the network returns.
                hasInternet = WallpaperUtils.isNetworkConnected(Categories.this);
                if (hasInternet) {
                    noInternetLayout.setVisibility(View.GONE);
                    if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
                        adLayout.setVisibility(View.VISIBLE);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    } else {
                        adLayout.getLayoutParams().height = 0;
                    }
                    // Each successful retry starts a fresh task, which shows its own loading
                    // dialog.
                    new CategoryLoadTask().execute();
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator into line with the drawer's current open or closed state
        // after restoration.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the toggle so its indicator stays correct.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps drawer positions to actions. Positions 0 and 2 to 7 open another screen with no
     * transition animation and finish this one. Position 1 is this screen, so it only closes the
     * drawer. Positions 8 to 10 open external targets and keep this screen.
     */
    private void setupDrawerMenu() {

        DrawerMenuAdapter adapter = new DrawerMenuAdapter(Categories.this, MENU_TITLES, MENU_ICONS);
        navList.setAdapter(adapter);

        navList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Intent intent;
                Log.d("position", position + "");
                // Position 0 opens MainActivity and finishes this screen.
                if (position == 0) {
                    intent = new Intent(Categories.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 1) {
                    drawerLayout.closeDrawers();

                } else if (position == 2) {
                    // The three ranking entries all open MostLike; the "Type" extra ("View",
                    // "Like" or "Share") tells them apart.
                    intent = new Intent(Categories.this, MostLike.class);
                    intent.putExtra("Type", "View");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 3) {
                    intent = new Intent(Categories.this, MostLike.class);
                    intent.putExtra("Type", "Like");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 4) {
                    intent = new Intent(Categories.this, MostLike.class);
                    intent.putExtra("Type", "Share");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 5) {
                    intent = new Intent(Categories.this, Offline.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 6) {
                    intent = new Intent(Categories.this, UploadImage.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 7) {
                    intent = new Intent(Categories.this, Setting.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else if (position == 8) {
                    drawerLayout.closeDrawers();
                    // Opens a chooser to share this app's store page link, built from the running
                    // package name.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(
                            R.string.APPLICATION_TITLE));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps" +
                            "/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Share Link!"));
                    return;

                } else if (position == 9) {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // same publisher search opens as a web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q" +
                                "=pub:" + getString(R.string.MORE_APP_LINK))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play" +
                                ".google" + ".com/store/apps/developer?id=" + getString(R.string
                                .MORE_APP_LINK))));
                    }
                    return;
                } else if (position == 10) {
                    // Opens this app's store page, with the link built from the package name.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                            getPackageName());
                    Intent intentR = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intentR);
                }
            }
        });
    }

    /**
     * The toggle drives the action bar home button, opening and closing the drawer.
     */
    private void setupDrawerToggle() {
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Asks for the options menu to be rebuilt whenever the drawer opens or closes.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(titleText);
                invalidateOptionsMenu();
            }
        };
        // Shows the drawer indicator in place of the up arrow on the home button.
        drawerToggle.setDrawerIndicatorEnabled(true);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Replaces the default back behavior with a confirmation dialog. "Yes" calls finishAffinity,
     * which finishes this activity and the activities below it in the task with the same affinity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want to exit?");
        // The dialog cannot be dismissed with back or an outside touch; the user must pick a
        // button.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onPause() {
        // The interstitial is dropped on pause, so a tap after returning never shows a stale ad;
        // onResume requests a new one.
        interstitialAd = null;
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            // Runs on every resume, including the first one after onCreate, so a new interstitial
            // is requested each time the screen comes back.
            loadInterstitialAd();
        }
    }

    /**
     * Opens the detail screen for categories.get(selectedPosition). The index must still be valid
     * in the current list. Position is sent as a string, so index 3 becomes "3".
     */
    private void openCategoryDetail() {

        Intent intent = new Intent(Categories.this, CategoryDeatilpage.class);
        intent.putExtra("Id", categories.get(selectedPosition).getId());
        intent.putExtra("Title", categories.get(selectedPosition).getName());
        intent.putExtra("Position", selectedPosition + "");
        startActivity(intent);
    }

    /**
     * Runs on the AsyncTask background thread. It reads the whole response from COMMON_URL plus
     * the endpoint path and expects {"List_Photo":[{"id","photo","name"},...]}. A caught exception
     * stops parsing and keeps the items already added. For example, if the third of five entries
     * lacks "name", getString throws and the list holds only the first two.
     */
    private void downloadCategories() {
        ArrayList<Category> loaded = new ArrayList<Category>();
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/getcategory.php");
            Log.d("hp", url + "");
            URLConnection ucon = url.openConnection();
            ucon.connect();
            InputStream inputStream = ucon.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line = rd.readLine();
            String result = "";

            while (line != null) {
                // Lines are joined without their line terminators, which JSON parsing does not
                // need.
                result += line;
                line = rd.readLine();
            }
            rd.close();

            JSONObject jObj = new JSONObject(result);
            // getJSONArray throws JSONException when "List_Photo" is missing, which leaves the
            // list empty.
            JSONArray jsonArray = jObj.getJSONArray("List_Photo");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Category category = new Category();
                category.setId(jsonObject.getString("id"));
                category.setPhoto(jsonObject.getString("photo"));
                category.setName(jsonObject.getString("name"));
                loaded.add(category);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
        // The field is replaced even after a failure, so a failed load shows the no-data layout
        // rather than old results. onPostExecute runs after this method returns and reads the new
        // list.
        categories = loaded;
    }

    /**
     * Shows a loading dialog on the UI thread, downloads on a background thread, and then binds
     * the grid on the UI thread.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            loadingDialog = new ProgressDialog(Categories.this);
            loadingDialog.setMessage("Loading...");
            // Back dismisses the dialog, but an outside touch does not; dismissing it does not
            // cancel the download.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            downloadCategories();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is cancelable. If the user dismissed it before loading finished, the
            // results are still shown, unless the screen is closing.
            if (!isFinishing()) {
                loadingDialog.dismiss();

                // An empty list, whether from an empty response or a failed download, shows the
                // no-data layout in place of the grid.
                if (categories.size() == 0) {
                    listLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }

                // A new adapter is bound on each load, pointing at the list this load produced.
                categoriesGrid.setAdapter(new CategoryGridAdapter(Categories.this, categories));
                categoriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        // The position is recorded even while paused, but no ad or navigation
                        // starts then.
                        selectedPosition = position;
                        if (isPaused) {
                            return;
                        }

                        // With a loaded interstitial, navigation waits for onAdClosed. With no ad,
                        // or one still loading, the detail opens at once.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            openCategoryDetail();
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the list it is given; getItem returns the position, not a Category.
     */
    public class CategoryGridAdapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater = null;
        private ArrayList<Category> categories;

        public CategoryGridAdapter(Activity activity, ArrayList<Category> categories) {

            this.activity = activity;
            this.categories = categories;
            inflater = (LayoutInflater) this.activity.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer; callers that need the Category index the
            // list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell when there is one; the title and image are always reset
            // because the recycled view still shows an earlier item.
            View vi = convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.categoriesgridcell, null);

            TextView txtTitle = (TextView) vi.findViewById(R.id.txtCategories);
            txtTitle.setText(categories.get(position).getName());
            txtTitle.setTypeface(typeface);

            ImageView resultImage = (ImageView) vi.findViewById(R.id.grid_image);
            // The photo field is a path appended to COMMON_URL. A photo value of "/img/1.jpg"
            // loads COMMON_URL followed by "/img/1.jpg".
            Picasso.with(Categories.this)
                    .load(getString(R.string.COMMON_URL) + categories.get(position).getPhoto())
                    .into(resultImage);
            return vi;
        }
    }

    /**
     * Titles and icons are indexed in parallel, and the count comes from titles, so icons must be
     * at least as long.
     */
    public class DrawerMenuAdapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater = null;
        private String[] titles;
        private int[] icons;

        public DrawerMenuAdapter(Activity activity, String[] titles, int[] icons) {
            this.activity = activity;
            this.titles = titles;
            this.icons = icons;
            inflater = (LayoutInflater) this.activity.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          String strColor;
            View vi = convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.drawercell, null);

            RelativeLayout relativeLayout = (RelativeLayout) vi.findViewById(R.id.relMidleLine);
            TextView txtTitle = (TextView) vi.findViewById(R.id.txtDrawer);
            txtTitle.setText(titles[position]);
            txtTitle.setTypeface(typeface);

            ImageView imageIcon = (ImageView) vi.findViewById(R.id.imageView);
            imageIcon.setImageResource(icons[position]);

            // SRC_IN keeps the icon's shape (its alpha) and replaces its colors with the theme
            // color or the "#ec1562" default.
            if (themeColor != null) {
                imageIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor),
                        PorterDuff.Mode.SRC_IN));
                strColor = themeColor;
            } else {
                imageIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ec1562"),
                        PorterDuff.Mode.SRC_IN));
                strColor = "#ec1562";
            }
            // The strip inside each cell takes the same color as the icon tint.
            relativeLayout.setBackgroundColor(Color.parseColor(strColor));
            return vi;
        }
    }

    /**
     * A new helper is built on each call. When canShowAd returns false, interstitialAd stays null,
     * because onPause cleared it or it was never set, so grid taps go straight to the detail
     * screen.
     */
    private void loadInterstitialAd() {
        interstitialHelper = new InterstitialHelper(Categories.this);
        if (!interstitialHelper.canShowAd()) {
            return;
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        // Setting the listener after the load request is fine here, because onAdClosed can fire
        // only after show(), which runs on a later grid tap.
        loadAdRequest();

        // Opens the selected category once the interstitial is done
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openCategoryDetail();
            }
        });
    }

    /**
     * Requires interstitialAd to be non-null; it is called only right after loadInterstitialAd
     * creates the ad.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
