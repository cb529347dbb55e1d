/*
 * Handles taps on the smart menu shortcut grid. While SmartMenu.shortcut1Delete is set, a tap only
 * clears that flag and calls SmartMenu.ShortcutsSMResume. Otherwise it launches the tapped entry's
 * stored intent. Both paths end with the same slide transition.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.waterdrop.inc.waterdroplauncher.R;

import org.askerov.dynamicgrid.DynamicGridView;

class ShortcutClickListener implements AdapterView.OnItemClickListener {

	Context mContext;
	DynamicGridView mGridView;
	
	public ShortcutClickListener(Context ctxt, DynamicGridView dgv) {		
		mContext = ctxt;
		mGridView = dgv;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		if (SmartMenu.shortcut1Delete) {
			SmartMenu.shortcut1Delete = false;
			SmartMenu.ShortcutsSMResume(mContext);
		} else {
		// The grid's adapter must be a SmartMenuShortcutsAdapter whose items are shortcutPAC
		// objects, or the casts fail.
		SmartMenu.shortcutPAC item = (SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) mGridView.getAdapter()).getItem(position);
		
		mContext.startActivity(item.action);
		}
		((Activity) mContext).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
		
		
	}

	
	
}
