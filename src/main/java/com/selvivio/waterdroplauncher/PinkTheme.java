/*
 * Builds the pink page of the theme chooser in the same way as the green one. It uses the shared
 * translucent layout with insets, appends one tint colour and four dock icons to the ThemeChooser
 * collectors on every onCreateView, and adds a white label placed by the smallest screen width.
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

public class PinkTheme extends Fragment{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{ 
		// inflate our view
		View view = inflater.inflate(R.layout.translucent_theme, container, false); 
		
		SmartMenuPager.setInsets(getActivity(), view);
		
		// argb() = (opacity, red, green, blue)
		int pink = Color.argb(100, 255, 102, 178);
		ThemeChooser.themeCollector.add(pink);
		ThemeChooser.themeIcon1Collector.add(R.drawable.phone_pink);
		ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_pink);
		ThemeChooser.themeIcon3Collector.add(R.drawable.messages_pink);
		ThemeChooser.themeIcon4Collector.add(R.drawable.browser_pink);
		
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.themeRelative);
		
		TextView tv = new TextView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  
		RelativeLayout.LayoutParams.WRAP_CONTENT);  
		
		Configuration config = getResources().getConfiguration();
		
		// Widths above 480 dp get a 300 px margin. Exactly 320 dp or less, such as 320 or 240 dp,
		// takes the else branch with a 120 px margin and 15 sp text.
		if (config.smallestScreenWidthDp > 480) {
			lp.setMargins(300, 20, 0, 0);
			tv.setTextSize(25);
		}
		else if (config.smallestScreenWidthDp <= 480 && config.smallestScreenWidthDp > 320) {
			lp.setMargins(250, 20, 0, 0);
			tv.setTextSize(25);
		}
		else {			
			lp.setMargins(120, 20, 0, 0);
			tv.setTextSize(15);
		}

		tv.setText("粉红心");
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(lp);
		rl.addView(tv);
		
		return view; 
    } 
}
