/*
 * Hosts the walkthrough pager and keeps it in a static field so the setup fragments can advance it
 * with setCurrentItem. Finger swipes are blocked, so pages change only through those calls.
 */
package com.selvivio.waterdroplauncher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.waterdrop.inc.waterdroplauncher.R;

public class WelcomeScreen extends FragmentActivity{

	static ViewPager welcomePager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_screen);
		welcomePager = (ViewPager) findViewById(R.id.welcomePager);
		welcomePager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
		//disable swiping manually
		welcomePager.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Returning true consumes every touch event, so the pager never receives a drag.
	            return true;
	        }
	    });
		welcomePager.setOnPageChangeListener(new WelcomePageChangeListener(welcomePager,this));
		// A limit of 5 keeps all five pages built, so the static views that the page listener
		// touches stay inflated.
		welcomePager.setOffscreenPageLimit(5);
	}

	//restarts the walkthrough instead of leaving it
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed closes this screen, and a fresh WelcomeScreen is started in its
		// place, which makes a new pager beginning at page 0.
		Intent i = new Intent(this, WelcomeScreen.class);
		startActivity(i);
		welcomePager.setCurrentItem(welcomePager.getCurrentItem());
	}
	}
