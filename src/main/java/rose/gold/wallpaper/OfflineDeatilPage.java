/*
 * Shows the images from Offline's list in a swipeable pager of zoomable pages, opening at the
 * tapped index, with buttons to copy the current image into the media gallery, delete its file, or
 * go back. onCreate reads the extras written by Offline.openDetailPage and sets up the header,
 * pager and buttons. The pager's scroll callback keeps currentIndex, currentPath and fileName up
 * to date, and the download and delete handlers read them. Deleting, or the back key, starts a
 * fresh Offline and finishes this page, so the grid is rebuilt from the folder.
 */
package rose.gold.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OfflineDeatilPage extends Activity {
    int initialPage = 1;
    /**
     * Set from the "Position" extra and updated on each scroll; it stays 0 if the extra does not
     * parse.
     */
    int currentIndex;
    /**
     * fileName is set only in onPageScrolled, and the delete handler builds the file path from it.
     */
    String color,path,fileName;
    ArrayList<String> photoPaths = new ArrayList<>();
    ViewPager pager;
    int currentPage;
    RelativeLayout headerLayout;
    TextView header;
    Button deleteButton,downloadButton,backButton;
    String positionText,sizeText,currentPath;
    List<ImageView> views;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Overwritten by each instantiateItem call, so it points at the most recently created page,
     * which can be a neighbour the pager built ahead of time rather than the page on screen.
     */
    TouchImageView currentImage;
    /**
     * Starts a new Offline so the grid is loaded again, then finishes this page.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(OfflineDeatilPage.this, Offline.class);
        startActivity(i);
        finish();
        super.onBackPressed();    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME",
                MODE_PRIVATE);
        color = prefs.getString("Color", null);
        setContentView(R.layout.activity_offline_deatil_page);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        if (color != null) {
            headerLayout.setBackgroundColor(Color.parseColor(color));

        }
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Raleway-Light.ttf");
        header = (TextView) findViewById(R.id.txtHeader);
        header.setTypeface(typeface);
        // The keys match those written by Offline.openDetailPage; the page expects these extras to
        // be present.
        Bundle extras = getIntent().getExtras();
        currentPath = extras.getString("Path");
        path =  extras.getString("Path");

        positionText = extras.getString("Position");
         sizeText = extras.getString("Arraysize");
        photoPaths = (ArrayList<String>) extras.getSerializable("key");
     Log.e("value of f", "" + photoPaths);

        Log.e("value", "" + currentPath + positionText + sizeText + photoPaths.size());

        // An empty list starts Offline in place of this page.
        if (photoPaths.size()==0){
            Intent i = new Intent(OfflineDeatilPage.this, Offline.class);
            startActivity(i);
            overridePendingTransition( 0, 0);
            finish();
            return;
        }
        // A value that is not a number is printed and leaves currentIndex at 0, so the pager opens
        // on the first image.
        try {
            currentIndex = Integer.parseInt(positionText);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }

        // The count comes from the "Arraysize" string as passed, not from photoPaths; "Position"
        // "2" with "Arraysize" "5" gives "3 of 5".
        header.setText(currentIndex + 1 + " of " + sizeText);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        backButton = (Button) findViewById(R.id.btnBack);


        views = new ArrayList<>();
        // The loop runs once and builds a zoomable view of currentPath into views; the pager shows
        // its own pages from PhotoPagerAdapter.
        for (int i = 0; i < 1; i++) {
            TouchImageView image = new TouchImageView(this);
            image.setMaxZoom(8f);
            image.resetZoom();
            Bitmap b = BitmapFactory.decodeFile(currentPath);
            image.setImageBitmap(b);

            views.add(image);
        }
        pagerAdapter = new PhotoPagerAdapter(this, photoPaths);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Set after setAdapter so the adapter already knows the page count when the start index is
        // applied.
        pager.setCurrentItem(currentIndex);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // The pager reports the leftmost visible page while scrolling, so during a drag
                // from page 2 toward page 3 the index stays 2 until page 3 fully settles.
                currentIndex = position;
                header.setText(OfflineDeatilPage.this.currentIndex
                        + 1 + " of " + sizeText);
                currentPath = photoPaths.get(currentIndex);
                Log.e("string path", "" + currentPath);

                // Keeps the text after the last '/', so ".../Wallpaper/a.jpg" gives "a.jpg"; the
                // delete handler joins it back onto the Wallpaper folder.
                fileName = currentPath.substring(currentPath.lastIndexOf("/")+1);


            }

            @Override
            public void onPageSelected(int state) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The file is decoded into a hidden ImageView to get
                                                  // its Bitmap, which is then saved to the gallery
                                                  // under "Image-" plus a random number from 0 to 9999
                                                  // and ".jpg".
                                                  ImageView imageview = new ImageView(OfflineDeatilPage.this);
                                                  imageview.setVisibility(View.GONE);
                                                  imageview.setImageBitmap(BitmapFactory.decodeFile(currentPath));
                                                  Drawable mDrawable = imageview.getDrawable();

                                                  Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                                                  Random r = new Random();
                                                  int number = r.nextInt(10000);
                                                  String imageName="Image-"+number+".jpg";
                                                  // insertImage gives null when nothing was saved, as with a file that does not decode.
                                                  if (MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, imageName, "") == null) {
                                                      Toast.makeText(OfflineDeatilPage.this, "Failed. Please try again.", Toast.LENGTH_LONG).show();
                                                      return;
                                                  }
                                                  Toast.makeText(OfflineDeatilPage.this, "Image is saved in your photo gallery successfully.", Toast.LENGTH_LONG).show();
                                              }
                                          }
        );

        deleteButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The file is looked up by name in the Wallpaper
                                                // folder, the same folder Offline lists.
                                                String realPath = Environment.getExternalStorageDirectory() + "/Wallpaper/"+fileName;
                                               Log.e("file",""+ new File(realPath));
                                                File file = new File(realPath);
                                                if (file.exists()) {
                                                    file.delete();
                                                }

                                                Intent i;

                                                // Opens a new Offline so the grid reloads without
                                                // the deleted file, in place of this page.
                                                i = new Intent(OfflineDeatilPage.this,Offline.class);
                                                startActivity(i);
                                                overridePendingTransition( 0, 0);
                                                finish();
                                            }

                                        }
        );

        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Unlike the back key, this only finishes the page
                                              // and does not start Offline.
                                              finish();
                                          }
                                      }

        );



    }

    /**
     * One page per path: each page is inflated from view_pager_cell and decoded when the pager
     * creates it, and removed in destroyItem. The page view itself is the key returned by
     * instantiateItem, so isViewFromObject compares by identity.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> paths;
        Context context;
        private LayoutInflater inflater = null;

        public PhotoPagerAdapter(OfflineDeatilPage offlineDeatilPage, ArrayList<String> photos) {
            context = offlineDeatilPage;
            paths = photos;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View newView = inflater.inflate(R.layout.view_pager_cell, container, false);
            currentPage = position;
            currentImage = (TouchImageView) newView.findViewById(R.id.imgpager);

            // Reads the outer photoPaths, which is the same list handed to the constructor as
            // paths.
            Bitmap b = BitmapFactory.decodeFile(photoPaths.get(position));
            currentImage.setImageBitmap(b);
            currentImage.setMaxZoom(8f);
            currentImage.resetZoom();
            container.addView(newView);
            return newView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }



}
