/*
 * Builds one page of the theme chooser. It inflates the translucent theme layout and adds this
 * theme's colour and four icon drawables to ThemeChooser's static lists. It then adds a name label
 * whose margin and text size depend on the screen's smallest width. Each run of onCreateView
 * appends to those lists again.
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

public class WhiteTheme extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.translucent_theme, container, false);
		SmartMenuPager.setInsets(getActivity(), view);
		// An alpha of 100 out of 255 keeps this light grey partly see-through.
		int c = Color.argb(100, 233, 233, 231); 
		// One entry goes into each of the five lists in the same call, so this theme holds the
		// same index in each as long as every theme adds to all five.
		ThemeChooser.themeCollector.add(c);
		ThemeChooser.themeIcon1Collector.add(R.drawable.phone_white);
		ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_white);
		ThemeChooser.themeIcon3Collector.add(R.drawable.messages_white);
		ThemeChooser.themeIcon4Collector.add(R.drawable.browser_white);
		// Theme Name
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.themeRelative);
		TextView tv = new TextView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		Configuration config = getResources().getConfiguration();
		// Anything at 320 or below falls to the smallest layout.
		if(config.smallestScreenWidthDp > 480){
			lp.setMargins(300, 20, 0, 0);
			tv.setTextSize(25);
		}
		else if(config.smallestScreenWidthDp <= 480 && config.smallestScreenWidthDp > 320){
			lp.setMargins(250, 20, 0, 0);
			tv.setTextSize(25);
		}
		else{
			lp.setMargins(150, 20, 0, 0);
			tv.setTextSize(15);
		}

		tv.setText("爱白色");
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(lp);
		rl.addView(tv);
		
		return view;
	}

}
