/*
 * Shows one category's wallpapers as a grid of thumbnails. onCreate reads the category id and
 * title from the launching intent, then LoadPhotosTask fetches a JSON list off the main thread
 * into the static photoList and, once finished, binds it to the grid through PhotoGridAdapter.
 * Tapping a cell records selectedPosition; if an interstitial is loaded it is shown first and its
 * close callback opens Detailpage, otherwise Detailpage opens at once. onResume rebuilds the
 * interstitial each time and onPause drops it, with the paused flag ignoring taps in between.
 */
package rose.gold.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class CategoryDeatilpage extends Activity {

    /**
     * Static, and replaced by a new empty list in every onCreate; filled on the background thread
     * in loadPhotos and read on the main thread only from onPostExecute onward.
     */
    public static ArrayList<WallpaperInfo> photoList;
    GridView categoriesGrid;
    String categoryId, title, colorHex;
    RelativeLayout listLayout, noDataLayout;
    Button backButton;
    ProgressDialog progressDialog;
    Typeface typeface;
    SharedPreferences prefs;
    /**
     * Set by the grid click before any ad is shown, and read later by openDetailPage, which may
     * run from the ad's close callback.
     */
    int selectedPosition;
    /**
     * True from onPause until onResume.
     */
    boolean paused;
    InterstitialAd interstitialAd;
    private InterstitialHelper connectionChecker;

    /**
     * Starts Detailpage for the photoList entry at selectedPosition, so that index must be valid
     * for the current list; the calling activity name is passed so the receiver can tell where it
     * came from.
     */
    private void openDetailPage() {
        Log.e("ArraySize", "" + photoList.size());
        Intent gotoDetailpage = new Intent(CategoryDeatilpage.this, Detailpage.class);
        // Position and size are sent as strings.
        gotoDetailpage.putExtra("Id", photoList.get(selectedPosition).getId());
        gotoDetailpage.putExtra("Position", "" + selectedPosition);
        gotoDetailpage.putExtra("Photo", photoList.get(selectedPosition).getPhoto());
        gotoDetailpage.putExtra("ArraySize", "" + photoList.size());
        gotoDetailpage.putExtra("Activity", "CategoryDeatilpage");
        startActivity(gotoDetailpage);
    }

    private void loadPhotos() {
        try {

            // The category id is appended to the query string as received from the intent, without
            // encoding.
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/getphotobyid.php?cat_id=" + categoryId);
            Log.d("hp", "" + url);
            URLConnection lconn = url.openConnection();
            lconn.connect();
            InputStream lin = lconn.getInputStream();
            BufferedReader lbuffer = new BufferedReader(new InputStreamReader(lin));
            String line = lbuffer.readLine();
            StringBuilder lresult = new StringBuilder();
            while (line != null) {
                lresult.append(line);
                line = lbuffer.readLine();
            }
            lbuffer.close();
            // Expects an object whose "List_Photo" array holds entries with "id" and "photo"
            // strings; a missing key throws JSONException and stops the loop, keeping the entries
            // already added.
            JSONObject jObject = new JSONObject(lresult.toString());
            JSONArray jArray = jObject.getJSONArray("List_Photo");
            for (int k = 0; k < jArray.length(); k++) {
                JSONObject c = jArray.getJSONObject(k);
                WallpaperInfo w = new WallpaperInfo();
                w.setId(c.getString("id"));
                w.setPhoto(c.getString("photo"));
                photoList.add(w);
            }

        } catch (MalformedURLException e) {
            // Failures are only logged, so onPostExecute sees whatever was added before the error,
            // often an empty list, and then shows the no-data layout.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Builds a fresh interstitial only when InterstitialHelper reports a connection; without one
     * interstitialAd stays null, so clicks open the detail page directly.
     */
    private void loadFullScreenAd() {
        this.connectionChecker = new InterstitialHelper(this);
        if (!this.connectionChecker.isConnected()) {
            return;
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        buildAdRequest();
        // On close, the detail page opens for the position recorded when the cell was tapped.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openDetailPage();
            }
        });
    }

    private void buildAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");

        prefs = getSharedPreferences(
                "MY_PREFS_NAME", MODE_PRIVATE);

        colorHex = prefs.getString("Color", null);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //showing activity in full screen

        setContentView(R.layout.activity_category_deatilpage);

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad);
        AdView adView = (AdView) findViewById(R.id.adView);
        // With ADS_VISIBILITY set to "YES" the banner is loaded; otherwise its container is given
        // zero height so the layout reserves no space for it.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            adLayout.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else
            adLayout.getLayoutParams().height = 0;

        listLayout = (RelativeLayout) findViewById(R.id.relList);
        noDataLayout = (RelativeLayout) findViewById(R.id.relNodata);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        // The header keeps its layout colour unless a colour string was saved under "Color";
        // Color.parseColor throws on a string it cannot parse.
        if (colorHex != null)
            headerLayout.setBackgroundColor(Color.parseColor(colorHex));
        //setting header color
        backButton = (Button) findViewById(R.id.btnBack);
        categoriesGrid = (GridView) findViewById(R.id.Categoriesgrid);

        Intent intent = getIntent();
        categoryId = intent.getStringExtra("Id");
        title = intent.getStringExtra("Title");
        //catching data that was passed through the intent

        TextView HeaderText = (TextView) findViewById(R.id.txtHeader);
        // The launching intent must supply "Title", since it is upper-cased here without a null
        // check.
        HeaderText.setText(title.toUpperCase());
        HeaderText.setTypeface(typeface);
        // Each onCreate starts from an empty list before the task runs, so a recreated activity
        // reloads the photos rather than appending to old ones.
        photoList = new ArrayList<>();

        Log.e("array", "" + photoList.size());

        new LoadPhotosTask().execute();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Dropping the ad here means a click after returning uses only the ad built by the next
        // onResume, or none if that is not loaded yet.
        interstitialAd = null;
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES"))
            loadFullScreenAd();
    }

    public class PhotoGridAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<WallpaperInfo> photos;
        private LayoutInflater inflater = null;

        public PhotoGridAdapter(Activity fragmentActivity, ArrayList<WallpaperInfo> photo) {
            activity = fragmentActivity;
            photos = photo;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return photos.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused; a layout is inflated only when the grid has none to give.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.grid_single, null);

            ImageView catImg = (ImageView) convertView.findViewById(R.id.grid_image);

            // The photo value is a path relative to COMMON_URL; the placeholder shows until
            // Picasso finishes loading or if the load fails.
            Picasso.with(CategoryDeatilpage.this).load(
                    getString(R.string.COMMON_URL)
                            + photos.get(position).getPhoto())
                    .placeholder(R.drawable.defalt_img).into(catImg);

            return convertView;
        }

    }

    /**
     * Runs loadPhotos between showing a progress dialog and binding the grid; onPreExecute and
     * onPostExecute run on the main thread, doInBackground on a worker.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            loadPhotos();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CategoryDeatilpage.this);
            progressDialog.setMessage("Loading...");
            // Back can dismiss the dialog but does not stop the background load.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The grid and its click handler are set up even if back cancelled the dialog before
            // the load finished; only a screen that is closing is left alone.
            if (!isFinishing()) {
                progressDialog.dismiss();
                Log.d("CateSize", "" + photoList.size());
                // An empty list, from no results or a failed request, swaps the grid for the
                // no-data layout.
                if (photoList.size() == 0) {
                    listLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }

                // The adapter holds the same list object as photoList, so both see the same
                // entries.
                categoriesGrid.setAdapter(new PhotoGridAdapter(CategoryDeatilpage.this, photoList));
                categoriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedPosition = position;

                        // selectedPosition is still updated while paused, but no ad or page is
                        // opened.
                        if (paused) {
                            return;
                        }

                        // With no ad or one not yet loaded the page opens now; otherwise the ad is
                        // shown and its onAdClosed opens the page instead.
                        if (interstitialAd == null || !interstitialAd.isLoaded()) {
                            openDetailPage();
                            return;
                        }

                        interstitialAd.show();


                    }
                });
            }

        }
    }
}
