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

/**
 * Toggles a tapped drawer app in or out of the Smart Menu list AppDrawer.pacs3 and rewrites the
 * saved Smart Menu each time.
 */
class SmartMenuItemsClickListener implements AdapterView.OnItemClickListener{

    GridView mGridView;
    Vector<AppDrawer.PAC> mPacs;
    Context mContext;

    public SmartMenuItemsClickListener(GridView gv, Vector<AppDrawer.PAC> pacs, Context ctxt) {
        mGridView = gv;
        mPacs = pacs;
        mContext = ctxt;
    }

    @Override
    public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mLong){
        // The component is rebuilt from the tapped entry so its unmodified launcher icon can be
        // fetched for comparison.
        ComponentName componentName = new ComponentName(mPacs.get(position).packageName, mPacs.get(position).name);
        Drawable originalIcon = null;
        try {
            // If the activity is not found, there is nothing to add or remove.
            originalIcon = AppDrawer.pm.getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        //Icon still unchanged means the app is not yet in the Smart Menu
        if(mPacs.get(position).icon.getConstantState().equals(originalIcon.getConstantState())) {
            // The faded bitmap returned here is discarded; the icon shown afterwards is the check
            // mark.
            Bitmap bm = ImageHelper.drawableToBitmap(mPacs.get(position).icon);
            ImageHelper.adjustOpacity(bm);
            Drawable checked = mContext.getResources().getDrawable(R.drawable.check_btn);
            // The Smart Menu gets its own entry with the app icon; the check mark is for this grid.
            AppDrawer.PAC smartMenuPac = new AppDrawer.PAC();
            smartMenuPac.icon = mPacs.get(position).icon;
            smartMenuPac.name = mPacs.get(position).name;
            smartMenuPac.label = mPacs.get(position).label;
            smartMenuPac.packageName = mPacs.get(position).packageName;
            AppDrawer.pacs3.add(smartMenuPac);

            ((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();

            //Saves the Smart Menu
            SharedPreferences.Editor editSmartMenuPrefs = AppDrawer.SmartMenuPrefs.edit();

            // The count is written first so a reader knows how many indexed entries to load, for
            // example 3 means appname0 to appname2.
            editSmartMenuPrefs.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

            for(int i = 0; i < AppDrawer.pacs3.size(); ++i) {
                // Keys are rewritten from index 0 for the whole list, so the stored order always
                // matches pacs3.
                editSmartMenuPrefs.putString("appname" + i, AppDrawer.pacs3.get(i).name);
                editSmartMenuPrefs.putString("packagename" + i, AppDrawer.pacs3.get(i).packageName);
                editSmartMenuPrefs.putString("label" + i, AppDrawer.pacs3.get(i).label);
            }

            editSmartMenuPrefs.commit();
            // Replacing the icon is what marks the entry as selected; the next tap fails the
            // constant state test and takes the removal path.
            mPacs.get(position).icon = checked;
            // A fresh adapter is set so the grid redraws with the changed icon.
            mGridView.setAdapter(new AppDrawerAdapter(mContext, mPacs));
            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        }
        else {

            // The outer loop finds the tapped entry by name; a pacs3 entry is removed only when its
            // package is the tapped app's too.
            for(int i = 0; i < mPacs.size(); ++i) {

                for(int j = 0; j < AppDrawer.pacs3.size(); ++j) {

                    if(mPacs.get(i).name.equals(AppDrawer.pacs3.get(j).name)) {

                        if(mPacs.get(i).name.equals(mPacs.get(position).name) && AppDrawer.pacs3.get(j).packageName.equals(mPacs.get(position).packageName)) {

                            // Restoring the launcher icon puts the entry back into the unselected
                            // state for the next tap.
                            mPacs.get(position).icon = originalIcon;
                            // Every pacs3 entry with the tapped name and package is removed by
                            // this inner loop, even duplicates.
                            AppDrawer.pacs3.remove(AppDrawer.pacs3.get(j));

                            ((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();

                            //Saves the Smart Menu without removed app
                            SharedPreferences.Editor editSmartMenuPrefs = AppDrawer.SmartMenuPrefs.edit();

                            // After removal, stale keys above the new count remain stored but fall
                            // outside the saved count.
                            editSmartMenuPrefs.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

                            for(int a = 0; a < AppDrawer.pacs3.size(); ++a) {
                                editSmartMenuPrefs.putString("appname" + a, AppDrawer.pacs3.get(a).name);
                                editSmartMenuPrefs.putString("packagename" + a, AppDrawer.pacs3.get(a).packageName);
                                editSmartMenuPrefs.putString("label" + a, AppDrawer.pacs3.get(a).label);
                            }

                            editSmartMenuPrefs.commit();
                            mGridView.setAdapter(new AppDrawerAdapter(mContext, mPacs));
                            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();

                        }
                    }
                }
            }
        }
    }
}
