/*
 * Toggles the camera flash as a torch on each click, with the on/off state kept in isFlashOn.
 * Turning on opens the camera, gives it a SurfaceTexture on API 11 and up, sets torch mode and
 * starts the preview. Turning off opens the camera, sets the flash off, stops the preview and
 * releases the camera.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

class TorchClickListener implements View.OnClickListener {
	Button torchBtn;
	Context mContext;
	private Camera camera;
	/**
	 * Starts false, so the first click takes the turn-on branch.
	 */
	private boolean isFlashOn = false;
	private boolean hasFlash;
	Parameters params;

	
	public TorchClickListener(Button torch, Context ctxt) {
		torchBtn = torch;
		mContext = ctxt;
		
		// Checked once; onClick does nothing on a device without a flash.
		hasFlash = ctxt.getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        if (!hasFlash) {
            return;
        }
	}

	@Override
	public void onClick(View v) {
		if (!hasFlash) {
			return;
		}
		if (isFlashOn) {
            // turn off flash
            try { camera = Camera.open(); } catch (RuntimeException e) {}
            // If Camera.open throws here, the exception is ignored and the field keeps the
            // instance from the turn-on branch; that instance is then switched off and released.
            params = camera.getParameters();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
        	}
            params.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            // The instance must not be used after release; the next click that turns the torch on
            // opens a new one.
            camera.release();
            isFlashOn = false;

        } else {
            // turn on flash
            camera = Camera.open();
        	params = camera.getParameters();

            try {
            	
            	// SurfaceTexture(0) gives startPreview a target without any visible view.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
            	    // the following is invoked only if the API version >= 11.
            		camera.setPreviewTexture(new SurfaceTexture(0));
            	}

			} catch (IOException e1) {
				// A failure to attach the texture is only logged; torch mode is still set and the
				// preview still started.
				e1.printStackTrace();
			}
        	
            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            
        
            camera.startPreview();
            isFlashOn = true;

        }
		
	}

}
