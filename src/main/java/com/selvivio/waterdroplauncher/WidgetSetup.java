/*
 * Drives the walkthrough's widget step. The button opens the system widget picker. The result goes
 * through onActivityResult to configureWidget, which first opens the widget's own configuration
 * screen if it has one. createWidget then builds the host view, places it in SmartMenu.widget and
 * stores its id in SmartMenu.widgetShared. The placed view lives in the shared static
 * SmartMenu.hostView, which is removed before a replacement is made, and a long press on it
 * restarts the picker.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.ArrayList;

public class WidgetSetup extends Fragment {

	/**
	 * These request codes tell the picker's result apart from the configuration screen's result in
	 * onActivityResult.
	 */
	public static final int CODE_PICK_APPWIDGET = 1;
	public static final int REQUEST_CREATE_APPWIDGET = 1996;
	public static final int RESULT_OK = Activity.RESULT_OK;
	public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

	/**
	 * The host is static and replaced on each onCreateView, so selectWidget and the result
	 * handlers use whichever host the latest view created.
	 */
	static LauncherAppWidgetHost mAppWidgetHost;
	AppWidgetManager mAppWidgetManager;
	AppWidgetProviderInfo appWidgetInfo;
	int appWidgetId;
	static Button widget, next;
	static TextView skip,setupTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.widget_setup, container, false);

		widget = (Button)view.findViewById(R.id.wSetupBtn);
		widget.setVisibility(View.INVISIBLE);

		widget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWidget();
			}
		});

		next = (Button) view.findViewById(R.id.next_widget);
		next.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WelcomeScreen.welcomePager.setCurrentItem(3);
			}
		});

		setupTV = (TextView)view.findViewById(R.id.WsetupTV);
		setupTV.setVisibility(View.INVISIBLE);

		//show the next button only once a widget has been added
		if(SmartMenu.widget.getChildCount()==0){
			next.setVisibility(View.INVISIBLE);
		}
		else{
			next.startAnimation(HomeViewPager.startRight);
            // The listener is set on the shared startRight instance, which replaces any listener
            // set on it before. It makes next visible as the slide begins.
            HomeViewPager.startRight.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					next.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
			});
		}

		skip = (TextView)view.findViewById(R.id.wSkip);
		skip.setVisibility(View.INVISIBLE);
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WelcomeScreen.welcomePager.setCurrentItem(3);
			}
		});

		mAppWidgetManager = AppWidgetManager.getInstance(getActivity());
		mAppWidgetHost = new LauncherAppWidgetHost(getActivity(),R.id.APPWIDGET_HOST_ID);

		return view;
	}

	void selectWidget() {
		// The id is allocated before the picker opens; if the pick is cancelled and the id comes
		// back, onActivityResult frees it.
		int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		addEmptyData(pickIntent);
		super.startActivityForResult(pickIntent, CODE_PICK_APPWIDGET);
	}

	/**
	 * Attaches empty custom-info and custom-extras lists, so the picker receives both keys with no
	 * extra entries.
	 */
	void addEmptyData(Intent pickIntent) {
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("ONACTIVITYRESULT");
		if (resultCode == RESULT_OK) {
			System.out.println("RESULT_OK");
			if (requestCode == CODE_PICK_APPWIDGET) {
				System.out.println("CODE_PICK_APPWIDGET");
				// The old widget view leaves SmartMenu.widget before the new one is made, so the
				// new view takes its place.
				SmartMenu.widget.removeView(SmartMenu.hostView);
				configureWidget(data);
			} else if (requestCode == REQUEST_CREATE_APPWIDGET) {
				SmartMenu.widget.removeView(SmartMenu.hostView);
				createWidget(data);
				System.out.println("REQUEST_CREATE_APPWIDGET");
			}
		} else if (resultCode == RESULT_CANCELED && data != null) {
			System.out.println("RESULT_CANCELED");
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1) {
				mAppWidgetHost.deleteAppWidgetId(appWidgetId);
			}
		}
	}

	private void configureWidget(Intent data) {
		System.out.println("configureWidget");
		Bundle extras = data.getExtras();
		appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
		// A provider with a configuration activity gets that activity first, with this id. Its
		// result returns as REQUEST_CREATE_APPWIDGET and then reaches createWidget. Without a
		// configuration activity, the widget is created at once from the picker's data.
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
		SmartMenu.hostView = (LauncherAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetId,
				appWidgetInfo);
		SmartMenu.hostView.setAppWidget(appWidgetId, appWidgetInfo);
		SmartMenu.hostView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				selectWidget();
				return true;
			}
		});
		// The size comes from getDimensionsOfWidget, which is five times the provider's converted
		// minimum size.
		Point dimensions = getDimensionsOfWidget(SmartMenu.hostView);
		int minW = dimensions.x;
		int minH = dimensions.y;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(minW, minH);

		//offset the widget when it can't be resized to a large size
		if(appWidgetInfo.minResizeWidth < 400){
			float left = SmartMenu.pxToDp(getActivity(), 1200);
			lp.leftMargin = (int)left;
		}
		if(appWidgetInfo.minResizeHeight < 300){
			float top = SmartMenu.pxToDp(getActivity(), 500);

			lp.topMargin = (int)top;
		}
		SmartMenu.widget.addView(SmartMenu.hostView, lp);

		SharedPreferences.Editor WidgetIdEditor = SmartMenu.widgetShared.edit();
		// A widget placed before is replaced, so its id is freed from the host.
		mAppWidgetHost.deleteAppWidgetId(SmartMenu.widgetShared.getInt("WidgetID", 0));
		WidgetIdEditor.putInt("WidgetID",SmartMenu.hostView.getAppWidgetId());
		Log.d("WD", "WidgetID:" + SmartMenu.hostView.getAppWidgetId());
		// commit writes synchronously, so the new id is saved before the method continues.
		WidgetIdEditor.commit();
		// The widget button switches to the check_btn drawable once a widget is placed.
		widget.setBackgroundResource(R.drawable.check_btn);

		//show the next button only once a widget has been added
		if(SmartMenu.widget.getChildCount()==0){
			next.setVisibility(View.INVISIBLE);
		}
		else{
			next.startAnimation(HomeViewPager.startRight);
            HomeViewPager.startRight.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					next.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
			});
		}

	}

	Point getDimensionsOfWidget(AppWidgetHostView hv) {
		Point p = new Point();

		// Takes minWidth and minHeight from SmartMenu.hostView's provider info, passes them
		// through SmartMenu.pxToDp, truncates them and multiplies by 5. For example, a converted
		// width of 60 becomes 300.
		int minW = (int) SmartMenu.pxToDp(getActivity(),SmartMenu.hostView.getAppWidgetInfo().minWidth);
		int minH = (int) SmartMenu.pxToDp(getActivity(),SmartMenu.hostView.getAppWidgetInfo().minHeight);

		minW = (int) (minW * 5.0F);
		minH = (int) (minH * 5.0F);

		p.set(minW, minH);
		return p;
	}
}
