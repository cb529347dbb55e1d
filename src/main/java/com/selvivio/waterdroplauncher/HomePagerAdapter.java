package com.selvivio.waterdroplauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the three home pages: 0 widgets, 1 home, 2 app drawer. Page indexes used by the
 * indicators and listeners rely on this order.
 */
class HomePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Built once; getItem always returns these same instances.
	 */
	private List<Fragment> fragments;

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<Fragment>();
		// The insertion order fixes the page indexes. Moving a fragment shifts every index that
		// the listeners and tests use.
		fragments.add(new WidgetPage());
		fragments.add(new WaterdropStart());
		fragments.add(new AppDrawer());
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
