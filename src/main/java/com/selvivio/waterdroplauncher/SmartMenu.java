/*
 * Fragment page that hosts one app widget, a grid of saved smart-menu apps and a grid of launcher
 * shortcuts, and rebuilds each from SharedPreferences or private files on resume. Widgets go from
 * selectWidget to the system picker, then through onActivityResult and configureWidget to
 * createWidget. createWidget saves the single widget id, and WidgetResume later reads it back
 * along with the widget's dragged X and Y. Shortcuts go from selectShortcut through
 * onActivityResult and configureShortcut to createShortcut, which stores one intent URI and one
 * PNG icon per index for ShortcutsSMResume to read back. Most views and preference handles are
 * static so the static ShortcutsSMResume and its listeners can reach them, and onCreateView must
 * run first to assign them.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Vector;

import org.askerov.dynamicgrid.DynamicGridView;

public class SmartMenu extends Fragment implements View.OnLongClickListener {

    // Moves the widget to the drop position and remembers where it was placed
    View.OnDragListener widgetDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // The local state is the view that the host view's long-press listener in WidgetResume
            // passes to startDrag, so it is the widget's host view itself.
            View draggedView = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Hidden while dragging so only the drag shadow shows; it becomes visible
                    // again when the drag exits, drops or ends.
                    draggedView.setVisibility(View.INVISIBLE);
                    return true;
                case DragEvent.ACTION_DROP: {
                    hostView = (LauncherAppWidgetHostView) event.getLocalState();
                    Point size = getDimensionsOfWidget(hostView);
                    int minW = size.x;
                    int minH = size.y;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);
                    // Centers the widget on the drop point: a drop at x 500 with a 300 px wide
                    // widget gives a left margin of 350. The left margin is not clamped to the
                    // page.
                    lp.leftMargin = (int) event.getX() - hostView.getWidth() / 2;
                    lp.topMargin = (int) event.getY() - hostView.getHeight() / 2;
                    // keep the widget inside the page vertically
                    if (lp.topMargin + hostView.getHeight() > widget.getHeight()) {
                        // Example: with the page 800 px high and the widget 300 px, a drop at y
                        // 750 gives 600, and 600 + 300 exceeds 800, so the top margin becomes 500.
                        lp.topMargin = widget.getHeight() - hostView.getHeight();
                    }
                    // Runs after the bottom check, so a widget taller than the page is pinned to
                    // the top instead of keeping a negative margin.
                    if (lp.topMargin < 0) {
                        lp.topMargin = 0;
                    }
                    // Removed and re-added so the new layout params take effect in the container.
                    widget.removeView(hostView);
                    // The keys carry the widget id as a suffix, and WidgetResume reads the same
                    // keys to restore this position, defaulting to 0.
                    widgetShared.edit().putInt("WidgetX" + hostView.getAppWidgetId(), lp.leftMargin).commit();
                    widgetShared.edit().putInt("WidgetY" + hostView.getAppWidgetId(), lp.topMargin).commit();
                    widget.addView(hostView, lp);
                    break;
                }
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    draggedView.setVisibility(View.VISIBLE);
                    return true;
                // Other drag events, such as entered and location, are accepted without change.
                default:
                    return true;
            }
            // Reached after a drop or drag end; restores the visibility that drag start removed.
            draggedView.setVisibility(View.VISIBLE);
            AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_up_delete);
            return true;
        }
    };
    final String TAG = "WidgetPage";
    /**
     * Holds the stored widget id under WidgetID and the per-id positions under WidgetX and WidgetY
     * keys.
     */
    static SharedPreferences widgetShared;
    /**
     * Holds ShortcutsCount and one intent URI per index under ShortcutSM keys; the matching icons
     * live in private files named shortcut_sm plus the same index.
     */
    static SharedPreferences shortcutShared;
    /**
     * These request codes tell onActivityResult which step of the shortcut or widget flow has
     * returned.
     */
    public final static int REQUEST_PICK_SHORTCUT = 6300;
    public final static int REQUEST_CREATE_SHORTCUT = 1796;
    // Also used when configuring a widget
    public final static int CODE_PICK_APPWIDGET = 1;
    // When configuring a widget requires additional configuring
    public final static int REQUEST_CREATE_APPWIDGET = 1996;
    int appWidgetId;
    AppWidgetProviderInfo appWidgetInfo;
    /**
     * The current widget view; createWidget and WidgetResume replace it, and getDimensionsOfWidget
     * and the drop handler read it.
     */
    static LauncherAppWidgetHostView hostView;
    static LauncherAppWidgetHost mAppWidgetHost;
    AppWidgetManager mAppWidgetManager;
    static RelativeLayout widget;
    static DynamicGridView shortcuts;
    static DynamicGridView smartMenu;
    RelativeLayout homeView;
    static Boolean sclicked = false;
    int numWidgets = 0;
    int childCount;
    Button WidgetDelete;
    Button WidgetSettings;
    Boolean wclicked = false;
    Button SCSettings;
    Button SMsettings;
    static RelativeLayout mainlayout;
    /**
     * Toggled by the shortcut adder button and the shortcut grid listeners; each toggle made by
     * the adder is followed by a reload through ShortcutsSMResume.
     */
    static Boolean shortcut1Delete = false;
    static Boolean shortcut2Delete = false;
    static Boolean shortcut3Delete = false;
    static Boolean shortcut4Delete = false;
    static Boolean shortcut1replace = false;
    static Boolean shortcut2replace = false;
    static Boolean shortcut3replace = false;
    static Boolean shortcut4replace = false;
    static Boolean shortcut2AdderIsUsed = false;
    static Boolean shortcut3AdderIsUsed = false;
    static Boolean shortcut4AdderIsUsed = false;
    /**
     * Backing list for the shortcut grid; createShortcut appends to it and ShortcutsSMResume
     * clears and refills it.
     */
    static Vector<shortcutPAC> shortcutPac;
    static Button SCBtn1, SCBtn2, SCBtn3, SCBtn4;
    static Button SCdelete1, SCdelete2, SCdelete3, SCdelete4;
    /**
     * Set by SelectShortcutOnLongClick just before it opens the shortcut picker.
     */
    static boolean scbtn4used;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getResources().getConfiguration();
        mainlayout = (RelativeLayout) inflater.inflate(R.layout.smart_menu, container, false);

        // Keeps this fragment instance, with its fields, across configuration changes.
        setRetainInstance(true);

        // Both preference files are used by static methods and listeners, so they are opened
        // before any of those can run.
        widgetShared = getActivity().getSharedPreferences("Widget ID", Context.MODE_PRIVATE);
        shortcutShared = getActivity().getSharedPreferences("Shortcut ID", Context.MODE_PRIVATE);

        //set the smart menu items

        smartMenu = (DynamicGridView) mainlayout.findViewById(R.id.smartMenuHOME);
        // Grid of the apps in AppDrawer.pacs3; clicks launch through AppDrawerClickListener using
        // AppDrawer.pm.
        smartMenu.setOnItemClickListener(new AppDrawerClickListener(getActivity(), AppDrawer.pacs3, AppDrawer.pm));
        smartMenu.setAdapter(new SmartMenuHPAdapter(getActivity(), AppDrawer.pacs3, 3));

        WidgetDelete = (Button)mainlayout.findViewById(R.id.widgetDelete);
        SCSettings = (Button)mainlayout.findViewById(R.id.shortcutAdder);
        shortcuts = (DynamicGridView) mainlayout.findViewById(R.id.shortcutsSM);
        shortcuts.setAdapter(new SmartMenuShortcutsAdapter(getActivity(), shortcutPac, 4));
        shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), shortcuts));
        shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
            }
        });
        shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning false leaves the long press unconsumed after edit mode starts.
                shortcuts.startEditMode(i);
                return false;
            }
        });
        shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // Saves the grid's new order: first the count, then for each position the intent
                // URI and the icon as a PNG file under the same index, so ShortcutsSMResume
                // rebuilds the same order. A failed icon write is ignored.
                SharedPreferences.Editor shortcutEditor = shortcutShared.edit();
                shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size());
                for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size(); appNum++) {
                    shortcutEditor.putString("ShortcutSM" + appNum, ((shortcutPAC) (((SmartMenuShortcutsAdapter)shortcuts.getAdapter())).getItem(appNum)).action.toUri(0));
                    Drawable tempDrawable = ((shortcutPAC) (((SmartMenuShortcutsAdapter) shortcuts.getAdapter())).getItem(appNum)).icon;
                    Bitmap mBitmap = ImageHelper.drawableToBitmap(tempDrawable);
                    try {
                        FileOutputStream fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                    }
                }
                shortcutEditor.commit();
                shortcuts.stopEditMode();
                shortcut1Delete = true;
            }
        });


        WidgetDelete.setVisibility(View.GONE);

        SCSettings.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                SMAppsHelper.smAdderUsed = true;
                // With up to three shortcuts the adder opens the picker. With exactly four and the
                // flag false, it sets the flag and reloads; while the flag is true, it clears it
                // and reloads. With five or more and the flag false, nothing happens.
                if (((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size() <= 3) {
                    selectShortcut();
                }

                else
                if (shortcut1Delete==false && (((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size() == 4))
                {
                    shortcut1Delete = true;
                    ShortcutsSMResume(getActivity());
                }
                else
                if (shortcut1Delete==true)
                {
                    shortcut1Delete = false;
                    ShortcutsSMResume(getActivity());
                }
            }
        });

        SMsettings = (Button)mainlayout.findViewById(R.id.smartMenuAdder);
        SMsettings.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v){
                // Reloads the saved smart-menu apps from preferences before SMAppsHelper opens to
                // edit them.
                SmartMenuResumeItems();
                Intent intent = new Intent(getActivity(), SMAppsHelper.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        WidgetSettings=(Button)mainlayout.findViewById(R.id.WidgetAdder);
        WidgetSettings.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v){
                Animation right = AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
                Animation Rright = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_right);
                // With a widget shown, the first press reveals the delete button and the next one
                // hides it; with no widget child, the press opens the widget picker.
                if (wclicked == true)
                {
                    wclicked = false;

                    WidgetDelete.setVisibility(View.GONE);
                    WidgetDelete.startAnimation(Rright);
                }
                else
                if (widget.getChildCount() != 0)
                {
                    WidgetDelete.setVisibility(View.VISIBLE);
                    WidgetDelete.startAnimation(right);
                    wclicked = true;
                }
                else
                selectWidget();
            }
        });

        WidgetDelete.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v){
                // Removes the widget view, frees its id from the host and stores id 0 as "no
                // widget".
                widget.removeAllViews();
                wclicked = false;
                mAppWidgetHost.deleteAppWidgetId(widgetShared.getInt("WidgetID", 0));
                SharedPreferences.Editor WidgetIdEditor = widgetShared.edit();
                WidgetIdEditor.putInt("WidgetID", 0);
                WidgetIdEditor.commit();
                Animation Rright = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_right);

                WidgetDelete.setVisibility(View.GONE);
                WidgetDelete.startAnimation(Rright);
            }
        });

        smartMenu.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
            }
        });
        smartMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no click follows once edit mode
                // starts.
                smartMenu.startEditMode(position);
                return true;
            }
        });
        smartMenu.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // Writes the app count and, for each position, the name, package name and label
                // under indexed keys that SmartMenuResumeItems reads back.
                SharedPreferences.Editor smartMenuEditor = AppDrawer.SmartMenuPrefs.edit();
                smartMenuEditor.putInt("Smart Menu Apps", ((SmartMenuHPAdapter) smartMenu.getAdapter()).getItems().size());
                for (int appNum = 0; appNum < ((SmartMenuHPAdapter) smartMenu.getAdapter()).getItems().size(); appNum++) {
                    String tempLabel = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).label;
                    String tempName = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).name;
                    String tempPackageName = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).packageName;
                    smartMenuEditor.putString("appname" + appNum, tempName);
                    smartMenuEditor.putString("packagename" + appNum, tempPackageName);
                    smartMenuEditor.putString("label" + appNum, tempLabel);
                }
                smartMenuEditor.commit();
                // The reload is posted to run 200 ms later on this thread's looper, so
                // stopEditMode below has already run by then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        SmartMenuResumeItems();
                    }
                }, 200);
                smartMenu.stopEditMode();
            }
        });

        widget = (RelativeLayout) mainlayout.findViewById(R.id.smartmenuWidget);
        homeView = (RelativeLayout) mainlayout.findViewById(R.id.holder_SM);

        try {
            hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        } catch (NullPointerException ex)
        {

        }
        // The manager and the host must exist before WidgetResume, which uses both.
        mAppWidgetManager = AppWidgetManager.getInstance(getActivity());
        mAppWidgetHost = new LauncherAppWidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID);
        // Long-pressing the widget area opens the widget picker through this fragment's
        // onLongClick.
        widget.setOnLongClickListener(this);

        // Starts listening on WidgetPage's host when one exists; this fragment's own host starts
        // listening in onStart.
        if (WidgetPage.mAppWidgetHost != null) {
            WidgetPage.mAppWidgetHost.startListening();
        }

        // A NullPointerException while restoring the widget is swallowed, so the layout is still
        // returned.
        try {
            WidgetResume();
        }
        catch (NullPointerException e) {}

        return mainlayout;
    }

    public void SmartMenuResumeItems()
    {
        // Rebuilds AppDrawer.pacs3 in place from the Smart Menu preferences and then sets a fresh
        // adapter on it. Missing keys fall back to placeholder strings, and an app whose activity
        // is not found gets a null icon after the lookup error is printed.
        AppDrawer.SmartMenuPrefs = getActivity().getSharedPreferences("Smart Menu", Context.MODE_PRIVATE);
        int SMtempAppCount = AppDrawer.SmartMenuPrefs.getInt("Smart Menu Apps", 0);
        // When no count is saved, the loop does not run and the list is left empty.
        AppDrawer.pacs3.clear();
        for (int I = 0; I < SMtempAppCount; I++) {
            AppDrawer.PAC SMtempPac = new AppDrawer.PAC();
            String SMlabel = AppDrawer.SmartMenuPrefs.getString("label" + I, "NO LABEL SAVED");
            String SMname = AppDrawer.SmartMenuPrefs.getString("appname" + I, "NO NAME SAVED");
            String SMpackagename = AppDrawer.SmartMenuPrefs.getString("packagename" + I, "NO PACKAGE NAME SAVED");
            SMtempPac.label = SMlabel;
            SMtempPac.name = SMname;
            SMtempPac.packageName = SMpackagename;
            ComponentName SMcn = new ComponentName(SMtempPac.packageName, SMtempPac.name);
            Drawable SMDrawable = null;
            try {
                SMDrawable = AppDrawer.pm.getActivityIcon(SMcn);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            SMtempPac.icon = SMDrawable;

            AppDrawer.pacs3.add(SMtempPac);
        }

        smartMenu.setAdapter(new SmartMenuHPAdapter(getActivity(), AppDrawer.pacs3, 3));
    }

    /**
     * Makes the same writes as the smart-menu drop handler, without the delayed reload.
     */
    public void SmartMenuSaveItems()
    {
        SharedPreferences.Editor smartMenuEditor = AppDrawer.SmartMenuPrefs.edit();
        smartMenuEditor.putInt("Smart Menu Apps", ((SmartMenuHPAdapter) smartMenu.getAdapter()).getItems().size());
        for (int appNum = 0; appNum < ((SmartMenuHPAdapter) smartMenu.getAdapter()).getItems().size(); appNum++) {
            String tempLabel = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).label;
            String tempName = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).name;
            String tempPackageName = ((AppDrawer.PAC) (((SmartMenuHPAdapter) smartMenu.getAdapter())).getItem(appNum)).packageName;
            smartMenuEditor.putString("appname" + appNum, tempName);
            smartMenuEditor.putString("packagename" + appNum, tempPackageName);
            smartMenuEditor.putString("label" + appNum, tempLabel);
        }
        smartMenuEditor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter set here from pacs3 is replaced by SmartMenuResumeItems below, which
        // rebuilds pacs3 from preferences.
        smartMenu.setAdapter(new SmartMenuHPAdapter(getActivity(), AppDrawer.pacs3, 3));
        ((BaseAdapter) smartMenu.getAdapter()).notifyDataSetChanged();

        if (WidgetPage.mAppWidgetHost != null) {
            WidgetPage.mAppWidgetHost.startListening();
        }

        SmartMenuResumeItems();

        try {
            WidgetResume();
        }
        catch (NullPointerException e) {}

        // The flag is cleared here, so the entry animation plays only once each time it is set.
        if (SmartMenuPager.notificationIsUsed == true) {
            SmartMenuPager.notificationIsUsed = false;
            Animation hdslide = AnimationUtils.loadAnimation(getActivity(), R.anim.start_left);
            Animation hdbtn = AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
            Animation hdlayout = AnimationUtils.loadAnimation(getActivity(), R.anim.start_center);
            smartMenu.startAnimation(hdlayout);
            widget.startAnimation(hdlayout);
        }
        // Shortcuts are reloaded last, from their preferences and icon files.
        ShortcutsSMResume(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pairs with stopListening in onStop, so this host gets widget updates only while the
        // fragment is started.
        if (mAppWidgetHost != null) {
            mAppWidgetHost.startListening();
        }
        try {
            WidgetResume();
        }
        catch (NullPointerException e) {}
    }

    @Override
    public void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
    }

    /**
     * Lets the user choose any activity that handles ACTION_CREATE_SHORTCUT; the chosen intent
     * comes back under REQUEST_PICK_SHORTCUT and configureShortcut launches it.
     */
    void selectShortcut() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        super.startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    void selectWidget() {
        // A fresh id is allocated on each call and sent to the picker; if the picker is cancelled
        // and returns the id, onActivityResult frees it.
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEmptyData(pickIntent);
        super.startActivityForResult(pickIntent, CODE_PICK_APPWIDGET);
    }

    /**
     * Attaches empty custom-info and custom-extras lists, so the picker gets no custom entries
     * beyond the installed providers.
     */
    void addEmptyData(Intent pickIntent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    public static final int RESULT_OK = Activity.RESULT_OK;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ONACTIVITYRESULT");
        // Only RESULT_OK moves a flow forward. A cancelled result that carries a widget id frees
        // that id, and a cancellation without data is ignored.
        if (resultCode == RESULT_OK) {
            System.out.println("RESULT_OK");
            if (requestCode == CODE_PICK_APPWIDGET) {
                System.out.println("CODE_PICK_APPWIDGET");
                // The old host view is removed first; createWidget later adds the new one and
                // replaces the stored id.
                widget.removeView(hostView);
                configureWidget(data);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {

                widget.removeView(hostView);
                createWidget(data);
                System.out.println("REQUEST_CREATE_APPWIDGET");
            } else if (requestCode == REQUEST_PICK_SHORTCUT) {
                configureShortcut(data);
            } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
                SMAppsHelper.smAdderUsed = true;
                createShortcut(data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                System.out.println("RESULT_CANCELED");
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * The picked activity's intent is launched as it is; its result, carrying the shortcut extras,
     * comes back as REQUEST_CREATE_SHORTCUT.
     */
    void configureShortcut(Intent data) {
        super.startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
    }

    private void configureWidget(Intent data) {
        System.out.println("configureWidget");
        Bundle extras = data.getExtras();
        // Writes the field appWidgetId, so the id from the picker is kept on this fragment.
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // A provider with a configure activity is configured first and reaches createWidget
        // through REQUEST_CREATE_APPWIDGET; any other provider is created at once from the
        // picker's data.
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            System.out.println("ABOUT TO TRY TO START CONFIG ACT");
            super.startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
            System.out.println("startActivityForResult");
        } else {
            System.out.println("create widget");
            createWidget(data);
        }
    }

    public void createWidget(Intent data) {

        Bundle extras = data.getExtras();
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // Long-pressing this new view reopens the widget picker; drag behavior is attached only
        // when WidgetResume rebuilds the view.
        hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        hostView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectWidget();
                return true;
            }
        });
        System.out.println("ADDING WIDGET" + hostView);

        Point size = getDimensionsOfWidget(hostView);
        int minW = size.x;
        int minH = size.y;


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);

        // Start offsets depend on the minimum resize size. At density 3.0, 1200 px gives a left
        // margin of 400 when minResizeWidth is under 400, and 500 px gives a top margin of 166
        // when minResizeHeight is under 300. Larger widgets start at margin 0.
        if (appWidgetInfo.minResizeWidth<400) {
            float dpX = pxToDp(getActivity(), 1200f);
            lp.leftMargin = (int) dpX;
        }

        if (appWidgetInfo.minResizeHeight<300) {
            float dpY = pxToDp(getActivity(), 500f);
            lp.topMargin = (int) dpY;
        }
        Log.d("WD", "WidgetBeforeChild:" + widget.getChildCount());
        widget.addView(hostView, lp);
        SMAppsHelper.smAdderUsed = true;

        Log.d("AAAAAAAAAAADDDDDDDDDDDDDEEEEEEEEEEEEEDDDDDDDDDDDD", "MOOOOOOOOOOOFFFFFFFFFOOOOOOOOOOO");

        Log.d("WD", "WidgetAfterChild:" + widget.getChildCount());
        SharedPreferences.Editor WidgetIdEditor = widgetShared.edit();
        // Only one widget id is stored, and WidgetResume restores only that one; the replaced
        // widget's id is freed from the host.
        mAppWidgetHost.deleteAppWidgetId(widgetShared.getInt("WidgetID", 0));
        WidgetIdEditor.putInt("WidgetID", hostView.getAppWidgetId());
        Log.d("WD", "WidgetID:" + hostView.getAppWidgetId());
        WidgetIdEditor.commit();
    }

    /**
     * Reads the minimum size from the provider info of the hostView field rather than from hv,
     * converts it with pxToDp and multiplies it by 5. Example: a minWidth of 250 at density 2.0
     * gives 125, then 625, and the compound assignment truncates the result back to int.
     */
    Point getDimensionsOfWidget(AppWidgetHostView hv) {

        Point p = new Point();

        int minW = (int) pxToDp(getActivity(), hostView.getAppWidgetInfo().minWidth);
        int minH = (int) pxToDp(getActivity(), hostView.getAppWidgetInfo().minHeight);

        minW *= 5f;
        minH *= 5f;

        p.set(minW, minH);

        return p;
    }


    /**
     * Returns -1 for a null context; otherwise it divides by the display density, so 1200 at
     * density 3.0 gives 400.
     */
    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rebuilds the single stored widget. It clears the container, recreates the host view for the
     * saved id (0 when none is stored) and places it at its saved X and Y, defaulting to the top
     * left. A long press starts a drag whose local state is the host view, which
     * widgetDragListener then moves and saves.
     */
    public void WidgetResume() {
        widgetShared = getActivity().getSharedPreferences("Widget ID", Context.MODE_PRIVATE);
        widget.removeAllViews();
        int appWidgetIdReturned = widgetShared.getInt("WidgetID", 0);
        AppWidgetProviderInfo appWidgetInfoReturned = mAppWidgetManager.getAppWidgetInfo(appWidgetIdReturned);
        hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetIdReturned, appWidgetInfoReturned);
        hostView.setAppWidget(appWidgetIdReturned, appWidgetInfoReturned);
        widget.setOnDragListener(widgetDragListener);
        hostView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // The clip data is empty; the drop handler uses only the local-state view.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            }
        });

        Point size = getDimensionsOfWidget(hostView);
        int minW = size.x;
        int minH = size.y;

        int appWidgetX = widgetShared.getInt("WidgetX" + appWidgetIdReturned, 0);
        int appWidgetY = widgetShared.getInt("WidgetY" + appWidgetIdReturned, 0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);

        lp.topMargin = appWidgetY;
        lp.leftMargin = appWidgetX;
        widget.addView(hostView, lp);

        Log.d("aaaaaaaaaaaddddddddddddddd", "ADDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
    }

    /**
     * Reached from long presses on the widget container; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        selectWidget();

        return false;
    }

    /**
     * One shortcut: its launch intent and its icon. The layout fields are set only by
     * createShortcut, so entries restored by ShortcutsSMResume leave them null.
     */
    static class shortcutPAC
    {
        android.widget.LinearLayout.LayoutParams layoutParams;
        LinearLayout linearLayout;
        Intent action;
        Drawable icon;
    }

    public void createShortcut(Intent data) {

        Bitmap iconBitmap = null;
        Drawable iconDrawable = null;
        Intent.ShortcutIconResource iconResource = null;
        Intent shortIntent = null;

        iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        iconBitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

        String shortcutLabel = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        shortIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // A bitmap extra takes priority. The resource icon is used only when no bitmap came back;
        // for a state list, the drawable of its current state is drawn into the bitmap.
        if (iconBitmap == null && iconResource != null) {
            Resources resources = null;
            try {
                resources = AppDrawer.pm.getResourcesForApplication(iconResource.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (resources != null) {
                int id = resources.getIdentifier(iconResource.resourceName, null, null);
                if (resources.getDrawable(id) instanceof StateListDrawable) {
                    iconDrawable = ((StateListDrawable) resources.getDrawable(id)).getCurrent();
                    iconBitmap = ImageHelper.drawableToBitmap(iconDrawable);
                } else {
                    iconDrawable = resources.getDrawable(id);
                    iconBitmap = ImageHelper.drawableToBitmap(iconDrawable);
                }
            }
        }

        // Becomes the new shortcut's index. With two shortcuts already shown it is 2, so the
        // intent goes to ShortcutSM2, the icon goes to file shortcut_sm2, and ShortcutsCount
        // becomes 3.
        int shortcutID = 0;

        // A shortcut is added only when the label, intent and icon all came back; otherwise the
        // result is dropped and nothing is saved.
        if ((shortcutLabel != null) && (shortIntent != null) && (iconBitmap != null)) {
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 100;
            layoutParams.topMargin = 100;

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout shortcutLL = (LinearLayout) layoutInflater.inflate(R.layout.app_drawer_item, null);
            ((ImageView) shortcutLL.findViewById(R.id.icon_image)).setImageBitmap(iconBitmap);
            shortcutLL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectShortcut();
                    return false;
                }
            });
            // The tag carries the launch intent on the inflated view.
            shortcutLL.setTag(shortIntent);

            shortcutPAC tempPac = new shortcutPAC();
            tempPac.action = shortIntent;
            tempPac.icon = new BitmapDrawable(iconBitmap);
            tempPac.linearLayout = shortcutLL;
            tempPac.layoutParams = layoutParams;

            // Added both to the backing vector and through the adapter; ShortcutsSMResume later
            // clears and rebuilds both from storage.
            shortcutPac.add(tempPac);
            shortcutID = ((SmartMenuShortcutsAdapter)shortcuts.getAdapter()).getCount();
            ((SmartMenuShortcutsAdapter)shortcuts.getAdapter()).add(tempPac);

            // The listeners are set again on the grid. This drop handler saves the order like the
            // one in onCreateView, but it leaves the delete flag unchanged.
            shortcuts.setOnItemClickListener(new ShortcutClickListener(getActivity(), shortcuts));
            shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int position) {
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                }
            });
            shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    shortcuts.startEditMode(i);
                    return false;
                }
            });
            shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {
                    SharedPreferences.Editor shortcutEditor = shortcutShared.edit();
                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size(); appNum++) {
                        shortcutEditor.putString("ShortcutSM" + appNum, ((shortcutPAC) (((SmartMenuShortcutsAdapter)shortcuts.getAdapter())).getItem(appNum)).action.toUri(0));
                        Drawable tempDrawable = ((shortcutPAC) (((SmartMenuShortcutsAdapter) shortcuts.getAdapter())).getItem(appNum)).icon;
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(tempDrawable);
                        try {
                            FileOutputStream fos = getActivity().openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                    shortcutEditor.commit();
                    shortcuts.stopEditMode();
                }
            });

            // Only the new entry is written here; earlier entries keep their stored keys and
            // files.
            SharedPreferences.Editor shortcutEditor = shortcutShared.edit();
            shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getCount());
            try {
                shortcutEditor.putString("ShortcutSM" + shortcutID, shortIntent.toUri(0));
                shortcutEditor.commit();
                try {
                    FileOutputStream fos = getActivity().openFileOutput("shortcut_sm" + shortcutID, Context.MODE_PRIVATE);
                    iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                }
                Log.d("Shortcuts Saved", "true");
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
            Log.d("SmartMenu Shortcut:", "Added");
        }
    }

    public static void ShortcutsSMResume(Context mContext) {
        // Clears the grid and the backing vector, then for each stored index parses the saved
        // intent URI and decodes the PNG icon file. An unreadable icon leaves a drawable built
        // from a null bitmap, and a bad URI leaves a null action. A NullPointerException anywhere
        // in the body is printed and ends the rebuild.
        try {
            ((SmartMenuShortcutsAdapter)shortcuts.getAdapter()).clear();
            shortcutPac.clear();
            shortcutShared = mContext.getSharedPreferences("Shortcut ID", Context.MODE_PRIVATE);
            int shortcutCount = shortcutShared.getInt("ShortcutsCount", 0);
            for (int i = 0; i < shortcutCount; i++) {
                Uri uri = Uri.parse(shortcutShared.getString("ShortcutSM" + i, null));
                Bitmap bmp = null;
                Intent data = null;
                try {
                    data = new Intent(Intent.parseUri(String.valueOf(uri), 0));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                try {
                    File filePath = mContext.getFileStreamPath("shortcut_sm" + i);
                    FileInputStream fi = new FileInputStream(filePath);
                    bmp = BitmapFactory.decodeStream(fi);
                    fi.close();
                } catch (Exception e) {
                    Log.e("getThumbnail() on internal storage", e.getMessage());
                }

                shortcutPAC tempPac = new shortcutPAC();
                tempPac.icon = new BitmapDrawable(bmp);
                tempPac.action = data;

                shortcutPac.add(tempPac);
            }

            ((SmartMenuShortcutsAdapter)shortcuts.getAdapter()).add(shortcutPac);
            Log.d("adapterResumed", String.valueOf(((SmartMenuShortcutsAdapter)shortcuts.getAdapter()).getCount()));
            Log.d("pacResumed", String.valueOf(shortcutPac.size()));

            // These listeners clear the delete flag when a drag starts or moves or a long press
            // begins, and set it after a drop; each long press and each drop also reloads the grid
            // from storage.
            shortcuts.setOnItemClickListener(new ShortcutClickListener(mContext, shortcuts));
            shortcuts.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int position) {
                    shortcut1Delete = false;
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    shortcut1Delete = false;
                }
            });
            shortcuts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    shortcut1Delete = false;
                    // The reload comes before edit mode starts, so the grid shows the stored order
                    // before items are moved.
                    ShortcutsSMResume(mContext);
                    shortcuts.startEditMode(i);
                    return false;
                }
            });
            shortcuts.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {
                    SharedPreferences.Editor shortcutEditor = shortcutShared.edit();
                    shortcutEditor.putInt("ShortcutsCount", ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size());
                    for (int appNum = 0; appNum < ((SmartMenuShortcutsAdapter) shortcuts.getAdapter()).getItems().size(); appNum++) {
                        shortcutEditor.putString("ShortcutSM" + appNum, ((shortcutPAC) (((SmartMenuShortcutsAdapter)shortcuts.getAdapter())).getItem(appNum)).action.toUri(0));
                        Drawable tempDrawable = ((shortcutPAC) (((SmartMenuShortcutsAdapter) shortcuts.getAdapter())).getItem(appNum)).icon;
                        Bitmap mBitmap = ImageHelper.drawableToBitmap(tempDrawable);
                        try {
                            FileOutputStream fos = mContext.openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                    shortcutEditor.commit();
                    shortcut1Delete = true;
                    // The reload after saving rebuilds the items from what was just written, so
                    // the grid and storage agree.
                    ShortcutsSMResume(mContext);
                    shortcuts.stopEditMode();

                }
            });
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
