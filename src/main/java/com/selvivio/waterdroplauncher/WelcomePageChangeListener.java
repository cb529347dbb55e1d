/*
 * Reveals and animates the controls of each walkthrough setup page when the pager settles on that
 * page. It does this through static view fields of the setup fragments and through shared
 * animations held by HomeViewPager. Page 0 has no case, so the welcome page animates itself. Pages
 * 1 to 4 map to the smart menu, widget, shortcut and end steps, in the adapter's order. The static
 * fields must already hold inflated views when a page is selected, and the pager's offscreen limit
 * in WelcomeScreen keeps all pages built.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

	//put the animations onto each page 
	ViewPager Pager;
	Context mContext;

	public WelcomePageChangeListener(ViewPager homePager,Context ctxt){

		Pager = homePager;
		mContext = ctxt;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions follow the fragment order in WelcomePagerAdapter, so reordering that list
		// means renumbering these cases.
		switch(position){
		case 1: 
			SmartMenuSetup.skip.setVisibility(View.VISIBLE);
			SmartMenuSetup.select.setVisibility(View.VISIBLE);
			SmartMenuSetup.smSetupGV.setVisibility(View.VISIBLE);
			// startRight and fadein are single shared instances used on several pages, so an
			// animation listener attached to them in another class also runs when they start here.
			SmartMenuSetup.smSetupGV.startAnimation(HomeViewPager.startRight);
			SmartMenuSetup.skip.startAnimation(HomeViewPager.fadein);
			SmartMenuSetup.select.startAnimation(HomeViewPager.fadein);
			break;

		case 2:
			WidgetSetup.widget.setVisibility(View.VISIBLE);
			WidgetSetup.setupTV.setVisibility(View.VISIBLE);
			WidgetSetup.skip.setVisibility(View.VISIBLE);
			WidgetSetup.widget.startAnimation(HomeViewPager.startRight);
			WidgetSetup.skip.startAnimation(HomeViewPager.fadein);
			WidgetSetup.setupTV.startAnimation(HomeViewPager.fadein);
			break;

		case 3:
			ShortcutSetup.SCBtn1.setVisibility(View.VISIBLE);
			ShortcutSetup.SCBtn2.setVisibility(View.VISIBLE);
			ShortcutSetup.SCBtn3.setVisibility(View.VISIBLE);
			ShortcutSetup.SCBtn4.setVisibility(View.VISIBLE);
			ShortcutSetup.skip.setVisibility(View.VISIBLE);
			ShortcutSetup.scTV.setVisibility(View.VISIBLE);
			ShortcutSetup.SCBtn1.startAnimation(HomeViewPager.startLeft);
			ShortcutSetup.SCBtn2.startAnimation(HomeViewPager.startLeft);
			ShortcutSetup.SCBtn3.startAnimation(HomeViewPager.startRight);
			ShortcutSetup.SCBtn4.startAnimation(HomeViewPager.startRight);
			ShortcutSetup.skip.startAnimation(HomeViewPager.fadein);
			ShortcutSetup.scTV.startAnimation(HomeViewPager.fadein);
			break;

		case 4:
			EndSetup.end.setVisibility(View.VISIBLE);
			EndSetup.tv.setVisibility(View.VISIBLE);
			EndSetup.end.startAnimation(HomeViewPager.startRight);
			EndSetup.tv.startAnimation(HomeViewPager.fadein);

		}
	}
	}
