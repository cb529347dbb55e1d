/*
 * Handles the delete button on the app settings screen. It builds a package URI from
 * AppDrawerSettingsHelper.itemPassed and starts the system uninstall screen. It then clears
 * AppDrawerSettings.appDeleted so that its onResume sends the user back to SmartMenuPager.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

class AppDeleteSettingsButtonClickListener implements Button.OnClickListener {
    Button mButton;
    Context mContext;

    public AppDeleteSettingsButtonClickListener(Context ctxt, Button btn) {
        mButton = btn;
        mContext = ctxt;
    }
    @Override
    public void onClick(View view) {
        //Uninstalls the target application
        Uri packageURI = Uri.parse("package:" + AppDrawerSettingsHelper.itemPassed.packageName);
        // itemPassed must be set before the click, because its packageName forms the package: URI
        // that ACTION_DELETE uninstalls.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstallIntent);
        //Sets this to false so that onResume() can run correctly
        AppDrawerSettings.appDeleted = false;
    }
}
