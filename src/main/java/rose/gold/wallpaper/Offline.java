/*
 * Shows the image files found in a "Wallpaper" folder under external storage as a grid, and opens
 * a tapped image in OfflineDeatilPage. onCreate styles the action bar from the saved "Color"
 * preference, or a fixed pink when none is saved, then starts LoadImagesTask. That task fills
 * paths on a background thread and then either shows the empty layout or binds GridAdapter over
 * paths. A grid tap stores its index in position and opens the detail page, or first shows an
 * interstitial ad whose close listener opens the page. onResume builds a new interstitial and
 * onPause drops it, while a side drawer built from menuTitles and menuIcons routes to the other
 * screens.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Offline extends android.support.v7.app.AppCompatActivity  {
    /**
     * Created and shown in LoadImagesTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    /**
     * Hex color string saved under the "Color" key, or null; null makes the action bar and drawer
     * rows use "#ec1562". The value goes straight to Color.parseColor, so it must be in a form
     * that method accepts.
     */
    String color;
    ListView navList;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    String title;
    File[] files;
    /**
     * Absolute paths appended by loadImages on the background thread; the grid adapter and
     * openDetailPage read them only after onPostExecute has bound the grid.
     */
    ArrayList<String> paths = new ArrayList<>();
    Typeface typeface;
    RelativeLayout listLayout;
    RelativeLayout noDataLayout;
    InterstitialAd interstitialAd;
    private InterstitialHelper connectivityChecker;
    /**
     * True from onPause until onResume; while set, grid taps only record their index.
     */
    boolean paused;
    /**
     * Index of the last tapped grid item, read by openDetailPage both on a direct tap and later
     * from the ad close listener.
     */
    int position;
    /**
     * Drawer rows in display order; setupMenu's click handler matches on these indexes, and
     * DrawerAdapter pairs each title with the icon at the same index in menuIcons, so both arrays
     * must keep the same length (11) and order.
     */
    public static final String[] menuTitles = { "HOME","CATEGORIES", "TRENDING","MOST LIKED","MOST SHARED","OFFLINE","UPLOAD IMAGE", "THEME" , "SHARE APP", "MORE APP","RATE APP" };
    public static final int[] menuIcons = {R.drawable.home,R.drawable.category,R.drawable.trending,R.drawable.like,R.drawable.share,R.drawable.offline,R.drawable.upload ,R.drawable.theme,  R.drawable.app_share, R.drawable.more_app , R.drawable.rate };

    /**
     * Grid over paths where the item and its id are both just the index; each cell shows the file
     * decoded from that index's path.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public GridAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder = null;
            View view = convertView;

            // A new cell is inflated only when there is no recycled view; the ImageHolder stored
            // as the tag lets a recycled cell skip findViewById.
            if (convertView == null) {
                holder = new ImageHolder();
                view = inflater.inflate(R.layout.grid_single, null);
                holder.image = (ImageView) view.findViewById(R.id.grid_image);
                view.setTag(holder);
            } else {
                holder = (ImageHolder) view.getTag();
            }
                     // Decoded on the UI thread on each bind; a file BitmapFactory cannot decode
                     // yields null, and the cell then shows no image.
                     Bitmap b = BitmapFactory.decodeFile(paths.get(position));

      holder.image.setImageBitmap(b);
          Log.d("offlinePath",""+paths.get(position));

            return view;
        }
    }
    /**
     * Holds the cell's image view, kept as the cell view's tag.
     */
    class  ImageHolder {
        ImageView image;
    }
    /**
     * Hands the whole list under "key", the tapped index and list size as strings under "Position"
     * and "Arraysize", and the tapped path under "Path"; OfflineDeatilPage parses "Position" back
     * to an int. Tapping the third of five items sends "2", "5" and paths.get(2).
     */
    private void openDetailPage() {
        Intent intent = new Intent();
        intent.setClass(Offline.this, OfflineDeatilPage.class);
        Bundle b = new Bundle();
        b.putSerializable("key",paths);
        b.putString("Position", ""+ position);
        b.putString("Path", paths.get(position));
        b.putString("Arraysize", ""+paths.size());
        intent.putExtras(b);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");

        // Same preference file and key that OfflineDeatilPage reads, so both screens use one saved
        // color.
        prefs = getSharedPreferences(
                "MY_PREFS_NAME", MODE_PRIVATE);
        color=prefs.getString("Color", null);

        setContentView(R.layout.activity_offline);
        RelativeLayout layout=(RelativeLayout) findViewById(R.id.ad);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Only the exact resource value "YES" shows and loads the banner; any other value
        // collapses the ad container by setting its height parameter to 0. onResume uses the same
        // check for the interstitial.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            layout.setVisibility(RelativeLayout.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);}else{
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = 0;

        }

        listLayout = (RelativeLayout) findViewById(R.id.relList);
        noDataLayout = (RelativeLayout) findViewById(R.id.relNodata);
        ColorDrawable colorDrawable;
        ActionBar ac;
        // Both branches build the same title view, right-aligned, as wide as the screen and padded
        // 60 pixels on the left; they differ only in the background, which is the saved color or
        // "#ec1562".
        if(color != null) {
            ac= getSupportActionBar();
            ac.setDisplayHomeAsUpEnabled(true);
            ac.setHomeButtonEnabled(true);
            ac.setDisplayShowTitleEnabled(false);
            ac.setDisplayOptions(ac.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

            TextView tv = new TextView(ac.getThemedContext());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.RIGHT);
            tv.setText("OFFLINE");
            tv.setTextSize(18);

            tv.setTypeface(typeface);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            tv.setPadding(60, 0, 0, 0);
            tv.setWidth(width);
            ac.setCustomView(tv);
            colorDrawable = new ColorDrawable(Color.parseColor(color));
          }
        else {
           ac=getSupportActionBar();
            ac.setDisplayHomeAsUpEnabled(true);
            ac.setHomeButtonEnabled(true);
            ac.setDisplayShowTitleEnabled(false);
            ac.setDisplayOptions(ac.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

            TextView tv = new TextView(ac.getThemedContext());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.RIGHT);
            tv.setText("OFFLINE");
            tv.setTypeface(typeface);

            tv.setTextSize(18);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            tv.setPadding(60, 0, 0, 0);
            tv.setWidth(width);
            ac.setCustomView(tv);
            colorDrawable = new ColorDrawable(Color.parseColor("#ec1562"));

           }
        ac.setBackgroundDrawable(colorDrawable);
        // The task's onPostExecute is posted to the main thread, so it runs only after onCreate
        // returns and the drawer setup below has finished.
        new LoadImagesTask().execute();
        navList = (ListView) findViewById(R.id.navList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        title = getTitle().toString();

        // Both calls need navList and drawerLayout looked up above, and onPostCreate's syncState
        // needs the toggle that setupDrawer creates.
        setupMenu();
        setupDrawer();

    }

    /**
     * Binds the drawer rows and routes their clicks by index.
     */
    private void setupMenu() {
        DrawerAdapter adapter = new DrawerAdapter(Offline.this, menuTitles, menuIcons);

        navList.setAdapter(adapter);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i;
                Log.d("position",""+position);
                // Indexes 0 to 7 build an intent that is started at the end of this handler,
                // except 5, which is this screen and only closes the drawer; 8 to 10 launch
                // outside actions and return, keeping this screen open.
                if(position == 0)
                {
                    i = new Intent(Offline.this, MainActivity.class);
                }
                else if(position == 1)
                {
                    i = new Intent(Offline.this, Categories.class);

                }
                else if(position == 2)
                {
                    // Indexes 2, 3 and 4 all open MostLike and differ only in the "Type" extra:
                    // "View", "Like" or "Share".
                    i = new Intent(Offline.this, MostLike.class);
                    i.putExtra("Type","View");

                }
                else if(position == 3)
                {
                    i = new Intent(Offline.this, MostLike.class);
                    i.putExtra("Type","Like");

                }
                else if(position == 4)
                {
                    i = new Intent(Offline.this, MostLike.class);
                    i.putExtra("Type","Share");

                }
                else if(position == 5)
                {
                    drawerLayout.closeDrawers();
                    return;
                }
                else if(position == 6)
                {
                    i = new Intent(Offline.this, UploadImage.class);
                }
                else if(position == 7)
                {
                    i = new Intent(Offline.this, Setting.class);
                }

                else if(position == 8)
                {drawerLayout.closeDrawers();

                    // Shares a store link for this package through the system chooser.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Share Link!"));
                    return;
                }
                else if(position == 9)
                {
                    // Tries the market scheme first; if no app handles it, startActivity throws
                    // ActivityNotFoundException and the web page is opened instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+getString(R.string.MORE_APP_LINK))));
                    } catch(ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/developer?id="+getString(R.string.MORE_APP_LINK))));
                    }
                    return;
                }
                else if(position == 10)
                {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    return;
                }
                else
                {
                    // Any index past the last menu entry does nothing.
                    return;
                }

                // In-app destinations replace this screen with no transition, so moving between
                // drawer screens does not stack activities.
                startActivity(i);
                overridePendingTransition( 0, 0);
                finish();
            }


        });
    }

    /**
     * The toggle ties the action bar home button to the drawer; opening or closing the drawer
     * invalidates the options menu, and closing also restores the title read in onCreate.
     */
    private void setupDrawer() {
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Offline.this.getSupportActionBar().setTitle(title);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
    }
    /**
     * Runs on the AsyncTask worker thread. A missing folder, or a path that is not a directory,
     * leaves paths unchanged; otherwise every entry listFiles returns is appended unfiltered, in
     * the order it returns them.
     */
    public void loadImages() {
        File albumStorageDir = new File(Environment.getExternalStorageDirectory(),"Wallpaper");

            boolean isDirectory = albumStorageDir.isDirectory();
            if(isDirectory)
            {
                File[] files =  albumStorageDir.listFiles();
                this.files=files;
                // listFiles gives null when the folder cannot be read.
                for(int i =0; files != null && i<files.length; i++){
                    paths.add(files[i].getAbsolutePath());
                }
            }
    }



    /**
     * Shows a cancelable "Loading..." dialog, reads the folder in the background, then shows
     * either the empty layout or the grid.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Offline.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog can be cancelled; the grid or empty layout is still shown then, unless
            // the screen is closing.
            if (!isFinishing()) {
                progressDialog.dismiss();
                // With no entries the empty-state layout replaces the grid; the grid view gets no
                // adapter in that case.
                if (paths.size()==0){
                    listLayout.setVisibility(RelativeLayout.GONE);
                    noDataLayout.setVisibility(RelativeLayout.VISIBLE);
                }else {
                    noDataLayout.setVisibility(RelativeLayout.GONE);
                    listLayout.setVisibility(RelativeLayout.VISIBLE);
                    GridView gridView = (GridView) findViewById(R.id.Categoriesgrid);
                    // The adapter is bound only here, after paths is fully filled, so the grid
                    // never reads the list while the worker thread is appending to it.
                    gridView.setAdapter(new GridAdapter());
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The index is stored before the pause check, so openDetailPage and
                            // the ad listener set in loadInterstitialAd both read the last tapped
                            // item.
                            Offline.this.position = position;
                            if (paused) {
                                return;
                            }
                            // Show a loaded interstitial first, otherwise open the page directly.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                return;
                            }
                            openDetailPage();
                        }
                    });
                }

            }
        }
    }


    /**
     * Drawer rows built from parallel title and icon arrays; each icon is tinted with SRC_IN, so
     * only its shape is kept and it is filled with the theme color, and the row's divider gets the
     * same color.
     */
    public class  DrawerAdapter extends BaseAdapter {

        LayoutInflater inflater = null;

        Activity context;
        String[] ldata;
        int[] icons;
        public DrawerAdapter(Activity context, String[] data, int[] icons) {
            this.context = context;
            this.ldata = data;
            this.icons = icons;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return ldata.length;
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

            View rowView = convertView;
            if(rowView == null) {
                rowView = inflater.inflate(R.layout.drawercell, null);
            }

                // Recycled rows are fully re-bound below, since text, icon and color can differ
                // from the row they last showed.
                RelativeLayout relMidleLine = (RelativeLayout) rowView.findViewById(R.id.relMidleLine);
            TextView tv = (TextView) rowView.findViewById(R.id.txtDrawer);
            tv.setText(ldata[position]);
            tv.setTypeface(typeface);
            ImageView img = (ImageView) rowView.findViewById(R.id.imageView);
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), icons[position]));
            String colorborder=null;
            if (color!=null) {
                img.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
                colorborder = color;
            }
            else {
                img.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN));
                colorborder = "#ec1562";
            }
                relMidleLine.setBackgroundColor(Color.parseColor(colorborder));
            return rowView;
        }

    }
    /**
     * Runs after the activity state is restored, so the drawer indicator matches whether the
     * drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change to the toggle so its indicator is redrawn for the new
        // configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public  void  onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void  onClick(DialogInterface dialog, int id) {
                                finishAffinity();
                            }
                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void  onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }




    @Override
    public void onPause() {

        // Dropping the reference means an ad loaded before the pause is never shown; onResume
        // creates a new one.
        interstitialAd = null;

        paused = true;
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        // The interstitial is rebuilt on every resume, and only when ads are switched on by the
        // same resource check used for the banner.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            loadInterstitialAd();
        }
    }

    /**
     * Without a connection it returns before creating the ad, so interstitialAd stays null after
     * onPause and grid taps open the page directly. Otherwise the unit id is set before
     * buildAdRequest loads the ad. The close listener is added after loading, which is early
     * enough because the grid shows the ad only once isLoaded is true.
     */
    private void loadInterstitialAd() {
        connectivityChecker = new InterstitialHelper(this);
        if (!connectivityChecker.isConnected()) {
            return;
        }

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));

        buildAdRequest();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openDetailPage();

            }
        });


    }
    /**
     * Uses interstitialAd, so it must run only after the ad object has been created.
     */
    private void buildAdRequest() {


        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
