package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.waterdrop.inc.waterdroplauncher.R;
import com.selvivio.waterdroplauncher.HomeViewPager.dockPAC;

import java.util.Vector;

import static com.selvivio.waterdroplauncher.AppDrawer.appLaunchable;
import static com.selvivio.waterdroplauncher.HomeViewPager.HomeButtonsSave;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockItems;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockPac;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton1Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton1Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton2Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton2Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton3Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton3Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton4Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton4Changing;

/**
 * Handles app drawer taps in two modes: launching the tapped app, or putting it into the dock slot
 * whose homeButtonNChanging flag is set.
 */
class AppDrawerClickListener implements AdapterView.OnItemClickListener {

    Context mContext;
    Vector<AppDrawer.PAC> pacsForAdapter;
    PackageManager pmForListener;

    public AppDrawerClickListener(Context c, Vector<AppDrawer.PAC> pacs, PackageManager pm){
        mContext = c;
        pacsForAdapter = pacs;
        pmForListener = pm;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        //Checks to see if the home screen is just being used normally and not having an app replaced onClick
        if (appLaunchable && !homeButton1Changing && !homeButton2Changing && !homeButton3Changing && !homeButton4Changing) {
            //Uses the package and activity name of the clicked app to launch it
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            // pos indexes pacsForAdapter directly, so this vector must stay in the same order as
            // the adapter the grid shows.
            ComponentName cp = new ComponentName(pacsForAdapter.get(pos).packageName, pacsForAdapter.get(pos).name);
            launchIntent.setComponent(cp);
            mContext.startActivity(launchIntent);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }

        //If the home screen is in the process of replacing an app and there isn't another app being replaced
        else if (homeButton1Changing && !homeButton2Changing && !homeButton3Changing && !homeButton4Changing) {
            dockPAC pac = new dockPAC();
            dockPAC pacAddReplace = new dockPAC();
            Drawable d = pacsForAdapter.get(pos).icon;
            // getLaunchIntentForPackage returns null for a package with no launcher activity, and
            // that null is stored as the dock item's action.
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(pacsForAdapter.get(pos).packageName);
            pacAddReplace.icon = d;
            pacAddReplace.action = i;
            // The id is the literal string "null", not a null reference.
            pacAddReplace.id = "null";
            // Slot 0 of the dock adapter belongs to home button 1; the dock adapter must already
            // hold an item at this index.
            pac = (dockPAC)((DockItemsAdapter)dockItems.getAdapter()).getItem(0);
            //Removes the current dock item and replaces it with the selected app
            ((DockItemsAdapter)dockItems.getAdapter()).remove(pac);
            ((DockItemsAdapter)dockItems.getAdapter()).add(0, pacAddReplace);
            dockPac.set(0, pacAddReplace);

            //Unlocks the AppDrawer so apps can be launched again
            appLaunchable = true;
            // Clearing the flag and setting appLaunchable returns the drawer to launch mode for
            // the next tap.
            homeButton1Changing = false;
            //Used to notify the HomeScreen file that the button replacement is finished
            homeButton1Canceled = true;
            //Saves the dock buttons
            HomeButtonsSave(mContext);

        }

        else if (!homeButton1Changing && homeButton2Changing && !homeButton3Changing && !homeButton4Changing) {
            dockPAC pac = new dockPAC();
            dockPAC pacAddReplace = new dockPAC();
            Drawable d = pacsForAdapter.get(pos).icon;
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(pacsForAdapter.get(pos).packageName);
            pacAddReplace.icon = d;
            pacAddReplace.action = i;
            pacAddReplace.id = "null";
            // Same as the button 1 branch, for dock slot 1 (home button 2).
            pac = (dockPAC)((DockItemsAdapter)dockItems.getAdapter()).getItem(1);
            //Removes the current dock item and replaces it with the selected app
            ((DockItemsAdapter)dockItems.getAdapter()).remove(pac);
            ((DockItemsAdapter)dockItems.getAdapter()).add(1, pacAddReplace);
            dockPac.set(1, pacAddReplace);

            //Unlocks the AppDrawer so apps can be launched again
            appLaunchable = true;
            homeButton2Changing = false;
            //Used to notify the HomeScreen file that the button replacement is finished
            homeButton2Canceled = true;
            //Saves the dock buttons
            HomeButtonsSave(mContext);

        }

        else if (!homeButton1Changing && !homeButton2Changing && homeButton3Changing && !homeButton4Changing) {
            dockPAC pac = new dockPAC();
            dockPAC pacAddReplace = new dockPAC();
            Drawable d = pacsForAdapter.get(pos).icon;
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(pacsForAdapter.get(pos).packageName);
            pacAddReplace.icon = d;
            pacAddReplace.action = i;
            pacAddReplace.id = "null";
            // Same as the button 1 branch, for dock slot 2 (home button 3).
            pac = (dockPAC)((DockItemsAdapter)dockItems.getAdapter()).getItem(2);
            //Removes the current dock item and replaces it with the selected app
            ((DockItemsAdapter)dockItems.getAdapter()).remove(pac);
            ((DockItemsAdapter)dockItems.getAdapter()).add(2, pacAddReplace);
            dockPac.set(2, pacAddReplace);

            //Unlocks the AppDrawer so apps can be launched again
            appLaunchable = true;
            homeButton3Changing = false;
            //Used to notify the HomeScreen file that the button replacement is finished
            homeButton3Canceled = true;
            //Saves the dock buttons
            HomeButtonsSave(mContext);

        }

        else if (!homeButton1Changing && !homeButton2Changing && !homeButton3Changing && homeButton4Changing) {
            dockPAC pac = new dockPAC();
            dockPAC pacAddReplace = new dockPAC();
            Drawable d = pacsForAdapter.get(pos).icon;
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(pacsForAdapter.get(pos).packageName);
            pacAddReplace.icon = d;
            pacAddReplace.action = i;
            pacAddReplace.id = "null";
            // Same as the button 1 branch, for dock slot 3 (home button 4).
            pac = (dockPAC)((DockItemsAdapter)dockItems.getAdapter()).getItem(3);
            //Removes the current dock item and replaces it with the selected app
            ((DockItemsAdapter)dockItems.getAdapter()).remove(pac);
            ((DockItemsAdapter)dockItems.getAdapter()).add(3, pacAddReplace);
            dockPac.set(3, pacAddReplace);
            //Unlocks the AppDrawer so apps can be launched again
            appLaunchable = true;
            homeButton4Changing = false;
            //Used to notify the HomeScreen file that the button replacement is finished
            homeButton4Canceled = true;
            //Saves the dock buttons
            HomeButtonsSave(mContext);

        }
    }
}
