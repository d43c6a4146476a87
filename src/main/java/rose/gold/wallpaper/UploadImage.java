/*
 * Runs a screen where the user names an image, picks a category and a gallery photo, and posts
 * them to the server as a multipart request. On create it themes the views from a saved color,
 * builds the side menu and starts CategoryLoadTask, which fetches categories off the UI thread and
 * then fills the spinner. The upload button checks name, category and photo in that order before
 * UploadTask sends the file. UploadTask then starts UploadResultTask, which reads the status and
 * either resets the form or shows a toast. The tasks share the progressDialog, response and status
 * fields, written in background work and read in onPostExecute.
 */
package rose.gold.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImage extends android.support.v7.app.AppCompatActivity {
    String title;
    ImageView arrowImage;
    /**
     * Mirrors the spinner position; 0 is the "Select Category" placeholder, and the upload click
     * refuses to send while it is 0.
     */
    int selectedCategoryPos;
    /**
     * Passed to startActivityForResult for the gallery pick and matched again in onActivityResult
     * to recognise that result.
     */
    int requestCode = 1;
    Typeface fontLight, fontMedium;
    /**
     * Null when no "Color" preference was saved; every coloring branch then falls back to the same
     * fixed default color string.
     */
    String colorPref;
    SharedPreferences prefs;
    RelativeLayout uploadLayout;
    TextView uploadText, selectPhotoText;
    EditText imageNameInput;
    Spinner categorySpinner;
    ListView navList;
    DrawerLayout drawerLayout;
    RelativeLayout selectImageButton;
    ImageView imagePreview;
    Bitmap bitmap;
    /**
     * imagePath comes from the gallery pick, categoryName from the spinner, and imageName from the
     * text box on each upload click; response and status hold the last server reply.
     */
    String response,status,imagePath,categoryName,imageName;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Filled by loadCategories on a background thread; once loaded, index 0 is the placeholder and
     * index n holds the n-th category from the server.
     */
    ArrayList<Category> categories;
    /**
     * Shared by all three tasks. Each onPreExecute replaces it. The two upload tasks go on in
     * onPostExecute only while it is still showing, so cancelling one with back skips its next step.
     */
    ProgressDialog progressDialog;
    ColorFilter colorFilter;
    /**
     * Index i here pairs with MENU_ICONS[i] in DrawerAdapter and with branch i in setupNavList's
     * click handler; both arrays have 11 entries, so the three must change together.
     */
    public final static String MENU_TITLES[] = {"HOME", "CATEGORIES", "TRENDING", "MOST LIKED", "MOST SHARED", "OFFLINE", "UPLOAD IMAGE","THEME","SHARE APP","MORE APP","RATE APP"};
    public static final int MENU_ICONS[] = {R.drawable.home,R.drawable.category,R.drawable.trending,R.drawable.like,R.drawable.share,R.drawable.offline,R.drawable.upload,R.drawable.theme,R.drawable.app_share,R.drawable.more_app,R.drawable.rate};
    /**
     * Runs on an AsyncTask background thread. Any exception is logged and swallowed, leaving
     * response and status null, so an earlier upload's result is not reported again.
     */
    private void uploadImage() {
        // Cleared first so a failure anywhere below leaves both fields null for the tasks that
        // read them next.
        response = null;
        status = null;

        try {
            Log.e("Post", categoryName + " " + imageName + " " + imagePath);

            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpEntity multipartEntity = null;

                // Sends the two text fields as UTF-8 plain text and the picked file as an
                // octet-stream part. The click handler only starts an upload with a non-empty
                // name, a non-placeholder category and a non-null imagePath, so categoryName has
                // been set by the spinner by then.
                multipartEntity = MultipartEntityBuilder.create()
                        .addTextBody("cat_name", "" + categoryName, org.apache.http.entity.ContentType.create("text/plain", MIME.UTF8_CHARSET))
                        .addTextBody("name", "" + imageName, org.apache.http.entity.ContentType.create("text/plain", MIME.UTF8_CHARSET))
                        .addBinaryBody("image", new File(imagePath), org.apache.http.entity.ContentType.create("application/octet-stream"), "filename").build();

                HttpPost httppostForImage = new HttpPost(getString(R.string.COMMON_URL)+"/apicontrollers/addimage.php");
                httppostForImage.setEntity(multipartEntity);
                HttpResponse httpResponse = null;
                try {
                    // If execute throws, httpResponse stays null and the getEntity call below
                    // throws a NullPointerException, which the catch at the end of this block
                    // logs, leaving status null.
                    httpResponse = httpClient.execute(httppostForImage);
                } catch (ClientProtocolException e1) {

                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                HttpEntity resEntity = httpResponse.getEntity();
                // With no entity, response stays null; the StringReader below then throws and the
                // same catch logs it.
                if (resEntity != null) {
                    try {
                        response = org.apache.http.util.EntityUtils.toString(resEntity).trim();
                        Log.e("responsereg", response);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                // The entity was read into response above and can't be read again.
                BufferedReader reader = new BufferedReader(new StringReader(response));
                StringBuilder builder = new StringBuilder();
                // Lines are joined with no separator, so a reply such as {"status":"Success"}
                // split over several lines still parses as one JSON object.
                for (String line = null; (line = reader.readLine()) != null;) {
                    builder.append(line);
                }
                JSONObject jsonObject = new JSONObject(builder.toString());
                // A reply lacking "status" throws JSONException here, caught below; status then
                // stays null and UploadResultTask shows nothing.
                status=jsonObject.getString("status");
                Log.v("Response for POst", builder.toString());

            } catch (Exception e) {
                Log.e("e.getClass().getName()", "" + e);
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Called from CategoryLoadTask.doInBackground, so it runs off the UI thread and must add to a
     * categories list created beforehand. It expects an object with a "List_Photo" array whose
     * entries each carry id, photo and name.
     */
    private void loadCategories() {


        try {
            URL url = new URL(getString(R.string.COMMON_URL)+"/apicontrollers/getcategory.php");
            URLConnection conn = url.openConnection();
            conn.connect();

            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = reader.readLine();
            String result = "";

            // Builds the whole body as one string, dropping line breaks between lines.
            while (str != null) {
                result += str;
                str = reader.readLine();
            }
            reader.close();


            JSONObject jsonObject = new JSONObject(result);

            JSONArray categoryArray = jsonObject.getJSONArray("List_Photo");
            // Each pass builds a placeholder, but only the first pass inserts one, after its
            // category is added. For [A, B]: i=0 gives [A] then [Placeholder, A]; i=1 gives
            // [Placeholder, A, B]. An empty array leaves the list empty with no placeholder.
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject categoryObject = categoryArray.getJSONObject(i);
                Category category = new Category();
                Category placeholder = new Category();
                placeholder.setName("Select Category");
                category.setId(categoryObject.getString("id"));
                category.setPhoto(categoryObject.getString("photo"));
                category.setName(categoryObject.getString("name"));
                categories.add(category);
                if (i == 0) {
                    categories.add(0, placeholder);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Runs from UploadResultTask off the UI thread and parses the response text uploadImage
     * stored. Any parse failure leaves status as uploadImage set it, since the assignment never
     * runs.
     */
    private void parseUploadStatus() {
        try {

            JSONObject jsonObject = new JSONObject(response);

            status = jsonObject.getString("status");

            Log.d("imgSucess", "" + status);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }

    }

    /**
     * Loads categories in the background and attaches the spinner adapter afterwards on the UI
     * thread.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UploadImage.this);
            progressDialog.setMessage("Loading...");
            // Back cancels the dialog but not the load; touches outside it do nothing.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            loadCategories();
            return null;
        }

        @Override
        protected void onPostExecute(Void list) {
            super.onPostExecute(list);

            // The adapter is attached even if the dialog was cancelled, unless the screen is
            // closing.
            if (!isFinishing()) {
                progressDialog.dismiss();
                // The adapter wraps the same categories list the background load filled, not a
                // copy made here.
                CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(UploadImage.this, android.R.layout.simple_spinner_dropdown_item, categories);
                categorySpinner.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows category names: the open drop-down uses the app's own row layout with fontMedium,
     * while the closed spinner uses the platform's simple row.
     */
    public class CategorySpinnerAdapter extends ArrayAdapter<Category> {

        private Activity activity;
        ArrayList<Category> items = null;

        public CategorySpinnerAdapter(Activity activity,
                                      int textViewResourceId, ArrayList<Category> items) {
            super(activity, textViewResourceId, items);
            this.activity = activity;
            this.items = items;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            // Recycled rows are reused and only their text and font are reset, so each row must
            // set both here.
            if (convertView == null) {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.simple_spinner_item, parent, false);
            }

            Category category = items.get(position);

            if (category != null) {
                TextView txtViewItem = (TextView) convertView
                        .findViewById(R.id.item_value);
                txtViewItem.setText(category.getName());
                txtViewItem.setTypeface(fontMedium);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh platform row on every call without reusing convertView;
            // onItemSelected later sets fontMedium on this view, since it has the default font.
            TextView main_text = (TextView) View.inflate(this.activity, android.R.layout.simple_spinner_item, null);

            main_text.setText(items.get(position).getName());
            return main_text;
        }
    }

    /**
     * Feeds the side menu from parallel title and icon arrays; rows are identified only by
     * position.
     */
    public class DrawerAdapter extends BaseAdapter {
        private Activity activity;
        private int[] icons;
        private String[] titles;
        private LayoutInflater inflater = null;

        public DrawerAdapter(Activity a, String[] titles, int[] icons) {
            this.activity = a;
            this.titles = titles;
            this.icons = icons;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, as the click handler works from positions alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            if (convertView == null) {
                // Inflated with no parent, which the SuppressLint above allows; a recycled view is
                // reused as is.
                vi = inflater.inflate(R.layout.drawercell, null);
            }

            RelativeLayout relMiddle = (RelativeLayout) vi.findViewById(R.id.relMidleLine);


            TextView title = (TextView) vi.findViewById(R.id.txtDrawer);
            title.setText(titles[position]);
            title.setTypeface(fontLight);

            ImageView menuIcon = (ImageView) vi.findViewById(R.id.imageView);
            menuIcon.setImageResource(icons[position]);

            // Tints the icon and the row's middle line with the saved color, or the default when
            // none is saved; the shared colorFilter field is overwritten on each row.
            if(colorPref!=null) {
                colorFilter = new PorterDuffColorFilter(Color.parseColor(colorPref), PorterDuff.Mode.SRC_IN);
                menuIcon.setColorFilter(colorFilter);
                relMiddle.setBackgroundColor(Color.parseColor(colorPref));
            }
            else{
                colorFilter = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                menuIcon.setColorFilter(colorFilter);
                relMiddle.setBackgroundColor(Color.parseColor("#ec1562"));
            }

            return vi;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the keyboard kept hidden on entry until the user taps the name field.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Loaded before the adapters and listeners below use them; fontMedium is read later by the
        // spinner views.
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        fontMedium = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Medium.ttf");

        // Same preference file and "Color" key the rest of the app uses for the theme color; a
        // missing key yields null.
        prefs = getSharedPreferences("MY_PREFS_NAME",  android.content.Context.MODE_PRIVATE);

        colorPref=prefs.getString("Color", null);
        // The three views below are found before the theme branch because both branches color
        // them.
        setContentView(R.layout.activity_upload_image);
        uploadLayout=(RelativeLayout) findViewById(R.id.relUpload);
        arrowImage=(ImageView)findViewById(R.id.imgArrow);
        selectPhotoText=(TextView)findViewById(R.id.txtSelectPhoto);

        arrowImage.setImageResource(R.drawable.downarrow);
        // Both branches build the same right-aligned, full-screen-width custom title with 60px
        // left padding. The saved-color branch also colors the upload button background and the
        // select-photo text, which the default branch leaves as the layout draws them.
        if(colorPref!=null){
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textview = new TextView(actionBar.getThemedContext());
            textview.setTextColor(Color.WHITE);
            textview.setGravity(Gravity.RIGHT);
            textview.setText("UPLOAD IMAGE");
            textview.setTextSize(18.0f);
            textview.setTypeface(fontLight);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            textview.setPadding(60, 0, 0, 0);
            textview.setWidth(width);
            actionBar.setCustomView(textview);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorPref)));
            uploadLayout.setBackgroundColor(Color.parseColor(colorPref));
            colorFilter = new PorterDuffColorFilter(Color.parseColor(colorPref), PorterDuff.Mode.SRC_IN);
            arrowImage.setColorFilter(colorFilter);
            selectPhotoText.setTextColor(Color.parseColor(colorPref));

        }
        else {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textview = new TextView(actionBar.getThemedContext());
            textview.setTextColor(Color.WHITE);
            textview.setGravity(Gravity.RIGHT);
            textview.setText("UPLOAD IMAGE");
            textview.setTypeface(fontLight);
            textview.setTextSize(18.0f);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            textview.setPadding(60, 0, 0, 0);
            textview.setWidth(width);
            actionBar.setCustomView(textview);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec1562")));
            colorFilter = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
            arrowImage.setColorFilter(colorFilter);

        }
        final RelativeLayout mRelativeAdd=(RelativeLayout)findViewById(R.id.ad);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Ads load only when the ADS_VISIBILITY string resource equals "YES"; otherwise the ad
        // container's layout height is set to 0.
        if(getResources().getString(R.string.ADS_VISIBILITY).equals("YES")){
            mRelativeAdd.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            ViewGroup.LayoutParams params = mRelativeAdd.getLayoutParams();
            params.height=0;

        }

        categorySpinner = (Spinner) findViewById(R.id.spinner);
        selectImageButton = (RelativeLayout) findViewById(R.id.btnSelectImage);
        uploadText = (TextView) findViewById(R.id.txtUpload);
        uploadText.setTypeface(fontLight);
        selectPhotoText.setTypeface(fontLight);
        imageNameInput = (EditText) findViewById(R.id.editText);
        imageNameInput.setTypeface(fontLight);
        imagePreview = (ImageView) findViewById(R.id.btnImage);
        uploadLayout = (RelativeLayout) findViewById(R.id.relUpload);
        navList = (ListView) findViewById(R.id.navList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Kept for onDrawerClosed, which puts this title back on the action bar.
        title = getTitle().toString();



        // Both need navList and drawerLayout found above, and the toggle must exist before
        // onPostCreate calls syncState on it.
        setupNavList();
        setupDrawerToggle();


        imagePreview.setImageResource(R.drawable.img_upload);


        // Created before the task starts, since loadCategories adds to it from the background
        // thread.
        categories = new ArrayList<Category>();
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
        categoryLoadTask.execute();


        imageNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action hides the keyboard and is consumed; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(imageNameInput.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Log.d("spinpos", ""+position );
                ((TextView)parent.getChildAt(0)).setTypeface(fontMedium);
                selectedCategoryPos = position;
                // Picking the placeholder keeps the previous categoryName, but selectedCategoryPos
                // 0 still blocks an upload.
                if(position==0){
                    return;
                }
                categoryName = categories.get(position).getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the gallery for external images; the chosen item comes back through
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //Start Activity
                startActivityForResult(intent, requestCode);
            }
        });

        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order: name, then category, then photo, stopping at the
                // first failure. With name "sunset", position 0 and a photo chosen, only the
                // category error shows.
                imageName = imageNameInput.getText().toString();
                if (imageName.equals("")) {

                    imageNameInput.setError("Enter Image Name");
                    return;
                } else if (selectedCategoryPos == 0) {
                    TextView errorText = (TextView) categorySpinner.getSelectedView();
                    // With no categories loaded the spinner has no view to mark.
                    if (errorText == null) {
                        Toast.makeText(UploadImage.this, "Select Categories", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Marks the spinner's shown row in red with the message; the row keeps that
                    // text until the spinner redraws it.
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Select Categories");
                    return;
                } else if (imagePath != null) {

                    // A new task each click, as an AsyncTask instance can run only once.
                    UploadTask uploadTask = new UploadTask();
                    uploadTask.execute();
                }
                 else
                    Toast.makeText(UploadImage.this,"Select Image",Toast.LENGTH_LONG).show();
            }
        });
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Uri selectedImage = data.getData();
            if (requestCode == this.requestCode && resultCode == RESULT_OK && null != data) {

                // Reads the file path from the media store's DATA column, since uploadImage needs
                // a File path rather than a content Uri.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                //Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                //Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                // The cursor is closed before decoding, as only the path string is needed from it.
                cursor.close();
                //Set the Image in ImageView for Previewing the Media
                imagePreview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                bitmap = ((BitmapDrawable) imagePreview.getDrawable()).getBitmap();

                selectPhotoText.setText("Change Photo");




            }
        } catch (NullPointerException e) {
        }


    }



    /**
     * Sends the upload in the background and hands on to UploadResultTask.
     */
    public class UploadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UploadImage.this);
            progressDialog.setMessage("Uploading...!");
            progressDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog, which makes onPostExecute skip the result step; the request
            // itself still runs to the end.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                uploadImage();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; the server reply lives in the response field, not in
            // onPostExecute's parameter.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // The parameter named response is this task's null result and hides the field of the
            // same name.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

                // The chained task opens its own dialog and parses the stored response before
                // acting on status.
                UploadResultTask uploadResultTask = new UploadResultTask();
                uploadResultTask.execute();

            }
        }
    }

    /**
     * Re-reads status from the stored response and updates the form on the UI thread.
     */
    public class UploadResultTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            parseUploadStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void list) {
            super.onPostExecute(list);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

                if (status != null) {
                    // Only the exact strings "Success" and "Failed" are acted on; any other value
                    // or null shows nothing.
                    if (status.equals("Success")) {
                        imageNameInput.setText("");
                        imageNameInput.setError(null);
                        selectPhotoText.setText("Select Photo");
                        // Resets to the placeholder; the listener then sets selectedCategoryPos
                        // back to 0, so the next upload needs a category chosen again.
                        categorySpinner.setSelection(0);
                        imagePreview.setImageResource(R.drawable.img_upload);
                        // Cleared so the next upload needs a fresh photo pick.
                        imagePath = null;
                        Toast.makeText(UploadImage.this, "Your image successfully upload.", Toast.LENGTH_LONG).show();

                    } else if (status.equals("Failed")) {
                        Toast.makeText(UploadImage.this, "Please check internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UploadImage.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }



    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be dismissed by back or by touching outside it; only Yes or No closes
        // it.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Closes this activity and those below it in the task that share its
                        // affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Binds the side menu and maps each position to an action; see MENU_TITLES for the order.
     */
    private void setupNavList() {
        DrawerAdapter drawerAdapter = new DrawerAdapter(this,
                MENU_TITLES, MENU_ICONS);
        navList.setAdapter(drawerAdapter);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", ""+position);
                Intent intent = null;
                // Positions 0 to 5 and 7 set an intent and fall through to the tail, which starts
                // it without animation and finishes this screen; all other positions return early.
                if(position == 0){
                    intent = new Intent(UploadImage.this, MainActivity.class);
                }
                else if(position == 1){
                    intent = new Intent(UploadImage.this, Categories.class);
                }
                else if(position == 2){
                    intent = new Intent(UploadImage.this, MostLike.class);
                    intent.putExtra("Type","View");
                }
                else if(position == 3){
                    intent = new Intent(UploadImage.this, MostLike.class);
                    intent.putExtra("Type","Like");
                }
                else if(position == 4){
                    intent = new Intent(UploadImage.this, MostLike.class);
                    intent.putExtra("Type","Share");
                }
                else if(position == 5){
                    intent = new Intent(UploadImage.this, Offline.class);
                }
                else if(position == 6){
                    drawerLayout.closeDrawers();
                    return;
                }
                else if(position==7){
                    intent=new Intent(UploadImage.this, Setting.class);
                }
                else if(position==8) {
                    drawerLayout.closeDrawers();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Shares the app's store link through a chooser, with the subject taken from
                    // the app title resource.
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sharingIntent, "Share Link!"));
                    return;
                }
                else if(position==9){
                    // Opens a store search built from the MORE_APP_LINK resource; this screen
                    // stays open.
                    Uri marketUri = Uri.parse("market://search?q=pub:" + getString(R.string.MORE_APP_LINK));
                    Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(i);
                    return;
                }
                else if(position==10){
                    // Opens this app's own store page, built from the package name.
                    Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(myAppLinkToMarket);
                    return;
                }
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }


        });
    }

    private void setupDrawerToggle(){
        // Opening or closing the drawer refreshes the options menu, and closing also puts back the
        // title saved in onCreate.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                UploadImage.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                UploadImage.this.getSupportActionBar().setTitle(title);

                UploadImage.this.invalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        // Lets the toggle follow drawer slides so its indicator matches the drawer state.
        drawerLayout.setDrawerListener(drawerToggle);
    }



    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after restore so the indicator matches a drawer that was already open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can redo its indicator after a rotation or other configuration
        // change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer; other items go to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
