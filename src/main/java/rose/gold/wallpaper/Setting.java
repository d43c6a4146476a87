/*
 * Lets the user pick an accent colour and hosts the navigation drawer for that screen. onCreate
 * reads the colour string stored under "Color" in the "MY_PREFS_NAME" preferences and uses it, or
 * the fallback "#ec1562", as the action bar background. The inner DrawerAdapter reads the same
 * themeColor field to tint each drawer row. Each of the seventeen swatches writes its own colour
 * string under that key and then starts a fresh Setting, whose onCreate picks up the new value.
 * drawerToggle is built inside onCreate, so it already exists when onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected use it.
 */
package rose.gold.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

/**
 * Theme-picker screen; its state is rebuilt from preferences on every onCreate rather than kept
 * between instances.
 */
public class Setting extends AppCompatActivity {
    /**
     * Swatch containers, each bound by index to a layout id (theme1 to theme17), and each given
     * its own click listener that saves one fixed colour string.
     */
    RelativeLayout themeLayout1, themeLayout2, themeLayout3, themeLayout4, themeLayout5, themeLayout6, themeLayout7, themeLayout8, themeLayout9, themeLayout10, themeLayout11,
            themeLayout12, themeLayout13, themeLayout14, themeLayout15,themeLayout16,themeLayout17;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private String title;
    /**
     * Row order here sets the positions that onItemClick branches on, so reordering titles also
     * means reordering those branches and menuIcons.
     */
    public static final String menuTitles[] = {"HOME", "CATEGORIES", "TRENDING", "MOST LIKED", "MOST SHARED", "OFFLINE","UPLOAD IMAGE","THEME","SHARE APP", "MORE APP", "RATE APP"};
    /**
     * Must have the same length and order as menuTitles, because getView indexes both arrays with
     * the same position and getCount uses only the titles length.
     */
    public static final int menuIcons[] = {R.drawable.home, R.drawable.category, R.drawable.trending, R.drawable.like,
            R.drawable.share, R.drawable.offline, R.drawable.upload, R.drawable.theme, R.drawable.app_share, R.drawable.more_app, R.drawable.rate
    };
    Context context = null;
    /**
     * Swatch captions, looked up by the txtTheme ids; the code only sets their typeface.
     */
    TextView themeLabel1, themeLabel2, themeLabel3, themeLabel4, themeLabel5, themeLabel6, themeLabel7, themeLabel8, themeLabel9, themeLabel10, themeLabel11, themeLabel12,
            themeLabel13, themeLabel14, themeLabel15,themeLabel16,themeLabel17;
    Typeface typeface;
    ActionBar actionBar;
    RelativeLayout adContainer;
    /**
     * Null when no colour has been saved yet; it is read once in onCreate and then used by both
     * the action bar setup and DrawerAdapter.getView.
     */
    String themeColor;
    SharedPreferences prefs;

    /**
     * Binds the drawer rows to menuTitles and menuIcons and routes taps. Positions 0 to 6 open
     * another screen and finish this one, while positions 7 to 10 act in place and return early.
     */
    private void setupNavigationList() {
        DrawerAdapter adapter = new DrawerAdapter(this, menuTitles, menuIcons);

        drawerList.setAdapter(adapter);

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null only if no branch below matches, which cannot happen for rows 0 to 10
                // because the adapter reports exactly menuTitles.length rows.
                Intent intent = null;
                Log.d("position", String.valueOf(position));
                if (position == 0) {
                    intent = new Intent(Setting.this, MainActivity.class);
                } else if (position == 1) {
                    intent = new Intent(Setting.this, Categories.class);
                } else if (position == 2) {
                    // Row 2 ("TRENDING") and rows 3 and 4 share one target screen, told apart only
                    // by the "Type" extra: "View", "Like" or "Share".
                    intent = new Intent(Setting.this, MostLike.class);
                    intent.putExtra("Type", "View");
                } else if (position == 3) {
                    intent = new Intent(Setting.this, MostLike.class);
                    intent.putExtra("Type", "Like");
                } else if (position == 4) {
                    intent = new Intent(Setting.this, MostLike.class);
                    intent.putExtra("Type", "Share");
                } else if (position == 5) {
                    intent = new Intent(Setting.this, Offline.class);
                } else if (position == 6) {
                    intent = new Intent(Setting.this, UploadImage.class);
                }
                else if (position == 7) {
                    // Row 7 is "THEME", the screen already showing, so it only closes the drawer
                    // instead of starting itself again.
                    drawerLayout.closeDrawers();
                    return;
                } else if (position == 8) {
                    drawerLayout.closeDrawers();
                    // Shares a store link built from this app's package name, through the system
                    // chooser rather than a fixed target app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(share, "Share Link!"));
                    return;
                } else if (position == 9) {
                    // The market: scheme is tried first. If no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // publisher page as a web URL.
                    try {
                        //If Market is available on your device or Emulator
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.MORE_APP_LINK))));
                        return;
                    } catch (ActivityNotFoundException anfe) {
                        //Market is not available open play store from browser
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.MORE_APP_LINK))));
                        return;
                    }
                } else if (position == 10) {
                    // Opens this app's own store page, again built from getPackageName(). There is
                    // no fallback, so a device with nothing able to view the URI gets
                    // ActivityNotFoundException.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    return;

                }

                // Reached only by rows 0 to 6, the ones that built an intent.
                startActivity(intent);
                // Passing 0 for both animations makes the switch between screens instant.
                overridePendingTransition(0, 0);
                // finish() means drawer navigation replaces this screen instead of stacking it
                // under the next one.
                finish();
            }
        });
    }

    /**
     * Links the action bar home button to the drawer. drawerLayout must already be found before
     * this runs, which onCreate does by calling it after findViewById.
     */
    private void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Forces the options menu to be rebuilt, so menu items can react to the drawer
                // state.
                Setting.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Restores the activity label that onCreate saved in title.
                Setting.this.getSupportActionBar().setTitle(title);
                Setting.this.invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Without registering the toggle as the listener, the drawer indicator would not animate
        // and the two callbacks above would never run.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Back never simply leaves this screen. It always asks first, and the dialog cannot be
     * dismissed by tapping outside it because setCancelable(false) is set.
     */
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // finishAffinity closes this activity together with the activities below
                        // it in the task that share its affinity, so "Yes" exits the app's stack
                        // rather than returning to the previous screen.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Only closes the dialog; the activity stays as it was.
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Lets the toggle adjust its indicator after a rotation or similar change. It relies on
        // drawerToggle being set in onCreate.
        drawerToggle.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once and shared by the action bar title, the swatch captions and the drawer rows,
        // because the inner adapter reads this field.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // The default null is what selects the fallback colour below and in DrawerAdapter.getView.
        themeColor = prefs.getString("Color", null);
        // Hides the status bar, and keeps the soft keyboard hidden when the screen opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both branches build the same custom title view; only the background colour string
        // differs.
        if (themeColor != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            // Turning on DISPLAY_SHOW_CUSTOM while keeping the existing options is what makes the
            // TextView set below appear in place of the standard title.
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textviewTitle = new TextView(actionBar.getThemedContext());
            textviewTitle.setTextColor(Color.WHITE);
            textviewTitle.setGravity(Gravity.RIGHT);
            textviewTitle.setText("THEME");
            textviewTitle.setTextSize(18);
            textviewTitle.setTypeface(typeface);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // The width is the full screen width in pixels and the gravity is right. On a
            // 1080-pixel-wide screen the view is 1080 px wide, so "THEME" sits at the right edge,
            // and the 100 px left padding only trims space on the left.
            textviewTitle.setPadding(100, 0, 0, 0);
            textviewTitle.setWidth(width);
            actionBar.setCustomView(textviewTitle);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the stored value must be a form such as "#rrggbb". All seventeen listeners below
            // store that form.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeColor)));
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView textviewTitle = new TextView(actionBar.getThemedContext());
            textviewTitle.setTextColor(Color.WHITE);
            textviewTitle.setGravity(Gravity.RIGHT);
            textviewTitle.setText("THEME");
            textviewTitle.setTypeface(typeface);
            textviewTitle.setTextSize(18);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            textviewTitle.setPadding(100, 0, 0, 0);
            textviewTitle.setWidth(width);
            actionBar.setCustomView(textviewTitle);
            // This fallback is the same string that themeLayout2 stores and that the adapter uses,
            // so an unset preference looks like the second swatch.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec1562")));
        }
        // The view lookups below depend on this layout, so they must come after this call.
        setContentView(R.layout.activity_setting);
        adContainer = (RelativeLayout) findViewById(R.id.ad);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The comparison is exact and case-sensitive. Any value other than "YES" skips loading the
        // ad.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            adContainer.setVisibility(android.view.View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            // Setting the height to 0 collapses the ad area, so it takes no space while the ad
            // view is never loaded.
            adContainer.getLayoutParams().height = 0;
        }
        // Both views must be found before setupNavigationList and setupDrawerToggle run, since
        // those methods dereference them straight away.
        drawerList = (ListView) findViewById(R.id.navList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Saved so that onDrawerClosed can put the same label back.
        title = getTitle().toString();
        setupNavigationList();
        setupDrawerToggle();


        // The seventeen caption ids must exist in activity_setting, or the setTypeface calls below
        // throw NullPointerException.
        themeLabel1 = (TextView) findViewById(R.id.txtTheme1);
        themeLabel2 = (TextView) findViewById(R.id.txtTheme2);
        themeLabel3 = (TextView) findViewById(R.id.txtTheme3);
        themeLabel4 = (TextView) findViewById(R.id.txtTheme4);
        themeLabel5 = (TextView) findViewById(R.id.txtTheme5);
        themeLabel6 = (TextView) findViewById(R.id.txtTheme6);
        themeLabel7 = (TextView) findViewById(R.id.txtTheme7);
        themeLabel8 = (TextView) findViewById(R.id.txtTheme8);
        themeLabel9 = (TextView) findViewById(R.id.txtTheme9);
        themeLabel10 = (TextView) findViewById(R.id.txtTheme10);
        themeLabel11 = (TextView) findViewById(R.id.txtTheme11);
        themeLabel12 = (TextView) findViewById(R.id.txtTheme12);
        themeLabel13 = (TextView) findViewById(R.id.txtTheme13);
        themeLabel14 = (TextView) findViewById(R.id.txtTheme14);
        themeLabel15 = (TextView) findViewById(R.id.txtTheme15);
        themeLabel16 = (TextView) findViewById(R.id.txtTheme16);
        themeLabel17 = (TextView) findViewById(R.id.txtTheme17);

        themeLabel1.setTypeface(typeface);
        themeLabel2.setTypeface(typeface);
        themeLabel3.setTypeface(typeface);
        themeLabel4.setTypeface(typeface);
        themeLabel5.setTypeface(typeface);
        themeLabel6.setTypeface(typeface);
        themeLabel7.setTypeface(typeface);
        themeLabel8.setTypeface(typeface);
        themeLabel9.setTypeface(typeface);
        themeLabel10.setTypeface(typeface);
        themeLabel11.setTypeface(typeface);
        themeLabel12.setTypeface(typeface);
        themeLabel13.setTypeface(typeface);
        themeLabel14.setTypeface(typeface);
        themeLabel15.setTypeface(typeface);
        themeLabel16.setTypeface(typeface);
        themeLabel17.setTypeface(typeface);


        // Each swatch container is found here and wired to a listener below. The listeners all
        // follow the same pattern and differ only in the colour string.
        themeLayout1 = (RelativeLayout) findViewById(R.id.theme1);
        themeLayout2 = (RelativeLayout) findViewById(R.id.theme2);
        themeLayout3 = (RelativeLayout) findViewById(R.id.theme3);
        themeLayout4 = (RelativeLayout) findViewById(R.id.theme4);
        themeLayout5 = (RelativeLayout) findViewById(R.id.theme5);
        themeLayout6 = (RelativeLayout) findViewById(R.id.theme6);
        themeLayout7 = (RelativeLayout) findViewById(R.id.theme7);
        themeLayout8 = (RelativeLayout) findViewById(R.id.theme8);
        themeLayout9 = (RelativeLayout) findViewById(R.id.theme9);
        themeLayout10 = (RelativeLayout) findViewById(R.id.theme10);
        themeLayout11 = (RelativeLayout) findViewById(R.id.theme11);
        themeLayout12 = (RelativeLayout) findViewById(R.id.theme12);
        themeLayout13 = (RelativeLayout) findViewById(R.id.theme13);
        themeLayout14 = (RelativeLayout) findViewById(R.id.theme14);
        themeLayout15 = (RelativeLayout) findViewById(R.id.theme15);
        themeLayout16 = (RelativeLayout) findViewById(R.id.theme16);
        themeLayout17 = (RelativeLayout) findViewById(R.id.theme17);

        // Each listener saves its colour, opens a new Setting so that onCreate rebuilds the screen
        // with it, and also recolours the current action bar at once.
        themeLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#f7412c");
                // commit() writes synchronously, so the new instance started next is sure to read
                // the updated "Color" in its onCreate.
                editor.commit();

                // A new Setting is started on top; the current one is not finished here.
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Updates the action bar of the instance still underneath, so it also shows the
                // new colour.
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f7412c")));
            }
        });
        themeLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // The same string as the fallback used when no colour is stored.
                editor.putString("Color", "#ec1562");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec1562")));
            }
        });
        themeLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#9e1cb4");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9e1cb4")));
            }
        });
        themeLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // Same save, restart and recolour sequence as the first swatch, with this swatch's
                // own colour.
                editor.putString("Color", "#6733bb");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6733bb")));
            }
        });
        themeLayout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#3d4eb8");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3d4eb8")));
            }
        });
        themeLayout6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#1294f6");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1294f6")));
            }
        });
        themeLayout7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#00bcd7");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bcd7")));
            }
        });
        themeLayout8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#009788");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009788")));
            }
        });
        themeLayout9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // The key must stay "Color" in the "MY_PREFS_NAME" file, matching what onCreate
                // reads, or the choice would be ignored.
                editor.putString("Color", "#48b14c");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48b14c")));
            }
        });
        themeLayout10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#89c541");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89c541")));
            }
        });
        themeLayout11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#fec200");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fec200")));
            }
        });
        themeLayout12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // The stored string is later passed to Color.parseColor both in onCreate and in
                // DrawerAdapter.getView.
                editor.putString("Color", "#ff9900");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff9900")));
            }
        });
        themeLayout13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#ff5608");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff5608")));
            }
        });
        themeLayout14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#7b5548");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7b5548")));
            }
        });
        themeLayout15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                editor.putString("Color", "#607d8d");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#607d8d")));
            }
        });
        themeLayout16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // The value passed to setBackgroundDrawable below is the same literal as the one
                // stored, so the current and the new instance show the same colour.
                editor.putString("Color", "#383737");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#383737")));
            }
        });
        themeLayout17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                // The last of the seventeen swatches. Adding one needs a layout id, a field, a
                // findViewById call and a listener like these.
                editor.putString("Color", "#000000");
                editor.commit();
                Intent intent = new Intent(Setting.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles taps on the home button, which open or close the drawer. Anything
        // else falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's restored open or closed state. It
        // needs drawerToggle, which onCreate has already created by this point.
        drawerToggle.syncState();
    }

    /**
     * An inner, non-static class, so getView reads the outer activity's typeface and themeColor
     * fields directly. Those fields are set in onCreate before setupNavigationList attaches the
     * adapter.
     */
    public class DrawerAdapter extends BaseAdapter {
        private Activity activity;
        private String[] titles;
        private int[] iconIds;
        private LayoutInflater inflater = null;

        public DrawerAdapter(Activity activity, String[] titles, int[] iconIds) {
            this.activity = activity;
            this.titles = titles;
            this.iconIds = iconIds;
            // The inflater is fetched once per adapter and reused for every new row.
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count comes from titles alone, so iconIds must be at least this long.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, autoboxed to an Integer; no separate item object
            // exists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled row view is reused as it is. Every field is rebound below, so a reused
            // row never shows another row's text, icon or tint.
            if (convertView == null)
                vi = inflater.inflate(R.layout.drawercell, null);

            String color;

            // relMidleLine is filled with the theme colour further down.
            RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.relMidleLine);
            TextView label = (TextView) vi.findViewById(R.id.txtDrawer);
            label.setText(titles[position]);
            label.setTypeface(typeface);
            ImageView imageRow = (ImageView) vi.findViewById(R.id.imageView);
            imageRow.setImageResource(iconIds[position]);
            // SRC_IN keeps the icon's shape (its alpha) but replaces its colours with the theme
            // colour, so each icon takes the same tint.
            if (themeColor != null) {
                imageRow.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN));
                color = themeColor;
            } else {
                imageRow.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN));
                color = "#ec1562";
            }

            // color always holds a string by this point, either the saved theme or the fallback,
            // matching the icon tint above.
            layout.setBackgroundColor(Color.parseColor(color));

            return vi;
        }
    }
}
