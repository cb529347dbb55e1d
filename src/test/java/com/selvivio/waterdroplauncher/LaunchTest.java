/*
 * Checks the two ways the launcher opens, which depend on the "All set" flag that Launcher.start
 * stores before it builds SmartMenuPager. Without the flag the pager starts WelcomeScreen. With
 * it, no activity is started and the home pages and the default four-slot dock are shown.
 */
package com.selvivio.waterdroplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunOpensWelcomeScreen() throws Exception {
        SmartMenuPager pager = Launcher.start(false);
        // getNextStartedActivity removes and returns the oldest recorded start, so this reads the
        // first activity the pager launched.
        Intent next = shadowOf(pager).getNextStartedActivity();
        assertEquals(WelcomeScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void allSetShowsHomeWithDefaultDock() throws Exception {
        SmartMenuPager pager = Launcher.start(true);
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertEquals(0, SmartMenuPager.smartMenuPager.getCurrentItem());
        assertEquals(1, HomeViewPager.homePager.getCurrentItem());
        DockItemsAdapter dock = (DockItemsAdapter) HomeViewPager.dockItems.getAdapter();
        assertEquals(4, dock.getCount());
        String[] ids = {"phone", "contacts", "messages", "browser"};
        // Slots are checked in order; contacts and browser share ACTION_VIEW, so only the id tells
        // them apart.
        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_VIEW, Intent.ACTION_MAIN, Intent.ACTION_VIEW};
        for (int i = 0; i < 4; i++) {
            HomeViewPager.dockPAC slot = (HomeViewPager.dockPAC) dock.getItem(i);
            assertEquals(ids[i], slot.id);
            assertEquals(actions[i], slot.action.getAction());
        }
    }
}
