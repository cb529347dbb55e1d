/*
 * Opens SmartMenuPager with a slide transition, moves the home pager back to its first page and
 * sets WidgetSettings.shortcutsSelected.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class ShortcutButtonClickListener implements View.OnClickListener {
	
	Button shortcutbtn;
	Context mContext;
	
	public ShortcutButtonClickListener(Context ctxt, Button btn) {
			
		shortcutbtn = btn;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View view) {
		
		// The context must be an Activity, because the transition call below casts it.
		Intent widgetPage = new Intent(mContext, SmartMenuPager.class);
		mContext.startActivity(widgetPage);
		((Activity) mContext).overridePendingTransition(R.anim.slide_up_reverse,R.anim.slide_down_reverse);
		HomeViewPager.homePager.setCurrentItem(0);
		
		WidgetSettings.shortcutsSelected = true;
	}

}
