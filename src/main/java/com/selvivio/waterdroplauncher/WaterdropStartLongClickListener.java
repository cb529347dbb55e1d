/*
 * A long press opens the WaterdropStartSettings screen with a slide transition. The cast to
 * Activity needs the context to be an Activity; WaterdropStart passes getActivity().
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

class WaterdropStartLongClickListener implements View.OnLongClickListener {

	Context mContext;
	RelativeLayout rl;
	
	public WaterdropStartLongClickListener(RelativeLayout layout, Context ctxt) {
		this.rl = layout;
		this.mContext = ctxt;
	}

	@Override
	public boolean onLongClick(View v) {

		//launch another activity 
		Intent intent = new Intent(mContext, WaterdropStartSettings.class);
		mContext.startActivity(intent);

		((Activity)mContext).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

		// Reports the long press as not consumed.
		return false;
	}

}
