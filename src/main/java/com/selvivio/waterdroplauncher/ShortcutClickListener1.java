/*
 * Starts the Intent stored as the clicked view's tag; a tag of any other type fails on the cast.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class ShortcutClickListener1 implements View.OnClickListener {
	Context mContext;
	
	public ShortcutClickListener1(Context ctxt) {
		mContext = ctxt;
	}

	@Override
	public void onClick(View v) {
		
		Intent i = (Intent) v.getTag();
	
		mContext.startActivity(i);
	}
	
	
	
}
