/*
 * Turns the shared search field's text into a YouTube results query and opens it with a VIEW
 * intent. If the search bar is open, it then collapses the search UI. It reads and changes static
 * fields of WaterdropStart and HomeViewPager directly, so those must be set up before any click.
 * The stored context must be an Activity, because it is cast to one for the transition animation.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class YouTubeSearchClickListener implements View.OnClickListener{

	

	RelativeLayout youtubeSearchBtn;
	Context mContext;
	
	public YouTubeSearchClickListener(RelativeLayout youtubesearch,Context ctxt) {
		this.youtubeSearchBtn = youtubesearch;
		this.mContext = ctxt;
	}
	
	
	@Override
	public void onClick(View view) {

		// The query is read before the field is cleared, so the clearing below does not lose it.
		String main = WaterdropStart.searchText.getText().toString();
		WaterdropStart.searchText.clearFocus();
		WaterdropStart.searchText.setText(null);
        // Uri.encode escapes spaces and reserved characters, so the query cats & dogs becomes
        // cats%20%26%20dogs.
        String url = "https://www.youtube.com/results?search_query="+Uri.encode(main);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.start_center,R.anim.slide_down);
        
       
        // Only while the bar is open does this hide the three engine buttons and slide the bar
        // away. It also hides the keyboard and resets the flags, so the next open starts from the
        // closed state.
        if(WaterdropStart.searchbar){
        	
        	HomeViewPager.showButtons();
        	WaterdropStart.gsearch.setVisibility(View.INVISIBLE);
            WaterdropStart.ytsearch.setVisibility(View.INVISIBLE);
            WaterdropStart.wikisearch.setVisibility(View.INVISIBLE);

            WaterdropStart.gsearch.startAnimation(HomeViewPager.reverseLeft);
            WaterdropStart.ytsearch.startAnimation(HomeViewPager.reverseLeft);
            WaterdropStart.wikisearch.startAnimation(HomeViewPager.reverseLeft);

            WaterdropStart.visible = false;
            WaterdropStart.searchChoosersAreUsing = false;
            WaterdropStart.searchBar.setVisibility(View.GONE);
            
            
            WaterdropStart.searchBar.startAnimation(WaterdropStart.animTranslateSearchbarReverse);
		
            WaterdropStart.searchText.clearFocus();
            WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
            
            WaterdropStart.searchbar = false;
        }
        

	}
}
