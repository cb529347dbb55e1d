package com.selvivio.waterdroplauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Page 2 of the home pager: every launchable app that is not hidden, sorted by label. A tap
 * launches the app (or fills a dock slot), a long press opens AppDrawerSettings for it. The lists
 * are static so the settings screens and the Smart Menu can reach them.
 */
public class AppDrawer extends Fragment {

    /**
     * One app: its icon, activity class name, label and package name.
     */
    static class PAC {
        Drawable icon;
        String name;
        String label;
        String packageName;
    }

    // Visible apps, in the drawer grid's order
    static Vector<PAC> pacs;
    // Hidden apps
    static Vector<PAC> pacs2;
    // Smart Menu apps
    static Vector<PAC> pacs3;
    static Vector<PAC> pacs4;
    static Vector<PAC> pacs5;
    static Vector<PAC> pacs6;
    static Vector<PAC> pacs7;
    static Vector<PAC> pacsDock;
    static Vector<PAC> hiddenAppsData;

    /**
     * Reassigned by every set_pacs call, so it is set even when another screen rebuilds the list
     * before onCreateView has run.
     */
    static PackageManager pm;

    // False while a tap must not launch an app, e.g. while the settings sheet is open
    static boolean appLaunchable = true;

    static SharedPreferences SmartMenuPrefs;
    static SharedPreferences HiddenAppsPrefs;
    // Holds the picked icon pack's package under "theme"
    static SharedPreferences globalPrefs;

    static GridView app_drawer;
    static GridView hidden_apps;
    static View appDock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_drawer, container, false);

        // The package manager and the preferences must be set before HiddenAppsResumeItems and
        // set_pacs below read them.
        pm = getActivity().getPackageManager();
        SmartMenuPrefs = getActivity().getSharedPreferences("Smart Menu", Context.MODE_PRIVATE);
        HiddenAppsPrefs = getActivity().getSharedPreferences("Hidden Apps", Context.MODE_PRIVATE);
        globalPrefs = getActivity().getSharedPreferences("Global Prefs", Context.MODE_PRIVATE);

        app_drawer = (GridView) view.findViewById(R.id.appDrawerGrid);
        hidden_apps = (GridView) view.findViewById(R.id.hiddenAppsGrid);
        appDock = view.findViewById(R.id.appDock);

        // This must come before set_pacs, because isHidden filters against pacs2. pacs2 must
        // already exist here: it is cleared and refilled, never replaced.
        HiddenAppsResumeItems();
        hidden_apps.setAdapter(new AppDrawerAdapter(getActivity(), pacs2));

        // The adapter and the click listener keep this instance. set_pacs clears and refills it in
        // place, so both always see the current list.
        pacs = new Vector<PAC>();
        app_drawer.setAdapter(new AppDrawerAdapter(getActivity(), pacs));
        app_drawer.setOnItemClickListener(new AppDrawerClickListener(getActivity(), pacs, pm));
        app_drawer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                // The settings buttons make apps launchable again when they are done.
                appLaunchable = false;
                // pos indexes pacs directly, because the grid's adapter shows this same vector.
                new AppDrawerSettingsHelper().AppDrawerSettingsHelper(pacs.get(pos), pos, getActivity());
                startActivity(new Intent(getActivity(), AppDrawerSettings.class));
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                return true;
            }
        });

        // The hidden list is loaded by now, so hidden apps stay out of the first build.
        set_pacs(true, getActivity());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry "package:" data URIs. Without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(new PacReceiver(), filter);

        return view;
    }

    /**
     * Reads the hidden apps back into pacs2, saved by AppDrawerSettings.HiddenAppsSaveItems.
     */
    public void HiddenAppsResumeItems() {
        // Holds the count of saved entries. It is 0 when nothing has been saved, which leaves
        // pacs2 empty.
        int hiddenAppsReturned = HiddenAppsPrefs.getInt("Hidden Apps Apps", 0);
        pacs2.clear();
        for (int I = 0; I < hiddenAppsReturned; I++) {
            PAC hiddenPac = new PAC();
            // Entries are keyed by index, e.g. "label0", "appname0", "packagename0". A missing key
            // falls back to the placeholder text.
            hiddenPac.label = HiddenAppsPrefs.getString("label" + I, "NO LABEL SAVED");
            hiddenPac.name = HiddenAppsPrefs.getString("appname" + I, "NO NAME SAVED");
            hiddenPac.packageName = HiddenAppsPrefs.getString("packagename" + I, "NO PACKAGE NAME SAVED");
            // If the app is gone, the icon stays null, but the entry is still added so the indexes
            // stay in line with the saved ones.
            try {
                hiddenPac.icon = pm.getActivityIcon(new ComponentName(hiddenPac.packageName, hiddenPac.name));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            pacs2.add(hiddenPac);
        }
    }

    /**
     * Rebuilds pacs in place from the launcher activities, leaving out hidden apps, sorted by
     * label. Icons come from the icon pack named by "theme" where it has one for the app. The
     * first call from onCreateView passes true; later calls may come from other screens before
     * the drawer has been shown.
     */
    static void set_pacs(boolean init, Context context) {
        // Taken from the given context, because this may run from a receiver or another screen
        // before onCreateView.
        pm = context.getPackageManager();
        if (pacs == null) {
            pacs = new Vector<PAC>();
        }
        if (globalPrefs == null) {
            globalPrefs = context.getSharedPreferences("Global Prefs", Context.MODE_PRIVATE);
        }
        // The list is cleared rather than replaced, so adapters and listeners holding pacs see the
        // rebuild.
        pacs.clear();

        String theme = globalPrefs.getString("theme", null);
        Resources themeRes = null;
        HashMap<String, String> iconPack = new HashMap<String, String>();
        if (theme != null) {
            // Any failure here, such as an uninstalled pack or a bad appfilter, leaves iconPack
            // empty, so every app keeps its own icon. themeRes is only dereferenced when iconPack
            // has an entry, and that can only happen after themeRes loaded.
            try {
                themeRes = pm.getResourcesForApplication(theme);
                iconPack = readAppFilter(themeRes, theme);
            } catch (Exception e) {
                themeRes = null;
            }
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : launchables) {
            // Hidden apps are matched by activity class name only, not by package.
            if (isHidden(info.activityInfo.name)) {
                continue;
            }
            PAC temppac = new PAC();
            temppac.packageName = info.activityInfo.packageName;
            temppac.name = info.activityInfo.name;
            temppac.label = info.loadLabel(pm).toString();
            // The key has the form "ComponentInfo{pkg/pkg.Main}", matching the component attribute
            // in appfilter.xml.
            String drawableName = iconPack.get("ComponentInfo{" + temppac.packageName + "/" + temppac.name + "}");
            // getIdentifier returns 0 when the pack names a drawable it does not contain; the
            // app's own icon is used then.
            int iconId = drawableName == null ? 0 : themeRes.getIdentifier(drawableName, "drawable", theme);
            temppac.icon = iconId != 0 ? themeRes.getDrawable(iconId) : info.loadIcon(pm);
            pacs.add(temppac);
        }
        new SortApps().exchange_sort(pacs);

        // app_drawer is null until the drawer has been shown once. Without this notify, the grid
        // would not redraw with the rebuilt list.
        if (app_drawer != null && app_drawer.getAdapter() != null) {
            ((BaseAdapter) app_drawer.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Returns false before the hidden list exists, so every app is shown.
     */
    static boolean isHidden(String name) {
        if (pacs2 == null) {
            return false;
        }
        for (PAC hidden : pacs2) {
            if (hidden.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps "ComponentInfo{package/class}" to drawable names from the icon pack's res/xml/appfilter.xml.
     */
    static HashMap<String, String> readAppFilter(Resources themeRes, String theme) throws Exception {
        HashMap<String, String> filter = new HashMap<String, String>();
        int xmlId = themeRes.getIdentifier("appfilter", "xml", theme);
        // A pack without res/xml/appfilter.xml gives an empty map, so all apps keep their own
        // icons.
        if (xmlId == 0) {
            return filter;
        }
        XmlResourceParser parser = themeRes.getXml(xmlId);
        // Items missing either attribute are skipped. When a component appears twice, the later
        // drawable wins.
        for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlResourceParser.START_TAG && parser.getName().equals("item")) {
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null) {
                    filter.put(component, drawable);
                }
            }
        }
        return filter;
    }

    /**
     * Registered in onCreateView for package added, removed and changed broadcasts.
     */
    public class PacReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any package add, remove or change rebuilds the drawer.
            set_pacs(false, context);
        }
    }
}
