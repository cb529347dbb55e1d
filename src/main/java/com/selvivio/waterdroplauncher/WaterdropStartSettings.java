/*
 * A settings screen with three buttons: wallpaper, theme and icon pack. The icon pack button opens
 * the system activity picker over launcher-theme activities. The package the user chooses is
 * stored under "theme" in AppDrawer.globalPrefs, and the app lists are reloaded. Both the pick and
 * the back button lead to SmartMenuPager.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.waterdrop.inc.waterdroplauncher.R;

public class WaterdropStartSettings extends Activity {

	Button wallpaper, themeChooser;
	Button iconpackthemes;

	// On create method
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Configuration config = getResources().getConfiguration();
        if(config.smallestScreenWidthDp > 320) {
            setContentView(R.layout.waterdropstart_settings);
        } else {
            setContentView(R.layout.waterdropstart_settings);
        }
		
		wallpaper = (Button) findViewById(R.id.wallpaperChooser);
		themeChooser = (Button) findViewById(R.id.themeChooser);
		iconpackthemes = (Button) findViewById(R.id.icon_themes);
		
		//setup click listeners
		wallpaper.setOnClickListener(new ChangeWallpaper(wallpaper, this));
		themeChooser.setOnClickListener(new ChangeTheme(themeChooser, this));

		iconpackthemes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTheme();
			}
		});

        
	}

    @Override
    public void onBackPressed() {
        // The superclass finishes this activity; the pager is then started as a new activity with
        // the reverse slide.
        super.onBackPressed();

        Intent intent = new Intent(WaterdropStartSettings.this, SmartMenuPager.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    void selectTheme() {

        // ACTION_PICK_ACTIVITY shows a chooser over every activity that matches the wrapped
        // intent: ACTION_MAIN with the theme category.
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);

        Intent themeIntent = new Intent(Intent.ACTION_MAIN);
        themeIntent.addCategory("com.anddoes.launcher.THEME");
        pickIntent.putExtra(Intent.EXTRA_INTENT, themeIntent);

        // A resource id is used as the request code, and onActivityResult matches the same
        // constant.
        startActivityForResult(pickIntent, R.id.REQUEST_PICK_THEME);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If data or its component is null, the NullPointerException is caught, so nothing is
        // saved and the screen stays open.
        if (requestCode == R.id.REQUEST_PICK_THEME) {

            try {
                SharedPreferences prefs = AppDrawer.globalPrefs;
                // Stores only the package name of the chosen activity and writes it with a
                // synchronous commit.
                prefs.edit().putString("theme", data.getComponent().getPackageName()).commit();

                AppDrawer.set_pacs(false, this);

                AppDrawerSettings.appDrawerSettingsSelected = true;

                Intent intent = new Intent(WaterdropStartSettings.this, SmartMenuPager.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
            } catch(NullPointerException e) {

            }
        }
    }
}
