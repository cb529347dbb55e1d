/*
 * Opens the notes editor from the home buttons. It hides the search bar and slides the search,
 * notes, camera and torch buttons out to the right. It then shows the notes bar with focus in its
 * text field and hides the home buttons.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.View;
import android.widget.Button;

class NotesClickListener implements View.OnClickListener {
	
	Button notesBtn;
	Context mContext;
	
	public NotesClickListener(Button notes, Context ctxt) {
		notesBtn = notes;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View view) { 
		WaterdropStart.searchBar.setVisibility(View.GONE);
		
		// Once notebar is true, a press only hides the search bar. The flag is cleared by
		// RemindClickListener or on a page change.
		if (!WaterdropStart.notebar) {
	    	
	    	// Move these buttons out of the right side of the screen
	    	WaterdropStart.search.startAnimation(HomeViewPager.reverseRight);
	    	notesBtn.startAnimation(HomeViewPager.reverseRight);
	    	WaterdropStart.camera.startAnimation(HomeViewPager.reverseRight);
	    	WaterdropStart.torch.startAnimation(HomeViewPager.reverseRight);
	    	
	    	WaterdropStart.search.setVisibility(View.GONE);
	    	notesBtn.setVisibility(View.GONE);
	    	WaterdropStart.camera.setVisibility(View.GONE);
	    	WaterdropStart.torch.setVisibility(View.GONE);
	    	
	    	WaterdropStart.visible = false;
	    	
	    	// Show our final views for editing
	    	WaterdropStart.notesBar.setVisibility(View.VISIBLE);
			WaterdropStart.notesBar.startAnimation(HomeViewPager.startLeft);
	    	
	    	WaterdropStart.notesEdit.requestFocus();
	    	WaterdropStart.notebar = true;
	    	HomeViewPager.hideButtons(mContext);
	    }
	}
}
