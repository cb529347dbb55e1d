/*
 * Moves the app chosen in the drawer settings into the hidden-apps list, saves that list, and
 * returns to SmartMenuPager with a reverse slide.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class HideAppSettingsButtonClickListener implements View.OnClickListener{
	
	Button hidebtn;
	Context mContext;
	
	public HideAppSettingsButtonClickListener(Context ctxt, Button btn) {
		hidebtn = btn;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View view) {
		AppDrawer.appLaunchable = true;
		
		// remove from app drawer and add to the hidden apps
		AppDrawer.pacs.remove(AppDrawerSettingsHelper.position);
		((BaseAdapter) AppDrawer.app_drawer.getAdapter()).notifyDataSetChanged();
		
		// The removal by index comes first, while position still points into the unsorted pacs
		// list.
		new SortApps().exchange_sort(AppDrawer.pacs);
		
		AppDrawer.pacs2.add(AppDrawerSettingsHelper.itemPassed);
		((BaseAdapter) AppDrawer.hidden_apps.getAdapter()).notifyDataSetChanged();
		
		AppDrawerSettings.HiddenAppsSaveItems();
		
		Intent intent = new Intent(mContext, SmartMenuPager.class);

		// mContext must be an Activity, because it is cast to one for the transition on the next
		// line.
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_up_reverse, R.anim.slide_down_reverse);

		AppDrawerSettings.appDrawerSettingsSelected = true;

	}
}
