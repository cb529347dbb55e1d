/*
 * Robolectric tests for the app drawer page. Each test registers fake launcher activities with the
 * shadow package manager and starts the launcher through the Launcher helper. It then works the
 * drawer grid, held in AppDrawer's static fields, by position rather than by real touches. The
 * private helpers turn a label into a grid position, read labels and icons back from the grid
 * adapter, open the long-press settings sheet and check which package the next started activity
 * belongs to. The drawer, dock, pagers and hidden list all live in static fields, so each
 * assertion reads whatever the latest start or click left there, and the steps inside a test must
 * stay in order.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;

import androidx.test.platform.app.InstrumentationRegistry;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void tapOnDrawerPageLaunchesTheApp() throws Exception {
        install("Alpha");
        SmartMenuPager launcher = Launcher.start(true);
        // Page 2 of the home pager is the drawer page, the same index the later tests expect to
        // land back on.
        HomeViewPager.homePager.setCurrentItem(2);
        Launcher.idle();
        assertEquals(View.VISIBLE, AppDrawer.appDock.getVisibility());

        // tap() clicks the grid item by position, so the launch must come from the grid's item
        // click handling; assertLaunched then takes the launcher's next started activity and
        // checks only its package.
        tap("Alpha");
        assertLaunched(launcher, "com.example.alpha");
    }

    @Test
    public void drawerIsSortedByLabel() throws Exception {
        // Labels in the reverse order of their packages, in mixed case.
        install("alpha", "Zulu");
        install("bravo", "yankee");
        install("charlie", "Xray");
        Launcher.start(true);
        // Plain String order would give Xray, Zulu, yankee, since capitals sort before lower case
        // ('Z' is 90, 'y' is 121); the expected Xray, yankee, Zulu shows that labels are compared
        // without regard to case.
        assertEquals(Arrays.asList("Xray", "yankee", "Zulu"), labels());
    }

    @Test
    public void hiddenAppsAreReadBackUpToTheSavedCount() throws Exception {
        install("Alpha");
        install("bravo");
        install("charlie");
        // One hidden app, plus keys left over from a longer list that the count leaves out.
        Launcher.context().getSharedPreferences("Hidden Apps", 0).edit().putInt("Hidden Apps Apps", 1)
                .putString("appname0", "com.example.bravo.Main").putString("packagename0", "com.example.bravo")
                .putString("label0", "bravo").putString("appname1", "com.example.charlie.Main")
                .putString("packagename1", "com.example.charlie").putString("label1", "charlie").commit();
        // With the saved count at 1, only index 0 is read, so bravo is hidden while charlie, whose
        // keys sit at index 1, stays in the grid.
        Launcher.start(true);
        assertEquals(Arrays.asList("Alpha", "charlie"), labels());
        // pacs2 is the hidden list, and it holds exactly the one app named at index 0.
        assertEquals(1, AppDrawer.pacs2.size());
        assertEquals("bravo", AppDrawer.pacs2.get(0).label);
    }

    @Test
    public void sheetUninstallAsksToDeleteThePackageAndReturnsOnce() throws Exception {
        install("Alpha");
        SmartMenuPager launcher = Launcher.start(true);
        ActivityController<AppDrawerSettings> sheet = openSheet(launcher, "Alpha");
        // The uninstall button must start ACTION_DELETE with a package: URI built from the app's
        // package name, com.example.alpha here.
        sheet.get().findViewById(R.id.STdeleteapp).performClick();
        Intent delete = shadowOf(sheet.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), delete.getData());

        // Back from the uninstall dialog: the sheet hands over to the launcher's drawer page.
        sheet.pause().resume();
        // Coming back to the sheet must start an activity in the launcher's own package, and
        // resume(launcher) then shows the drawer page, index 2.
        assertLaunched(sheet.get(), launcher.getPackageName());
        resume(launcher);
        assertEquals(2, HomeViewPager.homePager.getCurrentItem());

        // The next sheet stays open.
        ActivityController<AppDrawerSettings> again = openSheet(launcher, "Alpha");
        // A fresh sheet starts nothing when it opens, so the hand-over after uninstall happens
        // once and does not carry over to later sheets.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void sheetHideKeepsTheAppHiddenAfterARestart() throws Exception {
        install("Alpha");
        install("bravo");
        SmartMenuPager launcher = Launcher.start(true);
        ActivityController<AppDrawerSettings> sheet = openSheet(launcher, "bravo");
        // Hide takes bravo out of the grid and puts it first in pacs2. It also writes bravo as
        // entry 0 with count 1, under the same keys the hidden-apps test seeds.
        sheet.get().findViewById(R.id.SThide).performClick();
        assertEquals(Arrays.asList("Alpha"), labels());
        assertEquals("bravo", AppDrawer.pacs2.get(0).label);
        SharedPreferences saved = Launcher.context().getSharedPreferences("Hidden Apps", 0);
        assertEquals(1, saved.getInt("Hidden Apps Apps", 0));
        assertEquals("com.example.bravo.Main", saved.getString("appname0", null));
        assertLaunched(sheet.get(), launcher.getPackageName());

        // A second start must read the saved list back, so bravo stays out of the grid and in
        // pacs2.
        Launcher.start(true);
        assertEquals(Arrays.asList("Alpha"), labels());
        assertEquals("bravo", AppDrawer.pacs2.get(0).label);
    }

    @Test
    public void sheetAddsTheAppToTheSmartMenuAndReturnsToTheDrawer() throws Exception {
        install("Alpha");
        SmartMenuPager launcher = Launcher.start(true);
        ActivityController<AppDrawerSettings> sheet = openSheet(launcher, "Alpha");
        sheet.get().findViewById(R.id.STsmartMenu).performClick();
        SharedPreferences saved = Launcher.context().getSharedPreferences("Smart Menu", 0);
        // Adding writes the app's activity class as entry 0 of the "Smart Menu" preferences, with
        // a count of 1.
        assertEquals(1, saved.getInt("Smart Menu Apps", 0));
        assertEquals("com.example.alpha.Main", saved.getString("appname0", null));
        assertLaunched(sheet.get(), launcher.getPackageName());

        resume(launcher);
        assertEquals(2, HomeViewPager.homePager.getCurrentItem());
        // The Smart Menu adapter, read after the launcher resumes, holds the same app as an
        // AppDrawer.PAC.
        Adapter smartMenu = SmartMenu.smartMenu.getAdapter();
        assertEquals(1, smartMenu.getCount());
        assertEquals("Alpha", ((AppDrawer.PAC) smartMenu.getItem(0)).label);
    }

    @Test
    public void packageReceiverRefreshesTheDrawer() throws Exception {
        install("Alpha");
        Launcher.start(true);
        install("bravo");
        // The drawer is expected to react to this broadcast, whose data names the new package as a
        // package: URI.
        Launcher.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bravo")));
        Launcher.idle();
        assertEquals(Arrays.asList("Alpha", "bravo"), labels());

        ShadowPackageManager pm = shadowOf(Launcher.context().getPackageManager());
        // Both the intent filter and the package are removed before the removal broadcast, so a
        // fresh query of launcher activities no longer returns alpha.
        pm.clearIntentFilterForActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"));
        pm.removePackage("com.example.alpha");
        Launcher.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        Launcher.idle();
        assertEquals(Arrays.asList("bravo"), labels());
    }

    @Test
    public void pickedIconPackGivesTheDrawerItsIcons() throws Exception {
        install("Alpha");
        install("charlie");
        shadowOf(Launcher.context().getPackageManager()).addPackage("com.example.iconpack");
        // The icon pack gets no launcher activity; its resources go into ShadowPackageManager's
        // static resources map, keyed by package name, so drawables can be looked up in it.
        ShadowPackageManager.resources.put("com.example.iconpack", iconPack());
        SmartMenuPager launcher = Launcher.start(true);

        // A long press on the home area opens the settings screen, where icon_themes starts an
        // ACTION_PICK_ACTIVITY chooser.
        WaterdropStart.homeClick.performLongClick();
        WaterdropStartSettings settings = Launcher.follow(launcher, WaterdropStartSettings.class);
        settings.findViewById(R.id.icon_themes).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());
        Intent picked = new Intent().setComponent(new ComponentName("com.example.iconpack", "com.example.iconpack.Theme"));
        // The chooser answers with an intent whose component names the icon pack; that component's
        // package is what ends up stored under "theme".
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, picked);

        assertEquals("com.example.iconpack", AppDrawer.globalPrefs.getString("theme", null));
        // Alpha's icon is replaced by the ColorDrawable the pack supplies, and its colour must
        // match exactly.
        assertEquals(0xFF00C853, ((ColorDrawable) icon("Alpha")).getColor());
        // The pack names a drawable it does not hold for charlie: the app's own icon stays.
        assertFalse(icon("charlie") instanceof ColorDrawable);
        // After the pick, the settings screen hands back to the launcher, which then shows the
        // drawer page.
        assertLaunched(settings, launcher.getPackageName());
        resume(launcher);
        assertEquals(2, HomeViewPager.homePager.getCurrentItem());
    }

    @Test
    public void swipingHomeCancelsADockReplacementAndDrawerTapsLaunchAgain() throws Exception {
        install("Alpha");
        SmartMenuPager launcher = Launcher.start(true);
        // Tapping the replace button of the first dock item switches the pager to page 2 and turns
        // appLaunchable false.
        HomeViewPager.dockItems.getChildAt(0).findViewById(R.id.replaceDock).performClick();
        Launcher.idle();
        assertEquals(2, HomeViewPager.homePager.getCurrentItem());
        assertFalse(AppDrawer.appLaunchable);

        // Leaving for the home page and coming back must end that mode. The tap then launches
        // alpha, and the first dock item keeps its id, "phone".
        HomeViewPager.homePager.setCurrentItem(1);
        HomeViewPager.homePager.setCurrentItem(2);
        Launcher.idle();
        tap("Alpha");
        assertLaunched(launcher, "com.example.alpha");
        assertEquals("phone", ((HomeViewPager.dockPAC) HomeViewPager.dockItems.getAdapter().getItem(0)).id);
    }

    static void install(String label) {
        // The package comes from the label in lower case, so "Alpha" becomes com.example.alpha
        // with the activity com.example.alpha.Main.
        install(label.toLowerCase(), label);
    }

    /** Installs an app with one launcher activity, com.example.(name).Main. */
    private static void install(String name, String label) {
        String pkg = "com.example." + name;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(Launcher.context().getPackageManager());
        // addActivityIfNotPresent returns the stored ActivityInfo; the label is set on it and
        // written back with addOrUpdateActivity so that later queries report it.
        ActivityInfo info = pm.addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        // The MAIN action with the LAUNCHER category is what a query for home-screen apps matches;
        // without this filter the activity would not be listed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The labels the drawer grid shows, leaving out apps the test did not install. */
    private static List<String> labels() {
        List<String> labels = new ArrayList<String>();
        Adapter grid = AppDrawer.app_drawer.getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            AppDrawer.PAC pac = (AppDrawer.PAC) grid.getItem(i);
            if (pac.packageName.startsWith("com.example.")) {
                labels.add(pac.label);
            }
        }
        return labels;
    }

    /**
     * Returns the first grid index whose label matches exactly. When none matches, it fails the
     * test with an AssertionError naming the label instead of returning -1.
     */
    private static int position(String label) {
        for (int i = 0; i < AppDrawer.app_drawer.getAdapter().getCount(); i++) {
            if (((AppDrawer.PAC) AppDrawer.app_drawer.getAdapter().getItem(i)).label.equals(label)) {
                return i;
            }
        }
        throw new AssertionError(label + " not in the drawer");
    }

    private static Drawable icon(String label) {
        return ((AppDrawer.PAC) AppDrawer.app_drawer.getAdapter().getItem(position(label))).icon;
    }

    private static void tap(String label) {
        // Calls the grid's item click handling directly, with no child view and the position
        // passed as id; both position() calls give the same index.
        AppDrawer.app_drawer.performItemClick(null, position(label), position(label));
    }

    /** Long press on the app in the drawer, then builds the sheet it starts. */
    private static ActivityController<AppDrawerSettings> openSheet(Activity launcher, String label) {
        int pos = position(label);
        // The long-click listener is invoked directly. The intent it starts is then taken off the
        // launcher's queue and must name AppDrawerSettings.
        AppDrawer.app_drawer.getOnItemLongClickListener().onItemLongClick(AppDrawer.app_drawer, null, pos, pos);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppDrawerSettings.class.getName(), next.getComponent().getClassName());
        // setup() takes the sheet through create, start and resume with the intent the launcher
        // built, so the sheet receives the launcher's extras.
        return Robolectric.buildActivity(AppDrawerSettings.class, next).setup();
    }

    private static void assertLaunched(Activity from, String pkg) {
        // getNextStartedActivity removes the intent it returns, so each call checks one new start;
        // when nothing was started it returns null and the next line throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(pkg, next.getComponent().getPackageName());
    }

    /** The launcher comes to the front again (it is singleTask). */
    private static void resume(Activity activity) {
        // Pauses and resumes the same instance, as happens when a singleTask activity is brought
        // back, then idles before the caller checks the pager.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        Launcher.idle();
    }

    /** Builds the test icon pack in src/test/iconpack with aapt and loads its resources. */
    private static Resources iconPack() throws Exception {
        // Runs aapt, which must be on the path along with the framework resources apk, to package
        // the manifest and res folder into target/iconpack.apk; a non-zero exit fails the test.
        File apk = new File("target/iconpack.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/test/iconpack/AndroidManifest.xml",
                "-S", "src/test/iconpack/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        AssetManager assets = new AssetManager();
        // The built apk is added to a new AssetManager and wrapped in Resources with no display
        // metrics or configuration.
        assets.addAssetPath(apk.getAbsolutePath());
        return new Resources(assets, null, null);
    }
}
