/*
 * Supplies the five walkthrough fragments to the welcome pager, building each one once in the
 * constructor and returning that same instance for its position.
 */
package com.selvivio.waterdroplauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class WelcomePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public WelcomePagerAdapter(FragmentManager fm) {
		super(fm);
		// The list order fixes the page positions used by the setCurrentItem calls and by
		// WelcomePageChangeListener: 0 welcome, 1 smart menu, 2 widget, 3 shortcuts, 4 end.
		fragments = new ArrayList<Fragment>();
		fragments.add(new WelcomeStart());
		fragments.add(new SmartMenuSetup());
		fragments.add(new WidgetSetup());
		fragments.add(new ShortcutSetup());
		fragments.add(new EndSetup());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
