package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

/**
 * Settings screen for one app in the drawer, with delete, hide and smart menu buttons. The two
 * static flags connect it to the uninstall flow and to SmartMenuPager.
 */
public class AppDrawerSettings extends Activity {
    Button deleteBtn;
    Button hideBtn;
    Button smartMenuBtn;

    //Set when this activity returns to the SmartMenuPager after an application was deleted
    static boolean appDrawerSettingsSelected = false;
    //When the application is reloaded after a deletion, it is used to load the SmartMenuPager activity
    static boolean appDeleted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdrawer_settings);

        //Delete Button
        deleteBtn = (Button) findViewById(R.id.STdeleteapp);
        deleteBtn.setOnClickListener(new AppDeleteSettingsButtonClickListener(this, deleteBtn));

        //Hide App Button
        hideBtn = (Button) findViewById(R.id.SThide);

        //Smart Menu Button
        smartMenuBtn = (Button) findViewById(R.id.STsmartMenu);

        //Sets up a listener for hideBtn
        hideBtn.setOnClickListener(new HideAppSettingsButtonClickListener(this, hideBtn));

        //Sets up a listener for smartMenuBtn
        smartMenuBtn.setOnClickListener(new SmartMenuSettingsButtonClickListener(this, smartMenuBtn));
    }

    /**
     * Writes the hidden app list (pacs2) to HiddenAppsPrefs as a count plus indexed keys. For
     * example, 2 apps give appname0, packagename0, label0, appname1, packagename1 and label1.
     */
    public static void HiddenAppsSaveItems() {
        SharedPreferences.Editor hiddenAppsEditor = AppDrawer.HiddenAppsPrefs.edit();
        //Adds the number of hidden apps to the preferences file
        hiddenAppsEditor.putInt("Hidden Apps Apps", AppDrawer.pacs2.size());
        // Saves the position from AppDrawerSettingsHelper, the last position recorded there.
        hiddenAppsEditor.putInt("Hidden Apps Saved", AppDrawerSettingsHelper.position);

        // Keys past the new count are not removed, so entries left over from a longer list stay in
        // the file; readers must use the saved count.
        for (int I = 0; I < AppDrawer.pacs2.size(); I++) {
            //Saves each hidden app into the preference file
            hiddenAppsEditor.putString("appname" + I, AppDrawer.pacs2.get(I).name);
            hiddenAppsEditor.putString("packagename" + I, AppDrawer.pacs2.get(I).packageName);
            hiddenAppsEditor.putString("label" + I, AppDrawer.pacs2.get(I).label);
        }
        // commit() writes synchronously, so the data is on disk when this method returns.
        hiddenAppsEditor.commit();
    }

    /**
     * Writes the smart menu list (pacs3) to SmartMenuPrefs using the same count plus indexed-key
     * layout.
     */
    public static void SmartMenuSaveItems() {
        SharedPreferences.Editor smartMenuEditor = AppDrawer.SmartMenuPrefs.edit();
        //Adds the number of smart menu apps to the preferences file
        smartMenuEditor.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

        for (int I = 0; I < AppDrawer.pacs3.size(); I++) {
            //Saves each smart menu app into the preference file
            smartMenuEditor.putString("appname" + I, AppDrawer.pacs3.get(I).name);
            smartMenuEditor.putString("packagename" + I, AppDrawer.pacs3.get(I).packageName);
            smartMenuEditor.putString("label" + I, AppDrawer.pacs3.get(I).label);
        }
        smartMenuEditor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back opens SmartMenuPager explicitly and re-enables launching from the drawer.
        Intent intent = new Intent(AppDrawerSettings.this, SmartMenuPager.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
        AppDrawer.appLaunchable = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the delete button sets appDeleted to false, coming back from the uninstall dialog
        // sends the user to SmartMenuPager instead of this screen, once.
        super.onResume();
        //Only returns to the Smart Menu once the delete button has been used
        if (!appDeleted) {
            appDeleted = true;
            //Switches back to the Smart Menu screen instead of the Android Home Screen
            Intent intent = new Intent(AppDrawerSettings.this, SmartMenuPager.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
            appDrawerSettingsSelected = true;
        }
    }
}
