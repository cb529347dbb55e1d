/*
 * Robolectric tests that drive the launcher through its static views. Dock slots in
 * HomeViewPager.dockItems are tapped, dragged with synthetic touch events and replaced through a
 * badge and a tap in the drawer. The theme chooser is opened from a long press on home and set
 * with its checkboxes. Each test starts the home activity with Launcher.start and checks the slot
 * adapter, the "Dock Buttons" and "Theme Loader" preferences and the icon files. Helpers at the
 * end build touches, pause and resume the activity, and step the chooser pager one page at a time.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.concurrent.TimeUnit;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dock (launch, drag to reorder, replace a slot from the drawer) and the theme chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class DockThemeTest {

    /**
     * A launcher activity in a fake package; installApp registers it so the drawer lists it.
     */
    private static final ComponentName NOTES = new ComponentName("org.example.notes", "org.example.notes.Main");

    /**
     * Reassigned by each Launcher.start call; the helpers read its window and the intents it
     * started.
     */
    private SmartMenuPager home;

    @Test
    public void eachDefaultSlotStartsItsIntent() throws Exception {
        home = Launcher.start(true);
        Intent sms = new Intent(Intent.ACTION_MAIN).setType("vnd.android-dir/mms-sms");
        // The four default slots in order: dialer, contacts list, messaging by MIME type and a
        // browser view of a web address.
        Intent[] expected = {new Intent(Intent.ACTION_DIAL), new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI),
                sms, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/"))};
        for (int i = 0; i < 4; i++) {
            tap(i);
            Intent started = shadowOf(home).getNextStartedActivity();
            // filterEquals compares action, data, type, component and categories but not extras;
            // the URI form of the started intent is the failure message.
            assertTrue(started.toUri(0), expected[i].filterEquals(started));
        }
        // The home pager zooms its pages: the drawer page beside home is shrunk and hidden.
        View drawerPage = AppDrawer.app_drawer;
        // Climbs from the drawer grid up to the view that is a direct child of the home pager,
        // which is the view whose scale and alpha the page transform sets.
        while (drawerPage.getParent() != HomeViewPager.homePager) {
            drawerPage = (View) drawerPage.getParent();
        }
        assertEquals(0.75f, drawerPage.getScaleX(), 0.01f);
        assertEquals(0f, drawerPage.getAlpha(), 0.01f);
    }

    @Test
    public void draggedOrderIsSavedAndComesBack() throws Exception {
        home = Launcher.start(true);
        drag(0, 2);
        // A second drag starts from the first one's order.
        drag(3, 0);
        // A drag moves a slot and shifts the slots between: phone, contacts, messages, browser
        // becomes contacts, messages, phone, browser after drag(0, 2), then drag(3, 0) brings
        // browser to the front.
        String[] order = {"browser", "contacts", "messages", "phone"};
        assertArrayEquals(order, slotIds());
        SharedPreferences saved = Launcher.context().getSharedPreferences("Dock Buttons", 0);
        // Slots are saved as HomeButton1 to HomeButton4, numbered from 1, with the id under the ID
        // key and the intent as its URI string; slot 4 now holds phone, hence the dial intent.
        assertEquals("browser", saved.getString("HomeButton1ID", null));
        assertEquals("#Intent;action=android.intent.action.DIAL;end", saved.getString("HomeButton4", null));
        for (int i = 1; i <= 4; i++) {
            // Each slot has its own icon file in the app's files directory.
            assertTrue(Launcher.context().getFileStreamPath("home_button" + i).exists());
        }

        // Pausing and resuming must load the saved order again, not the defaults.
        pauseAndResume();
        assertArrayEquals(order, slotIds());
        // The first tap after a drop only ends it.
        tap(3);
        tap(3);
        // Slot 3 now holds phone, so the second tap starts the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void badgeReplacesSlotWithAppTappedInDrawer() throws Exception {
        // Installed before the start so that AppDrawer.set_pacs finds the app when it first fills
        // the drawer.
        installApp();
        home = Launcher.start(true);
        int app = indexOfApp();

        // Swiping home cancels the pending replacement: the drawer launches again.
        drag(1, 1);
        replaceBadge(1).performClick();
        // The badge moves the home pager to the drawer page, index 2.
        assertEquals(2, HomeViewPager.homePager.getCurrentItem());
        HomeViewPager.homePager.setCurrentItem(1);
        HomeViewPager.homePager.setCurrentItem(2);
        Launcher.idle();
        // No view is passed; the position serves as the id too, as AppDrawerAdapter.getItemId
        // does.
        AppDrawer.app_drawer.performItemClick(null, app, app);
        assertEquals(NOTES, shadowOf(home).getNextStartedActivity().getComponent());
        // The drawer tap launched the app and slot 1 still holds contacts.
        assertEquals("contacts", slotIds()[1]);

        drag(1, 1);
        replaceBadge(1).performClick();
        AppDrawer.app_drawer.performItemClick(null, app, app);
        // This time the drawer tap fills the slot instead of starting anything.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(NOTES.getPackageName(), slotAction(1).getPackage());
        // Slot index 1 is saved under HomeButton2, since the keys count from 1.
        assertTrue(Launcher.context().getSharedPreferences("Dock Buttons", 0).getString("HomeButton2", "").contains(NOTES.getPackageName()));

        // Opening the notes bar rebuilds the dock; the new slot stays, and after a pause too.
        HomeViewPager.homePager.setCurrentItem(1);
        WaterdropStart.homeClick.performClick();
        WaterdropStart.notes.performClick();
        Launcher.idle();
        assertEquals(NOTES.getPackageName(), slotAction(1).getPackage());
        pauseAndResume();
        tap(1);
        // The replaced slot survives the rebuild and a pause and still launches the notes app.
        assertEquals(NOTES.getPackageName(), shadowOf(home).getNextStartedActivity().getPackage());
    }

    @Test
    public void replacingAnotherSlotKeepsAllFourIconsShown() throws Exception {
        installApp();
        home = Launcher.start(true);
        int app = indexOfApp();
        drag(1, 1);
        // Running frames between the steps lets the badge, pager and dock animations finish before
        // the next action.
        frames();
        replaceBadge(1).performClick();
        frames();
        AppDrawer.app_drawer.performItemClick(null, app, app);
        HomeViewPager.homePager.setCurrentItem(1);
        frames();
        assertEquals(NOTES.getPackageName(), slotAction(1).getPackage());
        for (int i = 0; i < 4; i++) {
            // Every slot image must be visible, not only the one that was replaced.
            assertTrue("slot " + i, HomeViewPager.dockItems.getChildAt(i).findViewById(R.id.dock_image).isShown());
        }
    }

    @Test
    public void badgesStayWhenTheDockComesBackAfterADrop() throws Exception {
        home = Launcher.start(true);
        // A drop, then the notes bar, which a swipe to the Smart Menu page closes.
        WaterdropStart.homeClick.performClick();
        drag(1, 1);
        WaterdropStart.notes.performClick();
        frames();
        SmartMenuPager.smartMenuPager.setCurrentItem(1);
        SmartMenuPager.smartMenuPager.setCurrentItem(0);
        frames();
        for (int i = 0; i < 4; i++) {
            // replaceBadge asserts that each badge is shown, so the loop itself is the check.
            replaceBadge(i);
        }
    }

    /** Draws the window frame by frame, as the screen does, so that animations play. */
    private void frames() {
        // The window must already be laid out, as Bitmap.createBitmap throws on a zero width or
        // height.
        View root = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each advance the clock by 960 ms, drawing the whole window into an
        // offscreen bitmap after each step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void setThemeShowsItsDockColourAndIcons() throws Exception {
        home = Launcher.start(true);
        ThemeChooser chooser = openChooser();
        // Eight theme pages in the chooser; page 3 shows the green dock and icons.
        assertEquals(8, chooser.chooserPager.getAdapter().getCount());
        swipeTo(chooser, 3);
        // An alpha of 100 out of 255 over the theme's colour, the same form the saved dock colour
        // takes.
        int green = Color.argb(100, 35, 164, 39);
        assertEquals(green, ((ColorDrawable) ThemeChooser.themesDock.getBackground()).getColor());
        set(chooser, ThemeChooser.fullTheme);

        SharedPreferences theme = Launcher.context().getSharedPreferences("Theme Loader", 0);
        // The full theme saves the dock colour and the first button's icon resource, and the live
        // dock shows the same colour and all four green icons.
        assertEquals(green, theme.getInt("Dock", 0));
        assertEquals(R.drawable.phone_green, theme.getInt("Button1", 0));
        assertEquals(green, ((ColorDrawable) HomeViewPager.dock.getBackground()).getColor());
        assertArrayEquals(new int[] {R.drawable.phone_green, R.drawable.contacts_green, R.drawable.messages_green,
                R.drawable.browser_green}, slotIcons());
    }

    @Test
    public void setWithOneBoxKeepsTheRestOfTheSavedTheme() throws Exception {
        home = Launcher.start(true);
        ThemeChooser chooser = openChooser();
        swipeTo(chooser, 1);
        set(chooser, ThemeChooser.cbDock);
        int black = Color.argb(100, 0, 0, 0);
        assertEquals(black, ((ColorDrawable) HomeViewPager.dock.getBackground()).getColor());
        assertArrayEquals(new int[] {R.drawable.phone, R.drawable.contacts, R.drawable.messages, R.drawable.browser},
                slotIcons());

        // In a new process the chooser starts from the saved dock colour. The home-buttons box
        // ticks the icons and puts the default apps back in their places.
        home = Launcher.start(true);
        // drag(0, 1) puts contacts first; after the buttons box the icons are back in phone,
        // contacts, messages, browser order.
        drag(0, 1);
        chooser = openChooser();
        swipeTo(chooser, 3);
        set(chooser, ThemeChooser.cbButtons);
        assertEquals(black, ((ColorDrawable) HomeViewPager.dock.getBackground()).getColor());
        assertArrayEquals(new int[] {R.drawable.phone_green, R.drawable.contacts_green, R.drawable.messages_green,
                R.drawable.browser_green}, slotIcons());
    }

    @Test
    public void secondVisitAndBrowsingBackSetThePickedTheme() throws Exception {
        home = Launcher.start(true);
        ThemeChooser chooser = openChooser();
        swipeTo(chooser, 2);
        set(chooser, ThemeChooser.fullTheme);
        // The first visit sets page 2's light grey dock.
        assertEquals(Color.argb(100, 233, 233, 231), ((ColorDrawable) HomeViewPager.dock.getBackground()).getColor());

        chooser = openChooser();
        swipeTo(chooser, 3);
        swipeTo(chooser, 0);
        swipeTo(chooser, 6);
        // Browsing forward and back ends on page 5, so its yellow must win over the pages passed
        // on the way and over the earlier pick.
        swipeTo(chooser, 5);
        int yellow = Color.argb(100, 252, 228, 15);
        assertEquals(yellow, ((ColorDrawable) ThemeChooser.themesDock.getBackground()).getColor());
        set(chooser, ThemeChooser.fullTheme);
        assertEquals(yellow, ((ColorDrawable) HomeViewPager.dock.getBackground()).getColor());
    }

    /** Long press on home, then the theme button of the settings screen. */
    private ThemeChooser openChooser() {
        WaterdropStart.homeClick.performLongClick();
        // Home is paused by hand, as leaving it for the settings screen would do.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        WaterdropStartSettings settings = Launcher.follow(home, WaterdropStartSettings.class);
        settings.findViewById(R.id.themeChooser).performClick();
        ThemeChooser chooser = Launcher.follow(settings, ThemeChooser.class);
        Launcher.idle();
        return chooser;
    }

    /** Swipes page by page from the page shown to the given one. */
    private static void swipeTo(ThemeChooser chooser, int page) {
        // One page per step with an idle between, so from 3 to 0 the pager also visits 2 and 1.
        while (chooser.chooserPager.getCurrentItem() != page) {
            chooser.chooserPager.setCurrentItem(chooser.chooserPager.getCurrentItem() + (page > chooser.chooserPager.getCurrentItem() ? 1 : -1));
            Launcher.idle();
        }
    }

    /** Ticks the box, taps Set and comes back to the home page. */
    private void set(ThemeChooser chooser, CheckBox box) {
        // A click toggles the box, so a box that is already ticked would be cleared.
        box.performClick();
        chooser.findViewById(R.id.set).performClick();
        assertEquals(SmartMenuPager.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started SmartMenuPager, so home is resumed by hand, as
        // coming back to it would.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Launcher.idle();
    }

    private void pauseAndResume() {
        // Idling between pause and resume lets work posted on pause run before the resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Launcher.idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Launcher.idle();
    }

    private static void installApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = NOTES.getPackageName();
        shadowOf(Launcher.context().getPackageManager()).installPackage(info);
        // Package, activity and a MAIN and LAUNCHER filter are all needed for
        // queryIntentActivities in AppDrawer.set_pacs to return the app.
        shadowOf(Launcher.context().getPackageManager()).addActivityIfNotPresent(NOTES);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Launcher.context().getPackageManager()).addIntentFilterForActivity(NOTES, filter);
    }

    private static int indexOfApp() {
        // Searches the drawer list by package name; the AssertionError means installApp ran after
        // the drawer was filled, or not at all.
        for (int i = 0; i < AppDrawer.pacs.size(); i++) {
            if (AppDrawer.pacs.get(i).packageName.equals(NOTES.getPackageName())) {
                return i;
            }
        }
        throw new AssertionError("app not in the drawer");
    }

    private static void tap(int slot) {
        DynamicGridView grid = HomeViewPager.dockItems;
        // Passes the cell, its position and the adapter's id, as a real click on the grid would.
        grid.performItemClick(grid.getChildAt(slot), slot, grid.getAdapter().getItemId(slot));
    }

    /** Long press on a slot, move over another and lift the finger. */
    private static void drag(int from, int to) {
        DynamicGridView grid = HomeViewPager.dockItems;
        // Press and move use the centres of the two cells, so drag(1, 1) is a press and release in
        // place.
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(from));
        Launcher.idle();
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(to));
        Launcher.idle();
        touch(MotionEvent.ACTION_UP, grid.getChildAt(to));
        Launcher.idle();
    }

    private static void touch(int action, View cell) {
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the window, since the event is dispatched from the root
        // view; down and event time are both now and no meta keys are set.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0);
        cell.getRootView().dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    private static View replaceBadge(int slot) {
        View badge = HomeViewPager.dockItems.getChildAt(slot).findViewById(R.id.replaceDock);
        // The visibility check runs even for callers that ignore the returned view.
        assertTrue(badge.isShown());
        return badge;
    }

    private static HomeViewPager.dockPAC slot(int i) {
        return (HomeViewPager.dockPAC) HomeViewPager.dockItems.getAdapter().getItem(i);
    }

    private static Intent slotAction(int i) {
        return slot(i).action;
    }

    private static String[] slotIds() {
        String[] ids = new String[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = slot(i).id;
        }
        return ids;
    }

    private static int[] slotIcons() {
        int[] icons = new int[4];
        for (int i = 0; i < 4; i++) {
            // Compares each icon by the resource it was created from rather than by its pixels.
            icons[i] = shadowOf(slot(i).icon).getCreatedFromResId();
        }
        return icons;
    }
}
