/*
 * Static fields hold the selected drawer app, its position and a context, shared with the settings
 * screen's listeners.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;

class AppDrawerSettingsHelper {

    static Context mContext;
    static int position;
    static AppDrawer.PAC itemPassed;
    public void AppDrawerSettingsHelper(AppDrawer.PAC itemsToPass, int pos, Context ctxt){
        position = pos;
        itemPassed = itemsToPass;
        mContext = ctxt;
    }
}
