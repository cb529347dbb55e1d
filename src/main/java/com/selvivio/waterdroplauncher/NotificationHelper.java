/*
 * Acts as a relay for notification taps: on creation it starts SmartMenuPager and sets
 * SmartMenuPager.notificationIsUsed to mark where the launch came from.
 */
package com.selvivio.waterdroplauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationHelper extends Activity{

	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	Intent notificatonIntent = new Intent (getBaseContext(), SmartMenuPager.class);
		startActivity(notificatonIntent);
		SmartMenuPager.notificationIsUsed = true;
    }

}
