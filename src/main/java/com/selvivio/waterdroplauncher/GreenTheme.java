/*
 * Builds the green page of the theme chooser: it inflates the shared translucent layout, applies
 * insets, appends the tint colour and four dock icons to the ThemeChooser collectors, and adds a
 * white label sized by the smallest screen width. Each run of onCreateView appends another set of
 * entries.
 */
package com.selvivio.waterdroplauncher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

public class GreenTheme extends Fragment{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{ 
		// inflate our view
		View view = inflater.inflate(R.layout.translucent_theme, container, false); 
		
		SmartMenuPager.setInsets(getActivity(), view);
		
		// argb() = (opacity, red, green, blue)
		int green = Color.argb(100, 35, 164, 39);
		// Like PinkTheme, it adds one entry to each of the five collectors, so their lengths grow
		// together.
		ThemeChooser.themeCollector.add(green);
		ThemeChooser.themeIcon1Collector.add(R.drawable.phone_green);
		ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_green);
		ThemeChooser.themeIcon3Collector.add(R.drawable.messages_green);
		ThemeChooser.themeIcon4Collector.add(R.drawable.browser_green);
		
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.themeRelative);
		
		TextView tv = new TextView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  
		RelativeLayout.LayoutParams.WRAP_CONTENT);  
		
		Configuration config = getResources().getConfiguration();
		
		// A smallest width of exactly 320 dp fails both comparisons and falls to the else
		// branch. The margins are in pixels and the text sizes are in sp.
		if (config.smallestScreenWidthDp > 480) {
			lp.setMargins(300, 20, 0, 0);
			tv.setTextSize(25);
		}
		else if (config.smallestScreenWidthDp <= 480 && config.smallestScreenWidthDp > 320) {
			// For example, a smallest width of 400 dp lands here and gets a 250 px left margin
			// with 25 sp text.
			lp.setMargins(250, 20, 0, 0);
			tv.setTextSize(25);
		}
		else {			
			lp.setMargins(120, 20, 0, 0);
			tv.setTextSize(15);
		}

		tv.setText("自然绿");
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(lp);
		rl.addView(tv);
		
		return view; 
    } 
}
