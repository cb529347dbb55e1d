/*
 * Starts the system's wallpaper picker when the button is clicked.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ChangeWallpaper implements View.OnClickListener {
    Button wallpaperBtn;
    Context mContext;

    public ChangeWallpaper(Button wallpaper, Context ctxt) {
        wallpaperBtn = wallpaper;
        mContext = ctxt;
    }

    @Override
    public void onClick(View view) {
        // The intent names no target, so the system chooses the wallpaper app or shows a chooser.
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        mContext.startActivity(intent);
    }
}
