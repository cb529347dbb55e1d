/*
 * Runs a Google web search for the text in the shared search field and opens the result in a
 * viewer app with a custom transition. If the search bar is open, it then restores the home
 * buttons, plays the reverse slide on the bar and the three search choosers, hides the keyboard
 * and resets the flags shared with WaterdropStart.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.HomeViewPager.reverseLeft;
import static com.selvivio.waterdroplauncher.HomeViewPager.showButtons;
import static com.selvivio.waterdroplauncher.WaterdropStart.gsearch;
import static com.selvivio.waterdroplauncher.WaterdropStart.imm;
import static com.selvivio.waterdroplauncher.WaterdropStart.searchBar;
import static com.selvivio.waterdroplauncher.WaterdropStart.searchChoosersAreUsing;
import static com.selvivio.waterdroplauncher.WaterdropStart.searchText;
import static com.selvivio.waterdroplauncher.WaterdropStart.searchbar;
import static com.selvivio.waterdroplauncher.WaterdropStart.visible;
import static com.selvivio.waterdroplauncher.WaterdropStart.wikisearch;
import static com.selvivio.waterdroplauncher.WaterdropStart.ytsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class GoogleSearchClickListener implements View.OnClickListener {
	RelativeLayout googleSearchBtn;
	Context mContext;
	public GoogleSearchClickListener(RelativeLayout gsearch, Context ctxt) {
		googleSearchBtn = gsearch;
		mContext = ctxt;
	}
	@Override
	public void onClick(View view) {
		//Google search
        final String term = searchText.getText().toString();
        // The field is cleared and unfocused before leaving, so it is empty when the user comes
        // back.
        searchText.clearFocus();
        searchText.setText(null);
        
        // Uri.encode percent-encodes the term, so "a b" becomes "a%20b" and cannot break the
        // query.
        Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(term));
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Throws if no app handles ACTION_VIEW for the uri; mContext must also be an Activity for
        // the cast below.
        mContext.startActivity(intent);
        
        ((Activity) mContext).overridePendingTransition(R.anim.start_center, R.anim.slide_down);
        
        // Only when the bar is open; the choosers and bar are hidden first, then play the reverse
        // slide.
        if(searchbar) {
		    showButtons();
		    gsearch.setVisibility(View.INVISIBLE);
			ytsearch.setVisibility(View.INVISIBLE);
			wikisearch.setVisibility(View.INVISIBLE);
			
		 	gsearch.startAnimation(reverseLeft);
		 	ytsearch.startAnimation(reverseLeft);
		 	wikisearch.startAnimation(reverseLeft);
		    
		   	visible = false;
		    searchChoosersAreUsing = false;
			searchBar.setVisibility(View.GONE);
			searchBar.startAnimation(reverseLeft);
			searchText.clearFocus();
			// The field's window token is needed to hide the keyboard; clearing searchbar marks
			// the bar closed for the next tap.
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			searchbar = false;
		}
		
	}

}
