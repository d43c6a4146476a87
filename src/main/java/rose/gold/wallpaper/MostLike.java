/*
 * Shows a grid of wallpapers ranked by views, likes or shares, chosen by the "Type" extra ("View",
 * "Like" or "Share"), with a navigation drawer leading to the app's other screens. onCreate styles
 * the action bar and the reload button from the saved theme color. If a network is available it
 * then starts LoadPhotosTask, whose background fetchPhotos reads a JSON list into the static
 * photos list and whose onPostExecute binds that list to the grid. Tapping a cell records
 * selectedPosition and then either shows a loaded interstitial, whose closing opens the detail
 * page, or opens the page at once. onResume loads that interstitial and onPause drops it.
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

public class MostLike extends android.support.v7.app.AppCompatActivity {
    /**
     * Rebuilt on every loadInterstitialAd call; its canShowAd answer decides whether an
     * interstitial is requested at all.
     */
    private InterstitialHelper interstitialHelper;
    /**
     * registerId comes from preferences and is only forwarded to the detail page; type, from the
     * launching intent, picks both the action bar title and the endpoint fetchPhotos calls.
     */
    String registerId,type;
    GridView grid;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    String title;
    ListView drawerList;
    RelativeLayout noInternetLayout,noDataLayout,listLayout,loadLayout;
    boolean isConnected;
    SharedPreferences prefs;
    /**
     * Set on each grid tap before any ad is shown, so the onAdClosed callback opens the detail
     * page for the cell that was tapped.
     */
    int selectedPosition;
    ProgressDialog progressDialog;
    /**
     * Null while paused, before onResume runs, or when the helper refuses an ad; the grid click
     * then opens the detail page directly.
     */
    InterstitialAd interstitialAd;
    boolean isPaused;
    Typeface typeface;
    /**
     * Null means no theme was saved, and every place that colors views falls back to "#ec1562".
     */
    String themeColor;


    /**
     * Parallel arrays, so the label at index i is drawn with the icon at index i; the index is
     * also the drawer position that setupMenuList switches on.
     */
    public static final String[] MENU_TITLES = {"HOME","CATEGORIES","TRENDING", "MOST LIKED", "MOST SHARED","OFFLINE","UPLOAD IMAGE","THEME","SHARE APP", "MORE APP","RATE APP"};
    public static final int[] MENU_ICONS={R.drawable.home,R.drawable.category,R.drawable.trending,R.drawable.like,R.drawable.share,R.drawable.offline, R.drawable.upload, R.drawable.theme,R.drawable.app_share,R.drawable.more_app,R.drawable.rate};
    /**
     * Static and shared by every MostLike instance. onCreate resets it, and fetchPhotos replaces
     * it with a new list rather than adding to the old one.
     */
    public static ArrayList<WallpaperInfo> photos;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface  = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        // "MY_PREFS_NAME" is the same store onBackPressed clears "CurrentPosition" from.
        prefs = getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE);
        themeColor = prefs.getString("Color", null);
        registerId=prefs.getString("RegisterId", null);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_most_like);

        GradientDrawable shape =  new GradientDrawable();

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad);
        AdView adView = (AdView) findViewById(R.id.adView);

        // The banner is requested only when the ADS_VISIBILITY string resource is exactly "YES".
        if(getResources().getString(R.string.ADS_VISIBILITY).equals("YES")){

            adLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        else{
            // Setting the height to zero collapses the banner area while keeping the view in the
            // layout, so views positioned relative to it still resolve.
            android.view.ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.height = 0;
        }
        Intent intent = getIntent();
        type = intent.getStringExtra("Type");
        // Both branches build the same custom title; they differ only in the background color,
        // which is themeColor or the default "#ec1562".
        if(themeColor!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textview = new TextView(actionBar.getThemedContext());
            textview.setTextColor(Color.WHITE);
            textview.setGravity(Gravity.RIGHT);
            // A type other than the three known values leaves the title text empty.
            if (type.equals("View")) {
                textview.setText("TRENDING");
            } else if (type.equals("Like")) {
                textview.setText("MOST LIKED");
            } else if (type.equals("Share")) {
                textview.setText("MOST SHARED");
            }
            textview.setTextSize(18);
            textview.setTypeface(typeface);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;
            // The left padding is in pixels, and the width equals the full screen width, so
            // Gravity.RIGHT pushes the title to the right edge of the bar.
            textview.setPadding(60,0,0,0);
            textview.setWidth(displayWidth);
            actionBar.setCustomView(textview);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeColor)));
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor(themeColor));
        }else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textview = new TextView(actionBar.getThemedContext());
            textview.setTextColor(Color.WHITE);
            textview.setGravity(Gravity.RIGHT);
            if(type.equals("View")){
                textview.setText("TRENDING");
            }
            else if(type.equals("Like")){
                textview.setText("MOST LIKED");
            }
            else if(type.equals("Share")){
                textview.setText("MOST SHARED");
            }
            textview.setTypeface(typeface);
            textview.setTextSize(18);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = this.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;
            textview.setPadding(60,0,0,0);
            textview.setWidth(displayWidth);
            actionBar.setCustomView(textview);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec1562")));
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor("#ec1562"));
        }
        // A 1 px white border with a 1 px corner radius surrounds the themed rectangle that
        // becomes the reload button's background.
        shape.setStroke(1, Color.WHITE);
        shape.setCornerRadius(1);

         drawerList = (ListView) findViewById(R.id.navList);
         drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
         title = getTitle().toString();
         listLayout=(RelativeLayout)findViewById(R.id.relList);
         noDataLayout=(RelativeLayout)findViewById(R.id.relNodata);
         noInternetLayout=(RelativeLayout) findViewById(R.id.relCheckInternetConnection);
         loadLayout = (RelativeLayout) findViewById(R.id.relLoadImage);

        // loadLayout acts as the reload button; its click listener below retries the load.
        loadLayout.setBackground(shape);

        setupMenuList();
        setupDrawer();
        // Emptied before any load, so a screen opened from the drawer never shows a list left over
        // from an earlier instance.
        photos=new ArrayList<>();
        isConnected=WallpaperUtils.isNetworkConnected(MostLike.this);
        if(isConnected)
           new LoadPhotosTask().execute();
        else{
            noInternetLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }

        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap, so the retry works once the network
                // returns without reopening the screen.
                isConnected=WallpaperUtils.isNetworkConnected(MostLike.this);

                if(isConnected) {
                    noInternetLayout.setVisibility(View.GONE);
                    if(getResources().getString(R.string.ADS_VISIBILITY).equals("YES")){
                        adLayout.setVisibility(View.VISIBLE);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                    else{
                        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                        params.height = 0;
                    }
                    // Each retry starts a new task with its own progress dialog; fetchPhotos swaps
                    // in a fresh list, so a repeat never duplicates entries.
                    new LoadPhotosTask().execute();}
                else{
                    noInternetLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back never simply pops this screen; exiting needs an explicit Yes, and
        // setCancelable(false) keeps the dialog open on outside taps and on back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // finishAffinity closes every activity of this task, and the
                                // "CurrentPosition" preference is then removed so it is not kept
                                // after exit.
                                finishAffinity();
                                getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE).edit().remove("CurrentPosition").commit();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can update its indicator after a rotation or other
        // configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Binds the drawer list and maps each position to an action. Positions 0 to 7 replace this
     * screen with another activity, while 8 to 10 hand off to the share sheet or the store and
     * keep this screen open.
     */
    private void setupMenuList(){


        MenuAdapter adapter=new MenuAdapter(this,MENU_TITLES,MENU_ICONS);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent;
                Log.d("position", position + "");
                if(position==0)
                    intent=new Intent(MostLike.this, MainActivity.class);
                else if(position==1)
                    intent=new Intent(MostLike.this, Categories.class);
                else if(position==2) {
                    // Positions 2, 3 and 4 relaunch this same activity with "View", "Like" or
                    // "Share", so switching ranking builds a fresh instance.
                    intent=new Intent(MostLike.this, MostLike.class);
                    intent.putExtra("Type", "View");
                }else if(position==3) {
                    intent=new Intent(MostLike.this, MostLike.class);
                    intent.putExtra("Type", "Like");
                }else if(position==4) {
                    intent=new Intent(MostLike.this, MostLike.class);
                    intent.putExtra("Type", "Share");
                } else if(position==5) {
                    intent=new Intent(MostLike.this, Offline.class);
                }else if(position==6){
                    intent= new Intent(MostLike.this,UploadImage.class);
                }else if(position==7){
                    intent = new Intent(MostLike.this,Setting.class);
                } else if(position==8){
                    // The drawer is closed by hand here because this branch returns early and
                    // skips the shared startActivity path below.
                    drawerLayout.closeDrawers();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Link!"));
                    return;
                }            else if(position==9){

                    // Opens the store app's publisher search first; if no activity handles the
                    // market scheme, the ActivityNotFoundException branch opens the same developer
                    // page over http.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.MORE_APP_LINK))));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.MORE_APP_LINK))));
                    }
                    return;
                }else if(position==10){
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(myAppLinkToMarket);
                    return;
                }
                else
                    return;
                // Reached only from positions 0 to 7. The zero-duration transition and finish()
                // make the switch look like an in-place swap rather than a new screen stacked over
                // this one.
                startActivity(intent);
                overridePendingTransition(0, 0);
                MostLike.this.finish();

            }
        });

    }

    /**
     * The toggle links the drawer to the action bar's home button. Opening or closing the drawer
     * invalidates the options menu, and closing also restores the activity title.
     */
    private void setupDrawer() {

        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this,drawerLayout,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MostLike.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MostLike.this.getSupportActionBar().setTitle(title);
                MostLike.this.invalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);

        drawerLayout.setDrawerListener(drawerToggle);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home-button taps are consumed by the toggle to open or close the drawer; any other item
        // goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    // Run after restore so the hamburger indicator matches whether the drawer is actually open.
    drawerToggle.syncState();
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground runs the network and
     * JSON work off it, and onPostExecute updates the views back on the UI thread.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {

            fetchPhotos();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MostLike.this);
            progressDialog.setMessage("Loading...");
            // Back dismisses the dialog but does not cancel the task; touches outside the dialog
            // are ignored.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * The grid is filled even if the user cancelled the progress dialog with back. Only a
         * screen that is closing drops the result.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(!isFinishing()){
                progressDialog.dismiss();

                // An empty list, including one left by a failed fetch, swaps the grid for the
                // no-data panel; the adapter is still attached either way.
                if (photos.size() == 0) {
                    listLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }

                // The grid and its listeners are set up anew on every completed load, so a retry
                // replaces the adapter rather than refreshing the old one.
                grid = (GridView) findViewById(R.id.grid);
                grid.setAdapter(new PhotoAdapter(MostLike.this, photos));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        selectedPosition = position;
                        // Taps while paused are ignored, which stops an interstitial or the detail
                        // page from opening while the screen is in the background.
                        if(isPaused) return;
                        // The detail page opens after the ad closes, through the listener set in
                        // loadInterstitialAd; the early return keeps it from opening twice.
                        if(interstitialAd!=null && interstitialAd.isLoaded()){
                            interstitialAd.show();
                            return;
                        }else
                            openDetailPage();
                    }
                });
            }
        }
    }

    /**
     * Shows one thumbnail per entry of the list reference it is given. getItem returns the
     * position, not the WallpaperInfo.
     */
    public class PhotoAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<WallpaperInfo> photos;
        private LayoutInflater inflater = null;

        public PhotoAdapter(Activity activity, ArrayList<WallpaperInfo> photos) {

            this.activity = activity;
            this.photos = photos;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return photos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell when the grid supplies one and inflates grid_single only for
            // new cells; Picasso then loads the image into whichever view is used.
            View vi = convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.grid_single, null);

            ImageView mos_img = (ImageView) vi.findViewById(R.id.grid_image);
            // The image URL is COMMON_URL followed by the item's "photo" path.
            Picasso.with(MostLike.this).load(getString(R.string.COMMON_URL) + photos.get(position).getPhoto()).placeholder(R.drawable.defalt_img).into(mos_img);
            return vi;
        }
    }

    /**
     * Picks the endpoint from type, reads the whole response into one string and parses its
     * "List_Photo" array. Every exception is caught, and photos is still replaced afterwards. A
     * JSON error on item 3 of 5, for example, leaves the two entries parsed before it. A type
     * matching none of the three leaves url null, so the connection step throws, that throw is
     * caught and the list stays empty.
     */
    private void fetchPhotos() {
        // Filled afresh and put in place at the end, so a retry from the reload button never
        // appends to the previous result or changes the list on show while it loads.
        ArrayList<WallpaperInfo> loaded = new ArrayList<>();
        URL url = null;
        URLConnection connection = null;
        // Lines are joined without separators, which does not affect JSON parsing.
        String result = "";

        try {
            if(type.equals("View"))
            {
                url = new URL(getString(R.string.COMMON_URL)+"/apicontrollers/getmostview.php");
            }
            else if(type.equals("Like"))
                url = new URL(getString(R.string.COMMON_URL)+"/apicontrollers/getmostlike.php");
            else if(type.equals("Share"))
                url = new URL(getString(R.string.COMMON_URL)+"/apicontrollers/getmostshare.php");
            connection = url.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            while (line != null)
            {
                result += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            JSONObject jObj = new JSONObject(result);
            // getJSONArray throws when the key is missing, which ends the parse and leaves an
            // empty list.
            JSONArray jObjArray = jObj.getJSONArray("List_Photo");
            for(int i = 0; i < jObjArray.length(); i++)
            {
                JSONObject object = jObjArray.getJSONObject(i);
                WallpaperInfo wallpaper = new WallpaperInfo();
                // openDetailPage sends the "id" and "photo" stored here as "Id" and "Photo".
                wallpaper.setId(object.getString("id"));
                // getString throws on a missing field, so an entry without "id" or "photo" stops
                // the loop at that entry.
                wallpaper.setPhoto(object.getString("photo"));

                loaded.add(wallpaper);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
        photos = loaded;
    }
    /**
     * Renders the drawer rows from the parallel label and icon arrays; getItem returns the
     * position, which is also the index used in setupMenuList.
     */
    public class MenuAdapter extends BaseAdapter {


        LayoutInflater inflater=null;
        Activity activity;
        String labels[];
        int icons[];



        public MenuAdapter(Activity activity,String labels[],int icons[]){

            this.activity=activity;
            this.labels=labels;
            this.icons=icons;
            inflater=(LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return labels.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {


            View vi = convertView;

            if (convertView == null)
                vi = inflater.inflate(R.layout.drawercell, null);

            // The divider line under each row gets the same theme color as the icon.
            RelativeLayout divider = (RelativeLayout)vi.findViewById(R.id.relMidleLine);
            TextView label=(TextView)vi.findViewById(R.id.txtDrawer);
            label.setText(labels[position]);
            label.setTypeface(typeface);

            ImageView icon=(ImageView)vi.findViewById(R.id.imageView);
            icon.setImageResource(icons[position]);
            if(themeColor!=null){
                // SRC_IN keeps the icon's alpha shape and replaces its colors with the theme
                // color, so every icon is drawn in a single tint.
                icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN));
                divider.setBackgroundColor(Color.parseColor(themeColor));
            }
            else{
                icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN));
                divider.setBackgroundColor(Color.parseColor("#ec1562"));
            }

            return vi;
        }
    }
    /**
     * Passes the selected photo's id and path together with the position and list size, the last
     * two as strings, plus "MostLike" so the detail page can tell which screen opened it.
     */
    private void openDetailPage() {
        Intent intent = new Intent(this,Detailpage.class);
        intent.putExtra("Id",photos.get(selectedPosition).getId());
        intent.putExtra("Position",selectedPosition+"");
        intent.putExtra("Photo",photos.get(selectedPosition).getPhoto());
        intent.putExtra("RegisterId",registerId);
        intent.putExtra("ArraySize",""+photos.size());
        intent.putExtra("Activity","MostLike");
        startActivity(intent);
    }

    private void loadInterstitialAd() {
        interstitialHelper=new InterstitialHelper(this);
        // When the helper refuses, interstitialAd stays null and grid taps open the detail page at
        // once.
        if(!interstitialHelper.canShowAd())
            return;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        loadAdRequest();
        // The listener ties closing the ad to openDetailPage, which reads selectedPosition as
        // stored by the tap that showed the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openDetailPage();

            }
        });
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Dropped on every pause so no ad loaded earlier can be shown; onResume requests a new
        // one.
        interstitialAd=null;
        isPaused=true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused=false;
        // Ads follow the same "YES" check as the banner, so with ads turned off interstitialAd
        // stays null.
        if(getResources().getString(R.string.ADS_VISIBILITY).equals("YES")){
            loadInterstitialAd();
        }
    }
}
