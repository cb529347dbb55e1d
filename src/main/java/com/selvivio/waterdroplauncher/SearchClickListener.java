/*
 * Opens the home screen search bar. The notes bar is always hidden. If WaterdropStart.searchbar
 * says the bar is closed, the search, notes, camera and torch views slide out and are hidden. The
 * search bar then slides in with focus on its text field, the flag is set and the home buttons are
 * hidden.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.View;
import android.widget.Button;

class SearchClickListener implements View.OnClickListener {

	Button searchBtn;
	Context mContext;
	
	public SearchClickListener(Button search, Context ctxt) {
		searchBtn = search;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View view) {
		
		WaterdropStart.notesBar.setVisibility(View.GONE);
		
		// When the bar is already open, a click does nothing beyond hiding the notes bar.
		if (!WaterdropStart.searchbar) { //not open, make it open
			
			WaterdropStart.search.setVisibility(View.VISIBLE);
			WaterdropStart.search.startAnimation(HomeViewPager.reverseRight);
			WaterdropStart.notes.startAnimation(HomeViewPager.reverseRight);
			WaterdropStart.camera.startAnimation(HomeViewPager.reverseRight);
			WaterdropStart.torch.startAnimation(HomeViewPager.reverseRight);
			
			searchBtn.setVisibility(View.GONE);
			WaterdropStart.notes.setVisibility(View.GONE);
			WaterdropStart.camera.setVisibility(View.GONE);
			WaterdropStart.torch.setVisibility(View.GONE);
			WaterdropStart.visible = false;
			
			WaterdropStart.searchBar.setVisibility(View.VISIBLE);
			WaterdropStart.searchBar.startAnimation(HomeViewPager.startLeft);
			// Focus goes to the text field so typing can start at once.
			WaterdropStart.searchText.requestFocus();
			
			WaterdropStart.searchbar = true;
			
			HomeViewPager.hideButtons(mContext);
			
		}
	}

}
