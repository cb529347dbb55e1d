/*
 * Opens the ThemeChooser activity from the stored context and plays a slide animation.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

class ChangeTheme implements View.OnClickListener {
    Button themeBtn;
    Context mContext;

    public ChangeTheme(Button theme, Context ctxt) {
        themeBtn = theme;
        mContext = ctxt;
    }

    @Override
    public void onClick(View view) {
        //Switches to the theme chooser
        Intent intent = new Intent(mContext, ThemeChooser.class);
        // The next line casts mContext to Activity, so this listener needs an Activity context.
        // The transition applies because it is called right after startActivity.
        mContext.startActivity(intent);
        //Animates the switch
        ((Activity)mContext).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
