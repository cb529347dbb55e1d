/*
 * Empties the second smart menu shortcut slot when its delete button is tapped. The views in the
 * smartMenuHOME container are removed, and the delete button slides out as the add button slides
 * in. Then the stored ID and label are cleared and the shortcut2 file is truncated. smartMenuHOME
 * is the container ShortcutSettingsClickListener checks for slot two.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.FileOutputStream;

class Shortcut2DeleteClickListener implements View.OnClickListener{

	Button mButton;
	Context mContext;
	
	public Shortcut2DeleteClickListener(Context ctxt, Button btn) {
		mButton = btn;
		mContext = ctxt;
	}
	
	@Override
	public void onClick(View v) {
		
		RelativeLayout rl = (RelativeLayout) ((Activity) mContext).findViewById(R.id.smartMenuHOME);
		
		rl.removeAllViews();
		
		Animation right = AnimationUtils.loadAnimation(mContext, R.anim.start_right);
		Animation Rright = AnimationUtils.loadAnimation(mContext, R.anim.reverse_right);
		
		SmartMenu.SCdelete2.startAnimation(Rright);
		SmartMenu.SCdelete2.setVisibility(View.GONE);
		SmartMenu.SCBtn2.setVisibility(View.VISIBLE);
		SmartMenu.SCBtn2.startAnimation(right);
		
	
		SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
		// A null value removes the ShortcutID2 key; this editor commits right away, before the
		// label editor below.
		shortcutEditor.putString("ShortcutID2", null);
		shortcutEditor.commit();
		
		SharedPreferences.Editor ShortcutEditor = SmartMenu.shortcutShared.edit();
		ShortcutEditor.putString("ShortcutLabel2", "");
		try{
			// MODE_PRIVATE truncates an existing file to zero length. An exception here is
			// swallowed, so the label commit still runs afterwards.
			FileOutputStream fos = mContext.openFileOutput("shortcut2", Activity.MODE_PRIVATE);
			fos.close();
			fos.flush();
			}catch(Exception ex){
					
				}
		ShortcutEditor.commit();
	}

}
