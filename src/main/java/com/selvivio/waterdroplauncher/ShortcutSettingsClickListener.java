/*
 * Toggles edit mode for the four smart menu slots, and SmartMenu.sclicked records which state is
 * showing. Turning it on looks at each slot's container: space2, smartMenuHOME, shortcutAdder and
 * WidgetAdder for slots one to four. A slot whose container holds a view gets its delete button
 * slid in; an empty one gets its add button. Turning it off slides out whichever of the two
 * buttons each slot shows. These are the same containers that Shortcut1DeleteClickListener to
 * Shortcut4DeleteClickListener empty.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class ShortcutSettingsClickListener implements View.OnClickListener {
	
	Button mButton;
	Context mContext;
	
	public ShortcutSettingsClickListener(Context ctxt, Button btn) { 
		mButton = btn;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View v) {
		
		// Both animations are loaded anew on each click and shared by all four slots.
		Animation right = AnimationUtils.loadAnimation(mContext, R.anim.start_right);
		Animation Rright = AnimationUtils.loadAnimation(mContext, R.anim.reverse_right);
		
		if (SmartMenu.sclicked) { //reverse translation
			// Only the add button's visibility is checked, so the delete button is animated out
			// and set GONE whenever the add button is not visible, even if neither was shown.
			if (SmartMenu.SCBtn1.getVisibility() == View.VISIBLE) { //reverse start translation
				SmartMenu.SCBtn1.startAnimation(Rright);
				SmartMenu.SCBtn1.setVisibility(View.GONE);
			} else {
				SmartMenu.SCdelete1.startAnimation(Rright);
				SmartMenu.SCdelete1.setVisibility(View.GONE);
			}
			
			if (SmartMenu.SCBtn2.getVisibility() == View.VISIBLE) { //reverse start translation
				SmartMenu.SCBtn2.startAnimation(Rright);
				SmartMenu.SCBtn2.setVisibility(View.GONE);
			} else {
				SmartMenu.SCdelete2.startAnimation(Rright);
				SmartMenu.SCdelete2.setVisibility(View.GONE);
			}
			
			if (SmartMenu.SCBtn3.getVisibility() == View.VISIBLE) { //reverse start translation
				SmartMenu.SCBtn3.startAnimation(Rright);
				SmartMenu.SCBtn3.setVisibility(View.GONE);
			} else {
				SmartMenu.SCdelete3.startAnimation(Rright);
				SmartMenu.SCdelete3.setVisibility(View.GONE);
			}
			
			if (SmartMenu.SCBtn4.getVisibility() == View.VISIBLE) { //reverse start translation
				SmartMenu.SCBtn4.startAnimation(Rright);
				SmartMenu.SCBtn4.setVisibility(View.GONE);
			} else {
				SmartMenu.SCdelete4.startAnimation(Rright);
				SmartMenu.SCdelete4.setVisibility(View.GONE);
			}
			
			SmartMenu.sclicked = false;
			
		} else { //start translation
			
			RelativeLayout rl = (RelativeLayout) ((Activity) mContext).findViewById(R.id.space2);
			// A child view means the slot is filled, so its delete button is offered.
			if (rl.getChildCount() != 0) {
				SmartMenu.SCdelete1.startAnimation(right);
				SmartMenu.SCdelete1.setVisibility(View.VISIBLE);
			} else {
				// The add button is animated only when it was hidden, so one already on screen
				// does not replay the slide. The delete button above gets no such check.
				if (SmartMenu.SCBtn1.getVisibility() != View.VISIBLE)
					SmartMenu.SCBtn1.startAnimation(right);
				SmartMenu.SCBtn1.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout rl2 = (RelativeLayout) ((Activity) mContext).findViewById(R.id.smartMenuHOME);
			if (rl2.getChildCount() != 0) {
				SmartMenu.SCdelete2.startAnimation(right);
				SmartMenu.SCdelete2.setVisibility(View.VISIBLE);
			} else {
				if (SmartMenu.SCBtn2.getVisibility() != View.VISIBLE)
					SmartMenu.SCBtn2.startAnimation(right);
				SmartMenu.SCBtn2.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout rl3 = (RelativeLayout) ((Activity) mContext).findViewById(R.id.shortcutAdder);
			if (rl3.getChildCount() != 0) {
				SmartMenu.SCdelete3.startAnimation(right);
				SmartMenu.SCdelete3.setVisibility(View.VISIBLE);
			} else {
				if (SmartMenu.SCBtn3.getVisibility() != View.VISIBLE)
					SmartMenu.SCBtn3.startAnimation(right);
				SmartMenu.SCBtn3.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout rl4 = (RelativeLayout) ((Activity) mContext).findViewById(R.id.WidgetAdder);
			if (rl4.getChildCount() != 0) {
				SmartMenu.SCdelete4.startAnimation(right);
				SmartMenu.SCdelete4.setVisibility(View.VISIBLE);
			} else {
				if (SmartMenu.SCBtn4.getVisibility() != View.VISIBLE)
					SmartMenu.SCBtn4.startAnimation(right);
				SmartMenu.SCBtn4.setVisibility(View.VISIBLE);
			}
			
			// Flipped only after all four slots are handled, so the next click takes the other
			// branch.
			SmartMenu.sclicked = true;
			
		}
	}

}
