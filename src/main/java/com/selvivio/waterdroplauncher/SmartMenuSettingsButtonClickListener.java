/*
 * Adds the item held in AppDrawerSettingsHelper.itemPassed to the Smart Menu list, refreshes the
 * Smart Menu grid and saves the list through AppDrawerSettings.SmartMenuSaveItems. It then opens
 * SmartMenuPager with a slide transition and raises appDrawerSettingsSelected for code elsewhere.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class SmartMenuSettingsButtonClickListener implements View.OnClickListener{

    Button smbtn;
    Context mContext;

    public SmartMenuSettingsButtonClickListener(Context ctxt, Button btn) {
        smbtn = btn;
        mContext = ctxt;
    }

    @Override
    public void onClick(View view){
        AppDrawer.appLaunchable = true;

        AppDrawer.pacs3.add(AppDrawerSettingsHelper.itemPassed);

        ((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();

        AppDrawerSettings.SmartMenuSaveItems();

        // mContext must be an Activity, because the transition call below casts it to one.
        Intent smartMenu = new Intent(mContext, SmartMenuPager.class);

        mContext.startActivity(smartMenu);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_up_reverse, R.anim.slide_down_reverse);
        AppDrawerSettings.appDrawerSettingsSelected = true;
    }
}
