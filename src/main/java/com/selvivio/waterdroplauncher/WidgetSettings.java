/*
 * Settings screen with a widget button and a shortcuts button, each wired to its own click
 * listener. It also holds static flags, of which WidgetButtonClickListener sets widgetSelected.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

public class WidgetSettings extends Activity {

	/**
	 * These flags are static, so they outlive this activity and are shared by every instance. In
	 * the code shown, widgetSelected starts false and is only ever set to true.
	 */
	static boolean widgetSelected = false;
	static boolean shortcutsSelected = false;
	static boolean appsSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration config = getResources().getConfiguration();
		if(config.smallestScreenWidthDp > 320){
			setContentView(R.layout.widget_settings);
		}
		else{
			setContentView(R.layout.widget_settings);
		}
		Button wigdetbutt = (Button) findViewById(R.id.widg);
		Button shortcutsbutt = (Button) findViewById(R.id.shortcuts);
		wigdetbutt.setOnClickListener(new WidgetButtonClickListener(this, wigdetbutt));
		shortcutsbutt.setOnClickListener(new ShortcutButtonClickListener(this, wigdetbutt));
		
	}
	@Override
	public void onBackPressed() {
		// Back closes this screen and reopens SmartMenuPager, using the opposite pair of slide
		// animations to the pair WidgetButtonClickListener uses.
		super.onBackPressed();
		Intent intent = new Intent(this, SmartMenuPager.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
	}
}
