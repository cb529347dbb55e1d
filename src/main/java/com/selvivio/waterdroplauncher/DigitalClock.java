/*
 * A TextView that posts one Runnable to its own queue each second to refresh the time, starting
 * when attached and stopping when detached.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the current time and updates it every second while attached to a window.
 */
public class DigitalClock extends TextView {

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// The pattern k gives hours 1 to 24 and h gives 1 to 12; the setting is read again on
			// every tick.
			setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm", System.currentTimeMillis()));
			postDelayed(this, 1000);
		}
	};

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
