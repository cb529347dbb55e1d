/*
 * Runs the launcher's home screen as a fragment: a three-page ViewPager (page 0 widgets, page 1
 * home, page 2 app drawer) with three indicator icons, and a dock grid of four app slots. The dock
 * is built with built-in defaults in HomeButtonOnCreate. Each slot's id and intent URI are saved
 * to the "Dock Buttons" preferences, and its icon is saved as a PNG file named home_button1 to
 * home_button4; onPause and the drop listeners write them, and HomeButtonsResume reads them back.
 * Almost all state lives in static fields so that static helpers and other classes can reach it,
 * so onCreateView must run before any of them are used.
 */
package com.selvivio.waterdroplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.Vector;

import org.askerov.dynamicgrid.DynamicGridView;

public class HomeViewPager extends Fragment {


    static int hiddenAppsReturned;

    static boolean homeButton1Changing = false;
    static boolean homeButton2Changing = false;
    static boolean homeButton3Changing = false;
    static boolean homeButton4Changing = false;

    static boolean homeButton1Canceled = false;
    static boolean homeButton2Canceled = false;
    static boolean homeButton3Canceled = false;
    static boolean homeButton4Canceled = false;

    /**
     * Opened in onCreateView from the preference files "HomeButton1" to "HomeButton4".
     */
    static SharedPreferences HomeButton1Prefs;
    static SharedPreferences HomeButton2Prefs;
    static SharedPreferences HomeButton3Prefs;
    static SharedPreferences HomeButton4Prefs;

    /**
     * Holds HomeButtonNID (slot id), HomeButtonN (the slot's intent as a toUri(0) string) and the
     * "App paused" flag. onResume and HomeButtonsResume reopen it before reading.
     */
    static SharedPreferences DockButtonPrefs;

    static SharedPreferences themeInUse;

    /**
     * Its background colour comes from the "Dock" entry of the Theme Loader preferences in
     * onResume. showButtons and hideButtons fade it in and out together with the indicators.
     */
    static RelativeLayout dock;
    /**
     * Slot order matches dock positions 0 to 3. HomeButtonOnCreate and HomeButtonsResume each
     * replace it with a new Vector, and every later adapter is built over the current instance.
     */
    static Vector<dockPAC> dockPac;

    static DynamicGridView dockItems;

    /**
     * Mirrors the stored "App paused" flag. onPause sets it true, and onResume uses it to decide
     * whether to rebuild the dock from storage.
     */
    static Boolean appPaused = false;

    static RelativeLayout settingsDL;

    /**
     * Page indicators. Each page change gives the current page a "using" background and the other
     * two a "hover" background.
     */
    static ImageView home;
    static ImageView appdrawer;
    static ImageView widgetpage;

    /**
     * Three pages; index 1 is the home page the fragment returns to by default.
     */
    static ViewPager homePager;

    /**
     * Set true only in the page-0 branch of the indicator switch in onCreateView.
     */
    static boolean appDrawerIsUsed = false;

    /**
     * Set true by the long-click listener installed in HomeButtonOnCreate; the listener installed
     * by HomeButtonsResume leaves it unchanged.
     */
    static boolean waterdropStartIsClicked;

    /**
     * True from the long click that starts the grid's edit mode until the drop listener finishes.
     */
    static boolean dockDragIsOn = false;

    /**
     * Loaded in onCreateView. showButtons and hideButtons replace their listeners on each call, so
     * only the most recent listener is active.
     */
    static Animation fadein;
    static Animation fadeout;

    /**
     * showButtons sets this true before rebuilding the dock adapter, and Animations sets it false
     * before doing the same.
     */
    static Boolean homeButtonsStartAnimation = false;
    /**
     * Set true by hideButtons before it rebuilds the dock adapter.
     */
    static boolean homeButtonsReverseAnimation = false;

    /**
     * Set true by both drop listeners once the new order has been saved.
     */
    static Boolean dropEnded = false;

    static Button themeBtn;

    static boolean sidebuttonsLaunchable = true;

    /**
     * All of these are loaded in onCreateView and stay null until then.
     */
    static Animation animTranslateLeft;
    static Animation animTranslateRight;
    static Animation animTranslateLeft2;
    static Animation animTranslateRight2;
    static Animation animTranslateLeft3;
    static Animation animTranslateRight3;
    static Animation animTranslateLeft4;
    static Animation animTranslateRight4;
    static Animation animTranslateLeft5;
    static Animation animTranslateRight5;
    static Animation animTransbottm;
    static Animation animTransup;
    static Animation animOut;
    static Animation animIn;
    static Animation animRight5;
    static Animation animLeft5;
    static Animation animTransupHomeBtns;
    static Animation animTransbottmHomeBtns;

    /**
     * reverseLeft gets the keyboard-showing listener in hideButtons.
     */
    static Animation startLeft;
    static Animation reverseLeft;
    static Animation startRight;
    static Animation reverseRight;




    RelativeLayout homeclick;



    /**
     * Builds the view in a fixed order. It loads the preferences and empty lists, binds the views,
     * sets the dock adapter, loads the animations, builds the default dock, and then sets up the
     * pager. The order matters because HomeButtonOnCreate casts the grid's adapter and adds into
     * it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mainlayout = inflater.inflate(R.layout.home_view_pager, container, false);

        // Clears the tint to transparent until onResume applies the themed dock colour.
        applySelectedColor();

        HomeButton1Prefs = getActivity().getSharedPreferences("HomeButton1", Context.MODE_PRIVATE);
        HomeButton2Prefs = getActivity().getSharedPreferences("HomeButton2", Context.MODE_PRIVATE);
        HomeButton3Prefs = getActivity().getSharedPreferences("HomeButton3", Context.MODE_PRIVATE);
        HomeButton4Prefs = getActivity().getSharedPreferences("HomeButton4", Context.MODE_PRIVATE);

        DockButtonPrefs = getActivity().getSharedPreferences("Dock Buttons", Context.MODE_PRIVATE);

        themeInUse = getActivity().getSharedPreferences("themeInUse", Context.MODE_PRIVATE);

        // These calls reset shared lists owned by AppDrawer and SmartMenu every time the view is
        // recreated, so those lists start empty.
        dockPac = new Vector<dockPAC>();
        // SmartMenuResumeItems needs this PackageManager to look up activity icons.
        AppDrawer.pm = getActivity().getPackageManager();
        AppDrawer.pacsDock = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs2 = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs3 = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs4 = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs5 = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs6 = new Vector<AppDrawer.PAC>();
        AppDrawer.pacs7 = new Vector<AppDrawer.PAC>();

        SmartMenu.shortcutPac = new Vector<SmartMenu.shortcutPAC>();

        home = (ImageView) mainlayout.findViewById(R.id.home_indi);
        appdrawer = (ImageView) mainlayout.findViewById(R.id.app_drawer);
        widgetpage = (ImageView) mainlayout.findViewById(R.id.widgetpages);

        dock = (RelativeLayout) mainlayout.findViewById(R.id.dock);
        dockItems = (DynamicGridView) mainlayout.findViewById(R.id.dockItems);
        // The adapter must be in place before HomeButtonOnCreate runs, because that method reads
        // it back through getAdapter() and adds the dock entries to it.
        dockItems.setAdapter(new DockItemsAdapter(getActivity(), dockPac, 4));

        homePager = (ViewPager) mainlayout.findViewById(R.id.homePager);

        settingsDL = (RelativeLayout) mainlayout.findViewById(R.id.waterdropStartSettings);


        themeBtn = (Button) mainlayout.findViewById(R.id.themeChooser);

        // These go into static fields so that the static showButtons and hideButtons can start
        // them without a fragment instance.
        animTranslateLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate);
        animTranslateRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right);
        animTranslateLeft2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate2);
        animTranslateRight2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right2);
        animTranslateRight3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right3);
        animTranslateLeft3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate3);
        animTranslateLeft4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate4);
        animTranslateRight4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right4);
        animTransbottm = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_upbottom);
        animTransup = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_up);
        animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_in);
        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_out);
        animRight5 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right5);
        animLeft5 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left5);
        animTransupHomeBtns = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_up_homebtns);
        animTransbottmHomeBtns = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_upbottom_homebtns);

        startLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.start_left);
        reverseLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_left);
        startRight = AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
        reverseRight = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_right);

        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

        AppDrawer.appLaunchable = true;


        HomeButtonOnCreate();

        homeclick = (RelativeLayout) mainlayout.findViewById(R.id.homeViewClick);
        homePager = (ViewPager) mainlayout.findViewById(R.id.homePager);
        // Pages come from HomePagerAdapter through the activity's support fragment manager.
        HomePagerAdapter adapter = new HomePagerAdapter(getActivity().getSupportFragmentManager());
        homePager.setAdapter(adapter);
        // The first argument, true, makes the pager draw pages in reverse order as the transformer
        // requires.
        homePager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Opens on the middle (home) page. An offscreen limit of 3 covers both neighbours of any
        // page, so all three pages stay alive.
        homePager.setCurrentItem(1);
        homePager.setOffscreenPageLimit(3);


        // The pager was just set to item 1, so the home branch runs here. The other branches
        // follow the same rule: the current page's icon shows "using" and the rest show "hover".
        switch (homePager.getCurrentItem()) {
            case 0:
                widgetpage.setBackgroundResource(R.drawable.wp_using);
                home.setBackgroundResource(R.drawable.home_hover);
                appdrawer.setBackgroundResource(R.drawable.appdrawer_hover);
                appDrawerIsUsed = true;
                break;
            case 1:
                widgetpage.setBackgroundResource(R.drawable.wp_hover);
                appdrawer.setBackgroundResource(R.drawable.appdrawer_hover);
                home.setBackgroundResource(R.drawable.home_using);
                break;
            case 2:
                widgetpage.setBackgroundResource(R.drawable.wp_hover);
                appdrawer.setBackgroundResource(R.drawable.apps_using);
                home.setBackgroundResource(R.drawable.home_hover);
                break;
            default:
        }

        // Starts the indicator fade-in and rebuilds the dock adapter.
        Animations();

        // The indicators are hidden here; onResume makes them visible again.
        home.setVisibility(View.INVISIBLE);
        appdrawer.setVisibility(View.INVISIBLE);
        widgetpage.setVisibility(View.INVISIBLE);


        return mainlayout;



    }


    /**
     * Builds the default dock of four entries: dialer, contacts, messaging and a browser view of a
     * fixed URL. It then installs the click, drag, long-click and drop listeners. The ids "phone",
     * "contacts", "messages" and "browser" also serve as HomeButtonsResume's fallback ids and as
     * the values it matches to pick themed icons.
     */
    public void HomeButtonOnCreate() {

        dockPac = new Vector<dockPAC>();
        dockPAC tempPac = new dockPAC();
        dockPAC tempPac2 = new dockPAC();
        dockPAC tempPac3 = new dockPAC();
        dockPAC tempPac4 = new dockPAC();

        // ACTION_DIAL with no data opens the dialer with an empty number.
        Intent i = new Intent(Intent.ACTION_DIAL, null);
        Intent i2 = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        Intent i3 = new Intent(Intent.ACTION_MAIN);
        // Sets the MIME type of the MMS/SMS conversation directory on a MAIN intent, so that it
        // resolves to a messaging app.
        i3.setType("vnd.android-dir/mms-sms");
        if (i3 == null) {
            i3 = getActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.talk");
        }
        Uri uri = Uri.parse("http://www.google.com/");
        Intent i4 = new Intent(Intent.ACTION_VIEW, uri);

        tempPac.action = i;
        // The phone drawable is assigned to the slot and passed to ImageHelper.resize in the same
        // expression; the other three icons are assigned directly.
        ImageHelper.resize(tempPac.icon = getResources().getDrawable(R.drawable.phone), getActivity());
        tempPac.id="phone";
        dockPac.add(tempPac);

        tempPac2.action = i2;
        tempPac2.icon = getResources().getDrawable(R.drawable.contacts);
        tempPac2.id="contacts";
        dockPac.add(tempPac2);

        tempPac3.action = i3;
        tempPac3.icon = getResources().getDrawable(R.drawable.messages);
        tempPac3.id="messages";
        dockPac.add(tempPac3);

        tempPac4.action = i4;
        tempPac4.icon = getResources().getDrawable(R.drawable.browser);
        tempPac4.id="browser";
        dockPac.add(tempPac4);

        ((DockItemsAdapter)dockItems.getAdapter()).add(dockPac);

        // Taps go to DockItemsClickListener, which receives the activity and the grid.
        dockItems.setOnItemClickListener(new DockItemsClickListener(getActivity(), dockItems));

        // The drag callbacks do nothing; the new order is only handled when the drop listener
        // fires.
        dockItems.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {



            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {


            }
        });



        // A long click installs a fresh adapter over the current dockPac and then starts edit mode
        // at the pressed position. It returns false, so the long click is reported as not
        // consumed.
        dockItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                waterdropStartIsClicked = true;

                dockItems.setAdapter(new DockItemsAdapter(getActivity(), dockPac, 4));

                dockItems.startEditMode(i);

                dockDragIsOn = true;

                return false;
            }



        });



        // Persists the ids, intents and icon files in the adapter's post-drag order, then reloads
        // the dock from them, as the drop listener installed by HomeButtonsResume does.
        dockItems.setOnDropListener(new DynamicGridView.OnDropListener() {
            // The adapter must hold four dockPAC entries whose action is non-null, because each
            // position 0 to 3 is read and toUri is called on its intent. The keys written match
            // those HomeButtonsSave writes.
            @Override
            public void onActionDrop() {


                SharedPreferences.Editor dockItemsEditor = DockButtonPrefs.edit();


                    dockItemsEditor.putString("HomeButton1ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).id);
                    dockItemsEditor.putString("HomeButton2ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).id);
                    dockItemsEditor.putString("HomeButton3ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).id);
                    dockItemsEditor.putString("HomeButton4ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).id);
                    dockItemsEditor.putString("HomeButton1", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).action.toUri(0));
                    dockItemsEditor.putString("HomeButton2", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).action.toUri(0));
                    dockItemsEditor.putString("HomeButton3", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).action.toUri(0));
                    dockItemsEditor.putString("HomeButton4", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).action.toUri(0));
                    dockItemsEditor.commit();

                // Each slot's icon becomes a Bitmap and is written to its own private file as a
                // PNG. MODE_PRIVATE replaces the earlier content, and the quality value of 100 has
                // no effect on PNG. An exception in one slot is caught, and the remaining slots
                // are still written.
                Bitmap mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button1", getActivity().MODE_PRIVATE);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap2 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button2", getActivity().MODE_PRIVATE);
                    mBitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap3 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button3", getActivity().MODE_PRIVATE);
                    mBitmap3.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap4 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button4", getActivity().MODE_PRIVATE);
                    mBitmap4.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                // The preferences and files now hold the new order, so HomeButtonsResume rebuilds
                // dockPac from them before edit mode ends.
                dropEnded = true;
                HomeButtonsResume();

                dockItems.stopEditMode();

                dockDragIsOn = false;


            }
        });

    }

    /**
     * Chooses the page in priority order. If a widget was chosen in WidgetSettings, it goes to
     * page 0; if the app drawer settings were used, it goes to page 2 and clears that flag;
     * otherwise it returns to home. It then reloads the Smart Menu, rebuilds the dock if the
     * fragment was paused, applies the dock colour and shows the indicators.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("HOMEVIEWPAGER", "HOMEVIEWPAGERRESUMEeeeeeeeeeeed");

        if (WidgetSettings.widgetSelected)
        {
            homePager.setCurrentItem(0);

            // appPaused still holds the true that onPause set in memory, so returning with a
            // widget selected replays the indicator fade once. widgetSelected itself is not
            // cleared here.
            if(appPaused)
            {
                Animations();
                appPaused = false;
            }
        }
        else if(AppDrawerSettings.appDrawerSettingsSelected)
        {
            homePager.setCurrentItem(2);
            AppDrawerSettings.appDrawerSettingsSelected = false;
        }
        else if(homePager.getCurrentItem() != 1)
        {
            homePager.setCurrentItem(1);
        }



        // Runs on every resume, so that pacs3 matches what SmartMenuSaveItems stored in onPause.
        SmartMenuResumeItems();

        DockButtonPrefs = getActivity().getSharedPreferences("Dock Buttons", Context.MODE_PRIVATE);
        // onPause always stores true, so after any pause the dock is rebuilt from the saved ids,
        // intents and icon files. On the first resume after install the default false keeps the
        // entries built in HomeButtonOnCreate.
        appPaused = DockButtonPrefs.getBoolean("App paused", false);


        if (appPaused) {
            HomeButtonsResume();
            // HomeButtonsResume replaced dockPac, so a new adapter is built over the new vector.
            dockItems.setAdapter(new DockItemsAdapter(getActivity(), dockPac, 4));
            // Only the in-memory flag is cleared; the stored flag stays true, and onPause writes
            // true again anyway.
            appPaused = false;

        }

        SmartMenuPager.themeLoader = getActivity().getSharedPreferences("Theme Loader", Context.MODE_PRIVATE);
        // The default of 0 is a fully transparent colour when no theme has stored "Dock".
        dock.setBackgroundColor(SmartMenuPager.themeLoader.getInt("Dock", 0));

        SmartMenuPager.themeLoader = getActivity().getSharedPreferences("Theme Loader", Context.MODE_PRIVATE);
        dock.setBackgroundColor(SmartMenuPager.themeLoader.getInt("Dock", 0));

        // The tint set to transparent in applySelectedColor now takes the dock colour.
        SmartMenuPager.mTintManager.setTintColor(SmartMenuPager.themeLoader.getInt("Dock", 0));


        // Undoes the INVISIBLE set at the end of onCreateView.
        home.setVisibility(View.VISIBLE);
        appdrawer.setVisibility(View.VISIBLE);
        widgetpage.setVisibility(View.VISIBLE);


        // A new page-change listener is installed on each resume and replaces the previous one.
        homePager.setOnPageChangeListener(new HomePagerPageChangeListener(homePager, getActivity()));

        // Moves the Smart Menu pager to its page 1 while notificationIsUsed is set.
        if(SmartMenuPager.notificationIsUsed) {
            SmartMenuPager.smartMenuPager.setCurrentItem(1);
        }




    }


    /**
     * Saves everything that onResume reloads. The assignment inside putBoolean also sets the
     * static appPaused to true, which the next onResume reads before rereading the stored value.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor dockItemsEditor = DockButtonPrefs.edit();

        dockItemsEditor.putBoolean("App paused", appPaused = true);

        dockItemsEditor.commit();

        SmartMenuSaveItems();

        HomeButtonsSave(getActivity());

    }

    /**
     * Writes the same intent URIs, ids and icon files as the drop listeners, taken from the
     * adapter's current positions 0 to 3. It is static and reads the static grid and preferences,
     * so onCreateView must have run; mContext is used only to open the icon files.
     */
    public static void HomeButtonsSave(Context mContext) {
        SharedPreferences.Editor dockItemsEditor = DockButtonPrefs.edit();


        dockItemsEditor.putString("HomeButton1", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).action.toUri(0));
        dockItemsEditor.putString("HomeButton2", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).action.toUri(0));
        dockItemsEditor.putString("HomeButton3", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).action.toUri(0));
        dockItemsEditor.putString("HomeButton4", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).action.toUri(0));

        dockItemsEditor.putString("HomeButton1ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).id);
        dockItemsEditor.putString("HomeButton2ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).id);
        dockItemsEditor.putString("HomeButton3ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).id);
        dockItemsEditor.putString("HomeButton4ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).id);


        dockItemsEditor.commit();

        Bitmap mBitmap;

        mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).icon);

        try {
            FileOutputStream fos = mContext.openFileOutput("home_button1", mContext.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
        }

        mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).icon);

        try {
            FileOutputStream fos = mContext.openFileOutput("home_button2", mContext.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
        }


        mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).icon);

        try {
            FileOutputStream fos = mContext.openFileOutput("home_button3", mContext.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
        }


        mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).icon);

        try {
            FileOutputStream fos = mContext.openFileOutput("home_button4", mContext.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
        }


    }

    /**
     * Rebuilds dockPac from storage. It reads four ids (falling back to the built-in ids), four
     * intent URIs and four icon files, then chooses themed icons for the built-in ids, adds the
     * entries to the cleared adapter and reinstalls the listeners. If any step throws a
     * NullPointerException, dockPac keeps its previous contents, and those are added back to the
     * emptied adapter.
     */
    public void HomeButtonsResume() {

        try {


            Intent data1 = null;
            Intent data2 = null;
            Intent data3 = null;
            Intent data4 = null;

            Bitmap bmp = null;
            Bitmap bmp2 = null;
            Bitmap bmp3 = null;
            Bitmap bmp4 = null;

            ((DockItemsAdapter) dockItems.getAdapter()).clear();

            DockButtonPrefs = getActivity().getSharedPreferences("Dock Buttons", Context.MODE_PRIVATE);

            String id1 = DockButtonPrefs.getString("HomeButton1ID", "phone");
            String id2 = DockButtonPrefs.getString("HomeButton2ID", "contacts");
            String id3 = DockButtonPrefs.getString("HomeButton3ID", "messages");
            String id4 = DockButtonPrefs.getString("HomeButton4ID", "browser");

            // The default is null, and Uri.parse(null) throws a NullPointerException. With no
            // saved dock, control therefore jumps to the outer catch, and the entries built in
            // HomeButtonOnCreate are reused.
            Uri uri = Uri.parse(DockButtonPrefs.getString("HomeButton1", null));
            Uri uri2 = Uri.parse(DockButtonPrefs.getString("HomeButton2", null));
            Uri uri3 = Uri.parse(DockButtonPrefs.getString("HomeButton3", null));
            Uri uri4 = Uri.parse(DockButtonPrefs.getString("HomeButton4", null));
            // The string is parsed back into an Intent with the same flags (0) used by toUri. If
            // parsing fails, that slot's intent stays null.
            try {
                data1 = new Intent(Intent.parseUri(String.valueOf(uri), 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            try {
                data2 = new Intent(Intent.parseUri(String.valueOf(uri2), 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            try {
                data3 = new Intent(Intent.parseUri(String.valueOf(uri3), 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            try {
                data4 = new Intent(Intent.parseUri(String.valueOf(uri4), 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // A missing or unreadable file is caught and logged, and that slot's bitmap stays
            // null.
            try{
                File filePath = getActivity().getFileStreamPath("home_button1");
                FileInputStream fi = new FileInputStream(filePath);
                bmp = BitmapFactory.decodeStream(fi);
                fi.close();
            }
            catch (Exception e) {
                Log.e("getThumbnail() on internal storage", e.getMessage());
            }
            try{
                File filePath = getActivity().getFileStreamPath("home_button2");
                FileInputStream fi = new FileInputStream(filePath);
                bmp2 = BitmapFactory.decodeStream(fi);
                fi.close();
            }
            catch (Exception e) {
                Log.e("getThumbnail() on internal storage", e.getMessage());
            }
            try{
                File filePath = getActivity().getFileStreamPath("home_button3");
                FileInputStream fi = new FileInputStream(filePath);
                bmp3 = BitmapFactory.decodeStream(fi);
                fi.close();
            }
            catch (Exception e) {
                Log.e("getThumbnail() on internal storage", e.getMessage());
            }
            try{
                File filePath = getActivity().getFileStreamPath("home_button4");
                FileInputStream fi = new FileInputStream(filePath);
                bmp4 = BitmapFactory.decodeStream(fi);
                fi.close();
            }
            catch (Exception e) {
                Log.e("getThumbnail() on internal storage", e.getMessage());
            }

            // The new Vector is created only after every read above has finished, so a failure
            // earlier leaves the old dockPac in place.
            dockPac = new Vector<dockPAC>();
            dockPAC tempPac = new dockPAC();
            dockPAC tempPac2 = new dockPAC();
            dockPAC tempPac3 = new dockPAC();
            dockPAC tempPac4 = new dockPAC();

            tempPac.id = id1;
            tempPac2.id = id2;
            tempPac3.id = id3;
            tempPac4.id = id4;

            // The icon loaded from the file is the default. It remains only for ids other than the
            // four built-in ones.
            tempPac.icon = new BitmapDrawable(bmp);
            tempPac2.icon = new BitmapDrawable(bmp2);
            tempPac3.icon = new BitmapDrawable(bmp3);
            tempPac4.icon = new BitmapDrawable(bmp4);

            // Each built-in id maps to a fixed theme key whatever slot it sits in: phone uses
            // Button1, contacts Button2, messages Button3 and browser Button4. For example, if
            // slot 3 holds "phone", tempPac3 gets the drawable stored under Button1, or
            // R.drawable.phone if no theme set it.
            if(id1.equals("phone")) { tempPac.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button1", R.drawable.phone)); }
            if(id2.equals("phone")) { tempPac2.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button1", R.drawable.phone)); }
            if(id3.equals("phone")) { tempPac3.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button1", R.drawable.phone)); }
            if(id4.equals("phone")) { tempPac4.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button1", R.drawable.phone)); }

            if(id1.equals("contacts")) { tempPac.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button2", R.drawable.contacts));}
            if(id2.equals("contacts")) { tempPac2.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button2", R.drawable.contacts));}
            if(id3.equals("contacts")) { tempPac3.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button2", R.drawable.contacts));}
            if(id4.equals("contacts")) { tempPac4.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button2", R.drawable.contacts));}

            if(id1.equals("messages")) { tempPac.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button3", R.drawable.messages));}
            if(id2.equals("messages")) { tempPac2.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button3", R.drawable.messages));}
            if(id3.equals("messages")) { tempPac3.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button3", R.drawable.messages));}
            if(id4.equals("messages")) { tempPac4.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button3", R.drawable.messages));}

            if(id1.equals("browser")) { tempPac.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button4", R.drawable.browser));}
            if(id2.equals("browser")) { tempPac2.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button4", R.drawable.browser));}
            if(id3.equals("browser")) { tempPac3.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button4", R.drawable.browser));}
            if(id4.equals("browser")) { tempPac4.icon = getResources().getDrawable(SmartMenuPager.themeLoader.getInt("Button4", R.drawable.browser));}


            // An intent left null by a parse failure is stored as is.
            tempPac.action = data1;
            tempPac2.action = data2;
            tempPac3.action = data3;
            tempPac4.action = data4;


            dockPac.add(tempPac);
            dockPac.add(tempPac2);
            dockPac.add(tempPac3);
            dockPac.add(tempPac4);

        }

        catch (NullPointerException e) {}

        ((DockItemsAdapter)dockItems.getAdapter()).add(dockPac);

        // Listeners are installed again on every call. The long-click listener here starts edit
        // mode without rebuilding the adapter or setting waterdropStartIsClicked, unlike the one
        // in HomeButtonOnCreate.
        dockItems.setOnItemClickListener(new DockItemsClickListener(getActivity(), dockItems));

        dockItems.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {



            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {


            }
        });



        dockItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {


                dockItems.startEditMode(i);

                dockDragIsOn = true;

                return false;
            }



        });



        // Saves the dropped order exactly as HomeButtonOnCreate's drop listener does, then calls
        // this method again, which installs a new copy of this listener.
        dockItems.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {


                SharedPreferences.Editor dockItemsEditor = DockButtonPrefs.edit();

                dockItemsEditor.putString("HomeButton1ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).id);
                dockItemsEditor.putString("HomeButton2ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).id);
                dockItemsEditor.putString("HomeButton3ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).id);
                dockItemsEditor.putString("HomeButton4ID", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).id);


                dockItemsEditor.putString("HomeButton1", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(0)).action.toUri(0));
                dockItemsEditor.putString("HomeButton2", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(1)).action.toUri(0));
                dockItemsEditor.putString("HomeButton3", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(2)).action.toUri(0));
                dockItemsEditor.putString("HomeButton4", ((dockPAC) ((DockItemsAdapter)dockItems.getAdapter()).getItem(3)).action.toUri(0));

                dockItemsEditor.commit();

                Bitmap mBitmap = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter) dockItems.getAdapter()).getItem(0)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button1", getActivity().MODE_PRIVATE);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap2 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter) dockItems.getAdapter()).getItem(1)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button2", getActivity().MODE_PRIVATE);
                    mBitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap3 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter) dockItems.getAdapter()).getItem(2)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button3", getActivity().MODE_PRIVATE);
                    mBitmap3.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                Bitmap mBitmap4 = ImageHelper.drawableToBitmap(((dockPAC) ((DockItemsAdapter) dockItems.getAdapter()).getItem(3)).icon);

                try {
                    FileOutputStream fos = getActivity().openFileOutput("home_button4", getActivity().MODE_PRIVATE);
                    mBitmap4.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }

                // Here the drag flag is cleared before reloading, whereas HomeButtonOnCreate's
                // listener clears it after stopEditMode.
                dockDragIsOn = false;
                dropEnded = true;


                HomeButtonsResume();


                dockItems.stopEditMode();



            }
        });

    }

    /**
     * Stores pacs3 as a count plus indexed appname, packagename and label strings. Entries beyond
     * the new count from an earlier, longer list stay in the file, but the count stops
     * SmartMenuResumeItems from reading them. It uses the SmartMenuPrefs that SmartMenuResumeItems
     * opened.
     */
    public static void SmartMenuSaveItems() {

        SharedPreferences.Editor smartMenuEditor = AppDrawer.SmartMenuPrefs.edit();

        smartMenuEditor.putInt("Smart Menu Apps", AppDrawer.pacs3.size());

        for (int I = 0; I < AppDrawer.pacs3.size(); I++) {
            smartMenuEditor.putString("appname" + I, AppDrawer.pacs3.get(I).name);
            smartMenuEditor.putString("packagename" + I, AppDrawer.pacs3.get(I).packageName);
            smartMenuEditor.putString("label" + I, AppDrawer.pacs3.get(I).label);
        }

        smartMenuEditor.commit();


    }

    /**
     * Resume Smart Menu items in pacs3
     */
    public void SmartMenuResumeItems() {

        // Also assigns the shared handle that the static SmartMenuSaveItems writes through in
        // onPause.
        AppDrawer.SmartMenuPrefs = getActivity().getSharedPreferences("Smart Menu", Context.MODE_PRIVATE);

        int smartMenuReturned = AppDrawer.SmartMenuPrefs.getInt("Smart Menu Apps", 0);

        // Clearing first stops repeated resumes from appending duplicates.
        AppDrawer.pacs3.clear();


        for (int I = 0; I < smartMenuReturned; I++) {
            AppDrawer.PAC SMtempPac = new AppDrawer.PAC();
            // Missing keys fall back to placeholder strings, so the ComponentName below always
            // gets non-null parts.
            SMtempPac.label = AppDrawer.SmartMenuPrefs.getString("label" + I, "NO LABEL SAVED");
            SMtempPac.name = AppDrawer.SmartMenuPrefs.getString("appname" + I, "NO NAME SAVED");
            SMtempPac.packageName = AppDrawer.SmartMenuPrefs.getString("packagename" + I, "NO PACKAGE NAME SAVED");

            ComponentName componentName = new ComponentName(SMtempPac.packageName, SMtempPac.name);
            Drawable d = null;
            try {
                // If the activity is not installed, getActivityIcon throws NameNotFoundException;
                // the entry is still added, with a null icon.
                d = AppDrawer.pm.getActivityIcon(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            SMtempPac.icon = d;

            AppDrawer.pacs3.add(SMtempPac);

        }
    }

    /**
     * Called at the start of onCreateView.
     */
    private void applySelectedColor() {
        SmartMenuPager.mTintManager.setTintColor(Color.TRANSPARENT);
    }

    /**
     * One dock slot: the icon shown, the intent launched on tap, and the id that is saved and
     * later used to pick themed icons.
     */
    static class dockPAC {
        Drawable icon;
        Intent action;
        String id;
    }

    /**
     * Leaves the page at or left of centre unchanged while the page coming from the right stays in
     * place, fades and shrinks. Position 0 is the centred page, -1 is one page width to the left
     * and 1 is one to the right.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // Pages more than one width to the left are hidden.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) {
                // Moving by -position times the width cancels the pager's own slide, so the page
                // holds still. At position 0.5 it has alpha 0.5, a translation of -width/2 and a
                // scale of 0.75 + 0.25 × 0.5 = 0.875.
                view.setAlpha(1 - position);

                float horzMargin = pageWidth * -position;

                view.setTranslationX(horzMargin);

                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else {
                // Pages more than one width to the right are hidden.
                view.setAlpha(0);
            }
        }
    }



    /**
     * Starts the widget host listening only if the widget page has created it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (WidgetPage.mAppWidgetHost != null) {
            WidgetPage.mAppWidgetHost.startListening();
        }
    }

    /**
     * Fades the three indicators in, making them visible when the fade starts, then rebuilds the
     * dock adapter with homeButtonsStartAnimation cleared. The local fadein shadows the static
     * field, so the listener set here does not replace the one showButtons sets on the shared
     * instance.
     */
    public void Animations()
    {

        AnimationUtils.loadAnimation(getActivity(), R.anim.start_left);
        AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
        AnimationUtils.loadAnimation(getActivity(), R.anim.start_center);

        Animation fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                home.setVisibility(View.VISIBLE);
                appdrawer.setVisibility(View.VISIBLE);
                widgetpage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // One Animation instance drives all three views, so they fade in together.
        home.startAnimation(fadein);
        appdrawer.startAnimation(fadein);
        widgetpage.startAnimation(fadein);


        homeButtonsStartAnimation = false;

        dockItems.setAdapter(new DockItemsAdapter(dockItems.getContext(), dockPac, 4));

    }

    /**
     * Static, so other classes can call it; it needs the views and animations that onCreateView
     * stores. It sets homeButtonsStartAnimation, rebuilds the dock adapter, then fades the
     * indicators and the dock in and marks them VISIBLE when the fade ends.
     */
    static void showButtons()
    {

        homeButtonsStartAnimation = true;
        dockItems.setAdapter(new DockItemsAdapter(dockItems.getContext(), dockPac, 4));

        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                home.setVisibility(View.VISIBLE);
                appdrawer.setVisibility(View.VISIBLE);
                widgetpage.setVisibility(View.VISIBLE);
                dock.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        home.startAnimation(fadein);
        appdrawer.startAnimation(fadein);
        widgetpage.startAnimation(fadein);
        dock.startAnimation(fadein);




    }

    /**
     * Mirror of showButtons. It sets homeButtonsReverseAnimation, rebuilds the dock adapter and
     * fades the indicators and dock out, marking them INVISIBLE when the fade ends. mContext is
     * final because the reverseLeft listener uses it.
     */
    static void hideButtons(final Context mContext)
    {

        homeButtonsReverseAnimation = true;
        dockItems.setAdapter(new DockItemsAdapter(dockItems.getContext(), dockPac, 4));

        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                home.setVisibility(View.INVISIBLE);
                appdrawer.setVisibility(View.INVISIBLE);
                widgetpage.setVisibility(View.INVISIBLE);

                dock.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // This method only attaches the listener and does not start reverseLeft, so the keyboard
        // request runs when the next run of reverseLeft ends. SHOW_IMPLICIT asks for the keyboard
        // for both WaterdropStart text fields without forcing it.
        reverseLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(WaterdropStart.searchText, InputMethodManager.SHOW_IMPLICIT);
                imm.showSoftInput(WaterdropStart.notesEdit, InputMethodManager.SHOW_IMPLICIT);




            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        home.startAnimation(fadeout);
        appdrawer.startAnimation(fadeout);
        widgetpage.startAnimation(fadeout);
        dock.startAnimation(fadeout);




    }


}
