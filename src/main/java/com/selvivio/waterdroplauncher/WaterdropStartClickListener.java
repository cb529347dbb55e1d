/*
 * Handles taps on the home area of the start screen. A tap right after a drop only resets
 * HomeViewPager.dropEnded and rebuilds the dock adapter. Otherwise, when side buttons are allowed,
 * it toggles the four side buttons and closes an open search bar or notes bar with reverse
 * animations. It also hides the soft keyboard. All of the state it reads and writes sits in static
 * fields of WaterdropStart and HomeViewPager.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class WaterdropStartClickListener implements View.OnClickListener {

	Context mContext;

	RelativeLayout homeClick;

	public WaterdropStartClickListener(RelativeLayout homeclick, Context ctxt) {
		this.homeClick = homeclick;

		this.mContext = ctxt;
	}

	public void onClick(View v) {

			// Both bars are hidden at once on every tap, before any of the branches below.
			WaterdropStart.notesBar.setVisibility(View.GONE);
			WaterdropStart.searchBar.setVisibility(View.GONE);

		// The first tap after a drop only clears the flag, sets waterdropStartIsClicked and gives
		// the dock a new adapter; the side buttons are not touched.
		if(HomeViewPager.dropEnded) {
			Log.d("DropEnded", ":Runned");
			HomeViewPager.dropEnded = false;
			HomeViewPager.waterdropStartIsClicked = true;
			HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
		} else {
			if (HomeViewPager.sidebuttonsLaunchable) {

				// When the buttons are hidden, this shows them and slides them in. Otherwise it
				// starts the reverse animation, sets the buttons GONE straight away and clears the
				// visible flag.
				if (!WaterdropStart.visible){
					WaterdropStart.visible = true;
					WaterdropStart.search.setVisibility(View.VISIBLE);
					WaterdropStart.notes.setVisibility(View.VISIBLE);
					WaterdropStart.camera.setVisibility(View.VISIBLE);
					WaterdropStart.torch.setVisibility(View.VISIBLE);
					Animation right = AnimationUtils.loadAnimation(mContext, R.anim.start_right);
					WaterdropStart.search.startAnimation(right);
					WaterdropStart.notes.startAnimation(right);
					WaterdropStart.camera.startAnimation(right);
					WaterdropStart.torch.startAnimation(right);
				} else {
					Animation right = AnimationUtils.loadAnimation(mContext, R.anim.reverse_right);
					WaterdropStart.search.startAnimation(right);
					WaterdropStart.notes.startAnimation(right);
					WaterdropStart.camera.startAnimation(right);
					WaterdropStart.torch.startAnimation(right);
					WaterdropStart.search.setVisibility(View.GONE);
					WaterdropStart.notes.setVisibility(View.GONE);
					WaterdropStart.camera.setVisibility(View.GONE);
					WaterdropStart.torch.setVisibility(View.GONE);
					WaterdropStart.visible = false;
				}

				//if searchbar is open -> hide
				if (WaterdropStart.searchbar) {
					WaterdropStart.searchbar = false;
					if (WaterdropStart.searchChoosersAreUsing) {
						WaterdropStart.searchChoosersAreUsing = false;
						Animation left = AnimationUtils.loadAnimation(mContext, R.anim.reverse_left);

						//Listner
						Animation.AnimationListener l = new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								//hide search choosers
								WaterdropStart.gsearch.setVisibility(View.GONE);
								WaterdropStart.wikisearch.setVisibility(View.GONE);
								WaterdropStart.ytsearch.setVisibility(View.GONE);
							}
						};
						//Setup listner on animation
						left.setAnimationListener(l);
						WaterdropStart.gsearch.startAnimation(left);
						WaterdropStart.ytsearch.startAnimation(left);
						WaterdropStart.wikisearch.startAnimation(left);
					} else {
						//if keyboard is open
						WaterdropStart.searchText.clearFocus();
						WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
						// Marks the side buttons as shown, so the next tap takes the hide branch.
						WaterdropStart.visible = true;
						WaterdropStart.searchBar.setVisibility(View.GONE);
						WaterdropStart.searchBar.startAnimation(HomeViewPager.reverseLeft);
						Animation.AnimationListener l = new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								HomeViewPager.showButtons();
							}
						};

						//Setup listner on animation
						HomeViewPager.reverseLeft.setAnimationListener(l);
					}
				}
				if (WaterdropStart.notebar) {
					WaterdropStart.visible = true;
					WaterdropStart.notesBar.setVisibility(View.GONE);
					WaterdropStart.notesBar.startAnimation(HomeViewPager.reverseLeft);
					//if the editText is empty, animate the noteview out and hide it
					if(WaterdropStart.notesEdit.getText().toString().isEmpty()) {
						WaterdropStart.notesView.startAnimation(WaterdropStart.animTranslateSearchbarReverse);
						WaterdropStart.notesView.setVisibility(View.GONE);
					}
					WaterdropStart.notesEdit.clearFocus();
					WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.notesEdit.getWindowToken(), 0);
					Animation.AnimationListener l = new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							HomeViewPager.showButtons();
						}
					};

					//Setup listner on animation
					HomeViewPager.reverseLeft.setAnimationListener(l);

                    // Clearing the flag means a second tap does not run this close branch again.
                    WaterdropStart.notebar = false;
                }

                //hide the keyboard default  
				WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);

			}
		
		}
	}
}
