/*
 * Lets the user pick a theme from a ViewPager of theme pages and apply its dock value, its four
 * home-button icons, or both. Each page adds its values to the static collector lists, and each
 * checkbox listener copies the entries at the current page index into the saved* statics. The Set
 * button writes those values to SmartMenuPager.themeLoader. If the home-buttons box is checked,
 * Set also rebuilds HomeViewPager's dock with four default entries and asks HomeViewPager to save
 * them. The Back button, the Set button and the system back key all lead to SmartMenuPager.
 */
package com.selvivio.waterdroplauncher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.viewpagerindicator.CirclePageIndicator;
import com.waterdrop.inc.waterdroplauncher.R;

import java.util.ArrayList;
import java.util.Vector;

public class ThemeChooser extends FragmentActivity {

    /**
     * Its current page is the theme index that every checkbox listener reads from the collector
     * lists.
     */
    ViewPager chooserPager;
    /**
     * The fields are static, so the saved choices outlive the activity; onCreate starts them from
     * the theme last set ("Theme Loader"), the default dock and icons when none was.
     */
    static int currentDock;
    /**
     * current* keep the values loaded in onCreate, while saved* take the checkbox choices and are
     * what Set writes.
     */
    static int savedDock;
    static int currentBtn1;
    static int savedButton1;
    static int currentBtn2;
    static int savedButton2;
    static int currentBtn3;
    static int savedButton3;
    static int currentBtn4;
    static int savedButton4;
    Button back;
    Button set;
    static ImageView ivTheme1;
    static ImageView ivTheme2;
    static ImageView ivTheme3;
    static ImageView ivTheme4;
    /**
     * The dock list holds one value per theme and the four icon lists hold one drawable id per
     * theme for buttons 1 to 4, each at the index of its page.
     */
    static ArrayList<Integer> themeCollector = new ArrayList<Integer>();
    static ArrayList<Integer> themeIcon1Collector = new ArrayList<Integer>();
    static ArrayList<Integer> themeIcon2Collector = new ArrayList<Integer>();
    static ArrayList<Integer> themeIcon3Collector = new ArrayList<Integer>();
    static ArrayList<Integer> themeIcon4Collector = new ArrayList<Integer>();
    static SystemBarTintManager mTintManager;
    static CheckBox fullTheme;
    static CheckBox cbDock;
    static CheckBox cbIcons;
    static CheckBox cbButtons;
    static RelativeLayout themesDock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration config = getResources().getConfiguration();
        if(config.smallestScreenWidthDp > 320) {
            setContentView(R.layout.theme_chooser);
        } else {
            setContentView(R.layout.theme_chooser);
        }

        // Each theme page appends to the lists when its view is created, so they start empty
        // and all eight pages are built once, in page order: list index = page number.
        themeCollector = new ArrayList<Integer>();
        themeIcon1Collector = new ArrayList<Integer>();
        themeIcon2Collector = new ArrayList<Integer>();
        themeIcon3Collector = new ArrayList<Integer>();
        themeIcon4Collector = new ArrayList<Integer>();
        chooserPager = (ViewPager) findViewById(R.id.themePager);
        // A limit of 7 keeps every page besides the current one alive, so no page view is
        // destroyed and created again, which would append a second set of entries and shift the
        // indexes.
        chooserPager.setOffscreenPageLimit(7);
        chooserPager.setAdapter(new ThemeChooserPagerAdapter(getSupportFragmentManager()));

        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        titleIndicator.setViewPager(chooserPager);
        titleIndicator.setOnPageChangeListener(new ThemePageChangeListener(chooserPager, this));

        // Both system bars get a transparent tint.
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintColor(Color.TRANSPARENT);

        back = (Button) findViewById(R.id.back);
        set = (Button) findViewById(R.id.set);

        // With no theme stored yet, the dock is transparent and the buttons use the phone,
        // contacts, messages and browser drawables.
        savedDock = SmartMenuPager.themeLoader.getInt("Dock", Color.TRANSPARENT);
        savedButton1 = SmartMenuPager.themeLoader.getInt("Button1", R.drawable.phone);
        savedButton2 = SmartMenuPager.themeLoader.getInt("Button2", R.drawable.contacts);
        savedButton3 = SmartMenuPager.themeLoader.getInt("Button3", R.drawable.messages);
        savedButton4 = SmartMenuPager.themeLoader.getInt("Button4", R.drawable.browser);
        currentDock = savedDock;
        currentBtn1 = savedButton1;
        currentBtn2 = savedButton2;
        currentBtn3 = savedButton3;
        currentBtn4 = savedButton4;

        ivTheme1 = (ImageView) findViewById(R.id.themeBtn1);
        ivTheme2 = (ImageView) findViewById(R.id.themeBtn2);
        ivTheme3 = (ImageView) findViewById(R.id.themeBtn3);
        ivTheme4 = (ImageView) findViewById(R.id.themeBtn4);

        fullTheme = (CheckBox) findViewById(R.id.fullTheme);
        cbDock = (CheckBox) findViewById(R.id.dockBox);
        cbIcons = (CheckBox) findViewById(R.id.iconBox);
        cbButtons = (CheckBox) findViewById(R.id.homeButtonsCB);

        themesDock = (RelativeLayout) findViewById(R.id.themeDock);

        // Checking the home-buttons box also checks the icons box, which copies the current page's
        // icons and unchecks the full theme box. Unchecking it unchecks icons, and that does not
        // change any saved value.
        cbButtons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {

                    cbIcons.setChecked(true);
                    }

                else {


                    cbIcons.setChecked(false);
                }
            }
        });

        cbIcons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only checking acts, so unchecking the box keeps the icons copied earlier.
                if (checked) {


                    // The theme index is the page this screen's chooserPager shows. All four
                    // lists must have an entry at that index.
                    savedButton1 = themeIcon1Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton2 = themeIcon2Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton3 = themeIcon3Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton4 = themeIcon4Collector.get(
                            chooserPager.getCurrentItem());
                    // fullTheme's own listener acts only on checking, so unchecking it here starts
                    // no loop between the two boxes.
                    fullTheme.setChecked(false);
                }
            }
        });

        cbDock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {


                    // Copies only the dock value; unlike the icons box, this leaves fullTheme as
                    // it is.
                    savedDock = themeCollector.get(
                            chooserPager.getCurrentItem());
                }
            }

        });

        fullTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Copies all five values for the current page, then unchecks the two partial
                // boxes, whose listeners ignore being unchecked.
                if (checked) {


                    savedButton1 = themeIcon1Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton2 = themeIcon2Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton3 = themeIcon3Collector.get(
                            chooserPager.getCurrentItem());
                    savedButton4 = themeIcon4Collector.get(
                            chooserPager.getCurrentItem());
                    savedDock = themeCollector.get(
                            chooserPager.getCurrentItem());

                    cbIcons.setChecked(false);
                    cbDock.setChecked(false);
                }
            }

        });

        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens SmartMenuPager with the reverse slide transition; no choices are saved
                // here.
                Intent intent = new Intent(ThemeChooser.this, SmartMenuPager.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SmartMenuPager is started before the save, but commit writes synchronously, so
                // the new values are stored before this handler returns.
                Intent intent = new Intent(ThemeChooser.this, SmartMenuPager.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
                SharedPreferences.Editor themeLoaderEditor = SmartMenuPager.themeLoader.edit();
                themeLoaderEditor.putInt("Dock", savedDock);
                themeLoaderEditor.putInt("Button1", savedButton1);
                themeLoaderEditor.putInt("Button2", savedButton2);
                themeLoaderEditor.putInt("Button3", savedButton3);
                themeLoaderEditor.putInt("Button4", savedButton4);
                themeLoaderEditor.commit();

                // Resets the dock to the four default actions (dial, contacts, the messaging type
                // and a browser view of a fixed web address) in that order, discarding the entries
                // it had.
                if(cbButtons.isChecked()){


                    ((DockItemsAdapter) HomeViewPager.dockItems.getAdapter()).clear();
                    HomeViewPager.dockPac = new Vector<HomeViewPager.dockPAC>();
                    HomeViewPager.dockPAC tempPac = new HomeViewPager.dockPAC();
                    HomeViewPager.dockPAC tempPac2 = new HomeViewPager.dockPAC();
                    HomeViewPager.dockPAC tempPac3 = new HomeViewPager.dockPAC();
                    HomeViewPager.dockPAC tempPac4 = new HomeViewPager.dockPAC();

                    Intent i = new Intent(Intent.ACTION_DIAL, null);
                    Intent i2 = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    Intent i3 = new Intent(Intent.ACTION_MAIN);
                    i3.setType("vnd.android-dir/mms-sms");
                if(i3 == null) {
                    i3 = getBaseContext().getPackageManager().getLaunchIntentForPackage("com.google.android.talk");
                }
                    Uri uri = Uri.parse("http://www.google.com/");
                    Intent i4 = new Intent(Intent.ACTION_VIEW, uri);

                    tempPac.action = i;
                    tempPac.icon = getResources().getDrawable(R.drawable.phone);
                    ImageHelper.resize(tempPac.icon, getBaseContext());
                    tempPac.id = "phone";
                    HomeViewPager.dockPac.add(tempPac);

                    tempPac2.action = i2;
                    tempPac2.icon = getResources().getDrawable(R.drawable.contacts);
                    tempPac2.id = "contacts";
                    HomeViewPager.dockPac.add(tempPac2);

                    tempPac3.action = i3;
                    tempPac3.icon = getResources().getDrawable(R.drawable.messages);
                    tempPac3.id = "messages";
                    HomeViewPager.dockPac.add(tempPac3);

                    tempPac4.action = i4;
                    tempPac4.icon = getResources().getDrawable(R.drawable.browser);
                    tempPac4.id = "browser";
                    HomeViewPager.dockPac.add(tempPac4);


                    ((DockItemsAdapter) HomeViewPager.dockItems.getAdapter()).add(HomeViewPager.dockPac);
                    // Called only after the adapter holds the new entries, so whatever
                    // HomeViewPager saves comes from the rebuilt dock.
                    HomeViewPager.HomeButtonsSave(getBaseContext());



                }

            }
        });

    }

    @Override
    public void onBackPressed(){

        // The default back handling runs first, and SmartMenuPager is then started with the same
        // transition the Back button uses.
        super.onBackPressed();
        Intent intent = new Intent(ThemeChooser.this, SmartMenuPager.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
