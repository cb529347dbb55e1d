/*
 * Runs a Wikipedia search for the text in the home screen's shared search field. It reads and
 * clears the field, then opens the results page with an ACTION_VIEW intent. If the search bar is
 * open, it also hides the three search-engine buttons and the bar with reverse animations, hides
 * the keyboard and resets WaterdropStart's flags.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class WikipediaSearchClickListener implements View.OnClickListener {
	RelativeLayout wikiSearchBtn;
	Context mContext;

	public WikipediaSearchClickListener(RelativeLayout wikisearch,Context ctxt){
		wikiSearchBtn = wikisearch;
		mContext = ctxt;
	}

	@Override
	public void onClick(View v) {

		// The term is read first because the field is emptied just below.
		String term = WaterdropStart.searchText.getText().toString();

		// clear the search field
		WaterdropStart.searchText.clearFocus();
		WaterdropStart.searchText.setText(null);


		Uri uri = Uri.parse("http://en.wikipedia.org/w/index.php?search="
				+Uri.encode(term));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.start_center, R.anim.slide_down);
		// This block runs only when searchbar is true, and it sets visible, searchChoosersAreUsing
		// and finally searchbar back to false.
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
			WaterdropStart.imm.hideSoftInputFromWindow(
					WaterdropStart.searchText.getWindowToken(), 0);
			WaterdropStart.searchbar = false;
			
		}
	}
}
