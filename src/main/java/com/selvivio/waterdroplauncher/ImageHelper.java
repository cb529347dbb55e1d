package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for icons: saving them to files, fading chosen apps and scaling dock icons.
 */
class ImageHelper {

	// Alpha given to the icons of apps that are already chosen.
	static final int FADED_ALPHA = 90;

	// Dock icon edge in dp.
	static final int ICON_SIZE_DP = 48;

	/**
	 * Draws any drawable into a bitmap of its own size; a BitmapDrawable gives its bitmap directly.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// This returns the drawable's own bitmap, not a copy. Drawing into the result changes the
		// drawable too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, e.g. ColorDrawable. They get a 1x1
		// bitmap, since createBitmap rejects sizes of 0 or less.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns a faded copy of the bitmap; the bitmap passed in is left as it is.
	 */
	public static Bitmap adjustOpacity(Bitmap bitmap) {
		Bitmap faded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(faded);
		Paint paint = new Paint();
		// 90 of 255 leaves the icon at about 35% opacity.
		paint.setAlpha(FADED_ALPHA);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return faded;
	}

	/**
	 * Returns the drawable scaled to the dock icon size.
	 */
	public static Drawable resize(Drawable image, Context context) {
		// At density 2.0 this is 96 px, and at 1.5 it is 72 px. The cast truncates, so 2.625 gives
		// 126.
		int size = (int) (ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
		// Always square: a non-square icon is stretched to size by size.
		Bitmap scaled = Bitmap.createScaledBitmap(drawableToBitmap(image), size, size, true);
		return new BitmapDrawable(context.getResources(), scaled);
	}
}
