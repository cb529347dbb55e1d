/*
 * Supplies the theme pager with eight theme fragments, built once in the constructor and served by
 * index. The order of the list is the page order, so position 0 is TranslucentTheme and position 7
 * is TransparentTheme.
 */
package com.selvivio.waterdroplauncher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ThemeChooserPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Holds the page fragments in display order; getItem and getCount read only this list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public ThemeChooserPagerAdapter(FragmentManager fm) {
		super(fm);

		this.fragments.add(new TranslucentTheme());
		this.fragments.add(new BlackTheme());
		this.fragments.add(new WhiteTheme());
		this.fragments.add(new GreenTheme());
		this.fragments.add(new BlueTheme());
		this.fragments.add(new YellowTheme());
		this.fragments.add(new PinkTheme());
		this.fragments.add(new TransparentTheme());

	}
	
	@Override
	public Fragment getItem(int position) {
		// Position must be in 0..7, the range getCount reports; the list throws
		// IndexOutOfBoundsException for anything else.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

}
