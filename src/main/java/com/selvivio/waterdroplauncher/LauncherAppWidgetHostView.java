package com.selvivio.waterdroplauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Widget view that fires its long-click listener even when the touch lands on the widget's own
 * clickable views, so the launcher can move or replace the widget.
 */
class LauncherAppWidgetHostView extends AppWidgetHostView {

	private boolean hasPerformedLongPress;

	private final Runnable checkForLongPress = new Runnable() {
		@Override
		public void run() {
			// Fires only while the view is attached and its window has focus. The flag is set only
			// if a listener handled the long click.
			if (getParent() != null && hasWindowFocus() && performLongClick()) {
				hasPerformedLongPress = true;
			}
		}
	};

	public LauncherAppWidgetHostView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once the long press has fired, the rest of the gesture belongs to this view.
		if (hasPerformedLongPress) {
			hasPerformedLongPress = false;
			return true;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Moves do not cancel the timer. Only up or cancel within the long-press timeout
				// stops it.
				postDelayed(checkForLongPress, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(checkForLongPress);
				break;
		}
		// The touch is not taken, so the widget's own views still get it until a long press fires.
		return false;
	}
}
