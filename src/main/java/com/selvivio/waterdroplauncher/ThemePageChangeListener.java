/*
 * Reacts to the theme pager settling on a page by previewing that page's dock color and four
 * icons, and by rewiring three checkboxes so that checking saves the page's values and unchecking
 * shows the page again. All state is shared through statics imported from ThemeChooser: the dock
 * and icon lists are parallel lists indexed by page, alongside the saved and current values. Each
 * list must already hold an entry for the selected position when onPageSelected runs, or get
 * throws.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.ThemeChooser.*;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ThemePageChangeListener implements OnPageChangeListener {
	
	Context mContext;
	ViewPager Pager;
	/**
	 * Last selected position. The checkbox listeners read this field when they fire, so they act
	 * on the page current at click time.
	 */
	int page;
	
	
	public ThemePageChangeListener(ViewPager homePager, Context ctxt) {
		Pager = homePager;
		mContext = ctxt;
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		
		page = position;

		
		
		// New listeners are set on every page change; each setOnCheckedChangeListener call
		// replaces the previous one, so each checkbox keeps only one listener.
		fullTheme.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked) {
					
					savedDock = themeCollector.get(page);
					savedButton1 = themeIcon1Collector.get(page);
	        		savedButton2 = themeIcon2Collector.get(page);
	        		savedButton3 = themeIcon3Collector.get(page);
	        		savedButton4 = themeIcon4Collector.get(page);
					
				}
				else {
					
					mTintManager.setTintColor(themeCollector.get(page));
	        		themesDock.setBackgroundColor(themeCollector.get(page));
	        		// The preview shows this page's color, but the saved dock goes back to
	        		// currentDock, so nothing from this page is kept until a box is checked again.
	        		savedDock = currentDock;
					
					ivTheme1.setBackgroundResource(themeIcon1Collector.get(page));
					ivTheme2.setBackgroundResource(themeIcon2Collector.get(page));
					ivTheme3.setBackgroundResource(themeIcon3Collector.get(page));
	        		ivTheme4.setBackgroundResource(themeIcon4Collector.get(page));
				
				}
				
	        	
				
			}
		});
		
		cbDock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked) {

					savedDock = themeCollector.get(page);
        		
				}
				else {

					mTintManager.setTintColor(themeCollector.get(page));
	        		themesDock.setBackgroundColor(themeCollector.get(page));
	        		savedDock = currentDock;
					
				}					
				
			}
		});
		
		cbIcons.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked) {
					
					savedButton1 = themeIcon1Collector.get(page);
	        		savedButton2 = themeIcon2Collector.get(page);
	        		savedButton3 = themeIcon3Collector.get(page);
	        		savedButton4 = themeIcon4Collector.get(page);

					
				}
				else {
				
					ivTheme1.setBackgroundResource(themeIcon1Collector.get(page));
					ivTheme2.setBackgroundResource(themeIcon2Collector.get(page));
					ivTheme3.setBackgroundResource(themeIcon3Collector.get(page));
	        		ivTheme4.setBackgroundResource(themeIcon4Collector.get(page));
					
				}

								
				
			}
		});
		
		

		
		// The live preview runs only while the full theme box is off, and each part is repainted
		// only if its own box is unchecked. Example: with fullTheme off, cbDock on and cbIcons
		// off, only the four icons change.
		if(!fullTheme.isChecked()){
			
			if(!cbDock.isChecked()){

				mTintManager.setTintColor(themeCollector.get(page));
				themesDock.setBackgroundColor(themeCollector.get(page));				
				
			}

			if(!cbIcons.isChecked()){

				ivTheme1.setBackgroundResource(themeIcon1Collector.get(page));
				ivTheme2.setBackgroundResource(themeIcon2Collector.get(page));
				ivTheme3.setBackgroundResource(themeIcon3Collector.get(page));
				ivTheme4.setBackgroundResource(themeIcon4Collector.get(page));

			}
			

		}


         

	}
}
