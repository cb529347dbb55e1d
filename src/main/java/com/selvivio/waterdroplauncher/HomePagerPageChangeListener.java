package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.waterdrop.inc.waterdroplauncher.R;

/**
 * OnPageChange Listener for the viewing of certain items on the home screen
 */
class HomePagerPageChangeListener implements ViewPager.OnPageChangeListener{
		
	ViewPager Pager;
	Context mContext;

	/**
	 * Pager has to be the same ViewPager this listener is registered on, because onPageSelected
	 * reads its current item.
	 */
	public HomePagerPageChangeListener(ViewPager homePager, Context ctxt) {
		Pager = homePager;
		mContext = ctxt;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Check to see if we are in home screen and have opened certain items,
		// such as the search bar. Return it to normal if needed.
		switch(Pager.getCurrentItem()) {
		case 0:
			// dropEnded is cleared on every page change. Rebuilding the dock adapter puts the
			// waterdrop image back.
			if (HomeViewPager.dropEnded) {
				HomeViewPager.dropEnded = false;
				HomeViewPager.waterdropStartIsClicked = true;
				
				// reset the waterdrop image for when pressed again
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}

			// Leaving home with the search bar open closes it. With the search choosers showing,
			// only the views are hidden; otherwise the typed input loses focus and the keyboard is
			// dismissed.
			if (WaterdropStart.searchbar) {
				
				WaterdropStart.searchbar = false;
				
				if (WaterdropStart.searchChoosersAreUsing) {
					WaterdropStart.searchChoosersAreUsing = false;
					
					WaterdropStart.gsearch.setVisibility(View.GONE);
					WaterdropStart.wikisearch.setVisibility(View.GONE);
					WaterdropStart.ytsearch.setVisibility(View.GONE);
					WaterdropStart.searchBar.setVisibility(View.GONE);
				} else {
					
					WaterdropStart.searchText.clearFocus();
					WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
					WaterdropStart.visible = true;
					
					WaterdropStart.searchBar.setVisibility(View.GONE);
					
					// Show buttons.
					HomeViewPager.showButtons();	    			
				}
			}
			
			// hide buttons for search
			WaterdropStart.search.setVisibility(View.GONE);
			// These buttons stay hidden on the side pages no matter what state home was in.
			WaterdropStart.notes.setVisibility(View.GONE);
			WaterdropStart.camera.setVisibility(View.GONE);
			WaterdropStart.torch.setVisibility(View.GONE);

			HomeViewPager.widgetpage.setBackgroundResource(R.drawable.wp_using); // change icons

			HomeViewPager.home.setBackgroundResource(R.drawable.home_hover);
			HomeViewPager.appdrawer.setBackgroundResource(R.drawable.appdrawer_hover);
			// The widget is made visible only when page 0 is selected.
			WidgetPage.widget.setVisibility(View.VISIBLE);
			
			// An open notes bar is closed and the keyboard is hidden for both the notes and search
			// fields, so no input method stays attached after leaving home.
			if (WaterdropStart.notebar) {
	    		WaterdropStart.visible = true;
	    		WaterdropStart.notesBar.setVisibility(View.GONE);
	    		WaterdropStart.notesView.setVisibility(View.GONE);
	    		WaterdropStart.notesEdit.clearFocus();
	    		WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.notesEdit.getWindowToken(), 0);
	    		HomeViewPager.showButtons();
	    		WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
	    		WaterdropStart.notebar = false;
	    	}
	    	break;
		case 1:
			if (HomeViewPager.dropEnded) {
				HomeViewPager.dropEnded = false;
				HomeViewPager.waterdropStartIsClicked = true;
				
				// reset the waterdrop image for when pressed again
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			
			// On early page changes these views can still be null, so the exception is swallowed
			// instead of checking each one.
			try {
				WaterdropStart.day.setVisibility(View.VISIBLE);
				WaterdropStart.date.setVisibility(View.VISIBLE);
				WaterdropStart.clock.setVisibility(View.VISIBLE);
			} catch (java.lang.NullPointerException e1) {
				// views not created yet, ignore
			}
			
			try {
				// The app drawer dock belongs to page 2 and is hidden whenever home is shown.
				AppDrawer.appDock.setVisibility(View.INVISIBLE);
			} catch (java.lang.NullPointerException f) {
				// dock not created yet, ignore
			}

			// visible is false on home and true after closing bars on the other pages.
			WaterdropStart.visible = false;
			
			// make sure the appdrawer goes back to gray icons
			HomeViewPager.appdrawer.setBackgroundResource(R.drawable.appdrawer_hover);
			
			// selects our desired image to show as using for home button
			HomeViewPager.home.setBackgroundResource(R.drawable.home_using);
			HomeViewPager.widgetpage.setBackgroundResource(R.drawable.wp_hover); // change icons
			
			// if we are in the process of changing icons and scroll over,
			// it cancels the change
			if (HomeViewPager.homeButton1Changing) {
				HomeViewPager.homeButton1Changing = false;
				HomeViewPager.homeButton1Canceled = true;
				
				// resets the icon image to the current one once clicked
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			
			if (HomeViewPager.homeButton2Changing) {
				HomeViewPager.homeButton2Changing = false;
				HomeViewPager.homeButton2Canceled = true;
				
				// resets the icon image to the current one once clicked
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			
			if (HomeViewPager.homeButton3Changing) {
				HomeViewPager.homeButton3Changing = false;
				HomeViewPager.homeButton3Canceled = true;
				
				// resets the icon image to the current one once clicked
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			
			if (HomeViewPager.homeButton4Changing) {
				HomeViewPager.homeButton4Changing = false;
				HomeViewPager.homeButton4Canceled = true;
				
				// resets the icon image to the current one once clicked
				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			// with no replacement pending, drawer taps launch apps again
			AppDrawer.appLaunchable = true;
			
			break;
		case 2:
			if (WaterdropStart.searchbar) {
				
				WaterdropStart.searchbar = false;
				
				if (WaterdropStart.searchChoosersAreUsing) {
					WaterdropStart.searchChoosersAreUsing = false;
					
					WaterdropStart.gsearch.setVisibility(View.GONE);
					WaterdropStart.wikisearch.setVisibility(View.GONE);
					WaterdropStart.ytsearch.setVisibility(View.GONE);
					WaterdropStart.searchBar.setVisibility(View.GONE);
				} else {
					
					WaterdropStart.searchText.clearFocus();
					WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
					WaterdropStart.visible = true;
					
					WaterdropStart.searchBar.setVisibility(View.GONE);
					
					// Show buttons.
					HomeViewPager.showButtons();	    			
				}
			}
			
			// hide buttons for search
			WaterdropStart.search.setVisibility(View.GONE);
			WaterdropStart.notes.setVisibility(View.GONE);
			WaterdropStart.camera.setVisibility(View.GONE);
			WaterdropStart.torch.setVisibility(View.GONE);

			
			if (HomeViewPager.dropEnded) {
				HomeViewPager.dropEnded = false;
				HomeViewPager.waterdropStartIsClicked = true;
				
				// reset the waterdrop image for when pressed again
 				HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
			}
			
			HomeViewPager.widgetpage.setBackgroundResource(R.drawable.wp_hover); // change icons
			HomeViewPager.appdrawer.setBackgroundResource(R.drawable.apps_using); // change icons
			HomeViewPager.home.setBackgroundResource(R.drawable.home_hover);
			// The dock is set INVISIBLE before the fade-in and turned VISIBLE in onAnimationStart,
			// so it never appears before the animation begins.
			AppDrawer.appDock.setVisibility(View.INVISIBLE);
			Animation down = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
			AppDrawer.appDock.startAnimation(down);
			// This listener is attached after startAnimation. It works because the animation
			// starts on the next frame.
			down.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				
					AppDrawer.appDock.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			
			if (WaterdropStart.notebar) {
	    		WaterdropStart.visible = true;
	    		WaterdropStart.notesBar.setVisibility(View.GONE);
	    		WaterdropStart.notesView.setVisibility(View.GONE);
	    		WaterdropStart.notesEdit.clearFocus();
	    		WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.notesEdit.getWindowToken(), 0);
	    		HomeViewPager.showButtons();
	    		WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
	    		WaterdropStart.notebar = false;
	    	}

			break;
		}
	}
	
}
