/*
 * Handles the inner search button. If the search choosers are not in use, it marks them in use,
 * clears the text field's focus, slides in the three chooser buttons, hides the keyboard, and
 * shows the home buttons when the slide ends. Presses while they are in use do nothing.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class InnerSearchClickListener implements View.OnClickListener {
	
	Button innerSearchBtn;
	Context mContext;
	
	public InnerSearchClickListener(Button searchb, Context ctxt) {
		innerSearchBtn = searchb;
		mContext = ctxt;
	}

	@Override
	public void onClick(View view) {
		Animation left = AnimationUtils.loadAnimation(mContext, R.anim.start_center);
		
		// searchChoosersAreUsing makes the press one-shot until other code resets it, as the page
		// change listener does.
		if (WaterdropStart.searchChoosersAreUsing) {
			// Do nothing
		} else {
			// If done with the EditView and you want to use the search bar results
			WaterdropStart.searchChoosersAreUsing = true;
			
			if (WaterdropStart.searchText != null) {
				WaterdropStart.searchText.clearFocus();
				WaterdropStart.gsearch.setVisibility(View.VISIBLE);
				WaterdropStart.wikisearch.setVisibility(View.VISIBLE);
				WaterdropStart.ytsearch.setVisibility(View.VISIBLE);
				
				// The listener is attached before the animation starts so its end callback is not
				// missed, and one Animation object drives all three buttons.
				left.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Show buttons.
						HomeViewPager.showButtons();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				
				
				WaterdropStart.gsearch.startAnimation(left);
				WaterdropStart.ytsearch.startAnimation(left);
				WaterdropStart.wikisearch.startAnimation(left);
				
				InputMethodManager inputManager = (InputMethodManager)
						mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		
				inputManager.hideSoftInputFromWindow(innerSearchBtn.getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
			
	}
}
