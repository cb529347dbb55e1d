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

/**
 * Like BlackTheme, but here the colour and icons are appended before the title is built; creating
 * a page again appends the entries a second time.
 */
public class BlueTheme extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translucent_theme, container, false);
        SmartMenuPager.setInsets(getActivity(), view);
        //Used to pass to the ThemeChooser class to set the cell color to a translucent blue
        int color = Color.argb(100, 13, 44, 166);
        ThemeChooser.themeCollector.add(color);
        //Adds this theme's icons to the collectors so they can be loaded into memory
        ThemeChooser.themeIcon1Collector.add(R.drawable.phone_blue);
        ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_blue);
        ThemeChooser.themeIcon3Collector.add(R.drawable.messages_blue);
        ThemeChooser.themeIcon4Collector.add(R.drawable.browser_blue);
        //Accesses the themes layout in order to add all of the necessary theme elements to it
        RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.themeRelative);
        TextView tv = new TextView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //Checks the device's smallest screen width and sets the proper text size and positioning for it
        Configuration config = getResources().getConfiguration();
        // Widths of 320 dp and below fall to the else branch, which uses the smallest layout.
        if (config.smallestScreenWidthDp > 480) {
            // These margins are raw pixels, not dp.
            lp.setMargins(300, 20, 0, 0);
            tv.setTextSize(25);
        } else if (config.smallestScreenWidthDp <= 480 && config.smallestScreenWidthDp > 320) {
            lp.setMargins(250, 20, 0, 0);
            tv.setTextSize(25);
        } else {
            lp.setMargins(120, 20, 0, 0);
            tv.setTextSize(15);
        }
        //Sets the title of the theme
        tv.setText("海浪蓝");
        tv.setTextColor(Color.WHITE);
        tv.setLayoutParams(lp);
        rl.addView(tv);
        return view;
    }
}
