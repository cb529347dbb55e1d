/*
 * Robolectric tests for the home page: the clock and date text, the coach marks, the four side
 * buttons (search, notes, camera, torch) and the long-press settings screen. Each test starts the
 * launcher through the Launcher helper and reads WaterdropStart's static views. It taps them with
 * tap(), which requires the click to be handled and then idles. For the torch test,
 * OneClientCamera replaces Robolectric's camera shadow so that only one unreleased camera can
 * exist at a time.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Jobs of the home page (WaterdropStart), page 1 of the home pager. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static void tap(View view) {
        // Fails when no click listener handled the click, then idles so posted work and animations
        // finish.
        assertTrue(view.performClick());
        Launcher.idle();
    }

    /** A tap on the home area, which brings up the four side buttons. */
    private static void showSideButtons() {
        tap(WaterdropStart.homeClick);
        assertEquals(View.VISIBLE, WaterdropStart.search.getVisibility());
    }

    private static String time(boolean is24) {
        // k gives hours 1 to 24 and h gives 1 to 12, each followed by two-digit minutes, so one in
        // the afternoon shows as "13:05" or "1:05".
        return DateFormat.format(is24 ? "k:mm" : "h:mm", System.currentTimeMillis()).toString();
    }

    @Test
    public void clockShowsTimeWeekdayAndDate() throws Exception {
        Calendar now = Calendar.getInstance();
        // The time is read before and after the start, so the check still passes when a minute
        // boundary falls during start-up.
        String before = time(DateFormat.is24HourFormat(Launcher.context()));
        Launcher.start(true);
        String after = time(DateFormat.is24HourFormat(Launcher.context()));

        String shown = WaterdropStart.clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        // The weekday is shown with a trailing comma, and the date as a two-digit day and the
        // month name, for example "05 March" on the fifth of March.
        assertEquals(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ",",
                WaterdropStart.day.getText().toString());
        assertEquals(String.format("%02d %s", now.get(Calendar.DAY_OF_MONTH),
                now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())),
                WaterdropStart.date.getText().toString());
        // revealed by the start animation
        assertEquals(View.VISIBLE, WaterdropStart.clock.getVisibility());
        assertEquals(View.VISIBLE, WaterdropStart.day.getVisibility());
        assertEquals(View.VISIBLE, WaterdropStart.date.getVisibility());
    }

    @Test
    public void realTouchesAtTheCentreReachTheHomePage() throws Exception {
        DrawerTest.install("Alpha");
        SmartMenuPager pager = Launcher.start(true);
        View root = pager.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // two taps for the coach marks, the third for the side buttons
        for (int tap = 0; tap < 3; tap++) {
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Each tap is a DOWN and an UP at the window's centre with the same time stamp.
                // The third tap must bring up the side buttons, and none of the taps may start an
                // activity.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, root.getWidth() / 2f, root.getHeight() / 2f, 0));
            }
            Launcher.idle();
        }
        assertEquals(View.VISIBLE, WaterdropStart.search.getVisibility());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void coachMarksGoInTwoTapsAndStayGone() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        View first = pager.findViewById(R.id.welcomeScr1);
        View second = pager.findViewById(R.id.welcomeScr2);
        // At first the first coach mark shows and the second waits invisible. Each tap hides one
        // mark with GONE, and a later start keeps both gone.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());

        tap(first);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        tap(second);
        assertEquals(View.GONE, second.getVisibility());

        pager = Launcher.start(true);
        assertEquals(View.GONE, pager.findViewById(R.id.welcomeScr1).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.welcomeScr2).getVisibility());
    }

    @Test
    public void tapOnHomeShowsAndHidesSideButtons() throws Exception {
        Launcher.start(true);
        View[] buttons = {WaterdropStart.search, WaterdropStart.notes, WaterdropStart.camera, WaterdropStart.torch};
        for (View button : buttons) {
            // The side buttons begin INVISIBLE, show after one tap on home, and become GONE, not
            // INVISIBLE, after the second tap.
            assertEquals(View.INVISIBLE, button.getVisibility());
        }
        tap(WaterdropStart.homeClick);
        for (View button : buttons) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        tap(WaterdropStart.homeClick);
        for (View button : buttons) {
            assertEquals(View.GONE, button.getVisibility());
        }
    }

    /** Opens the search bar, types the words and picks the engine; returns the intent started. */
    private static Intent search(SmartMenuPager pager, String words, View engine) {
        // Opens the bar, sets the words and presses the search button so the engine choices show,
        // then picks one. The bar closes and the searchbar flag resets before the VIEW intent is
        // read.
        showSideButtons();
        tap(WaterdropStart.search);
        assertEquals(View.VISIBLE, WaterdropStart.searchBar.getVisibility());
        WaterdropStart.searchText.setText(words);
        tap(WaterdropStart.searchb);
        assertEquals(View.VISIBLE, engine.getVisibility());
        tap(engine);
        assertEquals(View.GONE, WaterdropStart.searchBar.getVisibility());
        assertFalse(WaterdropStart.searchbar);
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void searchOpensTheEngineWithTheWords() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        // The words are percent-encoded: "cats & dogs" becomes cats%20%26%20dogs, with space as
        // %20 and & as %26. "café/bar" becomes caf%C3%A9%2Fbar, the UTF-8 bytes of é followed by
        // an encoded slash.
        assertEquals("http://www.google.com/#q=cats%20%26%20dogs",
                search(pager, "cats & dogs", WaterdropStart.gsearch).getDataString());
        assertEquals("http://en.wikipedia.org/w/index.php?search=caf%C3%A9%2Fbar",
                search(pager, "caf\u00e9/bar", WaterdropStart.wikisearch).getDataString());
        // an empty query still opens the engine
        assertEquals("https://www.youtube.com/results?search_query=",
                search(pager, "", WaterdropStart.ytsearch).getDataString());
    }

    @Test
    public void noteShowsUnderClockStaysAfterRestartAndEmptyNoteHidesCard() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        showSideButtons();
        tap(WaterdropStart.notes);
        assertEquals(View.VISIBLE, WaterdropStart.notesBar.getVisibility());
        WaterdropStart.notesEdit.setText("buy milk");
        // Saving a note hides the notes bar and shows the text on the card under the clock.
        tap(WaterdropStart.remind);
        assertEquals(View.GONE, WaterdropStart.notesBar.getVisibility());
        assertEquals(View.VISIBLE, WaterdropStart.notesView.getVisibility());
        assertEquals("buy milk", WaterdropStart.noteText.getText().toString());

        // The launcher is paused before the new start, and the note must come back after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pager);
        Launcher.start(true);
        assertEquals(View.VISIBLE, WaterdropStart.notesView.getVisibility());
        assertEquals("buy milk", WaterdropStart.noteText.getText().toString());

        showSideButtons();
        tap(WaterdropStart.notes);
        WaterdropStart.notesEdit.setText("call mum");
        tap(WaterdropStart.remind);
        showSideButtons();
        tap(WaterdropStart.notes);
        WaterdropStart.notesEdit.setText("");
        // Saving an empty note, after a changed one, hides the card; opening the notes bar again
        // must not bring the card back.
        tap(WaterdropStart.remind);
        assertEquals(View.GONE, WaterdropStart.notesView.getVisibility());
        // the emptied card stays hidden when the notes bar opens again
        showSideButtons();
        tap(WaterdropStart.notes);
        assertEquals(View.GONE, WaterdropStart.notesView.getVisibility());
    }

    @Test
    public void cameraButtonAsksForAPicture() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        showSideButtons();
        tap(WaterdropStart.camera);
        // The camera button starts an ACTION_IMAGE_CAPTURE intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(pager).getNextStartedActivity().getAction());
    }

    /**
     * Robolectric's ShadowCamera opens a new Camera on every open(), while a device lets one client
     * hold a camera at a time (a second open throws, or evicts the first). This one throws like
     * the devices the app targets, so the torch is switched off on the camera that lit it.
     */
    @Implements(Camera.class)
    public static class OneClientCamera extends ShadowCamera {
        /**
         * Every camera this shadow has opened, in order. The list is static, so a test clears it
         * before use.
         */
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open() {
            // Throws instead of opening a second camera while any earlier one is still unreleased.
            for (Camera camera : opened) {
                if (!shadowOf(camera).isReleased()) {
                    throw new RuntimeException("Fail to connect to camera service");
                }
            }
            // ShadowCamera.open(0) makes the Camera object, which is recorded before being
            // returned so tests can inspect it.
            opened.add(ShadowCamera.open(0));
            return opened.get(opened.size() - 1);
        }
    }

    @Test
    @Config(shadows = OneClientCamera.class)
    public void torchSwitchesTheFlashOnAndOff() throws Exception {
        // Cleared first, so cameras left unreleased by earlier tests cannot make open() throw.
        OneClientCamera.opened.clear();
        shadowOf(Launcher.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Launcher.start(true);
        showSideButtons();
        tap(WaterdropStart.torch);
        // The first tap opens one camera, sets its flash to torch mode and starts the preview. The
        // second tap turns the flash off, stops the preview and releases that same camera.
        Camera camera = OneClientCamera.opened.get(0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        tap(WaterdropStart.torch);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());

        // without a flash the button opens no camera
        shadowOf(Launcher.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        Launcher.start(true);
        showSideButtons();
        tap(WaterdropStart.torch);
        assertEquals(1, OneClientCamera.opened.size());
    }

    @Test
    public void longPressOpensSettingsForWallpaperAndTheme() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        // A long press on home opens WaterdropStartSettings. There the wallpaper button starts
        // ACTION_SET_WALLPAPER, and the theme button opens ThemeChooser.
        WaterdropStart.homeClick.performLongClick();
        Launcher.idle();
        WaterdropStartSettings settings = Launcher.follow(pager, WaterdropStartSettings.class);

        tap(settings.wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(settings).getNextStartedActivity().getAction());
        tap(settings.themeChooser);
        assertEquals(ThemeChooser.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
