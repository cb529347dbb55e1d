/*
 * Builds the walkthrough's first page and plays its intro as a chain: the image slides in, then
 * the welcome text fades in, then the tip fades in, then the next button slides in. Each step is
 * started from the previous animation's onAnimationEnd, and all four views begin invisible. The
 * next button moves the shared welcome pager to page 1.
 */
package com.selvivio.waterdroplauncher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

public class WelcomeStart extends Fragment{

	public static final String PREFERENCES_NAME = "Navprefs";

	ImageView waterdropIV;
	TextView welcome, tip;
	Button next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.welcome_to_waterdrop, container, false);
		
		// fadein and fadeinTip load the same resource as separate instances, so each can carry its
		// own listener; one shared instance would keep only the listener set last.
		Animation left = AnimationUtils.loadAnimation(getActivity(), R.anim.start_left);
        // These are final because the anonymous listeners below read them.
        final Animation right = AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
        final Animation fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation fadeinTip = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        
		waterdropIV = (ImageView)view.findViewById(R.id.waterdropWalp);
		// The slide is requested here, and its onAnimationStart makes the image visible despite
		// the hide applied below.
		waterdropIV.startAnimation(left);
		welcome = (TextView) view.findViewById(R.id.welcomeTV);
		tip = (TextView) view.findViewById(R.id.welcomeTV2);
		next = (Button) view.findViewById(R.id.next_welcome);
		//click next, move on to the next step of the walkthrough
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 1 is SmartMenuSetup in WelcomePagerAdapter's list.
				WelcomeScreen.welcomePager.setCurrentItem(1);

			}
		});
		
		// Every view stays hidden until its step in the chain, so nothing shows before its turn.
		waterdropIV.setVisibility(View.INVISIBLE);
		welcome.setVisibility(View.INVISIBLE);
		tip.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		left.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				waterdropIV.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				welcome.startAnimation(fadein);
				fadein.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						welcome.setVisibility(View.VISIBLE);
						for(int i =0; i<1000; ++i){
							if (i>980){
								tip.startAnimation(fadeinTip);
							}
						}
						
						// The tip becomes visible as its fade begins, and the end of that fade
						// hands over to the next button's slide.
						fadeinTip.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								tip.setVisibility(View.VISIBLE);
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								for(int i =0; i<3000; ++i){
									if (i>2980){
										next.startAnimation(right);
									}
								}
								right.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										// The next button appears when its slide begins, which
										// completes the chain.
										next.setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {										
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {										
									}
								});
								
							}
						});
					}
				});
			}
		});
		return view;
	}
}
