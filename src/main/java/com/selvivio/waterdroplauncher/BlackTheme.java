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
 * Theme page for the pager. Each onCreateView call appends this theme's colour and its four icons
 * to the ThemeChooser collectors, so indexes in those lists line up with the order in which pages
 * are created.
 */
public class BlackTheme extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translucent_theme, container, false);
        SmartMenuPager.setInsets(getActivity(), view);

        //Updates the theme chooser with the theme, icons, and theme name
        int color = Color.argb(100, 0, 0, 0);
        ThemeChooser.themeCollector.add(color);
        //Accesses the themes layout in order to add all of the necessary theme elements to it
        RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.themeRelative);
        TextView tv = new TextView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //Checks the device's smallest screen width and sets the proper text size and positioning for it
        Configuration config = getResources().getConfiguration();
        // Widths of 320 dp and below fall to the else branch, which uses the smallest margin and
        // text size.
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
        tv.setText("绅士黑");
        tv.setTextColor(Color.WHITE);
        tv.setLayoutParams(lp);
        rl.addView(tv);

        //Adds this theme's icons to the collectors so they can be loaded into memory
        ThemeChooser.themeIcon1Collector.add(R.drawable.phone_black);
        ThemeChooser.themeIcon2Collector.add(R.drawable.contacts_black);
        ThemeChooser.themeIcon3Collector.add(R.drawable.messages_black);
        ThemeChooser.themeIcon4Collector.add(R.drawable.browser_black);
        return view;
    }
}
