package com.selvivio.waterdroplauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the two vertical pages: 0 the home pager, 1 the Smart Menu. HomeViewPager comes first
 * because it creates the lists the Smart Menu reads.
 */
class SmartMenuPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Built once; getItem always returns these same instances.
	 */
	private List<Fragment> fragments;

	public SmartMenuPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<Fragment>();
		// Index 0 must stay HomeViewPager, as the class comment requires.
		fragments.add(new HomeViewPager());
		fragments.add(new SmartMenu());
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
