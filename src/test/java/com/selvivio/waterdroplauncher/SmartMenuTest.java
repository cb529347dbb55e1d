/*
 * Drives the Smart Menu page end to end under Robolectric with native graphics. Apps and shortcut
 * makers are installed into the shadow package manager, and taps, drags and activity results are
 * simulated. The tests then read the views in SmartMenu's static fields and the SharedPreferences
 * files the page writes. Each test begins with smartMenuPage, which resets the app's statics
 * through Launcher.start and moves to page 1. addShortcut and pickWidget play the system pickers
 * by answering the launcher's result requests with receiveResult. pauseResume follows, after which
 * the tests expect the page to show what was stored.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.waterdrop.inc.waterdroplauncher.R;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartMenuTest {

    /**
     * Packages installed as launcher apps in the first test; each one's activity is the package
     * name plus ".Main".
     */
    static final String[] APPS = {"com.test.alpha", "com.test.beta", "com.test.gamma"};
    /**
     * The one ACTION_CREATE_SHORTCUT activity the shortcut tests install; addShortcut asserts that
     * the launcher sends its create request here.
     */
    static final ComponentName MAKER = new ComponentName("com.test.maker", "com.test.maker.MakeShortcut");

    @Test
    public void appsAreChosenLaunchedAndReordered() throws Exception {
        // A MAIN/LAUNCHER filter lets a launcher query find each app, and install gives each one
        // its own icon drawable.
        for (String app : APPS) {
            install(new ComponentName(app, app + ".Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        }
        SmartMenuPager pager = smartMenuPage();
        // Clicking the adder only records a start of SMAppsHelper; follow builds that activity
        // from the recorded intent, because Robolectric does not start it by itself.
        pager.findViewById(R.id.smartMenuAdder).performClick();
        SMAppsHelper helper = Launcher.follow(pager, SMAppsHelper.class);
        GridView grid = (GridView) helper.findViewById(R.id.appsHelperGrid);
        // Positions are looked up by package, so the test does not depend on the order the helper
        // lists apps in.
        int alpha = helperIndex(APPS[0]), beta = helperIndex(APPS[1]), gamma = helperIndex(APPS[2]);
        // Kept so the test can check that choosing alpha changes the helper's icon while
        // AppDrawer.pacs3 keeps the original object.
        Drawable original = SMAppsHelper.pacsH.get(alpha).icon;

        // The adapter position is passed as both position and id; no view is supplied.
        grid.performItemClick(null, alpha, alpha);
        assertNotSame(original, SMAppsHelper.pacsH.get(alpha).icon);
        assertSame(original, AppDrawer.pacs3.get(0).icon);
        // Choosing beta, then gamma, then beta again toggles beta back out. Only alpha and gamma
        // stay, in the order chosen: count 2, packagename0 alpha, packagename1 gamma.
        grid.performItemClick(null, beta, beta);
        grid.performItemClick(null, gamma, gamma);
        grid.performItemClick(null, beta, beta);
        SharedPreferences saved = Launcher.context().getSharedPreferences("Smart Menu", 0);
        assertEquals(2, saved.getInt("Smart Menu Apps", 0));
        assertEquals(APPS[0], saved.getString("packagename0", null));
        assertEquals(APPS[2], saved.getString("packagename1", null));

        // The pager is put on page 0 first, so the later assertion of page 1 shows that the
        // launcher itself comes back to the Smart Menu page.
        SmartMenuPager.smartMenuPager.setCurrentItem(0);
        helper.onBackPressed();
        // Going back from the helper explicitly starts SmartMenuPager.
        assertEquals(SmartMenuPager.class.getName(), shadowOf(helper).getNextStartedActivity().getComponent().getClassName());
        // Destroys the helper through the controller held by its shadow, so the loop below can
        // check that no PacReceiver stays registered for package-added broadcasts.
        ReflectionHelpers.<ActivityController<?>>getField(shadowOf(helper), "controller").destroy();
        // A sample package-added intent, used only to ask which receivers would get it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.delta"));
        for (BroadcastReceiver receiver : shadowOf(helper.getApplication()).getReceiversForIntent(added)) {
            assertFalse(receiver instanceof SMAppsHelper.PacReceiver);
        }
        // After the return the menu holds the two saved apps, with alpha in cell 0.
        pauseResume(pager);
        assertEquals(1, SmartMenuPager.smartMenuPager.getCurrentItem());
        DynamicGridView menu = SmartMenu.smartMenu;
        assertEquals(2, menu.getChildCount());
        assertEquals(APPS[0], ((AppDrawer.PAC) menu.getAdapter().getItem(0)).packageName);

        // Tapping cell 1 launches gamma's Main activity.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(new ComponentName(APPS[2], APPS[2] + ".Main"), shadowOf(pager).getNextStartedActivity().getComponent());

        // Dragging cell 0 onto cell 1 swaps alpha and gamma. The new order is written both to the
        // preferences and to AppDrawer.pacs3, whose first entry becomes gamma.
        drag(menu, 0, 1);
        assertEquals(APPS[2], saved.getString("packagename0", null));
        assertEquals(APPS[0], saved.getString("packagename1", null));
        assertEquals(APPS[2], AppDrawer.pacs3.get(0).packageName);
    }

    @Test
    public void shortcutIsPickedCreatedLaunchedKeptAndReordered() throws Exception {
        // Only the shortcut maker answers ACTION_CREATE_SHORTCUT, so the activity query in
        // addShortcut finds it at index 0.
        install(MAKER, Intent.ACTION_CREATE_SHORTCUT, null);
        SmartMenuPager pager = smartMenuPage();
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        // The two icons are solid red and solid blue, so a single pixel later shows which stored
        // icon file belongs to which slot.
        addShortcut(pager, "Call", call, bitmap(Color.RED));
        addShortcut(pager, "Web", web, bitmap(Color.BLUE));

        DynamicGridView grid = SmartMenu.shortcuts;
        assertEquals(2, grid.getChildCount());
        SharedPreferences saved = Launcher.context().getSharedPreferences("Shortcut ID", 0);
        assertEquals(2, saved.getInt("ShortcutsCount", 0));
        // Shortcut intents are stored as toUri(0) strings under ShortcutSM plus the index, with
        // ShortcutsCount holding how many there are.
        assertEquals(call.toUri(0), saved.getString("ShortcutSM0", null));
        // The second shortcut's icon is written to the private file shortcut_sm1, which must not
        // be empty.
        assertTrue(Launcher.context().getFileStreamPath("shortcut_sm1").length() > 0);

        // Tapping cell 0 starts the stored call intent; comparing toUri strings compares the whole
        // serialized intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(call.toUri(0), shadowOf(pager).getNextStartedActivity().toUri(0));

        // Dragging cell 0 onto cell 1 swaps the stored intents: ShortcutSM0 becomes web and
        // ShortcutSM1 becomes call.
        drag(grid, 0, 1);
        assertEquals(web.toUri(0), saved.getString("ShortcutSM0", null));
        assertEquals(call.toUri(0), saved.getString("ShortcutSM1", null));

        // A fresh start resets every static, so the adapter is rebuilt only from the preferences
        // and the icon files.
        smartMenuPage();
        assertEquals(2, SmartMenu.shortcuts.getAdapter().getCount());
        SmartMenu.shortcutPAC first = (SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(0);
        assertEquals(web.toUri(0), first.action.toUri(0));
        // Pixel (2, 2) lies inside the 8 by 8 bitmap, so reading blue there shows that the icon
        // file moved with its shortcut to slot 0.
        assertEquals(Color.BLUE, ImageHelper.drawableToBitmap(first.icon).getPixel(2, 2));
    }

    @Test
    public void deleteModeRemovesOneShortcut() throws Exception {
        install(MAKER, Intent.ACTION_CREATE_SHORTCUT, null);
        SmartMenuPager pager = smartMenuPage();
        // This maker hands back its icon as a resource, not as a bitmap
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(pager, R.drawable.ic_launcher);
        // Four shortcuts, S0 to S3, fill positions 0 to 3 and share one resource icon.
        for (int i = 0; i < 4; i++) {
            addShortcut(pager, "S" + i, new Intent(Intent.ACTION_VIEW, Uri.parse("http://s" + i + "/")), icon);
        }
        assertEquals(4, SmartMenu.shortcuts.getChildCount());
        // With shortcuts present, the adder click enters delete mode instead of opening the
        // activity picker, so no result request is recorded.
        pager.findViewById(R.id.shortcutAdder).performClick();
        assertNull(shadowOf(pager).getNextStartedActivityForResult());
        Launcher.idle();
        // After idling, the replaceShortcut badge on cell 1 is visible; clicking it removes S1.
        View badge = SmartMenu.shortcuts.getChildAt(1).findViewById(R.id.replaceShortcut);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Launcher.idle();

        SharedPreferences saved = Launcher.context().getSharedPreferences("Shortcut ID", 0);
        // Removing index 1 of four leaves a count of 3 and shifts the later entries down, so S2's
        // URL now sits in ShortcutSM1. The split drops the "#Intent;…" part that toUri appends
        // after the data URI.
        assertEquals(3, saved.getInt("ShortcutsCount", 0));
        assertEquals(3, SmartMenu.shortcuts.getAdapter().getCount());
        assertEquals("http://s2/", saved.getString("ShortcutSM1", null).split("#")[0]);
    }

    @Test
    public void shortcutIconMayBeAVectorResource() throws Exception {
        install(MAKER, Intent.ACTION_CREATE_SHORTCUT, null);
        SmartMenuPager pager = smartMenuPage();
        // An icon resource that names a vector drawable must still produce a shortcut.
        addShortcut(pager, "Back", new Intent(Intent.ACTION_VIEW, Uri.parse("http://back/")), vectorIcon());
        assertEquals(1, SmartMenu.shortcuts.getAdapter().getCount());
    }

    @Test
    public void widgetIsPickedShownMovedAndDeleted() throws Exception {
        // This provider has no configure activity, so binding the picked id is enough for the
        // widget to be shown.
        AppWidgetProviderInfo info = provider("com.test.clock", null);
        SmartMenuPager pager = smartMenuPage();
        // pickWidget makes the host allocate id 7 and binds it; the OK result then carries that id
        // back, as the system picker would.
        IntentForResult pick = pickWidget(pager, 7, info);
        shadowOf(pager).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // The widget appears only after pauseResume: one LauncherAppWidgetHostView with id 7, also
        // stored under WidgetID.
        pauseResume(pager);

        RelativeLayout widget = SmartMenu.widget;
        assertEquals(1, widget.getChildCount());
        LauncherAppWidgetHostView view = (LauncherAppWidgetHostView) widget.getChildAt(0);
        assertEquals(7, view.getAppWidgetId());
        SharedPreferences saved = Launcher.context().getSharedPreferences("Widget ID", 0);
        assertEquals(7, saved.getInt("WidgetID", 0));

        // The long click must be consumed, which starts the widget's drag; the drag events are
        // then sent to the container directly.
        assertTrue(view.performLongClick());
        widget.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, 0, 0, view));
        // The drop centres the widget horizontally on x 150. For example, a view 40 px wide gets a
        // leftMargin of 150 - 20 = 130, and that value is saved as WidgetX7.
        widget.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, 150, 120, view));
        view = (LauncherAppWidgetHostView) widget.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(150 - view.getWidth() / 2, lp.leftMargin);
        assertEquals(lp.leftMargin, saved.getInt("WidgetX7", -1));
        assertEquals(View.VISIBLE, view.getVisibility());
        // After another pause and resume, the restored widget keeps the saved left margin.
        pauseResume(pager);
        assertEquals(lp.leftMargin, ((RelativeLayout.LayoutParams) widget.getChildAt(0).getLayoutParams()).leftMargin);

        // With a widget shown, the adder makes widgetDelete visible; clicking that removes the
        // view and resets WidgetID to 0.
        pager.findViewById(R.id.WidgetAdder).performClick();
        View delete = pager.findViewById(R.id.widgetDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, widget.getChildCount());
        assertEquals(0, saved.getInt("WidgetID", -1));
    }

    @Test
    public void widgetWithConfigureActivityWaitsForIt() throws Exception {
        // The provider names a configure activity, so the widget must wait for that activity's
        // result.
        ComponentName configure = new ComponentName("com.test.notes", "com.test.notes.Setup");
        AppWidgetProviderInfo info = provider("com.test.notes", configure);
        SmartMenuPager pager = smartMenuPage();
        IntentForResult pick = pickWidget(pager, 9, info);
        Intent picked = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9);
        shadowOf(pager).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Nothing is shown after the picker's OK; the next request is the configure activity,
        // carrying id 9.
        assertEquals(0, SmartMenu.widget.getChildCount());
        IntentForResult setup = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(configure, setup.intent.getComponent());
        assertEquals(9, setup.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Only the configure activity's OK adds the widget view.
        shadowOf(pager).receiveResult(setup.intent, Activity.RESULT_OK, picked);
        assertEquals(9, ((LauncherAppWidgetHostView) SmartMenu.widget.getChildAt(0)).getAppWidgetId());
    }

    /** Starts the launcher and swipes to the Smart Menu page. */
    static SmartMenuPager smartMenuPage() throws Exception {
        // start(true) skips the welcome flow and resets the statics; page 1 of the outer pager is
        // the Smart Menu.
        SmartMenuPager pager = Launcher.start(true);
        SmartMenuPager.smartMenuPager.setCurrentItem(1);
        Launcher.idle();
        return pager;
    }

    static void install(ComponentName cn, String action, String category) {
        PackageManager pm = Launcher.context().getPackageManager();
        // its own icon, as Android hands out one icon per resource
        shadowOf(pm).addActivityIfNotPresent(cn).icon = 1;
        shadowOf(pm).addDrawableResolution(cn.getPackageName(), 1, new BitmapDrawable(Launcher.context().getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // The component answers queries for the given action, and for the category when one is
        // given; shortcut makers pass null.
        IntentFilter filter = new IntentFilter(action);
        if (category != null) {
            filter.addCategory(category);
        }
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Returns the position of pkg in the helper's list, and fails the test with the package name
     * when it is absent.
     */
    static int helperIndex(String pkg) {
        for (int i = 0; i < SMAppsHelper.pacsH.size(); i++) {
            if (SMAppsHelper.pacsH.get(i).packageName.equals(pkg)) {
                return i;
            }
        }
        throw new AssertionError(pkg);
    }

    /** The user leaves the launcher for another screen and comes back. */
    static void pauseResume(Activity activity) {
        // Calls onPause and then onResume directly, with no stop in between, then runs two seconds
        // of the main looper so posted work finishes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        Launcher.idle();
    }

    /** Shortcut button, the system's activity picker, the picked app's shortcut screen, and back. */
    static void addShortcut(SmartMenuPager pager, String label, Intent target, Parcelable icon) {
        pager.findViewById(R.id.shortcutAdder).performClick();
        // The adder starts ACTION_PICK_ACTIVITY for a result; its EXTRA_INTENT is the intent that
        // candidates are listed for.
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        Intent listed = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The first match is taken, which is MAKER in these tests. Its component set on a copy of
        // the listed intent forms the picker's answer.
        ComponentName chosen = pager.getPackageManager().queryIntentActivities(listed, 0).get(0).activityInfo.getComponentName();
        shadowOf(pager).receiveResult(pick.intent, Activity.RESULT_OK, new Intent(listed).setComponent(chosen));

        // The launcher then starts the chosen maker for a result.
        IntentForResult create = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(MAKER, create.intent.getComponent());
        // A Bitmap goes under EXTRA_SHORTCUT_ICON; anything else, such as a ShortcutIconResource,
        // goes under EXTRA_SHORTCUT_ICON_RESOURCE.
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, label).putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(icon instanceof Bitmap ? Intent.EXTRA_SHORTCUT_ICON : Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shadowOf(pager).receiveResult(create.intent, Activity.RESULT_OK, result);
        // The new shortcut is expected in the grid only after this pause and resume.
        pauseResume(pager);
    }

    /** A shortcut icon resource that is a vector drawable, not a bitmap. */
    static Intent.ShortcutIconResource vectorIcon() {
        // The icon names a framework vector drawable by resource name, not by id, under the app's
        // own package name.
        Intent.ShortcutIconResource icon = new Intent.ShortcutIconResource();
        icon.packageName = Launcher.context().getPackageName();
        icon.resourceName = "android:drawable/ic_ab_back_material";
        return icon;
    }

    static Bitmap bitmap(int color) {
        // An 8 by 8 ARGB bitmap filled entirely with one color.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        return icon;
    }

    static AppWidgetProviderInfo provider(String pkg, ComponentName configure) {
        // Registers an installed provider with a 40 by 20 minimum size; configure may be null.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.minWidth = 40;
        info.minHeight = 20;
        info.configure = configure;
        shadowOf(AppWidgetManager.getInstance(Launcher.context())).addInstalledProvider(info);
        return info;
    }

    /** Widget button, and the system's widget picker binding the chosen provider. */
    static IntentForResult pickWidget(SmartMenuPager pager, int id, AppWidgetProviderInfo info) {
        // The shadow host hands out this id on its next allocation, so the pick request must carry
        // it.
        shadowOf(SmartMenu.mAppWidgetHost).setAppWidgetIdToAllocate(id);
        pager.findViewById(R.id.WidgetAdder).performClick();
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        assertEquals(id, pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Binds the id to the provider, as the system picker does before it returns OK.
        shadowOf(AppWidgetManager.getInstance(pager)).bindAppWidgetId(id, info.provider);
        return pick;
    }

    static DragEvent dragEvent(int action, float x, float y, View dragged) {
        // The dragged view is passed as the event's local state, with no clip data.
        return DragEvent.obtain(action, x, y, 0, 0, 0, dragged, null, null, null, null, false);
    }

    /** Long press on one cell, move the finger onto another and lift it. */
    static void drag(GridView grid, int from, int to) {
        // All three events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // Cell centres are used so that each point falls inside its cell.
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        // Idling two seconds after the down event lets the long press fire before the finger
        // moves, which starts the grid's drag.
        Launcher.idle();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, bx, by, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        Launcher.idle();
    }
}
