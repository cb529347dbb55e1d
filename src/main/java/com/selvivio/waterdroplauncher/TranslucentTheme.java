/*
 * Builds the first theme page. It inflates the shared theme layout and applies insets. It then
 * appends this theme's dock color (fully transparent) and the four default icon resources to the
 * ThemeChooser lists. Finally it overlays a white caption whose position and size follow the
 * screen size. The append happens on each view creation, so the index of these entries depends on
 * the order in which pages are created.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.ThemeChooser.*;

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

public class TranslucentTheme extends Fragment {
	
	
	public TranslucentTheme() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Called once per chooser visit: the chooser starts the theme lists empty and keeps all
		// pages built.
		View rootView = inflater.inflate(R.layout.translucent_theme, container, false);
		SmartMenuPager.setInsets(getActivity(), rootView);
		
	    // The five lists are appended together, so one index reads one theme across all of them.
	    themeCollector.add(Color.TRANSPARENT);
		themeIcon1Collector.add(R.drawable.phone);
		themeIcon2Collector.add(R.drawable.contacts);
		themeIcon3Collector.add(R.drawable.messages);
		themeIcon4Collector.add(R.drawable.browser);
		
		
RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.themeRelative);
			
			TextView tv = new TextView(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// smallestScreenWidthDp picks the caption tier. For example, a 360dp device gets a
			// 250px left margin and 25sp text, a 600dp device 300px and 25sp, and a 320dp device
			// 120px and 15sp.
			Configuration config = getResources().getConfiguration();

			
			// Widths of 320 and below fall to the small-screen branch; margins are raw pixels.
			if( config.smallestScreenWidthDp > 480){
				
					lp.setMargins(300, 20, 0, 0);
					tv.setTextSize(25);



					
				}
				
				else if(config.smallestScreenWidthDp <= 480 && config.smallestScreenWidthDp > 320){
					
					lp.setMargins(250, 20, 0, 0);
					tv.setTextSize(25);
					
				}
				
				else {
					
					lp.setMargins(120, 20, 0, 0);
					tv.setTextSize(15);
					
				}

			
			tv.setText("启用Waterdrop");
			tv.setTextColor(Color.WHITE);
			tv.setLayoutParams(lp);
			// The caption is added on top of the inflated layout each time the view is created.
			rl.addView(tv);
		

		return rootView;
	}
}
