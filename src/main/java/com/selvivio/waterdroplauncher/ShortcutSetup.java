package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.FileOutputStream;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * Setup page of the welcome pager where the user picks up to four shortcuts. It appends each one
 * to SmartMenu.shortcutPac and the SmartMenu grid, in the order picked, and stores it in shared
 * preferences and a private icon file.
 */
public class ShortcutSetup extends Fragment {

    /**
     * These fields are static, so each onCreateView call replaces them and the create methods
     * always touch the most recently inflated page.
     */
    static Button SCBtn1;
    static Button SCBtn2;
    static Button SCBtn3;
    static Button SCBtn4;
    static Button next;
    static TextView skip;
    static TextView scTV;
    public static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * The two request codes mark the two steps of the flow: first pick a shortcut provider, then
     * run that provider's create screen.
     */
    public static final int REQUEST_PICK_SHORTCUT = 6300;
    public static final int REQUEST_CREATE_SHORTCUT = 1796;
    /**
     * Each flag records which button started the current pick, because the result callback does
     * not say which button it came from. A flag is cleared when a create step succeeds or a step is
     * cancelled.
     */
    boolean scbtn1used;
    boolean scbtn2used;
    boolean scbtn3used;
    boolean scbtn4used;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ShortcutSetup() {
    }


    /**
     * Inflates the page and wires the four slot buttons. Skip, Next and the hint text start
     * invisible; Next appears only after a shortcut is added.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shortcut_setup, container, false);

        SCBtn1 = (Button)rootView.findViewById(R.id.sScBtn1);
        SCBtn2 = (Button)rootView.findViewById(R.id.sScBtn2);
        SCBtn3 = (Button)rootView.findViewById(R.id.sScBtn3);
        SCBtn4 = (Button)rootView.findViewById(R.id.sScBtn4);

        SCBtn1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The picker opens asynchronously, so setting the flag right after the call still
                // happens before any result arrives.
                selectShortcut();
                scbtn1used = true;
            }
        });
        SCBtn2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                selectShortcut();
                scbtn2used = true;
            }
        });
        SCBtn3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                selectShortcut();
                scbtn3used = true;
            }
        });
        SCBtn4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                selectShortcut();
                scbtn4used = true;
            }
        });

        skip = (TextView)rootView.findViewById(R.id.smSkip);
        // Skip is wired but left invisible, so it stays unreachable unless something else makes it
        // visible.
        skip.setVisibility(View.INVISIBLE);
        skip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Moves the welcome pager to page index 4, the same target as Next.
                WelcomeScreen.welcomePager.setCurrentItem(4);
            }
        });

        scTV = (TextView)rootView.findViewById(R.id.SCsetupTV);
        scTV.setVisibility(View.INVISIBLE);

        next = (Button)rootView.findViewById(R.id.next_sm);
        next.setVisibility(View.INVISIBLE);
        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                WelcomeScreen.welcomePager.setCurrentItem(4);

            }
        });


        return rootView;
    }

    /**
     * Step one shows the system chooser for activities that handle ACTION_CREATE_SHORTCUT. The
     * chosen activity comes back as an intent with REQUEST_PICK_SHORTCUT.
     */
    void selectShortcut() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(
                Intent.ACTION_CREATE_SHORTCUT));
        // Calling super.startActivityForResult keeps the result routed to this fragment's
        // onActivityResult.
        super.startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    /**
     * A cancelled result in either step clears the slot flags, so no slot waits for a later result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ONACTIVITYRESULT");
        if (resultCode == RESULT_OK) {
            System.out.println("RESULT_OK");
            if (requestCode == REQUEST_PICK_SHORTCUT) {

                // The data from step one is the provider's intent itself. It is launched so the
                // provider can return the shortcut extras.
                configureShortcut(data);

            } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
                // Only the flag of the button tapped for this pick is set.
                if(scbtn1used) {
                    scbtn1used = false;  //reset the flag before creating the shortcut
                    createShortcut1(data);
                    System.out.println("REQUEST_CREATE_SHORTCUT1");
                }
                if(scbtn2used) {
                    scbtn2used = false;
                    createShortcut2(data);
                }
                if(scbtn3used) {
                    scbtn3used = false;
                    createShortcut3(data);
                }
                if(scbtn4used) {
                    scbtn4used = false;
                    createShortcut4(data);
                }
            }
        } else {
            scbtn1used = scbtn2used = scbtn3used = scbtn4used = false;
        }
    }

    //launch the picked shortcut's configuration activity
    void configureShortcut(Intent data) {
        // The result comes back with REQUEST_CREATE_SHORTCUT and carries the EXTRA_SHORTCUT_*
        // extras.
        super.startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
    }

    /**
     * Builds button one's shortcut from a create-shortcut result. Nothing is added, and the button keeps its
     * look, unless a name, a target intent and an icon are all available. The name is checked but
     * not otherwise used.
     */
    public void createShortcut1(Intent data) {
        //get apps details
        Intent.ShortcutIconResource iconResource = data
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);


        // The icon is looked up by resource only when no bitmap was sent. A bitmap from
        // EXTRA_SHORTCUT_ICON takes precedence.
        if (icon == null && iconResource != null) {
            // Workaround for missing EXTRA_SHORTCUT_ICON: get icon from resource
            Resources resources = null;
            try {
                // If the package cannot be found, resources stays null and the shortcut is dropped
                // by the null check on icon below.
                resources = AppDrawer.pm
                        .getResourcesForApplication(iconResource.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (resources != null) {
                // Passing null type and package means resourceName must already be fully
                // qualified, in the form "package:type/name".
                int id = resources.getIdentifier(iconResource.resourceName,
                        null, null);
                // For a state list, getCurrent returns the drawable for its current state, and
                // that one is taken as the bitmap source.
                if (resources.getDrawable(id) instanceof StateListDrawable) {
                    Drawable temp = ((StateListDrawable) resources
                            .getDrawable(id)).getCurrent();
                    icon = ImageHelper.drawableToBitmap(temp);
                } else {
                    icon = ImageHelper.drawableToBitmap(resources.getDrawable(id));
                }

            }
        }

        // Add shortcut to SmartMenu
        if (name != null && intent != null && icon != null) {

            // The margins are raw pixels, not dp, so the visual spacing changes with screen
            // density.
            int sidePadding = 100;               //space between shortcuts
            int topPadding = 100;                //space between rows
            //create params for the shortcut icon
            LinearLayout.LayoutParams sc1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //set the padding between icons
            sc1Params.leftMargin = sidePadding;
            // These layout params are only stored on the entry. They are not applied to any view
            // here.
            sc1Params.topMargin = topPadding;

            //set layout for app icon
            LayoutInflater li1 = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout icon1 = (LinearLayout) li1.inflate(
                    R.layout.app_drawer_item, null);
            ImageView iconSectionView1 = (ImageView) icon1
                    .findViewById(R.id.icon_image);
            iconSectionView1.setImageBitmap(icon);

            //set long click listener
            icon1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    selectShortcut();
                    // Returning false leaves the long press unconsumed, so other handlers still
                    // receive it.
                    return false;
                }
            });

            //tag the view with the shortcut intent
            icon1.setTag(intent);

            //populate Pac
            SmartMenu.shortcutPAC tempPac1 = new SmartMenu.shortcutPAC();
            tempPac1.action = intent;
            tempPac1.icon = new BitmapDrawable(icon);
            tempPac1.linearLayout = icon1;
            tempPac1.layoutParams = sc1Params;

            // Appended, as the adapter below appends, whichever button was filled first.
            SmartMenu.shortcutPac.add(tempPac1);
            //change background
            SCBtn1.setBackgroundResource(R.drawable.check_btn);
            //make next visible
            next.setVisibility(View.VISIBLE);
            // Next is shown and animated on every successful add, not only the first.
            next.startAnimation(HomeViewPager.startRight);


            //get shortcutID for next order in shortcutsadapter
            int shortcutID = ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount();
            //add to adapter and update gridview
            ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).add(tempPac1);
            //set click listener
            SmartMenu.shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), SmartMenu.shortcuts));

            //set placeholder listener
            SmartMenu.shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                public void onDragStarted(int position) {
                }

                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                }
            });

            //set longclick (edit) listener
            SmartMenu.shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Enters drag edit mode starting at the pressed item.
                    SmartMenu.shortcuts.startEditMode(position);

                    return false;
                }
            });

            //set onDrop listener to save order
            SmartMenu.shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                // After a drag, every entry is rewritten under keys 0 to size-1 in the new order.
                // This keeps each key index equal to the item's grid position. Entries at indices
                // at or above the new size are left as they were.
                public void onActionDrop() {
                    //Save the activity intents to shared preferences and the icons to files
                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();

                    // The count is written first so that, after commit, it matches the number of
                    // keys rewritten below.
                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size(); appNum++) {

                        //set Intent by name
                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).action.toUri(0));
                        //set Icon by converting it to Bitmap
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                        FileOutputStream fos = null;
                        try {

                            // The icon file name uses the same index as the preference key, so the
                            // two stay paired after reordering.
                            fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            // PNG is lossless, so the quality value of 100 has no effect.
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }

                    }
                    // commit writes synchronously on this thread and returns once the data is
                    // stored.
                    shortcutEditor.commit();
                    //turn off wiggling
                    SmartMenu.shortcuts.stopEditMode();
                }
            });

            // Save shortcut to/in Shared Preferences
            //get the shared prefs editor
            SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
            //increase icon count save to shared prefs
            shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount());


            try {
                //set Intent by name
                shortcutEditor.putString("ShortcutSM" + shortcutID, intent.toUri(0));
                //commit shared prefs changes
                shortcutEditor.commit();

                FileOutputStream fos = null;

                try {

                    // The icon file is written only after the intent is committed. If writing
                    // fails, the key exists without an icon file.
                    fos = getActivity().openFileOutput("shortcut_sm" + shortcutID, Context.MODE_PRIVATE);
                    // Writing the bitmap
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Cleaning
                    fos.close();
                } catch (Exception e) {
                }

                Log.d("Shortcuts Saved", "true");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            Log.d("SmartMenu Shortcut:", "Added");
        }

    }

    /**
     * Same flow as createShortcut1, for button two.
     */
    public void createShortcut2(Intent data) {
        Intent.ShortcutIconResource iconResource = data
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        if (icon == null && iconResource != null) {
            // Workaround for missing EXTRA_SHORTCUT_ICON: get icon from resource
            Resources resources = null;
            try {
                resources = AppDrawer.pm
                        .getResourcesForApplication(iconResource.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (resources != null) {
                int id = resources.getIdentifier(iconResource.resourceName,
                        null, null);
                if (resources.getDrawable(id) instanceof StateListDrawable) {
                    Drawable temp = ((StateListDrawable) resources
                            .getDrawable(id)).getCurrent();
                    icon = ImageHelper.drawableToBitmap(temp);
                } else {
                    icon = ImageHelper.drawableToBitmap(resources.getDrawable(id));
                }

            }
        }

        // Add shortcut to SmartMenu
        if (name != null && intent != null && icon != null) {

            int sidePadding = 100;               //space between shortcuts
            int topPadding = 100;                //space between rows
            //create params for the shortcut icon
            LinearLayout.LayoutParams sc1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //set the padding between icons
            sc1Params.leftMargin = sidePadding;
            sc1Params.topMargin = topPadding;

            //set layout for app icon
            LayoutInflater li1 = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout icon1 = (LinearLayout) li1.inflate(
                    R.layout.app_drawer_item, null);
            ImageView iconSectionView1 = (ImageView) icon1
                    .findViewById(R.id.icon_image);
            iconSectionView1.setImageBitmap(icon);

            //set long click listener
            icon1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    selectShortcut();
                    return false;
                }
            });

            //tag the view with the shortcut intent
            icon1.setTag(intent);

            //populate Pac
            SmartMenu.shortcutPAC tempPac1 = new SmartMenu.shortcutPAC();
            tempPac1.action = intent;
            tempPac1.icon = new BitmapDrawable(icon);
            tempPac1.linearLayout = icon1;
            tempPac1.layoutParams = sc1Params;

            SmartMenu.shortcutPac.add(tempPac1);
            //change background
            SCBtn2.setBackgroundResource(R.drawable.check_btn);
            //make next visible
            next.setVisibility(View.VISIBLE);
            next.startAnimation(HomeViewPager.startRight);


            //get shortcutID for next order in shortcutsadapter
            int shortcutID = ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount();
            //add to adapter and update gridview
            ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).add(tempPac1);
            //set click listener
            SmartMenu.shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), SmartMenu.shortcuts));

            //set placeholder listener
            SmartMenu.shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                public void onDragStarted(int position) {
                }

                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                }
            });

            //set longclick (edit) listener
            SmartMenu.shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    SmartMenu.shortcuts.startEditMode(position);

                    return false;
                }
            });

            //set onDrop listener to save order
            SmartMenu.shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                // Rewrites all entries under keys 0 to size-1 in the dragged order.
                public void onActionDrop() {
                    //Save the activity intents to shared preferences and the icons to files
                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();

                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size(); appNum++) {

                        //set Intent by name
                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).action.toUri(0));
                        //set Icon by converting it to Bitmap
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                        FileOutputStream fos = null;
                        try {

                            fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }

                    }
                    shortcutEditor.commit();
                    //turn off wiggling
                    SmartMenu.shortcuts.stopEditMode();
                }
            });

            // Save shortcut to/in Shared Preferences
            //get the shared prefs editor
            SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
            //increase icon count save to shared prefs
            shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount());


            try {
                //set Intent by name
                shortcutEditor.putString("ShortcutSM" + shortcutID, intent.toUri(0));
                //commit shared prefs changes
                shortcutEditor.commit();

                FileOutputStream fos = null;

                try {

                    // The file name uses the same index as the preference key written above.
                    fos = getActivity().openFileOutput("shortcut_sm" + shortcutID, Context.MODE_PRIVATE);
                    // Writing the bitmap
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Cleaning
                    fos.close();
                } catch (Exception e) {
                }

                Log.d("Shortcuts Saved", "true");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            Log.d("SmartMenu Shortcut:", "Added");
        }

    }

    /**
     * Same flow as createShortcut1, for button three.
     */
    public void createShortcut3(Intent data) {
        Intent.ShortcutIconResource iconResource = data
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        if (icon == null && iconResource != null) {
            // Workaround for missing EXTRA_SHORTCUT_ICON: get icon from resource
            Resources resources = null;
            try {
                resources = AppDrawer.pm
                        .getResourcesForApplication(iconResource.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (resources != null) {
                int id = resources.getIdentifier(iconResource.resourceName,
                        null, null);
                if (resources.getDrawable(id) instanceof StateListDrawable) {
                    Drawable temp = ((StateListDrawable) resources
                            .getDrawable(id)).getCurrent();
                    icon = ImageHelper.drawableToBitmap(temp);
                } else {
                    icon = ImageHelper.drawableToBitmap(resources.getDrawable(id));
                }

            }
        }

        // Add shortcut to SmartMenu
        if (name != null && intent != null && icon != null) {

            int sidePadding = 100;               //space between shortcuts
            int topPadding = 100;                //space between rows
            //create params for the shortcut icon
            LinearLayout.LayoutParams sc1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //set the padding between icons
            sc1Params.leftMargin = sidePadding;
            sc1Params.topMargin = topPadding;

            //set layout for app icon
            LayoutInflater li1 = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout icon1 = (LinearLayout) li1.inflate(
                    R.layout.app_drawer_item, null);
            ImageView iconSectionView1 = (ImageView) icon1
                    .findViewById(R.id.icon_image);
            iconSectionView1.setImageBitmap(icon);

            //set long click listener
            icon1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    selectShortcut();
                    return false;
                }
            });

            //tag the view with the shortcut intent
            icon1.setTag(intent);

            //populate Pac
            SmartMenu.shortcutPAC tempPac1 = new SmartMenu.shortcutPAC();
            tempPac1.action = intent;
            tempPac1.icon = new BitmapDrawable(icon);
            tempPac1.linearLayout = icon1;
            tempPac1.layoutParams = sc1Params;

            SmartMenu.shortcutPac.add(tempPac1);
            //change background
            SCBtn3.setBackgroundResource(R.drawable.check_btn);
            //make next visible
            next.setVisibility(View.VISIBLE);
            next.startAnimation(HomeViewPager.startRight);


            //get shortcutID for next order in shortcutsadapter
            int shortcutID = ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount();
            //add to adapter and update gridview
            ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).add(tempPac1);
            //set click listener
            SmartMenu.shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), SmartMenu.shortcuts));

            //set placeholder listener
            SmartMenu.shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                public void onDragStarted(int position) {
                }

                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                }
            });

            //set longclick (edit) listener
            SmartMenu.shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    SmartMenu.shortcuts.startEditMode(position);

                    return false;
                }
            });

            //set onDrop listener to save order
            SmartMenu.shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                // Rewrites all entries under keys 0 to size-1 in the dragged order.
                public void onActionDrop() {
                    //Save the activity intents to shared preferences and the icons to files
                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();

                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size(); appNum++) {

                        //set Intent by name
                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).action.toUri(0));
                        //set Icon by converting it to Bitmap
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                        FileOutputStream fos = null;
                        try {

                            fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }

                    }
                    shortcutEditor.commit();
                    //turn off wiggling
                    SmartMenu.shortcuts.stopEditMode();
                }
            });

            // Save shortcut to/in Shared Preferences
            //get the shared prefs editor
            SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
            //increase icon count save to shared prefs
            shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount());


            try {
                //set Intent by name
                shortcutEditor.putString("ShortcutSM" + shortcutID, intent.toUri(0));
                //commit shared prefs changes
                shortcutEditor.commit();


                FileOutputStream fos = null;

                try {

                    // The file name uses the same index as the preference key written above.
                    fos = getActivity().openFileOutput("shortcut_sm" + shortcutID, Context.MODE_PRIVATE);
                    // Writing the bitmap
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Cleaning
                    fos.close();
                } catch (Exception e) {
                }

                Log.d("Shortcuts Saved", "true");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            Log.d("SmartMenu Shortcut:", "Added");
        }

    }

    /**
     * Same flow as createShortcut1, for button four.
     */
    public void createShortcut4(Intent data) {
        Intent.ShortcutIconResource iconResource = data
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        if (icon == null && iconResource != null) {
            // Workaround for missing EXTRA_SHORTCUT_ICON: get icon from resource
            Resources resources = null;
            try {
                resources = AppDrawer.pm
                        .getResourcesForApplication(iconResource.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (resources != null) {
                int id = resources.getIdentifier(iconResource.resourceName,
                        null, null);
                if (resources.getDrawable(id) instanceof StateListDrawable) {
                    Drawable temp = ((StateListDrawable) resources
                            .getDrawable(id)).getCurrent();
                    icon = ImageHelper.drawableToBitmap(temp);
                } else {
                    icon = ImageHelper.drawableToBitmap(resources.getDrawable(id));
                }

            }
        }

        // Add shortcut to SmartMenu
        if (name != null && intent != null && icon != null) {

            int sidePadding = 100;               //space between shortcuts
            int topPadding = 100;                //space between rows
            //create params for the shortcut icon
            LinearLayout.LayoutParams sc1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //set the padding between icons
            sc1Params.leftMargin = sidePadding;
            sc1Params.topMargin = topPadding;

            //set layout for app icon
            LayoutInflater li1 = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout icon1 = (LinearLayout) li1.inflate(
                    R.layout.app_drawer_item, null);
            ImageView iconSectionView1 = (ImageView) icon1
                    .findViewById(R.id.icon_image);
            iconSectionView1.setImageBitmap(icon);

            //set long click listener
            icon1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    selectShortcut();
                    return false;
                }
            });

            //tag the view with the shortcut intent
            icon1.setTag(intent);

            //populate Pac
            SmartMenu.shortcutPAC tempPac1 = new SmartMenu.shortcutPAC();
            tempPac1.action = intent;
            tempPac1.icon = new BitmapDrawable(icon);
            tempPac1.linearLayout = icon1;
            tempPac1.layoutParams = sc1Params;

            SmartMenu.shortcutPac.add(tempPac1);
            //change background
            SCBtn4.setBackgroundResource(R.drawable.check_btn);
            //make next visible
            next.setVisibility(View.VISIBLE);
            next.startAnimation(HomeViewPager.startRight);


            //get shortcutID for next order in shortcutsadapter
            int shortcutID = ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount();
            //add to adapter and update gridview
            ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).add(tempPac1);
            //set click listener
            SmartMenu.shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), SmartMenu.shortcuts));

            //set placeholder listener
            SmartMenu.shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                public void onDragStarted(int position) {
                }

                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                }
            });

            //set longclick (edit) listener
            SmartMenu.shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    SmartMenu.shortcuts.startEditMode(position);

                    return false;
                }
            });

            //set onDrop listener to save order
            SmartMenu.shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                // Rewrites all entries under keys 0 to size-1 in the dragged order.
                public void onActionDrop() {
                    //Save the activity intents to shared preferences and the icons to files
                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();

                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItems().size(); appNum++) {

                        //set Intent by name
                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).action.toUri(0));
                        //set Icon by converting it to Bitmap
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                        FileOutputStream fos = null;
                        try {

                            fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }

                    }
                    shortcutEditor.commit();
                    //turn off wiggling
                    SmartMenu.shortcuts.stopEditMode();
                }
            });

            // Save shortcut to/in Shared Preferences
            //get the shared prefs editor
            SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
            //increase icon count save to shared prefs
            shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) SmartMenu.shortcuts.getAdapter()).getCount());


            try {
                //set Intent by name
                shortcutEditor.putString("ShortcutSM" + shortcutID, intent.toUri(0));
                //commit shared prefs changes
                shortcutEditor.commit();

                FileOutputStream fos = null;

                try {

                    // The file name uses the same index as the preference key written above.
                    fos = getActivity().openFileOutput("shortcut_sm" + shortcutID, Context.MODE_PRIVATE);
                    // Writing the bitmap
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Cleaning
                    fos.close();
                } catch (Exception e) {
                }

                Log.d("Shortcuts Saved", "true");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            Log.d("SmartMenu Shortcut:", "Added");
        }

    }

}
