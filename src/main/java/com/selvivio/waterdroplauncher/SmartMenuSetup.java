/*
 * Builds the welcome-flow step where the user picks Smart Menu apps from all launchable
 * activities. onCreateView inflates the page, wires next and skip to welcome page 2, points
 * SmartMenu.smartMenu at AppDrawer.pacs3, registers a package receiver and calls set_pacs.
 * set_pacs rebuilds the static list pacsH from the package manager, fades the icons of apps
 * already in pacs3, and installs SmartMenuSetupItemsClickListener and SetupSMAdapter on the grid.
 * Each package add, remove or change reruns set_pacs, so the grid follows installs while the view
 * exists.
 */
package com.selvivio.waterdroplauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.List;
import java.util.Vector;

public class SmartMenuSetup extends Fragment {

    static PackageManager pmHelper;
    /**
     * Rebuilt in place by set_pacs, and the click listener holds this same Vector.
     */
    static Vector<AppDrawer.PAC> pacsH;
    static GridView smSetupGV;
    static AppDrawer.PAC temppac;
    static TextView select, skip;
    /**
     * Static so the click listener can show or hide it as the selection changes.
     */
    static Button next;
    PacReceiver pacRec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.smart_menu_setup, container, false);

        next = (Button) returnView.findViewById(R.id.next_sm);
        // next, skip and the title start hidden; next is shown below only when the Smart Menu
        // already holds entries.
        next.setVisibility(View.GONE);
        skip = (TextView) returnView.findViewById(R.id.smSkip);
        skip.setVisibility(View.GONE);
        select = (TextView) returnView.findViewById(R.id.SMsetupTV);
        select.setVisibility(View.GONE);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both buttons move the welcome pager to page 2 without any check.
                WelcomeScreen.welcomePager.setCurrentItem(2);

            }

        });

        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                WelcomeScreen.welcomePager.setCurrentItem(2);

            }

        });

        pmHelper = getActivity().getPackageManager();
        smSetupGV = (GridView) returnView.findViewById(R.id.smartMenuSetup);
        // INVISIBLE rather than GONE, so the grid keeps its space in the layout.
        smSetupGV.setVisibility(View.INVISIBLE);

        SmartMenu.smartMenu.setAdapter(new SmartMenuHPAdapter(getActivity(), AppDrawer.pacs3, 3));

        // next was just set GONE, so a non-empty pacs3 always slides it in here, while an empty
        // one keeps it hidden.
        if(((SmartMenuHPAdapter) SmartMenu.smartMenu.getAdapter()).getCount() == 0) {
            next.setVisibility(View.GONE);
            next.startAnimation(HomeViewPager.reverseRight);
        }
        else {
            if(next.getVisibility() != View.VISIBLE) {
                next.startAnimation(HomeViewPager.startRight);
                next.setVisibility(View.VISIBLE);
            }
        }

        // A fresh Vector for each view creation; set_pacs fills it.
        pacsH = new Vector<>();

        IntentFilter intentFilterHelper = new IntentFilter();
        intentFilterHelper.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilterHelper.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilterHelper.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        intentFilterHelper.addDataScheme("package");
        pacRec = new PacReceiver();
        // The receiver is registered on each view creation and unregistered in onDestroyView.
        getActivity().registerReceiver(pacRec, intentFilterHelper);

        set_pacs();
        return returnView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(pacRec);
    }

    public void set_pacs() {

        // Clearing first keeps repeated receiver calls from doubling the entries.
        pacsH.clear();
        Intent mainIntentHelper = new Intent(Intent.ACTION_MAIN, null);
        mainIntentHelper.addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per activity that answers MAIN with LAUNCHER, so an app with two launcher
        // activities appears twice.
        List<ResolveInfo> pacsHelper = pmHelper.queryIntentActivities(mainIntentHelper, 0);
        for (int i = 0; i < pacsHelper.size(); i++){
            temppac = new AppDrawer.PAC();
            temppac.icon = pacsHelper.get(i).loadIcon(pmHelper);
            temppac.packageName = pacsHelper.get(i).activityInfo.packageName;
            temppac.name = pacsHelper.get(i).activityInfo.name;
            temppac.label = pacsHelper.get(i).loadLabel(pmHelper).toString();
            pacsH.add(temppac);
        }

        //Fades the icons of apps already in the Smart Menu
        for(int c = 0; c < pacsH.size(); ++c) {
            for(int d = 0; d < AppDrawer.pacs3.size(); ++d) {
                // Membership is matched by activity name and package.
                if(pacsH.get(c).name.equals(AppDrawer.pacs3.get(d).name) && pacsH.get(c).packageName.equals(AppDrawer.pacs3.get(d).packageName)) {
                    Bitmap bm = ImageHelper.drawableToBitmap(pacsH.get(c).icon);
                    Bitmap transBitmap = ImageHelper.adjustOpacity(bm);
                    BitmapDrawable finalTransDrawable = new BitmapDrawable(getResources(), transBitmap);
                    pacsH.get(c).icon = finalTransDrawable;
                }
            }
        }

        // Listener and adapter are replaced on every call so both hold the rebuilt pacsH.
        smSetupGV.setOnItemClickListener(new SmartMenuSetupItemsClickListener(smSetupGV, pacsH, getActivity()));
        smSetupGV.setAdapter(new SetupSMAdapter(getActivity(), pacsH));

    }

    public class PacReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent){
        // Runs on the main thread for each matching broadcast and rebuilds the whole grid.
        set_pacs();
    }
}

}
