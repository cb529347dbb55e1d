/*
 * When the widget button is pressed, opens SmartMenuPager with a slide transition, resets the home
 * pager to its first page and sets WidgetSettings.widgetSelected.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class WidgetButtonClickListener implements View.OnClickListener {
	Button widgetbtn;
	Context mContext;
	
	public WidgetButtonClickListener(Context ctxt, Button btn){
		widgetbtn = btn;
		mContext = ctxt;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent widgetPage = new Intent(mContext, SmartMenuPager.class);
		mContext.startActivity(widgetPage);
		((Activity) mContext).overridePendingTransition(R.anim.slide_up_reverse, R.anim.slide_down_reverse);
		HomeViewPager.homePager.setCurrentItem(0);
		WidgetSettings.widgetSelected = true;
	}
}
