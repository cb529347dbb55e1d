package com.selvivio.waterdroplauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the launcher as the README's start does, and puts the app's static fields
 * back to their first values, since Robolectric keeps them from one test to the next.
 */
class Launcher {

    /**
     * Reads the compiled classes under target/classes relative to the working directory, so it
     * needs a built app and the project root as that directory.
     */
    static void reset() throws Exception {
        File dir = new File("target/classes/com/selvivio/waterdroplauncher");
        for (String file : dir.list()) {
            if (!file.endsWith(".class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.selvivio.waterdroplauncher." + file.replace(".class", "").replace('/', '.'));
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Any other static primitive type would make set throw, since null cannot go into
                // it.
                field.set(null, type == boolean.class || type == Boolean.class ? Boolean.FALSE
                        : type == int.class ? (Object) 0 : type == ArrayList.class ? new ArrayList<Object>() : null);
            }
        }
        // The sweep has just set these to false, so they must be restored after it.
        AppDrawer.appLaunchable = true;
        AppDrawerSettings.appDeleted = true;
        HomeViewPager.sidebuttonsLaunchable = true;
    }

    /** Starts SmartMenuPager, with the welcome flow done when allSet is true. */
    static SmartMenuPager start(boolean allSet) throws Exception {
        reset();
        // Written before the activity is built, since start-up reads this flag.
        context().getSharedPreferences("allSet", 0).edit().putBoolean("All set", allSet).commit();
        SmartMenuPager pager = Robolectric.buildActivity(SmartMenuPager.class).setup().get();
        idle();
        return pager;
    }

    /** Builds the activity the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static void idle() {
        // Lets posted and delayed work finish, long-press timeouts included.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
