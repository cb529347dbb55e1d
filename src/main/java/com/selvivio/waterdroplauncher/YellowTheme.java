/*
 * Builds the page for the translucent yellow theme. It inflates the shared translucent layout and
 * applies insets. It records this theme's packed ARGB color and four icon drawables in
 * ThemeChooser's lists. It then lays a white label over the layout, with margin and text size
 * picked by screen width.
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

public class YellowTheme extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.translucent_theme, container, false);
		SmartMenuPager.setInsets(getActivity(), rootView);	
		
		// Alpha 100 out of 255 leaves the yellow about 39% opaque, so the backdrop stays
		// translucent.
		int alpha = 100;
	    int red = 252;
	    int green = 228;
	    int blue = 15;
	    
	    int ARGB = Color.argb(alpha, red, green, blue);
	    // Each run of onCreateView appends one entry to each of the five ThemeChooser lists, in
	    // this order: the color first, then four icons.
	    ThemeChooser.themeCollector.add(ARGB);
		
		ThemeChooser.themeIcon1Collector.add(R.drawable.phone_yellow);
		ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_yellow);
		ThemeChooser.themeIcon3Collector.add(R.drawable.messages_yellow);
		ThemeChooser.themeIcon4Collector.add(R.drawable.browser_yellow);
		
		//IF YOU NEED TO CHANGE THE TEXT COLOR:
		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.themeRelative);
		TextView tv = new TextView(getActivity());
		Configuration config = getResources().getConfiguration();
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Breakpoints are in dp but margins are raw pixels. 320 dp and below take the smallest
		// layout.
		if(config.smallestScreenWidthDp>480){
			params1.setMargins(300, 20, 0, 0);
			tv.setTextSize(25);
		}else if(config.smallestScreenWidthDp<=480 && config.smallestScreenWidthDp>320){
			params1.setMargins(250, 20, 0, 0);
			tv.setTextSize(25);
		}else{
			params1.setMargins(120, 20, 0, 0);
			tv.setTextSize(15);
		}
		
		tv.setText("朝霞黄");
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(params1);
		
		// rl comes from the id themeRelative in the inflated layout and must exist there, or this
		// call throws.
		rl.addView(tv);
		
		return rootView;
	}


}
