/*
 * Shows a full-screen, swipeable pager of wallpapers taken from a static list on the screen that
 * opened it, and lets the user like, share, add to the photo gallery, save to a folder, or set the
 * current image as the device wallpaper. onCreate reads preferences and intent extras, picks the
 * source list, and wires up the pager and the buttons. Page-change callbacks keep the fields
 * currentImageId, imagePath and currentImageView up to date, and the button handlers and tasks
 * read those fields later. Server calls and image saving run in AsyncTasks. CheckLikeTask stores
 * likeStatus and tints the like button, LikeTask sends a like, LoadDetailsTask calls the
 * image-view endpoint, and SaveImageTask fetches the current image and stores it according to the
 * chosen action.
 */
package rose.gold.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity holds all screen state in fields, which the anonymous listeners and the inner
 * task classes read and write directly.
 */
public class Detailpage extends Activity {
    /**
     * Recreated on every onCreate and cleared at the start of each loadImageView call.
     */
    public static ArrayList<WallpaperInfo> galleryItems;
    ImageView downloadButton;
    Button backButton, shareButton, wallpaperButton, galleryButton;
    RelativeLayout screenLayout, headerLayout;
    ImageView favouriteButton;
    /**
     * likeStatus holds the server's "status" string, compared against "True" and "False"; it stays
     * null until a like check succeeds. pendingAction is one of "gallery", "wallpaper" or
     * "download", set by the button that was tapped.
     */
    String imageId, isFavourite, currentImageId, callerActivity, pendingAction, imagePath, likeStatus, registerId;
    List<ImageView> imageViews;
    TouchImageView pagerImageView;
    /**
     * startPosition stays 0 when the "Position" extra cannot be parsed. currentPosition is written
     * both by the adapter when it builds a page and by onPageScrolled.
     */
    int startPosition, currentPosition;
    /**
     * savedColor is a colour string from preferences, passed to Color.parseColor; it is null when
     * no colour was stored.
     */
    String logTag = "Detailpage", savedColor;
    ColorFilter colorFilter;
    TextView headerText;
    ArrayList<WallpaperInfo> wallpaperList;
    Typeface typeface;
    Bitmap currentBitmap;
    /**
     * Assigned only in onPageScrolled, where a fresh view is created on each callback.
     */
    ImageView currentImageView;
    Uri shareUri;
    /**
     * Starts true for every new instance, so the check in onCreate sees true.
     */
    Boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flags are set before setContentView so the first layout pass already has
        // no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // registerId is sent as user_id in every server request this screen makes, and savedColor
        // tints the header and the liked button.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        savedColor = prefs.getString("Color", null);
        registerId = prefs.getString("RegisterId", null);
        Log.d("myRegisterIdDetail", registerId + "");

        setContentView(R.layout.activity_detailpage);

        //initialize the arraylist
        galleryItems = new ArrayList<WallpaperInfo>();

        // typeface for raleway font
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");

        screenLayout = (RelativeLayout) findViewById(R.id.relScreen);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        if (savedColor != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the stored value must be a valid colour string.
            headerLayout.setBackgroundColor(Color.parseColor(savedColor));
        }
        // onCreate does not wait for the permission dialog; the answer arrives in
        // onRequestPermissionsResult, which matches the same request code 112.
        boolean hasPermission = (ContextCompat.checkSelfPermission(Detailpage.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(Detailpage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
        favouriteButton = (ImageView) findViewById(R.id.btnFavourite);
        downloadButton = (ImageView) findViewById(R.id.btnDownload);
        backButton = (Button) findViewById(R.id.btnBack);
        shareButton = (Button) findViewById(R.id.btnShare);
        galleryButton = (Button) findViewById(R.id.button);
        wallpaperButton = (Button) findViewById(R.id.btnWallpaper);
        headerText = (TextView) findViewById(R.id.txtHeader);
        headerText.setTypeface(typeface);

        downloadButton.setImageResource(R.drawable.offline);
        downloadButton.setColorFilter(WallpaperUtils.tintWhite(downloadButton));

        Intent intentImageList = getIntent();
        imageId = intentImageList.getStringExtra("Id");
        isFavourite = intentImageList.getStringExtra("isFav");
        callerActivity = intentImageList.getStringExtra("Activity");
        String startPositionStr = intentImageList.getStringExtra("Position");
        final String arraySize = intentImageList.getStringExtra("ArraySize");
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric extra. In
            // either case startPosition keeps its default 0, so the pager opens on the first item.
            startPosition = Integer.parseInt(startPositionStr);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        // The "Activity" extra decides whose static list is paged and must match one of these
        // three strings exactly. If nothing matches, wallpaperList stays null, and a null extra
        // throws at equals.
        if (callerActivity.equals("MainActivity")) {
            wallpaperList = MainActivity.photos;
        } else if (callerActivity.equals("CategoryDeatilpage")) {
            wallpaperList = CategoryDeatilpage.photoList;
        } else if (callerActivity.equals("MostLike")) {
            wallpaperList = MostLike.photos;
        }

        imageViews = new ArrayList<ImageView>();
        // The server calls send currentImageId. It starts as the intent's "Id" and is replaced by
        // the item's getId() value on every page scroll and when a page is selected.
        currentImageId = imageId;

        // firstLoad has not changed yet at this point, so the like check and the details call both
        // run for the Id from the intent.
        if (firstLoad) {
            new CheckLikeTask().execute();
            new LoadDetailsTask().execute();
        } else {
            firstLoad = false;
        }

        favouriteButton.setImageResource(R.drawable.like);
        favouriteButton.setColorFilter(WallpaperUtils.tintWhite(favouriteButton));

        // The adapter keeps the same list reference, so the pager and the listeners below index
        // the same items.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(Detailpage.this, wallpaperList);
        final ViewPager imageViewPager = (ViewPager) findViewById(R.id.pager);
        imageViewPager.setAdapter(imagePagerAdapter);

        // The change listener is registered only after this jump, so moving to startPosition does
        // not reach onPageSelected. The header, imagePath and currentImageView are first filled in
        // by onPageScrolled.
        imageViewPager.setCurrentItem(startPosition);

        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                firstLoad = false;
                currentImageId = wallpaperList.get(position).getId();
                new CheckLikeTask().execute();
                new LoadDetailsTask().execute();
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

                // arraySize is the string taken from the intent, not the list size. Position 0
                // with ArraySize "20" shows "1 of 20".
                headerText.setText((position + 1) + " of " + arraySize);
                currentImageId = wallpaperList.get(position).getId();
                imagePath = wallpaperList.get(position).getPhoto();
                currentPosition = position;
                Log.e(logTag, "onPageScrolled: " + imagePath);
                // This view is not added to any layout. It only serves as a Picasso target whose
                // drawable the share button reads. It is replaced on every scroll callback, and a
                // swipe produces many of them.
                currentImageView = new ImageView(Detailpage.this);
                Picasso.with(Detailpage.this).load(getString(R.string.COMMON_URL) + imagePath)
                        .placeholder(R.drawable.defalt_img)
                        .into(currentImageView);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingAction must be set before the task is constructed, because SaveImageTask
                // copies the field when it is created.
                pendingAction = "gallery";
                new SaveImageTask().execute();
            }
        });
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "wallpaper";
                new SaveImageTask().execute();
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request goes out only when likeStatus is null or "False". "True", or
                // any other string from the server, returns without a request.
                if (likeStatus != null) {
                    if (likeStatus.equals("True")) {
                        return;
                    }
                    if (!likeStatus.equals("False")) {
                        return;
                    }
                }
                // The tint is applied right away, before LikeTask runs, using the saved colour or
                // the default "#ec1562".
                if (savedColor != null) {
                    colorFilter = new PorterDuffColorFilter(Color.parseColor(savedColor), PorterDuff.Mode.SRC_IN);
                } else {
                    colorFilter = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                }
                favouriteButton.setColorFilter(colorFilter);
                new LikeTask().execute();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "download";
                new SaveImageTask().execute();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDrawable may return null, and instanceof is false for null, so currentBitmap
                // stays null in that case.
                Drawable drawable = currentImageView.getDrawable();
                currentBitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) currentImageView.getDrawable());
                    currentBitmap = bitmapDrawable.getBitmap();
                }
                // Nothing to share until the current image has loaded.
                if (currentBitmap == null) {
                    return;
                }

                shareUri = null;
                FileOutputStream stream = null;
                try {
                    // The file goes in the app's own external Pictures directory. A timestamped
                    // name gives each share a new file. PNG is lossless, so the quality value 90
                    // has no effect.
                    File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    Log.e("path2", String.valueOf(imageFile));
                    Log.e("bmp", String.valueOf(currentBitmap));
                    stream = new FileOutputStream(imageFile);
                    currentBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    stream.close();
                    // The authority string must match a FileProvider declared for the app;
                    // otherwise getUriForFile throws IllegalArgumentException.
                    shareUri = FileProvider.getUriForFile(Detailpage.this,
                            "rose.gold.wallpaper.provider", imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The chooser opens even if writing the file threw IOException. In that case
                // shareUri is null.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(sendIntent, "Share Link!"));
            }
        });
    }

    /**
     * Calls the image-view endpoint for currentImageId and registerId, and runs only inside
     * LoadDetailsTask.doInBackground because it does blocking network I/O. Every failure is
     * printed or, for NullPointerException, silently ignored, so nothing reaches the caller.
     */
    private void loadImageView() {
        URL url;
        URLConnection connection;

        galleryItems.clear();
        try {
            // Both ids are concatenated into the query string as they are. A null registerId
            // becomes the text "null".
            url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/imageview.php?image_id=" + currentImageId + "&user_id=" + registerId);
            connection = url.openConnection();
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = reader.readLine();
            String result = "";
            // readLine strips the line breaks, so the lines are joined into one string, which is
            // enough for JSON parsing.
            while (line != null) {
                result = result + line;
                line = reader.readLine();
            }
            reader.close();
            // the response is only parsed, its content is not used
            new JSONObject(result);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Pages the given wallpaper list. Each page is a zoomable image loaded from COMMON_URL plus
     * the item's photo path.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<WallpaperInfo> items;
        private LayoutInflater inflater = null;
        Context context;

        /**
         * The context is the activity itself. getCount reads the list passed in here, so that list
         * must be non-null.
         */
        public ImagePagerAdapter(Detailpage detailpage, ArrayList<WallpaperInfo> wallpaperList) {
            context = detailpage;
            items = wallpaperList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater is fetched again for every page, replacing the one created in the
            // constructor.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_pager_cell, container, false);
            // The pager also builds neighbouring pages off-screen, so this value and
            // pagerImageView end up describing whichever page was created last, not necessarily
            // the one on screen.
            currentPosition = position;
            pagerImageView = (TouchImageView) view.findViewById(R.id.imgpager);
            Picasso.with(Detailpage.this)
                    .load(getString(R.string.COMMON_URL) + items.get(position).getPhoto())
                    .placeholder(R.drawable.defalt_img)
                    .into(pagerImageView);


            pagerImageView.setMaxZoom(8f);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object handed in is the view returned by instantiateItem, so it can be removed
            // from the container directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }

    /**
     * Fetches the current image by imagePath on a background thread, then stores it according to
     * the action captured at construction. failed starts false and is set only when an error is
     * detected, and onPostExecute uses it to choose the message.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        // Taken when the button is tapped, so a later tap cannot change this task's action.
        String pendingAction = Detailpage.this.pendingAction;
        boolean failed;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Picasso's get() loads synchronously. It is allowed here only because
                // doInBackground runs off the main thread.
                if (pendingAction.equals("gallery")) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Picasso.with(Detailpage.this).load(getString(R.string.COMMON_URL) + imagePath).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The title is "Image-" plus a random number from 0 to 9999. For example, 42
                    // gives "Image-42.jpg".
                    int number = new Random().nextInt(10000);
                    String imageName = "Image-" + number + ".jpg";

                    // insertImage gives null when nothing was saved, as with a null bitmap.
                    failed = MediaStore.Images.Media.insertImage(
                            getContentResolver(),
                            bitmap,
                            imageName,
                            ""
                    ) == null;
                } else if (pendingAction.equals("wallpaper")) {
                    // An IOException from get() or from setBitmap skips to the outer catch, which
                    // sets failed.
                    Bitmap bitmap = Picasso.with(Detailpage.this).load(getString(R.string.COMMON_URL) + imagePath).get();
                    WallpaperManager manager = WallpaperManager.getInstance(Detailpage.this);
                    manager.setBitmap(bitmap);
                } else if (pendingAction.equals("download")) {
                    Bitmap bitmap = Picasso.with(Detailpage.this).load(getString(R.string.COMMON_URL) + imagePath).get();
                    // The file is written to a "Wallpaper" folder at the root of external storage,
                    // which needs the write permission requested in onCreate. The mkdirs result is
                    // ignored, so an existing folder is fine.
                    String path = Environment.getExternalStorageDirectory()
                            .toString();
                    String folder_main = "Wallpaper";
                    File f = new File(path + "/" + folder_main);
                    f.mkdirs();
                    int n = new Random().nextInt(10000);
                    String imageName = "Image-" + n + ".jpg";
                    File file = new File(f, imageName);
                    // The random names can repeat. A name that is already taken, such as a second
                    // "Image-42.jpg", has its old file deleted and replaced.
                    if (file.exists()) {
                        file.delete();
                    }
                    // try-with-resources closes the stream even when compress or flush throws, and
                    // any exception there marks the task as failed.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (Exception e) {
                        failed = true;
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The toast is chosen from this task's own action.
            if (failed) {
                Toast.makeText(Detailpage.this, "Failed. Please try again.", Toast.LENGTH_LONG).show();
            } else if (pendingAction.equals("wallpaper")) {
                Toast.makeText(Detailpage.this, "Set wallpaper successfully.",
                        Toast.LENGTH_LONG).show();
            } else if (pendingAction.equals("gallery")) {
                Toast.makeText(Detailpage.this, "Image is saved in your photo gallery successfully.",
                        Toast.LENGTH_LONG).show();
            } else if (pendingAction.equals("download")) {
                Toast.makeText(Detailpage.this, "Image is saved successfully for offline use.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112, the one used in onCreate, is handled. A grant needs no further
        // action. A denial, or an empty result array from a cancelled dialog, shows the warning
        // toast.
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(Detailpage.this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exists only to run loadImageView off the main thread; nothing is updated on the UI
     * afterwards.
     */
    public class LoadDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            loadImageView();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
        }
    }

    /**
     * Asks the server whether the user has liked currentImageId and stores its "status" value in
     * likeStatus. Runs only in CheckLikeTask.doInBackground. likeStatus is assigned only after a
     * successful parse; if any caught exception occurs, it keeps the value from the previous
     * check.
     */
    private void checkLikeStatus() {
        URL url;
        URLConnection connection;

        try {
            url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/checklikeimage.php?image_id=" + currentImageId + "&user_id=" + registerId);
            connection = url.openConnection();
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = reader.readLine();
            String result = "";
            while (line != null) {
                result = result + line;
                line = reader.readLine();
            }
            reader.close();
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when the "status" key is missing, which leaves
            // likeStatus unchanged.
            likeStatus = jsonObject.getString("status");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Sends the like for currentImageId and registerId and parses the reply. Runs only inside
     * LikeTask.doInBackground.
     */
    private void likeImage() {
        URL url;
        URLConnection connection;

        try {
            url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/likeimage.php?image_id=" + currentImageId + "&user_id=" + registerId);
            connection = url.openConnection();
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = reader.readLine();
            String result = "";
            while (line != null) {
                result = result + line;
                line = reader.readLine();
            }
            reader.close();

            JSONObject object = new JSONObject(result);
            // A reply without a GalleryDetail object, or without its "id", makes these calls throw
            // JSONException, which is caught and printed.
            JSONObject galleryDetail = object.getJSONObject("GalleryDetail");
            Category category = new Category();
            category.setName(galleryDetail.getString("id"));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Runs checkLikeStatus in the background, then applies the result to the like button on the
     * main thread in onPostExecute.
     */
    public class CheckLikeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            checkLikeStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            if (likeStatus != null) {

                // For "True", each listed colour maps to a filter of that same colour. A saved
                // colour that is not listed returns without changing the button. No saved colour
                // at all uses the default "#ec1562".
                if (likeStatus.equals("True")) {
                    if (savedColor != null) {
                        if (savedColor.equals("#f7412c")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#f7412c"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#ec1562")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#9e1cb4")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#9e1cb4"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#6733bb")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#6733bb"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#3d4eb8")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#3d4eb8"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#1294f6")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#1294f6"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#00bcd7")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#00bcd7"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#009788")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#009788"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#48b14c")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#48b14c"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#89c541")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#89c541"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#fec200")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#fec200"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#ff9900")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#ff9900"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#ff5608")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#ff5608"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#7b5548")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#7b5548"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#607d8d")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#607d8d"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#383737")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#383737"), PorterDuff.Mode.SRC_IN);
                        } else if (savedColor.equals("#000000")) {
                            colorFilter = new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                        } else {
                            return;
                        }
                    } else {
                        colorFilter = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                    }
                    favouriteButton.setColorFilter(colorFilter);
                } else if (likeStatus.equals("False")) {
                    favouriteButton.setImageResource(R.drawable.like);
                    favouriteButton.setColorFilter(WallpaperUtils.tintWhite(favouriteButton));
                }
            }
        }
    }

    /**
     * Runs likeImage in the background. It does not refresh likeStatus, which keeps the value from
     * the last like check.
     */
    public class LikeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            likeImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
        }
    }
}
