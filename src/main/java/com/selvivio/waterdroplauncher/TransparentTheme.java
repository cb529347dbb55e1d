/*
 * Builds the last theme page in the same way as the translucent page, with its own caption,
 * transparent-variant icons and a nearly see-through light grey as the dock color. It inflates the
 * same layout and appends its color and four icon resources to the shared ThemeChooser lists. It
 * then adds a white caption whose margin and text size follow smallestScreenWidthDp.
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

public class TransparentTheme extends Fragment {
	
	
	public TransparentTheme() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.translucent_theme, container, false);
		SmartMenuPager.setInsets(getActivity(), rootView);

		// Alpha 10 of 255 (about 4% opacity) over grey 205,205,205; Color.argb packs these as
		// 0x0ACDCDCD.
		int alpha = 10;
		int red = 205;
		int green = 205;
		int blue = 205;
		int rgb = Color.argb(alpha, red, green, blue);
		
	    // Like every theme page, this appends when its view is created; the chooser builds all
	    // pages in adapter order.
	    themeCollector.add(rgb);
		themeIcon1Collector.add(R.drawable.phone_transparent);
		themeIcon2Collector.add(R.drawable.contacts_transparent);
		themeIcon3Collector.add(R.drawable.messages_transparent);
		themeIcon4Collector.add(R.drawable.browser_transparent);
		
		
		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.themeRelative);
		
		TextView tv = new TextView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Above 480dp gives a 300px left margin and 321 to 480dp gives 250px, both with 25sp text.
		// For example, a 400dp device gets 250px.
		Configuration config = getResources().getConfiguration();

		
		// A width of 320 or below takes the small-screen else branch.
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

	
		tv.setText("迷彩色");
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(lp);
		// The caption sits in the themeRelative container at the computed margin.
		rl.addView(tv);

		return rootView;
	}
}
