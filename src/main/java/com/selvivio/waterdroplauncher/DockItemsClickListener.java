/*
 * Handles taps on dock slots: right after a dock drop ends, a tap leaves that mode and rebinds the
 * dock; otherwise it starts the tapped slot's intent. Either way the tap overrides the activity's
 * transition animation.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.HomeViewPager.dockItems;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockPac;
import static com.selvivio.waterdroplauncher.HomeViewPager.dropEnded;
import static com.selvivio.waterdroplauncher.HomeViewPager.waterdropStartIsClicked;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.waterdrop.inc.waterdroplauncher.R;
import com.selvivio.waterdroplauncher.HomeViewPager.dockPAC;

// ------------------------------------------------------------------
//
// Launches the apps when clicked on the main screen
//
//------------------------------------------------------------------

class DockItemsClickListener implements OnItemClickListener {
	GridView mGridView;
	Context mContext;
	Intent mIntent;

	public DockItemsClickListener(Context ctxt, GridView gv) {
		this.mGridView = gv;
		this.mContext = ctxt;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The first tap after a drop only resets flags; clearing dropEnded makes the rebind hide
		// the replace buttons.
		if(dropEnded) {
			dropEnded = false;
			waterdropStartIsClicked = true;
			dockItems.setAdapter(new DockItemsAdapter(mContext, dockPac, 4));
		}
		else {
			// The grid's adapter must be a DockItemsAdapter, and position indexes its item list;
			// mContext must be an Activity for the cast below.
			mContext.startActivity(((dockPAC) ((DockItemsAdapter) mGridView.getAdapter()).getItem(position)).action);
		}
		((Activity) mContext).overridePendingTransition(R.anim.slide_up,  R.anim.slide_down);
	}

}
