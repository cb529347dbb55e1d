/*
 * Robolectric tests for the first-run welcome flow and for the launcher's notification, page
 * indicators and back handling. After Launcher.start(false) a WelcomeScreen follows, whose pager
 * steps through a welcome page, the Smart Menu app pick, a widget, shortcut buttons and a closing
 * page. The tests press the real buttons, answer each screen opened for a result with answer(),
 * and read the picks back from SmartMenu's static views. Picks are carried across restarts by
 * shared preferences ("Smart Menu", "allSet"), which the tests check after Launcher.reset() or a
 * new Launcher.start(true).
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.waterdrop.inc.waterdroplauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Mail's launcher activity; the tests find it in grids by its class name.
     */
    static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    @Test
    public void firstRunPicksSmartMenuThenGoesHome() throws Exception {
        installApp(MAIL);
        // Registers a bound widget under id 7, the same id the widget host is later told to
        // allocate, so the picked id resolves to this provider.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        clock.minWidth = 40;
        clock.minHeight = 40;
        shadowOf(AppWidgetManager.getInstance(Launcher.context())).addBoundWidget(7, clock);

        // Home is paused and stopped once the welcome screen is in front, as Android does with an
        // activity that is covered.
        SmartMenuPager pager = Launcher.start(false);
        ActivityController<SmartMenuPager> home = controller(pager);
        WelcomeScreen welcome = Launcher.follow(pager, WelcomeScreen.class);
        home.pause().stop();
        Launcher.idle();

        // welcome page
        tap(welcome.findViewById(R.id.next_welcome));
        assertEquals(1, WelcomeScreen.welcomePager.getCurrentItem());
        // The closing page's button stays invisible until the pager reaches that page.
        assertEquals(View.INVISIBLE, EndSetup.end.getVisibility());

        // Smart Menu apps: "next" shows once an app is picked
        assertEquals(View.GONE, SmartMenuSetup.next.getVisibility());
        GridView apps = SmartMenuSetup.smSetupGV;
        // Picking mail swaps its grid icon for the check mark. pacs3 keeps the app with its own
        // icon, and the pick is saved at once as entry 0.
        int mail = position(apps, MAIL);
        apps.performItemClick(null, mail, mail);
        assertEquals(R.drawable.check_btn, shadowOf(((AppDrawer.PAC) apps.getAdapter().getItem(mail)).icon).getCreatedFromResId());
        assertEquals(pager.getPackageManager().getActivityIcon(MAIL).getConstantState(), AppDrawer.pacs3.get(0).icon.getConstantState());
        assertEquals(MAIL.getClassName(), Launcher.context().getSharedPreferences("Smart Menu", 0).getString("appname0", null));
        tap(SmartMenuSetup.next);
        assertEquals(2, WelcomeScreen.welcomePager.getCurrentItem());

        // Smart Menu widget
        shadowOf(WidgetSetup.mAppWidgetHost).setAppWidgetIdToAllocate(7);
        tap(WidgetSetup.widget);
        answer(welcome, AppWidgetManager.ACTION_APPWIDGET_PICK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        tap(WidgetSetup.next);
        assertEquals(3, WelcomeScreen.welcomePager.getCurrentItem());

        // Fills the first shortcut button with a shortcut dialling 123 and keeps its intent string
        // for the check at the end.
        String call = addShortcut(welcome, ShortcutSetup.SCBtn1, "123");
        tap(ShortcutSetup.next);
        assertEquals(4, WelcomeScreen.welcomePager.getCurrentItem());

        // end: "All set" and back to the launcher
        tap(EndSetup.end);
        // The closing button must start SmartMenuPager. restart plus newIntent delivers that
        // intent to the existing instance, as Android does for a singleTask activity, and the
        // welcome screen is then torn down.
        Intent back = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SmartMenuPager.class.getName(), back.getComponent().getClassName());
        home.restart().newIntent(back).resume();
        controller(welcome).pause().stop().destroy();
        Launcher.idle();
        // an app installed now reaches no page of the closed welcome screen
        Launcher.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        Launcher.idle();

        // The flow stores "All set" and leaves the launcher on Smart Menu page 0 and home page 1,
        // with the picked app, widget 7 and one shortcut in place.
        assertTrue(Launcher.context().getSharedPreferences("allSet", 0).getBoolean("All set", false));
        assertEquals(0, SmartMenuPager.smartMenuPager.getCurrentItem());
        assertEquals(1, HomeViewPager.homePager.getCurrentItem());
        assertEquals(MAIL.getClassName(), ((AppDrawer.PAC) SmartMenu.smartMenu.getAdapter().getItem(0)).name);
        assertEquals(7, ((LauncherAppWidgetHostView) SmartMenu.widget.getChildAt(0)).getAppWidgetId());
        assertArrayEquals(new String[] {call}, shortcuts());

        // a second start (statics reset, "All set" left as stored) goes straight home with the picks
        Launcher.reset();
        // Started activities sit in one queue for the whole application, so the first run's
        // leftovers are cleared before checking that the new instance starts nothing, not even the
        // welcome screen.
        shadowOf(pager).clearNextStartedActivities();
        SmartMenuPager again = Robolectric.buildActivity(SmartMenuPager.class).setup().get();
        Launcher.idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, HomeViewPager.homePager.getCurrentItem());
        // The stored picks come back: one app, one shortcut and one widget on the Smart Menu.
        assertEquals(1, SmartMenu.smartMenu.getAdapter().getCount());
        assertEquals(1, SmartMenu.shortcuts.getAdapter().getCount());
        assertEquals(1, SmartMenu.widget.getChildCount());
    }

    @Test
    public void shortcutButtonsFillInAnyOrderAndAreKept() throws Exception {
        WelcomeScreen welcome = toShortcutsPage();
        // Buttons are filled in the order 2, 4, 1. Each turns to the check mark, and the Smart
        // Menu lists the shortcuts in pick order (tel:2, tel:4, tel:1), not in button order.
        String[] picked = {addShortcut(welcome, ShortcutSetup.SCBtn2, "2"), addShortcut(welcome, ShortcutSetup.SCBtn4, "4"),
                addShortcut(welcome, ShortcutSetup.SCBtn1, "1")};
        for (Button button : new Button[] {ShortcutSetup.SCBtn2, ShortcutSetup.SCBtn4, ShortcutSetup.SCBtn1}) {
            assertEquals(R.drawable.check_btn, shadowOf(button.getBackground()).getCreatedFromResId());
        }
        assertArrayEquals(picked, shortcuts());
        // Ending the flow and starting again must rebuild the same list from storage.
        finish(welcome);
        Launcher.start(true);
        assertArrayEquals(picked, shortcuts());
    }

    @Test
    public void shortcutIconMayBeAVectorResource() throws Exception {
        WelcomeScreen welcome = toShortcutsPage();
        // addShortcut sends any icon that is not a Bitmap as EXTRA_SHORTCUT_ICON_RESOURCE, so this
        // case feeds the vector icon through the resource extra.
        String[] picked = {addShortcut(welcome, ShortcutSetup.SCBtn1, "1", SmartMenuTest.vectorIcon())};
        assertArrayEquals(picked, shortcuts());
    }

    @Test
    public void cancelledShortcutPickLeavesNoSlotWaiting() throws Exception {
        WelcomeScreen welcome = toShortcutsPage();
        // Button 3 opens the maker chooser, which is cancelled. A later pick on button 1 must fill
        // button 1 alone, leaving button 3 unchecked both now and after a restart.
        tap(ShortcutSetup.SCBtn3);
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        String[] picked = {addShortcut(welcome, ShortcutSetup.SCBtn1, "1")};
        assertNotEquals(R.drawable.check_btn, shadowOf(ShortcutSetup.SCBtn3.getBackground()).getCreatedFromResId());
        assertArrayEquals(picked, shortcuts());
        finish(welcome);
        Launcher.start(true);
        assertArrayEquals(picked, shortcuts());
    }

    @Test
    public void secondTapUnpicksAndSkipMovesOn() throws Exception {
        installApp(MAIL);
        SmartMenuPager pager = Launcher.start(false);
        WelcomeScreen welcome = Launcher.follow(pager, WelcomeScreen.class);
        tap(welcome.findViewById(R.id.next_welcome));
        GridView apps = SmartMenuSetup.smSetupGV;
        int mail = position(apps, MAIL);
        // Two taps on mail first pick it and then unpick it.
        apps.performItemClick(null, mail, mail);
        apps.performItemClick(null, mail, mail);
        assertTrue(AppDrawer.pacs3.isEmpty());
        // The saved count is written back as 0; the -1 default tells a stored 0 apart from a key
        // never written.
        assertEquals(0, Launcher.context().getSharedPreferences("Smart Menu", 0).getInt("Smart Menu Apps", -1));
        assertEquals(pager.getPackageManager().getActivityIcon(MAIL).getConstantState(),
                ((AppDrawer.PAC) apps.getAdapter().getItem(mail)).icon.getConstantState());
        // With nothing picked, next stays hidden, and skip is what moves on to page 2.
        assertEquals(View.GONE, SmartMenuSetup.next.getVisibility());
        tap(SmartMenuSetup.skip);
        assertEquals(2, WelcomeScreen.welcomePager.getCurrentItem());
    }

    @Test
    public void notificationOpensTheSmartMenu() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        ActivityController<SmartMenuPager> home = controller(pager);
        NotificationManager manager = (NotificationManager) pager.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launcher posts exactly one notification. It is ongoing, its title begins with the
        // app name, and it carries the waterdrop small icon and a large icon.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).size());
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).startsWith(pager.getString(R.string.app_name)));
        assertEquals(R.drawable.waterdrop_notification, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        home.pause().stop();
        // The saved intent of the notification's PendingIntent starts NotificationHelper, which
        // must in turn start SmartMenuPager. That intent reaches the stopped launcher as a new
        // intent and leaves it on Smart Menu page 1.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationHelper helper = Robolectric.buildActivity(NotificationHelper.class, tap).setup().get();
        Intent back = shadowOf(helper).getNextStartedActivity();
        assertEquals(SmartMenuPager.class.getName(), back.getComponent().getClassName());
        home.restart().newIntent(back).resume();
        Launcher.idle();
        assertEquals(1, SmartMenuPager.smartMenuPager.getCurrentItem());
    }

    @Test
    public void pagesMoveTheIndicators() throws Exception {
        Launcher.start(true);
        // Row n holds the expected backgrounds of the widget, home and drawer indicators while
        // page n shows. Only the current page's indicator uses its "using" drawable.
        int[][] shown = {
            {R.drawable.wp_using, R.drawable.home_hover, R.drawable.appdrawer_hover},
            {R.drawable.wp_hover, R.drawable.home_using, R.drawable.appdrawer_hover},
            {R.drawable.wp_hover, R.drawable.home_hover, R.drawable.apps_using}};
        // Pages are visited 0, 2, 1, so every step changes page and each row is checked after
        // moving away from a different page.
        for (int page : new int[] {0, 2, 1}) {
            HomeViewPager.homePager.setCurrentItem(page);
            Launcher.idle();
            assertEquals(shown[page][0], shadowOf(HomeViewPager.widgetpage.getBackground()).getCreatedFromResId());
            assertEquals(shown[page][1], shadowOf(HomeViewPager.home.getBackground()).getCreatedFromResId());
            assertEquals(shown[page][2], shadowOf(HomeViewPager.appdrawer.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void smartMenuPageAndBack() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        tap(WaterdropStart.homeClick);
        assertTrue(WaterdropStart.search.isShown());
        SmartMenuPager.smartMenuPager.setCurrentItem(1);
        assertFalse(WaterdropStart.search.isShown());
        // Back from Smart Menu page 1 returns to page 0, and home stays the current home page.
        pager.onBackPressed();
        assertEquals(0, SmartMenuPager.smartMenuPager.getCurrentItem());
        assertEquals(1, HomeViewPager.homePager.getCurrentItem());

        tap(WaterdropStart.homeClick);
        // With the side buttons shown, back hides them.
        pager.onBackPressed();
        Launcher.idle();
        assertFalse(WaterdropStart.search.isShown());

        tap(WaterdropStart.homeClick);
        tap(WaterdropStart.search);
        assertTrue(WaterdropStart.searchBar.isShown());
        // With the search bar open, back closes only the bar and leaves the search button showing.
        pager.onBackPressed();
        Launcher.idle();
        assertFalse(WaterdropStart.searchBar.isShown());
        assertTrue(WaterdropStart.search.isShown());
    }

    /** A first run through the welcome pages, skipping apps and adding a widget, to the shortcuts page. */
    private static WelcomeScreen toShortcutsPage() throws Exception {
        // Binds widget 7 and walks the flow, skipping the app step and picking that widget, so
        // each caller begins on page 3, the shortcuts page, with no app chosen.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        shadowOf(AppWidgetManager.getInstance(Launcher.context())).addBoundWidget(7, clock);
        WelcomeScreen welcome = Launcher.follow(Launcher.start(false), WelcomeScreen.class);
        tap(welcome.findViewById(R.id.next_welcome));
        tap(SmartMenuSetup.skip);
        shadowOf(WidgetSetup.mAppWidgetHost).setAppWidgetIdToAllocate(7);
        tap(WidgetSetup.widget);
        answer(welcome, AppWidgetManager.ACTION_APPWIDGET_PICK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        tap(WidgetSetup.next);
        assertEquals(3, WelcomeScreen.welcomePager.getCurrentItem());
        return welcome;
    }

    /** Next and "All set" end the welcome flow, which closes. */
    private static void finish(WelcomeScreen welcome) {
        // Once the welcome screen is destroyed, only storage carries the picks into the next
        // start.
        tap(ShortcutSetup.next);
        tap(EndSetup.end);
        controller(welcome).pause().stop().destroy();
        Launcher.idle();
    }

    /** A shortcut button: pick the maker, then the maker answers with a shortcut dialling the number. */
    private static String addShortcut(WelcomeScreen welcome, Button button, String number) {
        // A plain 48 by 48 bitmap serves as the shortcut icon.
        return addShortcut(welcome, button, number, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    }

    private static String addShortcut(WelcomeScreen welcome, Button button, String number, Parcelable icon) {
        // The button first asks for a shortcut maker through ACTION_PICK_ACTIVITY. The answer
        // names a maker component with ACTION_CREATE_SHORTCUT, which is then asked for the
        // shortcut and answered with a name, the dial intent and the icon.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        tap(button);
        answer(welcome, Intent.ACTION_PICK_ACTIVITY, new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setComponent(new ComponentName("com.example.dialer", "com.example.dialer.MakeShortcut")));
        answer(welcome, Intent.ACTION_CREATE_SHORTCUT, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call " + number)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(icon instanceof Bitmap ? Intent.EXTRA_SHORTCUT_ICON : Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon));
        // toUri(0) turns the dial intent into a string that can be compared with what shortcuts()
        // reads back.
        return call.toUri(0);
    }

    /** The targets of the shortcuts on the Smart Menu page, in the order shown. */
    private static String[] shortcuts() {
        String[] shown = new String[SmartMenu.shortcuts.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(i)).action.toUri(0);
        }
        return shown;
    }

    /** Answers the screen the launcher opened last for a result, after checking which one it is. */
    private static void answer(Activity from, String action, Intent result) {
        // getNextStartedActivityForResult removes the request it returns, so answers must follow
        // the order the requests were made; the action check catches answering the wrong screen.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** Taps a view once its animations have played, as a person can only tap what shows. */
    private static void tap(View view) {
        // Idles before asserting the view is shown so pending animations have run, and again after
        // the click so its effects settle before the caller checks.
        Launcher.idle();
        assertTrue(view.isShown());
        view.performClick();
        Launcher.idle();
    }

    private static int position(GridView grid, ComponentName app) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches on the activity class name held in PAC.name, not the label, and fails with
            // an AssertionError when the app is not listed.
            if (((AppDrawer.PAC) grid.getAdapter().getItem(i)).name.equals(app.getClassName())) {
                return i;
            }
        }
        throw new AssertionError(app + " not listed");
    }

    /** Installs a launcher activity with its own icon (Android hands out one icon per resource). */
    private static void installApp(ComponentName app) throws Exception {
        ShadowPackageManager pm = shadowOf(Launcher.context().getPackageManager());
        // Icon resource id 1 resolves through addDrawableResolution to a fresh bitmap drawable, so
        // getActivityIcon returns a drawable whose constant state the tests can compare.
        pm.addActivityIfNotPresent(app).icon = 1;
        pm.addDrawableResolution(app.getPackageName(), 1, new BitmapDrawable(Launcher.context().getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** The activity's own controller: SmartMenuPager is singleTask, so Android brings this one back. */
    private static <T extends Activity> ActivityController<T> controller(T activity) {
        // Reads the private controller field of the activity's shadow, so callers drive the
        // instance already built instead of building a new one.
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }
}
