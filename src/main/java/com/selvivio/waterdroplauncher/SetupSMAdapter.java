package com.selvivio.waterdroplauncher;

import android.content.Context;

import java.util.Vector;

/**
 * Shows the apps to pick for the Smart Menu on the welcome page, as icon and label.
 */
class SetupSMAdapter extends AppDrawerAdapter {

	/**
	 * Behaves exactly as AppDrawerAdapter; positions index the given vector.
	 */
	public SetupSMAdapter(Context c, Vector<AppDrawer.PAC> pacs) {
		super(c, pacs);
	}
}
