/*
 * Toggles a tapped app in or out of the Smart Menu during welcome setup, using the grid icon as
 * the membership marker. An icon whose constant state matches the activity's own icon from the
 * package manager means the app is not yet added: a copy goes into AppDrawer.pacs3 and the grid
 * shows the check mark. Otherwise matching pacs3 entries are removed and the original icon is
 * restored. Each change refreshes the Smart Menu adapter, rewrites the saved list and rebuilds the
 * setup grid, and then the pacs3 size decides whether SmartMenuSetup's next button is shown.
 */
package com.selvivio.waterdroplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.Vector;

class SmartMenuSetupItemsClickListener implements AdapterView.OnItemClickListener{

    GridView mGridView;
    Vector<AppDrawer.PAC> mPacs;
    Context mContext;

    public SmartMenuSetupItemsClickListener(GridView gv, Vector<AppDrawer.PAC> pacs, Context ctxt) {
        mGridView = gv;
        mPacs = pacs;
        mContext = ctxt;
    }

    @Override
    public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mLong){
        // Built from the tapped entry's package and activity name, the same pair the Smart Menu
        // stores.
        ComponentName componentName = new ComponentName(mPacs.get(position).packageName, mPacs.get(position).name);
        Drawable originalIcon = null;
        try {
            // A missing activity leaves nothing to add or remove.
            originalIcon = AppDrawer.pm.getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        //Icon still unchanged means the app is not yet in the Smart Menu
        if(mPacs.get(position).icon.getConstantState().equals(originalIcon.getConstantState())) {
            Bitmap bm = ImageHelper.drawableToBitmap(mPacs.get(position).icon);
            ImageHelper.adjustOpacity(bm);
            Drawable checked = mContext.getResources().getDrawable(R.drawable.check_btn);
            // The Smart Menu gets its own entry with the app icon; the check mark is for this grid.
            AppDrawer.PAC smartMenuPac = new AppDrawer.PAC();
            smartMenuPac.icon = mPacs.get(position).icon;
            smartMenuPac.name = mPacs.get(position).name;
            smartMenuPac.label = mPacs.get(position).label;
            smartMenuPac.packageName = mPacs.get(position).packageName;
            // pacs3 is shared with the Smart Menu grid, so notifying its adapter draws the new
            // entry there.
            AppDrawer.pacs3.add(smartMenuPac);

            ((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();

            //Saves the Smart Menu
            SharedPreferences.Editor editSmartMenuPrefs = AppDrawer.SmartMenuPrefs.edit();

            // The list is saved as a count plus three indexed strings per entry; with three
            // entries the keys are appname0 to appname2, packagename0 to packagename2 and label0
            // to label2, and the count is 3.
            editSmartMenuPrefs.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

            for(int i = 0; i < AppDrawer.pacs3.size(); ++i) {
                editSmartMenuPrefs.putString("appname" + i, AppDrawer.pacs3.get(i).name);
                editSmartMenuPrefs.putString("packagename" + i, AppDrawer.pacs3.get(i).packageName);
                editSmartMenuPrefs.putString("label" + i, AppDrawer.pacs3.get(i).label);
            }

            // commit writes synchronously and returns only after the save.
            editSmartMenuPrefs.commit();
            // Once the check mark is set, the icon no longer matches the activity icon, so the
            // next tap on this entry takes the removal branch.
            mPacs.get(position).icon = checked;
            // A new adapter makes the grid rebind to the changed icon.
            mGridView.setAdapter(new SetupSMAdapter(mContext, mPacs));
            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        }
        else {

            // With n grid entries and m pacs3 entries, up to n times m name checks run, and the
            // save below repeats once for each removal.
            for(int i = 0; i < mPacs.size(); ++i) {

                for(int j = 0; j < AppDrawer.pacs3.size(); ++j) {

                    if(mPacs.get(i).name.equals(AppDrawer.pacs3.get(j).name)) {

                        // The tapped entry is found by name, and every pacs3 entry with its name and
                        // package is removed.
                        if(mPacs.get(i).name.equals(mPacs.get(position).name) && AppDrawer.pacs3.get(j).packageName.equals(mPacs.get(position).packageName)) {

                            mPacs.get(position).icon = originalIcon;
                            AppDrawer.pacs3.remove(AppDrawer.pacs3.get(j));

                            ((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();

                            //Saves the Smart Menu without removed app
                            SharedPreferences.Editor editSmartMenuPrefs = AppDrawer.SmartMenuPrefs.edit();

                            // Removing one of three entries drops the count to 2 and rewrites
                            // indices 0 and 1; the index-2 keys stay in the file, so only the
                            // count marks where the saved list ends.
                            editSmartMenuPrefs.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

                            for(int a = 0; a < AppDrawer.pacs3.size(); ++a) {
                                editSmartMenuPrefs.putString("appname" + a, AppDrawer.pacs3.get(a).name);
                                editSmartMenuPrefs.putString("packagename" + a, AppDrawer.pacs3.get(a).packageName);
                                editSmartMenuPrefs.putString("label" + a, AppDrawer.pacs3.get(a).label);
                            }

                            editSmartMenuPrefs.commit();
                            mGridView.setAdapter(new SetupSMAdapter(mContext, mPacs));
                            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();

                        }
                    }
                }
            }
        }

        // An empty pacs3 hides next with the reverse slide; a non-empty list slides it in only
        // when it is not already visible, so adding a second app does not replay the animation.
        if(AppDrawer.pacs3.size() == 0) {
            SmartMenuSetup.next.setVisibility(View.GONE);
            SmartMenuSetup.next.startAnimation(HomeViewPager.reverseRight);
        }
        else {
            if(SmartMenuSetup.next.getVisibility() != View.VISIBLE) {
                SmartMenuSetup.next.startAnimation(HomeViewPager.startRight);
                SmartMenuSetup.next.setVisibility(View.VISIBLE);
            }
        }
    }
}
