/*
 * Final setup page: its button records that the welcome flow is done in shared preferences and
 * then opens SmartMenuPager.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.SmartMenuPager.allSet;
import static com.selvivio.waterdroplauncher.SmartMenuPager.welcomeUsed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

public class EndSetup extends Fragment{
	/**
	 * Static, so other classes can reach these views; this fragment only sets them INVISIBLE.
	 */
	static Button end;
	static TextView tv;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.endsetup_waterdrop, container, false);
	        end = (Button) view.findViewById(R.id.allsetBtn);
	        end.setVisibility(View.INVISIBLE);
	        end.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					// Sets the shared welcomeUsed flag before saving it, so the running app and
					// the stored value agree.
					welcomeUsed = true;
					
					//SharedPreferences stuff
					SharedPreferences.Editor setupEditor = allSet.edit();
					// Saved under the key "All set" in the allSet preferences; commit writes
					// synchronously and its result is ignored.
					setupEditor.putBoolean("All set", welcomeUsed);
					setupEditor.commit();
					
					Intent i = new Intent(getActivity(), SmartMenuPager.class);
					getActivity().startActivity(i);
				}
	        	
	        });
	        tv = (TextView) view.findViewById(R.id.allsetTV);
            tv.setVisibility(View.INVISIBLE);
	        return view;
	    }
	
}
