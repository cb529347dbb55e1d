package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;

/*
 *WidgetPage displays the widget page of the launcher. It lets the user add widgets and
 *create new shortcuts, and move them around using a drag and drop functionality.
 */
public class WidgetPage extends Fragment implements OnLongClickListener
{
	public static final int REQUEST_CREATE_APPWIDGET = 1996;	 //used to call configure
	public static final int REQUEST_PICK_SHORTCUT = 6300;	 //used to pick shortcut
	public static final int CODE_PICK_APPWIDGET = 1;		 //used to pick app widget
        
	public static final int RESULT_OK = Activity.RESULT_OK;	 //if result is ok
	public static final int RESULT_CANCELED = Activity.RESULT_CANCELED; //if result is canceled
	int REQUEST_CREATE_SHORTCUT = 1796;                      //used to create shortcut
	static final String TAG = "WidgetPage";
	
	static boolean widgetAdded = false;						//keeps track of whether a widget has been added
	
	public static Object DragShadowBuilder;
	static int appWidgetId;									//ID of the widget
	static LauncherAppWidgetHostView hostView;				//used to create the host view of the widget
	static LauncherAppWidgetHost mAppWidgetHost;			//special host for the widget to call allocateappwidgetid
	static AppWidgetProviderInfo appWidgetInfo;				//provider info of the widget
	static AppWidgetManager mAppWidgetManager;				//manages the widget
	static RelativeLayout widget;							//widgetpage layout
	static RelativeLayout homeView;							
	static SharedPreferences widgetShared;					//used to save widget ids in a shared preference
	static SharedPreferences appShared;						//used to save app values in a shared preference
	SharedPreferences shortcutsave;							//used to save shortcut values in a shared preference
	static int numWidgets = 0;								//keeps track of the number of widgets added
	static Boolean shortcutdragused = false;				//checks to see if user is dragging shortcut
	static Boolean widgetdragused = false;					//checks to see if user is dragging widget
	static int shortcutcount = 0;							//number of shortcuts
	static ImageView delete;								//the deletion button
	static int childCount;									//child count of the widget page in the layout
	LinearLayout slp;										//the shortcut layout used in ondrag
	static int appcount;            						//number of apps
	RelativeLayout mainlayout;								//root layout of the page
	
        
	//prepares the view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{   
		//Inflating for devices of different screen sizes
		Configuration config = getResources().getConfiguration();
		if (config.smallestScreenWidthDp > 320)
		{
			mainlayout = (RelativeLayout) inflater.inflate(R.layout.widget_page, container, false);
		}
		else
		{
			mainlayout = (RelativeLayout) inflater.inflate(R.layout.widget_page, container, false);
		}
		setRetainInstance(true);
		setHasOptionsMenu(true);
		widget = (RelativeLayout) mainlayout.findViewById(R.id.home_view);
		widget.setOnLongClickListener(this);
		delete = (ImageView) mainlayout.findViewById(R.id.delete);
		// The delete button is hidden until a drag starts.
		delete.setVisibility(View.INVISIBLE);
		
		//get instance of appwidgetmanager and a new applauncherhost 
		mAppWidgetManager = AppWidgetManager.getInstance(getActivity());
		mAppWidgetHost = new LauncherAppWidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID);
		homeView = (RelativeLayout) mainlayout.findViewById(R.id.holder_WP1);
		
		//Sets HomeView to fit screen
		RelativeLayout wph = (RelativeLayout) mainlayout.findViewById(R.id.wpholder);
		wph.setClipToPadding(false);
		SmartMenuPager.setInsets(getActivity(), wph);

		//creates a new host to house widget, gets shared prefs for widgets, apps, and shortcuts
		hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
		widgetShared = getActivity().getSharedPreferences("Widget ID",Context.MODE_PRIVATE);
		appShared = getActivity().getSharedPreferences("App ID",Context.MODE_PRIVATE);
		shortcutsave = getActivity().getSharedPreferences("ShortCut ID", Context.MODE_PRIVATE);
		return mainlayout;
	}

	/*
	 * Methods used for adding widgets
	 */
	void selectWidget()
	{
		int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Empty custom info and extras lists are attached because some widget pickers expect these
		// extras to exist.
		addEmptyData(pickIntent);
		startActivityForResult(pickIntent, CODE_PICK_APPWIDGET);
	}

	void addEmptyData(Intent pickIntent)
	{
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("ONACTIVITYRESULT");
		// The pick's own result, OK or cancelled, ends the widget selection, so onResume does not
		// open the picker again (nor over a widget's setup screen).
		if (requestCode == CODE_PICK_APPWIDGET) {
			WidgetSettings.widgetSelected = false;
		}
		if (resultCode == RESULT_OK) 
		{
			System.out.println("RESULT_OK");
			if (requestCode == CODE_PICK_APPWIDGET) 
			{
				System.out.println("CODE_PICK_APPWIDGET");
				configureWidget(data);
			} 
			else if (requestCode == REQUEST_CREATE_APPWIDGET) 
			{
				createWidget(data);
				System.out.println("REQUEST_CREATE_APPWIDGET");
			}
			else if(requestCode == REQUEST_PICK_SHORTCUT)
			{
				configureShortcut(data);
			}
			else if(requestCode == REQUEST_CREATE_SHORTCUT)
			{
				createShortcut(data);
			}
		} 
		else if (resultCode == RESULT_CANCELED && data != null) {
			System.out.println("RESULT_CANCELED");
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1) {
				mAppWidgetHost.deleteAppWidgetId(appWidgetId);
			}

		}
	}

	private void configureWidget(Intent data) 
	{

		System.out.println("configureWidget");
		Bundle extras = data.getExtras();
		// The id is kept in the static field so it survives while the configure activity runs
		// before createWidget.
		appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
		if (appWidgetInfo.configure != null) 
		{
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidgetInfo.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			System.out.println("ABOUT TO TRY TO START CONFIG ACT");
			// The widget is created only after the configure activity returns RESULT_OK, in
			// onActivityResult.
			startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
			HomeViewPager.homePager.setCurrentItem(0);
			System.out.println("startActivityForResult");

		} 
		else 
		{
			HomeViewPager.homePager.setCurrentItem(0);
			System.out.println("create widget");
			createWidget(data);
		}


	}

	public void createWidget(Intent data) 
	{

		Bundle extras = data.getExtras();
		appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
		hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(this.getActivity(), appWidgetId, appWidgetInfo);
		hostView.setAppWidget(appWidgetId, appWidgetInfo);
		hostView.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				widgetdragused = true;
				shortcutdragused = false;
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
				v.startDrag(data, shadowBuilder, v, 0);
				widget.setVisibility(View.VISIBLE);
				return true;
			}
		});

		System.out.println("ADDING WIDGET" + hostView);
		Point dimensions = getDimensionsOfWidget(hostView);
		int minW = dimensions.x;
		int minH = dimensions.y;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);
		Log.d("widgetpage", "WIDGETPAGE");
		widget.addView(hostView,lp);
		widgetAdded = true;

		//Save widget and widget ID to shared preferences file, so widget will persist on reboot
		SharedPreferences.Editor WidgetIdEditor = widgetShared.edit();
		// No saved widget holds that slot, and WidgetResume loops up to WidgetCount, so restores it.
		numWidgets = widgetShared.getInt("WidgetCount", 0) + 1; //<|Take the slot after the highest saved one   |
		WidgetIdEditor.putInt("WidgetCount", numWidgets); //------|and save it as the widget count.            |
		WidgetIdEditor.putInt("WidgetID" + numWidgets , hostView.getAppWidgetId()); //To prevent errors, make sure|
		hostView.setTag(numWidgets);
		Log.d("WD", "WidgetCount:" + numWidgets);                                   //this is run before a widget|
		Log.d("WD", "WidgetID:" + hostView.getAppWidgetId());                       //gets removed               |
		WidgetIdEditor.commit(); //<-----------------------------------------------------------------------------

	}

	public void deleteWidget(int host, int location)
	{
		SharedPreferences.Editor WidgetIdEditor = widgetShared.edit();
		WidgetIdEditor.remove("WidgetY"+host);
		WidgetIdEditor.remove("WidgetX"+host);
		WidgetIdEditor.remove("WidgetID"+location);
		WidgetIdEditor.commit();
		Log.d("waterdrop", "ID" +widgetShared.getInt("WidgetID"+location, 0));
	}
	public void removeWidget(AppWidgetHostView hostView) 
	{

		mAppWidgetHost.deleteAppWidgetId(hostView.getAppWidgetId());
		deleteWidget(hostView.getAppWidgetId(), (Integer) hostView.getTag());
		widget.removeView(hostView);

	}
	
	//handles the add widget and remove widget menu items
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    Log.i(TAG, "Menu selected: " + item.getTitle() + " / " + item.getItemId() + " / 2131165322");
	    switch (item.getItemId()) 
	    {
	        case R.id.addWidget:
	            selectWidget();
	            return true;
	        case R.id.removeWidget:
	        	removeWidgetMenuSelected();
	        	// Returning false lets other handlers also see the remove item.
	        	return false;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	//simple method to remove widget when selected from menu
	public void removeWidgetMenuSelected(){
		
		childCount = widget.getChildCount();
		if(childCount > 0){
			View v = widget.getChildAt(childCount - 1);
			if (v instanceof AppWidgetHostView) {
				removeWidget((AppWidgetHostView) v);
				Toast.makeText(getActivity(), R.string.widget_removed_popup, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(getActivity(), R.string.no_widgets_popup, Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(), R.string.no_widgets_popup, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.widget_menu, menu); // add the menu
	}
	
	//only long click listener that should work on the widget page, in this case it brings 
	//up the widget settings screen
	@Override
	public boolean onLongClick(View v) {	
		Intent onlongmenu = new Intent(getActivity(), WidgetSettings.class);
		startActivity(onlongmenu);
		getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
		return false;
	}
	
	@Override
	public void onPause() {

		super.onPause();
	}   
	
	//widget method when resuming the page
	public void WidgetResume()
	{
		int appWidgetIdReturned;
		AppWidgetProviderInfo appWidgetInfoReturned;
		widgetShared = getActivity().getSharedPreferences("Widget ID", Context.MODE_PRIVATE);
		int widgetCount = widgetShared.getInt("WidgetCount", 0); //Returns 0 if nothing has been saved yet
		Log.d("WD", "Logging from WidgetResume-------------");
		Log.d("WD", "WidgetCount:" + widgetCount);
		// The loop includes widgetCount itself, the highest slot, since slots are numbered from 1.
		for (int i = 0; i <= widgetCount; i++) { //loop from 0 to widget count
			// An id of 0 marks an empty or deleted slot. deleteWidget removes the key, so its slot
			// reads as 0 here and is skipped.
			appWidgetIdReturned = widgetShared.getInt("WidgetID" + i, 0); //Returns 0 if there is no value
			Log.d("WD", "WidgetNumber:" + i);
			Log.d("WD","WidgetID:" + appWidgetIdReturned);
			if (appWidgetIdReturned != 0) //check if returned value is not 0
			{
				appWidgetInfoReturned = mAppWidgetManager.getAppWidgetInfo(appWidgetIdReturned);
				hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(this.getActivity(), appWidgetIdReturned, appWidgetInfoReturned);
				hostView.setAppWidget(appWidgetIdReturned, appWidgetInfoReturned);
				hostView.setOnLongClickListener(new OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {
						widgetdragused = true;
						shortcutdragused = false;

						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						v.startDrag(data, shadowBuilder, v, 0);
						return true;

					}

				});

				widget.setOnDragListener(DragListener);

				Point dimensions = getDimensionsOfWidget(hostView);
				int minW = dimensions.x;
				int minH = dimensions.y;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);

				int appWidgetX = widgetShared.getInt("WidgetX"+appWidgetIdReturned, 0);
				int appWidgetY = widgetShared.getInt("WidgetY"+appWidgetIdReturned, 0);

				lp.topMargin = appWidgetY;
				lp.leftMargin = appWidgetX;
				hostView.setTag(i);
				widget.addView(hostView, lp);

			}

		}

	}
	
	//opens the picker to add a shortcut to the widget page
	void selectShortcut()
	{
		Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		intent.putExtra(Intent.EXTRA_INTENT,new Intent(Intent.ACTION_CREATE_SHORTCUT));
		startActivityForResult(intent, REQUEST_PICK_SHORTCUT);
		Log.d("select shortcut", "correct");
	}
	
	//called to add shortcuts
	void configureShortcut(Intent data)
	{

		// The picked activity intent is launched as is to create the shortcut, and its result
		// comes back as REQUEST_CREATE_SHORTCUT.
		startActivityForResult(data, REQUEST_CREATE_SHORTCUT); 
		Log.d("conf shortcuts", "correct");
	}
	
	
	public void createShortcut(Intent intent)
	{
		
		Intent.ShortcutIconResource iconResource =
				intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		Bitmap icon = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

		String shortcutLabel = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Intent shortIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (icon == null && iconResource != null) {

			Resources resources = null;
			try {
				resources = AppDrawer.pm.getResourcesForApplication(iconResource.packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (resources != null) {
				int id = resources.getIdentifier(
						iconResource.resourceName, null, null);
				// Resources from a state list are reduced to their current state's drawable; any
				// drawable is then drawn into a bitmap.
				if(resources.getDrawable(id) instanceof StateListDrawable){
					Drawable d = ((StateListDrawable) resources.getDrawable(id))
							.getCurrent();
					icon = ImageHelper.drawableToBitmap(d);
		
				}
				else{
					icon = ImageHelper.drawableToBitmap(resources.getDrawable(id));
				}
				

			}
		}
		
		// A shortcut is added only when the label, the target intent and the icon are all present.
		// Otherwise the result is dropped without notice.
		if (shortcutLabel != null && shortIntent != null && icon != null)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 100;
			lp.topMargin = 100;
			
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			slp = (LinearLayout) inflater.inflate(R.layout.app_drawer_item, null);
			((ImageView) slp.findViewById(R.id.icon_image)).setImageBitmap(icon);		
			((TextView) slp.findViewById(R.id.icon_text)).setText(shortcutLabel);

			slp.setOnLongClickListener(new OnLongClickListener(){          

				@Override
				public boolean onLongClick(View v) {
					shortcutdragused = true;
					widgetdragused = false;
					Log.d("shortcut longclick", "shortcuts");
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
					v.startDrag(data, shadowBuilder, v, 0);
					return true;
				}


			});   

			widget.setOnDragListener(DragListener);

			slp.setOnClickListener(new ShortcutClickListener1(getActivity()));

			// The counter is incremented before the keys are written, so the first shortcut is
			// saved as 1. ShortcutResumeWidgetPage reloads it from preferences after a restart.
			shortcutcount++;
			slp.setId(shortcutcount); // its slot, under which a move saves its position
			slp.setTag(shortIntent); 
			widget.addView(slp, lp);

			//Save shortcuts to stay after user reboots
			SharedPreferences.Editor shortcutEditor = shortcutsave.edit();
			shortcutEditor.putInt("ShortcutCount", shortcutcount);
			shortcutEditor.putString("ShortcutLabel" + shortcutcount, shortcutLabel); 
			shortcutEditor.putString("ShortcutIntent" + shortcutcount, shortIntent.toUri(0));
			shortcutEditor.commit();
			//save the shortcut icon to internal storage
			try {
				FileOutputStream fos = getActivity().openFileOutput("widgetshortcut" + shortcutcount,
						Context.MODE_PRIVATE);
				icon.compress(Bitmap.CompressFormat.PNG, 100, fos);              
				fos.close();
			} catch (Exception e) { }

		}

	}
	
	public void ShortcutResumeWidgetPage()
	{
		shortcutsave = getActivity().getSharedPreferences("ShortCut ID", Context.MODE_PRIVATE);
		int shortcutCountx = shortcutsave.getInt("ShortcutCount", 0);				
		shortcutcount = shortcutCountx;
		for (int i = 0; i <= shortcutCountx; i++) { 
			// Keys are numbered from 1, and a deleted shortcut's keys are removed: skip such slots.
			if (shortcutsave.getString("ShortcutIntent" + i, null) == null) {
				continue;
			}
			Bitmap bmp = null;
			String shortcutLabel = shortcutsave.getString("ShortcutLabel" + i, null);
			Uri shortcutIntentUri = null;
			try {
				shortcutIntentUri = Uri.parse(shortcutsave.getString("ShortcutIntent" + i, null));
			} catch (NullPointerException e) {
			}
			Intent shortcutIntent = null;
			try {
				shortcutIntent = new Intent(Intent.parseUri(String.valueOf(shortcutIntentUri), 0));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Shortcuts with no saved position default to 100,100, the same margins createShortcut
			// uses for a new shortcut.
			lp.leftMargin = shortcutsave.getInt("ShortcutX" + i, 100);
			lp.topMargin = shortcutsave.getInt("ShortcutY" + i, 100);
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			slp = (LinearLayout) inflater.inflate(R.layout.app_drawer_item, null);
			try {
			     // Icons are stored as PNG files named widgetshortcut plus the index, matching the
			     // keys written in createShortcut. If the file is missing or empty, bmp stays
			     // null.
			     File filePath = getActivity().getFileStreamPath("widgetshortcut" + i);
			     FileInputStream fi = new FileInputStream(filePath);
			     bmp = BitmapFactory.decodeStream(fi);
			     fi.close();
			} catch (Exception ex) {
			    Log.e("getThumbnail() on internal storage", ex.getMessage());
			}
			((ImageView) slp.findViewById(R.id.icon_image)).setImageBitmap(bmp);
			((TextView) slp.findViewById(R.id.icon_text)).setText(shortcutLabel);
			
			  slp.setOnLongClickListener(new OnLongClickListener(){          
					
					@Override
					public boolean onLongClick(View v) {
						widgetdragused = false;
						shortcutdragused = true;
						Log.d("shortcut longclick", "shortcuts");
						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						v.startDrag(data, shadowBuilder, v, 0);
						return true;
					}
					
       
				});   
                                     
                widget.setOnDragListener(DragListener);
  
				slp.setOnClickListener(new ShortcutClickListener1(getActivity()));
							   
							slp.setId(i);
							slp.setTag(shortcutIntent); 
							widget.addView(slp, lp);

		} /*End of for loop */

	}
	//Gets dimensions of a widget before adding the view     
	Point getDimensionsOfWidget(AppWidgetHostView hv){
		Point p = new Point();
		// This reads the hostView field, not the hv argument, so callers set hostView to the view
		// being measured before calling.
		int minW = (int) pxToDp(getActivity(),hostView.getAppWidgetInfo().minWidth);
		int minH = (int) pxToDp(getActivity(),hostView.getAppWidgetInfo().minHeight);
		// minWidth and minHeight are converted from px to dp and then scaled by 5. A 110 px widget
		// at density 2.0 gives 55 dp and a width of 275.
		minW = (int)(minW * 5.0f);
		minH = (int)(minH * 5.0f);
		p.set(minW,minH);
		return p;
	}
	
	//converts pixels to device-specific dp
	public static float pxToDp(Context context, float pixels) 
	{
		if (context == null) 
		{
			// A return of -1 signals that there is no context, for example when the fragment is
			// detached, and it yields a negative size.
			return -1.0f;
		}
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		float dp = pixels / metrics.density;
		return dp;
	}
	
	//Creates onDrag listener, which allows users to drag apps and widgets around widget page
	View.OnDragListener DragListener = new View.OnDragListener()
	{
		public boolean onDrag(View v, DragEvent event)
		{
			// Only one of the two flags is set by the long-click handlers, and that decides how
			// the local state is cast. A drag that starts elsewhere with neither flag set is
			// accepted but ignored.
			if(shortcutdragused)
			{
				final View view = (View) event.getLocalState();
				switch (event.getAction())
				{

				case DragEvent.ACTION_DRAG_STARTED:
					view.setVisibility(View.INVISIBLE);
                    Log.d("WD", "making delete view visible");
					delete.setVisibility(View.VISIBLE);
					final Animation dwndelete = AnimationUtils.loadAnimation(getActivity() ,R.anim.anim_translate_upbottom_delete);
					delete.startAnimation(dwndelete);
					// Returning true on DRAG_STARTED is what registers this listener to receive
					// the later drop and end events.
					return true;
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DROP:				
					slp= (LinearLayout) event.getLocalState(); //view dragged-item
					// The stored X and Y are later read back as margins of WRAP_CONTENT params, so
					// only the position survives a restore, not this size.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(slp.getWidth(),slp.getHeight());

					// The item is centred on the drop point. Dropping at x 300 with a 100 wide
					// item gives a left margin of 250.
					lp.leftMargin = (int) event.getX() - slp.getWidth()/2;
					lp.topMargin = (int) event.getY() -  slp.getHeight()/2;
					if(lp.leftMargin + slp.getWidth() >  widget.getWidth())
					{
						// This shifts the margin back by the overflow. For example, a 200 wide
						// page with a 60 wide item at margin 170 overflows by 30 and ends at 140.
						lp.leftMargin += widget.getWidth() - (lp.leftMargin + slp.getWidth());
					}
					if(lp.leftMargin < 0)
					{
						lp.leftMargin = 0;
					}
					if(lp.topMargin + slp.getHeight() > widget.getHeight())
					{
						lp.topMargin = widget.getHeight() - slp.getHeight();
					}
					if(lp.topMargin < 0)
					{
						lp.topMargin = 0;
					}

					// After clamping, the top margin is at least 0, so this branch is taken only
					// when the drop lands on the top edge, which is where the delete button shows.
					if(lp.topMargin < 1){
						widget.removeView(slp);
						SharedPreferences.Editor shortcutEditor = shortcutsave.edit();
						shortcutsave = getActivity().getSharedPreferences("ShortCut ID", Context.MODE_PRIVATE);
						int shortcutCountx = shortcutsave.getInt("ShortcutCount", 0);
						// The loop runs up to and including the saved count because shortcut keys
						// are numbered from 1; index 0 simply finds no entry.
						for (int i = 0; i <= shortcutCountx; i++) {

							Uri shortcutIntent = null;
							try {
								shortcutIntent = Uri.parse(shortcutsave.getString("ShortcutIntent" + i, null));
							} catch (NullPointerException e) {
							}
							Intent app = (Intent) view.getTag();
							Uri shortcutIntentLoop = Uri.parse(app.toUri(0));
							if(String.valueOf(shortcutIntentLoop).equals(String.valueOf(shortcutIntent)))
							{        


								shortcutEditor.remove("ShortcutLabel" + i).commit();
								shortcutEditor.remove("ShortcutIntent" + i).commit();                              
								// Opening the icon file for output and closing it at once leaves
								// it empty, so the next restore decodes no bitmap for this index.
								try {
									FileOutputStream fos = getActivity().openFileOutput("widgetshortcut" + i,
											Context.MODE_PRIVATE);
									fos.flush();
									fos.close();
								} catch (Exception e) { }
							} 															


						}

						// This writes the in-memory shortcutcount back unchanged, so the saved
						// count never shrinks when a shortcut is deleted.
						shortcutEditor.putInt("ShortcutCount", shortcutcount);

						shortcutEditor.commit();
						Log.w(TAG, "REMOOOOVEEEDDDD");
					}
					else
					{
						widget.removeView(slp);
						SharedPreferences.Editor shortcutXedit = shortcutsave.edit();
						//save shortcutY iD and shortcutx ID
						shortcutXedit.putInt("ShortcutX"+slp.getId(), lp.leftMargin).commit();
						shortcutXedit.putInt("ShortcutY"+slp.getId(), lp.topMargin).commit();

						widget.addView(slp, lp);
					}
					// falls through to restore the dragged view and hide the delete button
				case DragEvent.ACTION_DRAG_ENDED:
					view.setVisibility(View.VISIBLE);
					final Animation settingsdwn = AnimationUtils.loadAnimation(getActivity() ,R.anim.anim_translate_up_delete);
					delete.startAnimation(settingsdwn);
					delete.setVisibility(View.GONE);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setVisibility(View.VISIBLE);
					delete.setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}else if(widgetdragused){
				final View view = (View) event.getLocalState();
				switch (event.getAction())
				{

				case DragEvent.ACTION_DRAG_STARTED:
					view.setVisibility(View.INVISIBLE);
                    Log.d("WD", "making delete view visible");
					delete.setVisibility(View.VISIBLE);
					final Animation deltadwn = AnimationUtils.loadAnimation(getActivity() ,R.anim.anim_translate_upbottom_delete);
					delete.startAnimation(deltadwn);
					return true;
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DROP:

					hostView =(LauncherAppWidgetHostView) event.getLocalState(); //view being dragged-item
					Point dimensions = getDimensionsOfWidget(hostView);
					int minW = dimensions.x;
					int minH = dimensions.y;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);

					lp.leftMargin = (int) event.getX() - hostView.getWidth()/2;
					lp.topMargin = (int) event.getY() -  hostView.getHeight()/2;
					if(lp.leftMargin + hostView.getWidth() >  widget.getWidth())
					{
						lp.leftMargin += widget.getWidth() - (lp.leftMargin + hostView.getWidth());
					}
					if(lp.leftMargin < 0)
					{
						lp.leftMargin = 0;
					}
					if(lp.topMargin + hostView.getHeight() > widget.getHeight())
					{
						lp.topMargin = widget.getHeight() - hostView.getHeight();
					}
					if(lp.topMargin < 0)
					{
						lp.topMargin = 0;
					}

					// A widget dropped on the top edge is removed from the page and its saved keys
					// are cleared, but its id is not released from the host here.
					if(lp.topMargin < 1){
						
						widget.removeView(hostView);
						// Position keys are keyed by app widget id while the id key is keyed by
						// the tag, the widget's saved slot (an Integer).
						deleteWidget(hostView.getAppWidgetId(),(Integer) hostView.getTag());
						Log.w(TAG, "REMOOOOVEEEDDDD");
					}
					else
					{
						widget.removeView(hostView);
						SharedPreferences.Editor WidgetIdEditor = widgetShared.edit();
						// Keying the position by app widget id lets WidgetResume find it no matter
						// which slot number the id was saved under.
						WidgetIdEditor.putInt("WidgetX"+hostView.getAppWidgetId(), lp.leftMargin).commit();
						WidgetIdEditor.putInt("WidgetY"+hostView.getAppWidgetId(), lp.topMargin).commit();

						widget.addView(hostView, lp);
					}
					// falls through to restore the dragged view and hide the delete button
				case DragEvent.ACTION_DRAG_ENDED:
					view.setVisibility(View.VISIBLE);
					final Animation settingsdwns = AnimationUtils.loadAnimation(getActivity() ,R.anim.anim_translate_up_delete);
					delete.startAnimation(settingsdwns);
					delete.setVisibility(View.GONE);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setVisibility(View.VISIBLE);
					delete.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

			return true;
		}
	};
	
	// Starts listening for widget updates
	@Override
	public void onStart() {
		super.onStart();
		if (mAppWidgetHost != null) {
			mAppWidgetHost.startListening();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mAppWidgetHost.stopListening();
	}
	
	@Override
	public void onResume() {

		  super.onResume();

		  // All children are removed before both restore passes, so views are rebuilt from
		  // preferences on every resume and are not duplicated.
		  widget.removeAllViews();

		  // The pick's result (onActivityResult) or an added widget clears the settings flag, so
		  // the picker does not open again on the next resume.
		  if (widgetAdded)
		  {
			  WidgetSettings.widgetSelected = false;
			  widgetAdded = false;
		  }
		  if(WidgetSettings.widgetSelected)
		  {
			  selectWidget();
		  }
		  else if(WidgetSettings.shortcutsSelected)
		  {
			  selectShortcut();
			  WidgetSettings.shortcutsSelected = false;
			  HomeViewPager.homePager.setCurrentItem(1);  
		  }
		  ShortcutResumeWidgetPage();
		  // Shortcuts are restored before widgets, so widgets are drawn above shortcuts in the
		  // RelativeLayout.
		  WidgetResume();

	}

}
