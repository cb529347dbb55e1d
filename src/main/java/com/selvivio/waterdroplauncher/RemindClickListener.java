/*
 * Closes the notes editor: it clears notebar, hides the keyboard, slides the notes bar out and
 * copies the typed text into noteText. With an empty field the note card slides out and is hidden;
 * otherwise it slides in and becomes visible when its animation ends. Both paths rely on the
 * shared reverseLeft and startLeft animations from HomeViewPager, whose listeners this class
 * replaces.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

class RemindClickListener implements View.OnClickListener {
	
	Button remindBtn;
	Context mContext;
	
	public RemindClickListener(Button remind, Context ctxt) {
		remindBtn = remind;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View view) {
		WaterdropStart.notebar = false;

		// Whitespace counts as text here because isEmpty does not trim, so "  " takes the else
		// branch and shows a blank note.
		if (WaterdropStart.notesEdit.getText().toString().isEmpty()) {
			InputMethodManager inputManager = (InputMethodManager)
					mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 

			inputManager.hideSoftInputFromWindow(remindBtn.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
			WaterdropStart.notesView.startAnimation(HomeViewPager.reverseLeft);		
			WaterdropStart.notesView.setVisibility(View.GONE);
			
			// Because reverseLeft is shared and is started again on the notes bar below, this
			// listener is in place for that run and stays attached afterwards.
			HomeViewPager.reverseLeft.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	HomeViewPager.showButtons();
		        }
		        @Override
		        public void onAnimationRepeat(Animation animation) {
		           // Do nothing
		        }
		        @Override
		        public void onAnimationStart(Animation animation) {
		           // Do nothing
		        }
			});
		} else {
			InputMethodManager inputManager = (InputMethodManager)
					mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 

			inputManager.hideSoftInputFromWindow(remindBtn.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			HomeViewPager.reverseLeft.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	HomeViewPager.showButtons();
		        }
		        @Override
		        public void onAnimationRepeat(Animation animation) {
		           // Do nothing
		        }
		        @Override
		        public void onAnimationStart(Animation animation) {
		           // Do nothing
		        }
			});
			WaterdropStart.notesEdit.clearFocus();
			WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.notesEdit.getWindowToken(), 0);
			
			// INVISIBLE rather than GONE keeps the card's place in the layout while it slides in,
			// and the end listener then makes it VISIBLE.
			WaterdropStart.notesView.setVisibility(View.INVISIBLE);
			WaterdropStart.notesView.startAnimation(HomeViewPager.startLeft);
			HomeViewPager.startLeft.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationEnd(Animation animation) {
		            // show the note once it has slid in; later users of the shared animation must
		            // not show the card again
		        	WaterdropStart.notesView.setVisibility(View.VISIBLE);
		        	HomeViewPager.startLeft.setAnimationListener(null);
		        }
		        @Override
		        public void onAnimationRepeat(Animation animation) {
		           // Do nothing
		        }
		        @Override
		        public void onAnimationStart(Animation animation) {
		           // Do nothing
		        }
			});
			
		}
		// Moves it back to the regular location
		WaterdropStart.notesBar.startAnimation(HomeViewPager.reverseLeft);	
		
		// Remove from view
		WaterdropStart.notesBar.setVisibility(View.GONE);
		
		// The text is read after both branches, so an empty field sets noteText to an empty
		// string.
		String notesText = WaterdropStart.notesEdit.getText().toString();
		
		WaterdropStart.noteText.setText(notesText);
	}
}
