/*
 * Shows every launcher activity on the device in a grid, dimming the icons of those already in
 * AppDrawer.pacs3, and rebuilds the grid whenever a package is added, removed or changed. onCreate
 * sets the static package manager, grid and list before the first set_pacs call, and the broadcast
 * receiver calls set_pacs again on each package event. Taps go to a SmartMenuItemsClickListener.
 * Pressing back refreshes the smart menu's adapter, reopens SmartMenuPager and sets smAdderUsed.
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
import com.selvivio.waterdroplauncher.AppDrawer.PAC;

import java.util.List;
import java.util.Vector;

public class WPAppsHelper extends Activity {
	
	/**
	 * Static fields, set in onCreate; set_pacs relies on the package manager, grid and list being
	 * non-null.
	 */
	static PackageManager pmHelper;
	static GridView appDrawerHelper;
	static Vector<PAC> pacsH;
	static PAC temppac;
	/**
	 * Becomes true when the user leaves this screen with back.
	 */
	static Boolean smAdderUsed = false;
	BroadcastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_helper);
		
	      pmHelper = getPackageManager();
	      
	      appDrawerHelper = (GridView) findViewById(R.id.appsHelperGrid);

	      pacsH=new Vector<PAC>();
	      
	        // register receiver that reloads the app list when packages change
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
	        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	        // Package broadcasts carry a package: URI, so without this data scheme the filter
	        // would match none of them.
	        filter.addDataScheme("package");
	        mReceiver = new PacReceiver();
	        // The receiver is unregistered in onDestroy.
	        registerReceiver(mReceiver, filter);

	      set_pacs();
	      
	      
	}
	
    public class PacReceiver extends BroadcastReceiver {
    	
		@Override
		public final void onReceive(Context context, Intent intent) {
		            
			set_pacs(); 
	            

	     }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Cleared so the static field does not keep the destroyed activity's view, and with it the
        // activity, alive.
        appDrawerHelper = null;
    }
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    	((BaseAdapter)SmartMenu.smartMenu.getAdapter()).notifyDataSetChanged();
        // SmartMenuPager is started again after this screen finishes; the reverse slide animations
        // replace the default transition.
        Intent i = new Intent(this,SmartMenuPager.class);
        startActivity(i);
        smAdderUsed = true;
    	overridePendingTransition(R.anim.slide_up_reverse, R.anim.slide_down_reverse);

    }
	
	
	public void set_pacs()
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pacsList = pmHelper.queryIntentActivities(mainIntent, 0);
		// Cleared before refilling, so repeated calls (one per package broadcast) rebuild the list
		// instead of appending to it.
		pacsH.clear();
	
		// Each resolved activity becomes one PAC with its icon, package, class name and label.
		for (int i = 0; i < pacsList.size(); ++i)
		{
			temppac = new PAC();
			temppac.icon = pacsList.get(i).loadIcon(pmHelper);
			temppac.packageName = pacsList.get(i).activityInfo.packageName;
			temppac.name = pacsList.get(i).activityInfo.name;
			temppac.label = pacsList.get(i).loadLabel(pmHelper).toString();
			pacsH.add(temppac);
		}
		
		 // dim the icons of apps that are already in the app drawer
		 for (int i = 0; i < pacsH.size(); ++i){
			 
			 // The nested scan makes pacsH.size() × pacs3.size() comparisons; for example, 100
			 // apps against 10 drawer entries is 1,000 checks.
			 for (int j = 0; j < AppDrawer.pacs3.size(); ++j){
				 
				 // Matches by activity class name and package, so apps with several launcher
				 // activities are dimmed per activity.
				 if (pacsH.get(i).name.equals(AppDrawer.pacs3.get(j).name) && pacsH.get(i).packageName.equals(AppDrawer.pacs3.get(j).packageName)) {

					 // The icon is turned into a bitmap, passed through ImageHelper.adjustOpacity,
					 // and wrapped as a drawable with this activity's resources.
					 Bitmap bitmap = ImageHelper.adjustOpacity(ImageHelper.drawableToBitmap(pacsH.get(i).icon));
					 Drawable drawable = new BitmapDrawable(getResources(), bitmap);

					 // The loop does not stop at the first match, so an app listed twice in pacs3
					 // has its icon processed twice.
					 pacsH.get(i).icon = drawable;
					 
				 }
				 
			 }
			 
		 }
		 
		// A new listener and adapter are set on every call, so the grid shows the current pacsH
		// contents.
		appDrawerHelper.setOnItemClickListener(new SmartMenuItemsClickListener(appDrawerHelper, pacsH, this));
		appDrawerHelper.setAdapter(new AppDrawerAdapter(this, pacsH));
		
	}
	

}
