/*
 * Hosts the Smart Menu as a vertical pager and sends first-time users to the welcome flow instead.
 * onCreate stores the pager, theme and setup preferences in static fields that other classes read,
 * then either starts WelcomeScreen or calls setUp. onResume picks the page from flags set
 * elsewhere and calls setUp again. setUp posts an ongoing notification that opens
 * NotificationHelper. Back presses unwind open home-screen panels through the static views of
 * WaterdropStart and HomeViewPager, and setInsets pads a view for tinted system bars.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.waterdrop.inc.waterdroplauncher.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

@SuppressWarnings("deprecation")
public class SmartMenuPager extends FragmentActivity {

    /**
     * Static so listeners and other screens can read and change the page; it holds the view from
     * the latest onCreate.
     */
    static VerticalViewPager smartMenuPager;
    static SystemBarTintManager mTintManager;
    static SharedPreferences themeLoader;
    static boolean notificationIsUsed = false;
    static SharedPreferences allSet;
    /**
     * A fixed ID, so each setUp call replaces the one notification instead of adding another.
     */
    private static final int ID_My_Notification_1 = 1;
    /**
     * Mirrors the "All set" preference, which stays false until the welcome flow stores true.
     */
    static boolean welcomeUsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_menu_pager);

        themeLoader = getSharedPreferences("Theme Loader", MODE_PRIVATE);
        allSet = getSharedPreferences("allSet", MODE_PRIVATE);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        smartMenuPager = (VerticalViewPager) findViewById(R.id.smartMenuPager);
        smartMenuPager.setAdapter(new SmartMenuPagerAdapter(getSupportFragmentManager()));
        smartMenuPager.setOnPageChangeListener(new SmartMenuPageChangeListener(smartMenuPager, this));
        allSet = getSharedPreferences("allSet", MODE_PRIVATE);
        welcomeUsed = allSet.getBoolean("All set", false);

        // On first run onCreate neither posts the notification nor picks the shortcut page;
        // WelcomeScreen opens on top.
        if(!welcomeUsed) {

            Intent i = new Intent(SmartMenuPager.this, WelcomeScreen.class);
            startActivity(i);

        }

        else {

            setUp();

        }
    }

    public void setUp() {

        // Opens the second page when the shortcuts option was picked in WidgetSettings.
        if(WidgetSettings.shortcutsSelected) {

            smartMenuPager.setCurrentItem(1);

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name) + ": Beta Version");
		builder.setContentText("\u70b9\u51fb\u6253\u5f00\u667a\u80fd\u83dc\u5355");
		builder.setSmallIcon(R.drawable.waterdrop_notification);
		Bitmap NLargeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		builder.setLargeIcon(NLargeIcon);
		// Request code 0 and flags 0 with the same Intent make each call resolve to the same
		// PendingIntent.
		Intent mIntent = new Intent(getBaseContext(), NotificationHelper.class);
		PendingIntent intent = PendingIntent
				.getActivity(this, 0, mIntent, 0);
		builder.setContentIntent(intent);
		// Ongoing and not auto-cancelled, so a tap leaves the entry in the shade.
		builder.setAutoCancel(false);
		builder.setOngoing(true);
		NotificationManager nmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nmanager.notify(ID_My_Notification_1, builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppDrawer.appLaunchable = true;

        // Order matters: the widget flag picks page 0 first, then a used adder forces page 1; when
        // the adder was not used, page 1 is reset to 0, so a plain resume never leaves page 1
        // showing.
        if (WidgetSettings.widgetSelected) {
            smartMenuPager.setCurrentItem(0);
        }

        if (SMAppsHelper.smAdderUsed == false) {
            if (smartMenuPager.getCurrentItem() == 1) {
                smartMenuPager.setCurrentItem(0);
            }
        }
        else {
            // The adder flag is consumed here, so the next resume falls back to the rule above.
            smartMenuPager.setCurrentItem(1);
            SMAppsHelper.smAdderUsed = false;
        }
        // setUp runs on every resume, including the first run where onCreate skipped it.
        setUp();
    }

    public static void setInsets(Activity c, View v)
    {
        // Below KitKat the view's padding is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            SystemBarTintManager mTintManager = new SystemBarTintManager(c);
            SystemBarTintManager.SystemBarConfig config = mTintManager.getConfig();
            // Left padding is zero, and false asks for a top inset that leaves out any action bar
            // height.
            v.setPadding( 0, config.getPixelInsetTop(false), config.getPixelInsetRight(), config.getPixelInsetBottom() );
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back only unwinds UI state and never closes this
        // activity; the first step returns the pager to page 0.
        if(smartMenuPager.getCurrentItem() == 1) {
            smartMenuPager.setCurrentItem(0);
        }
        if(WaterdropStart.searchChoosersAreUsing) {
            WaterdropStart.searchChoosersAreUsing = false;
            Animation reverseLeftSearch = AnimationUtils.loadAnimation(this, R.anim.reverse_left);
            // One animation instance drives all three chooser views; they are hidden only when it
            // ends, so the slide-out stays on screen.
            reverseLeftSearch.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    WaterdropStart.gsearch.setVisibility(View.GONE);
                    WaterdropStart.wikisearch.setVisibility(View.GONE);
                    WaterdropStart.ytsearch.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });

            WaterdropStart.gsearch.startAnimation(reverseLeftSearch);
            WaterdropStart.ytsearch.startAnimation(reverseLeftSearch);
            WaterdropStart.wikisearch.startAnimation(reverseLeftSearch);
        }

        // The home pager goes back to page 1 whichever Smart Menu page is showing.
        if(HomeViewPager.homePager.getCurrentItem() != 1) {

            HomeViewPager.homePager.setCurrentItem(1);

        }
        if (WaterdropStart.visible) {
            WaterdropStart.visible = false;

            Animation right = AnimationUtils.loadAnimation(this, R.anim.reverse_right);

            WaterdropStart.search.startAnimation(right);
            WaterdropStart.notes.startAnimation(right);
            WaterdropStart.camera.startAnimation(right);
            WaterdropStart.torch.startAnimation(right);

            WaterdropStart.search.setVisibility(View.GONE);
            WaterdropStart.notes.setVisibility(View.GONE);
            WaterdropStart.camera.setVisibility(View.GONE);
            WaterdropStart.torch.setVisibility(View.GONE);

        }

        // This block runs after the visible block and sets visible back to true, so when both
        // flags were set the quick-action row ends up shown.
        if(WaterdropStart.searchbar) {
            WaterdropStart.searchbar = false;
            WaterdropStart.searchText.clearFocus();
            WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
            WaterdropStart.search.setVisibility(View.VISIBLE);
            WaterdropStart.notes.setVisibility(View.VISIBLE);
            WaterdropStart.camera.setVisibility(View.VISIBLE);
            WaterdropStart.torch.setVisibility(View.VISIBLE);

            Animation start_right = AnimationUtils.loadAnimation(this, R.anim.start_right);
            WaterdropStart.search.startAnimation(start_right);
            WaterdropStart.notes.startAnimation(start_right);
            WaterdropStart.camera.startAnimation(start_right);
            WaterdropStart.torch.startAnimation(start_right);
            WaterdropStart.visible = true;
            WaterdropStart.searchBar.setVisibility(View.GONE);
            WaterdropStart.searchBar.startAnimation(HomeViewPager.reverseLeft);
            // The listener goes on the shared HomeViewPager.reverseLeft, and the home buttons
            // return when the bar's slide-out ends.
            HomeViewPager.reverseLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    HomeViewPager.showButtons();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

            });
        }
    }
}
