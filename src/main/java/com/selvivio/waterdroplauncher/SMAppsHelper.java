/*
 * Lists the device's launcher activities in a grid, dimming the icons of apps already held in
 * AppDrawer.pacs3, and sends taps to SmartMenuItemsClickListener. onCreate caches the package
 * manager and grid in static fields, rebinds SmartMenu.smartMenu to a three-column
 * SmartMenuHPAdapter over pacs3, creates pacsH, registers PacReceiver and then builds the list
 * with set_pacs. While the activity lives, any package being added, removed or changed runs
 * set_pacs again. Back refreshes the smart menu and returns to SmartMenuPager.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.List;
import java.util.Vector;

public class SMAppsHelper extends Activity {
	
	static PackageManager pmHelper;
	static GridView appDrawerHelper;

	static AppDrawer.PAC temppac;
	/**
	 * Rows behind the helper grid. It is created in onCreate before the receiver is registered, so
	 * a broadcast never finds it null, and each set_pacs call empties and refills it.
	 */
	static Vector <AppDrawer.PAC> pacsH;
	/**
	 * Written only in onBackPressed, where it becomes true; it starts false.
	 */
	static Boolean smAdderUsed = false;
	PacReceiver pacReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_helper);
		pmHelper = getPackageManager();
		appDrawerHelper = (GridView) findViewById(R.id.appsHelperGrid);
		
		SmartMenu.smartMenu.setAdapter(new SmartMenuHPAdapter(this, AppDrawer.pacs3, 3));
		
		pacsH = new Vector<AppDrawer.PAC>();
		  
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			
			// Package broadcasts carry package: URIs, so without this scheme the filter would
			// match none of them.
			filter.addDataScheme("package");
			
			// The receiver is declared dynamically
			pacReceiver = new PacReceiver();
			registerReceiver(pacReceiver,filter);
		  
		  // Runs after pmHelper, appDrawerHelper and pacsH are assigned, since set_pacs reads all
		  // three.
		  set_pacs();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate, so no receiver stays tied to a destroyed
		// activity.
		unregisterReceiver(pacReceiver);
	}

	public class PacReceiver extends BroadcastReceiver {
		  @Override
		  public final void onReceive(Context context, Intent intent) {
		    set_pacs();
		  }
	  }
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		((BaseAdapter) SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();
		// The adapter refresh above lets the smart menu show pacs3 as it now stands before
		// SmartMenuPager is started.
		Intent i = new Intent(this, SmartMenuPager.class);
		startActivity(i);
		
		smAdderUsed = true;
		
		overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
	
	/**
	 * Rebuilds pacsH from scratch on each call, so repeated broadcasts do not pile up duplicate
	 * rows, then installs a new listener and adapter. The matching pass costs installed apps times
	 * pacs3 entries: 40 apps against 6 chosen ones is 240 comparisons.
	 */
	public void set_pacs() {
	    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pacsList = pmHelper.queryIntentActivities(mainIntent, 0);
	    
	    pacsH.clear();
	    for(int I = 0; I < pacsList.size(); I++) {
	    	temppac = new AppDrawer.PAC();
	    	temppac.icon = pacsList.get(I).loadIcon(pmHelper);
	    	temppac.packageName = pacsList.get(I).activityInfo.packageName;
	    	temppac.name = pacsList.get(I).activityInfo.name;
	    	temppac.label = pacsList.get(I).loadLabel(pmHelper).toString();
	    	pacsH.add(temppac);
	    }
	    
	    //apps already in the smart menu are shown with adjusted opacity
		for(int chosen = 0; chosen < pacsH.size(); chosen++) {
			for(int normalPos = 0; normalPos < AppDrawer.pacs3.size(); normalPos++) {
				// An app counts as chosen only when both activity name and package name match, so
				// one package with two launcher activities can have one dimmed and one not. A
				// duplicate entry in pacs3 dims the same icon once per match.
				if(pacsH.get(chosen).name.equals(AppDrawer.pacs3.get(normalPos).name) && pacsH.get(chosen).packageName.equals(AppDrawer.pacs3.get(normalPos).packageName)) {
		    		Bitmap bitmap = ImageHelper.adjustOpacity(ImageHelper.drawableToBitmap(pacsH.get(chosen).icon));
		    		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		    		pacsH.get(chosen).icon = drawable;
				}
			}
	    }
	    
		// Listener and adapter get the same pacsH, so click positions line up with the rows shown.
		appDrawerHelper.setOnItemClickListener(new SmartMenuItemsClickListener(appDrawerHelper, pacsH, this));
		appDrawerHelper.setAdapter(new AppDrawerAdapter(this, pacsH));
	    
	}
	
	
	
}
