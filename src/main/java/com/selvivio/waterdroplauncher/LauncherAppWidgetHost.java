package com.selvivio.waterdroplauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Widget host whose views are LauncherAppWidgetHostViews, so long presses reach the launcher.
 */
class LauncherAppWidgetHost extends AppWidgetHost {

	public LauncherAppWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		// The provider info is not used; every widget gets the long-press-aware view.
		return new LauncherAppWidgetHostView(context);
	}
}
