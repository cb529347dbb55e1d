/*
 * Exercises the widget page, whose container WidgetPage.widget holds both app widgets and
 * shortcuts as children. Items are added through WidgetSettings, reached by a long press on the
 * page, or through the options menu. Each result request is answered by pausing the pager,
 * delivering the result and resuming it. drag sends the page the started, drop and ended events. A
 * drop at y 0 deletes the item, and a later Launcher.start(true) resets the statics so that ids,
 * positions and deletions are checked as restored from storage.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.waterdrop.inc.waterdroplauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetPageTest {

    @Test
    public void widgetIsAddedMovedAndDeletedAtTheTopEdge() throws Exception {
        // The shadow host is set to allocate id 7 for the first pick.
        SmartMenuPager pager = startWithWidgetProvider(7);
        IntentForResult pick = openPicker(pager);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        answerPicker(pager, pick, Activity.RESULT_OK);
        assertEquals(7, ((AppWidgetHostView) onlyItem()).getAppWidgetId());
        // The first widget is stored in the numbered slot WidgetID1.
        assertEquals(7, pager.getSharedPreferences("Widget ID", 0).getInt("WidgetID1", 0));

        View widget = onlyItem();
        // Dropping at (150, 200) centres the item there, so after the restart the margins are 150
        // and 200 minus half the width and height.
        drag(widget, 150, 200);
        Launcher.start(true);
        widget = onlyItem();
        assertEquals(7, ((AppWidgetHostView) widget).getAppWidgetId());
        assertMargins(widget, 150 - widget.getWidth() / 2, 200 - widget.getHeight() / 2);

        // A drop at the top edge deletes the widget, and the restart shows that the deletion was
        // stored.
        drag(widget, 150, 0);
        assertEquals(0, WidgetPage.widget.getChildCount());
        Launcher.start(true);
        assertEquals(0, WidgetPage.widget.getChildCount());
    }

    @Test
    public void newWidgetTakesAFreeSlotAndDeletesOnlyItsOwn() throws Exception {
        SmartMenuPager pager = startWithWidgetProvider(7);
        // Widgets 7 and 8 take two slots; deleting 7 leaves only 8 stored.
        answerPicker(pager, openPicker(pager), Activity.RESULT_OK);
        shadowOf(WidgetPage.mAppWidgetHost).setAppWidgetIdToAllocate(8);
        answerPicker(pager, openPicker(pager), Activity.RESULT_OK);
        drag(widgetWithId(7), 150, 0);

        // After the restart, id 9 is allocated and added from the options menu of page 0; with 8
        // restored, the page holds two widgets.
        pager = Launcher.start(true);
        shadowOf(WidgetPage.mAppWidgetHost).setAppWidgetIdToAllocate(9);
        HomeViewPager.homePager.setCurrentItem(0);
        Launcher.idle();
        optionsMenu(pager).performIdentifierAction(R.id.addWidget, 0);
        answerPicker(pager, shadowOf(pager).getNextStartedActivityForResult(), Activity.RESULT_OK);
        assertEquals(2, WidgetPage.widget.getChildCount());
        // widgetWithId fails the test if widget 8 was lost.
        widgetWithId(8);
        // the new widget, deleted in the run that added it, takes only its own slot along
        drag(widgetWithId(9), 150, 0);
        Launcher.start(true);
        assertEquals(8, ((AppWidgetHostView) onlyItem()).getAppWidgetId());
    }

    @Test
    public void widgetWithASetupScreenWaitsForItWithoutASecondPicker() throws Exception {
        SmartMenuPager pager = startWithWidgetProvider(7);
        ComponentName setup = new ComponentName("com.example.clock", "com.example.clock.Setup");
        // Giving the installed provider a configure component makes the launcher start that setup
        // screen after the pick.
        AppWidgetManager.getInstance(pager).getInstalledProviders().get(0).configure = setup;
        answerPicker(pager, openPicker(pager), Activity.RESULT_OK);
        IntentForResult configure = null;
        // Drains every recorded result request. None may be a second picker, and the one aimed at
        // the setup component is kept.
        for (IntentForResult started; (started = shadowOf(pager).getNextStartedActivityForResult()) != null; ) {
            assertFalse(AppWidgetManager.ACTION_APPWIDGET_PICK.equals(started.intent.getAction()));
            configure = setup.equals(started.intent.getComponent()) ? started : configure;
        }

        // The setup screen's OK, with its own intent as data, adds widget 7, and no picker request
        // is left pending.
        result(pager, configure, Activity.RESULT_OK, configure.intent);
        assertEquals(7, ((AppWidgetHostView) onlyItem()).getAppWidgetId());
        assertEquals(0, pickersOpened(pager));
    }

    @Test
    public void cancelledWidgetPickerIsNotReopened() throws Exception {
        SmartMenuPager pager = startWithWidgetProvider(7);
        IntentForResult pick = openPicker(pager);
        // A cancelled pick, followed by leaving and coming back, must open no new picker and add
        // nothing.
        answerPicker(pager, pick, Activity.RESULT_CANCELED);
        away(pager);
        back(pager);
        assertEquals(0, pickersOpened(pager));
        assertEquals(0, WidgetPage.widget.getChildCount());
    }

    @Test
    public void optionsMenuAddsAndRemovesWidgets() throws Exception {
        SmartMenuPager pager = startWithWidgetProvider(9);
        HomeViewPager.homePager.setCurrentItem(0);  // the menu belongs to page 0
        Launcher.idle();
        Menu menu = optionsMenu(pager);
        // With no widget yet, removeWidget only shows the no_widgets_popup toast.
        menu.performIdentifierAction(R.id.removeWidget, 0);
        assertEquals(pager.getString(R.string.no_widgets_popup), ShadowToast.getTextOfLatestToast());

        menu.performIdentifierAction(R.id.addWidget, 0);
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        // The add request carries the allocated id 9.
        assertEquals(9, pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        answerPicker(pager, pick, Activity.RESULT_OK);
        assertEquals(9, ((AppWidgetHostView) onlyItem()).getAppWidgetId());

        HomeViewPager.homePager.setCurrentItem(0);
        Launcher.idle();
        // removeWidget deletes the widget and shows widget_removed_popup; the restart then shows
        // the removal was stored.
        optionsMenu(pager).performIdentifierAction(R.id.removeWidget, 0);
        assertEquals(pager.getString(R.string.widget_removed_popup), ShadowToast.getTextOfLatestToast());
        assertEquals(0, WidgetPage.widget.getChildCount());
        Launcher.start(true);
        assertEquals(0, WidgetPage.widget.getChildCount());
    }

    @Test
    public void shortcutIsCreatedTappedMovedAndDeleted() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        Intent notes = new Intent(Intent.ACTION_VIEW, Uri.parse("content://notes/1"));
        // A null icon makes addShortcut return an 8 px bitmap.
        addShortcut(pager, "Notes", notes, null);
        View shortcut = onlyItem();
        assertEquals("Notes", ((TextView) shortcut.findViewById(R.id.icon_text)).getText().toString());
        drag(shortcut, 150, 200);
        // The expected margins after the drop at (150, 200), used after the restart.
        int left = 150 - shortcut.getWidth() / 2;
        int top = 200 - shortcut.getHeight() / 2;

        pager = Launcher.start(true);
        shortcut = onlyItem();
        assertMargins(shortcut, left, top);
        assertEquals("Notes", ((TextView) shortcut.findViewById(R.id.icon_text)).getText().toString());
        // The restored icon is still a bitmap 8 px wide.
        assertEquals(8, ((BitmapDrawable) ((ImageView) shortcut.findViewById(R.id.icon_image)).getDrawable()).getBitmap().getWidth());
        // Starts recorded during the restart are cleared, so the next started activity is the
        // shortcut's own.
        shadowOf(pager).clearNextStartedActivities();
        shortcut.performClick();
        assertEquals(notes.toUri(0), shadowOf(pager).getNextStartedActivity().toUri(0));

        drag(shortcut, 150, 0);
        assertEquals(0, WidgetPage.widget.getChildCount());
        Launcher.start(true);
        assertEquals(0, WidgetPage.widget.getChildCount());
    }

    @Test
    public void shortcutsKeepTheirOwnSlotsAcrossRestarts() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        // Each shortcut is added in a separate run, and both must survive with their own
        // positions.
        addShortcut(pager, "One", new Intent(Intent.ACTION_VIEW, Uri.parse("content://notes/1")), null);
        pager = Launcher.start(true);
        // an icon resource that is no bitmap gives the shortcut its icon too
        addShortcut(pager, "Two", new Intent(Intent.ACTION_VIEW, Uri.parse("content://notes/2")), SmartMenuTest.vectorIcon());
        assertEquals(2, WidgetPage.widget.getChildCount());
        drag(labelled("One"), 150, 200);
        int left = 150 - labelled("One").getWidth() / 2;
        int top = 200 - labelled("One").getHeight() / 2;

        Launcher.start(true);
        assertEquals(2, WidgetPage.widget.getChildCount());
        assertMargins(labelled("One"), left, top);
        // Two was never dragged and sits at margins 100 and 100, where the page placed it.
        assertMargins(labelled("Two"), 100, 100);
    }

    private static SmartMenuPager startWithWidgetProvider(int idToAllocate) throws Exception {
        // Starts the launcher and installs one clock provider whose ActivityInfo names it; the
        // shadow host will then allocate the given id.
        SmartMenuPager pager = Launcher.start(true);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = info.provider.getPackageName();
        info.providerInfo.name = info.provider.getClassName();
        info.minWidth = 40;
        info.minHeight = 30;
        shadowOf(AppWidgetManager.getInstance(pager)).addInstalledProvider(info);
        shadowOf(WidgetPage.mAppWidgetHost).setAppWidgetIdToAllocate(idToAllocate);
        return pager;
    }

    /** Long press on the page, then the given button of WidgetSettings; returns to the launcher. */
    private static void settings(SmartMenuPager pager, int button) {
        // Earlier starts are cleared so the peek sees the WidgetSettings start caused by the long
        // press.
        shadowOf(pager).clearNextStartedActivities();
        WidgetPage.widget.performLongClick();
        assertEquals(WidgetSettings.class.getName(), shadowOf(pager).peekNextStartedActivity().getComponent().getClassName());
        // The pager stays paused while WidgetSettings is on top, and is resumed after the button
        // sends the user back.
        away(pager);
        WidgetSettings settings = Launcher.follow(pager, WidgetSettings.class);
        settings.findViewById(button).performClick();
        assertEquals(SmartMenuPager.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        back(pager);
    }

    private static IntentForResult openPicker(SmartMenuPager pager) {
        // The given button leads to a result request from the resumed pager, which is returned.
        settings(pager, R.id.widg);
        return shadowOf(pager).getNextStartedActivityForResult();
    }

    private static int pickersOpened(Activity activity) {
        int opened = 0;
        // Pops every pending result request and counts those for ACTION_APPWIDGET_PICK; the queue
        // is empty afterwards.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            opened += AppWidgetManager.ACTION_APPWIDGET_PICK.equals(started.intent.getAction()) ? 1 : 0;
        }
        return opened;
    }

    /** Acts as the system widget picker: binds the allocated id to the installed provider on OK. */
    private static void answerPicker(SmartMenuPager pager, IntentForResult pick, int resultCode) {
        // The id the launcher allocated travels in the pick intent, or -1 when it is absent.
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetManager manager = AppWidgetManager.getInstance(pager);
        Intent data = null;
        if (resultCode == Activity.RESULT_OK) {
            // Only on OK is the id bound and returned; on cancel the data stays null.
            shadowOf(manager).bindAppWidgetId(id, manager.getInstalledProviders().get(0).provider);
            data = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        }
        result(pager, pick, resultCode, data);
    }

    /**
     * Picks the installed shortcut maker in the activity picker and hands back what it creates,
     * with the given icon resource, or an 8 px bitmap when it is null.
     */
    private static void addShortcut(SmartMenuPager pager, String label, Intent target, Parcelable iconResource) throws Exception {
        ComponentName maker = new ComponentName("com.example.notes", "com.example.notes.NoteShortcut");
        // Registers a maker for ACTION_CREATE_SHORTCUT; addActivityIfNotPresent adds the activity
        // only if it is not already there, so repeated calls are harmless.
        shadowOf(pager.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(pager.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        settings(pager, R.id.shortcuts);
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        Intent wanted = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        ResolveInfo found = pager.getPackageManager().queryIntentActivities(wanted, 0).get(0);
        // The picker's answer is the listed intent with the first match's class set.
        Intent chosen = new Intent(wanted).setClassName(found.activityInfo.packageName, found.activityInfo.name);
        result(pager, pick, Activity.RESULT_OK, chosen);

        IntentForResult create = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(maker, create.intent.getComponent());
        // A given resource goes under EXTRA_SHORTCUT_ICON_RESOURCE; otherwise an 8 by 8 bitmap
        // goes under EXTRA_SHORTCUT_ICON.
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(iconResource != null ? Intent.EXTRA_SHORTCUT_ICON_RESOURCE : Intent.EXTRA_SHORTCUT_ICON,
                        iconResource != null ? iconResource : Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        result(pager, create, Activity.RESULT_OK, made);
    }

    private static void result(SmartMenuPager pager, IntentForResult request, int resultCode, Intent data) {
        // Results are delivered while the pager is paused and then resumed, as when the user
        // returns from another activity.
        away(pager);
        shadowOf(pager).receiveResult(request.intent, resultCode, data);
        back(pager);
    }

    private static Menu optionsMenu(SmartMenuPager pager) {
        // Idling after opening lets the menu be created before the shadow hands it out.
        pager.openOptionsMenu();
        Launcher.idle();
        return shadowOf(pager).getOptionsMenu();
    }

    private static void away(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    private static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Resumes, then runs two seconds of the main looper so posted work finishes.
        Launcher.idle();
    }

    /**
     * Long-presses an item (which starts its drag), then delivers the drag's events to the page,
     * whose own drag listener moves or deletes the item.
     */
    private static void drag(View item, float x, float y) {
        // The long click starts the drag. The page's listener then receives started, drop and
        // ended in that order, each with the item as local state.
        item.performLongClick();
        View page = WidgetPage.widget;
        page.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0, item));
        page.dispatchDragEvent(event(DragEvent.ACTION_DROP, x, y, item));
        page.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, x, y, item));
        Launcher.idle();
    }

    private static DragEvent event(int action, float x, float y, View item) {
        // The item is set as local state so the page's listener knows which view is moving.
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(item).build();
    }

    private static View onlyItem() {
        // Fails unless the page holds exactly one child.
        assertEquals(1, WidgetPage.widget.getChildCount());
        return WidgetPage.widget.getChildAt(0);
    }

    private static View widgetWithId(int id) {
        for (int i = 0; i < WidgetPage.widget.getChildCount(); i++) {
            View item = WidgetPage.widget.getChildAt(i);
            // Only AppWidgetHostView children have widget ids; shortcuts are skipped.
            if (item instanceof AppWidgetHostView && ((AppWidgetHostView) item).getAppWidgetId() == id) {
                return item;
            }
        }
        throw new AssertionError("no widget " + id);
    }

    private static View labelled(String label) {
        for (int i = 0; i < WidgetPage.widget.getChildCount(); i++) {
            // Children without an icon_text view, such as widgets, give null and are skipped.
            TextView text = (TextView) WidgetPage.widget.getChildAt(i).findViewById(R.id.icon_text);
            if (text != null && label.equals(text.getText().toString())) {
                return WidgetPage.widget.getChildAt(i);
            }
        }
        throw new AssertionError("no shortcut " + label);
    }

    private static void assertMargins(View item, int left, int top) {
        // Item positions are held as RelativeLayout margins.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
        assertEquals(left, lp.leftMargin);
        assertEquals(top, lp.topMargin);
    }
}
