/*
 * Builds the launcher's start screen: the day, date and clock, the side buttons, the notes and
 * search bars, and two welcome overlays. It also wires each widget to its click listener. Most
 * views, animations and flags live in static fields, so listener classes such as
 * WaterdropStartClickListener can reach and toggle them directly. Each new view overwrites those
 * fields. The lifecycle drives the rest: onStart replays the entrance animation, onPause saves the
 * note text, and onResume restores it and reapplies the overlay flags. The "Notes" and "Navprefs"
 * preference files keep this state between launches.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A Fragment whose widgets are published through static fields; code elsewhere reads them only
 * after onCreateView has run.
 */
public class WaterdropStart extends Fragment {

	
	static final String TAG = "WaterdropStart";
	/**
	 * Request code sent with the camera capture intent.
	 */
	private static final int CAPTURE_IMAGE_CAPTURE_CODE = 0;
	/**
	 * Static so other classes can reach the widget as WaterdropStart.date; each call to
	 * onCreateView replaces it with the widget from the newest view.
	 */
	static TextView date;
	static DigitalClock clock;
	ImageView navi;
	ImageView navi2;
	/**
	 * In-memory copy of the "myBool" preference, which becomes true once the first welcome overlay
	 * has been tapped away.
	 */
	boolean navigationonstart;
	boolean navigationstart2;
	/**
	 * Points at the "Notes" file, which holds the note text under the key "notesEdit"; notesSaved
	 * is static and needs this set first.
	 */
	static SharedPreferences notesPrefs;
	static TextView day, noteText;
	static EditText notesEdit;
	static Button search, remind, notes, torch, camera, searchb, weather;
	static Animation zoomIn, fadeIn, fadeOut;
	static Animation animbtn1, animNotes, animNotesHide, animbtn1R;
	static Animation animbtn2, animTranslateLeftButtons, animTranslateRightButtons;
	static Animation animbtn2R;
	static Animation animbtn3;
	static Animation animbtn3R;
	static Animation animbtn4;
	static Animation animbtn4R;
	static DrawerLayout searchDrawer;
	static RelativeLayout searchDrawerRL, homeClick, notesBar, searchBar, notesView, ytsearch, wikisearch, gsearch;
	static EditText searchText;
	static Animation animTranslateSearchBtn, animTranslateSearchBtnHide;
	static Animation animTranslateNotebar;
	static Animation animTranslateNotebarReverse;
	Boolean animation = false;
    static Animation animTranslateSearchbar;
    static Animation animTranslateSearchbarReverse;
    
    /**
     * True while the search bar is open; WaterdropStartClickListener reads it and clears it.
     */
    static boolean searchbar = false;
    static boolean notebar = false;
    /**
     * Tracks whether the four side buttons are shown; WaterdropStartClickListener flips it on each
     * tap of the home area.
     */
    static boolean visible = false;
    /**
     * True while the Google, YouTube and Wikipedia choosers are showing inside the search bar.
     */
    static boolean searchChoosersAreUsing = false;
    
    static boolean innerSearch = false;
    
	/**
	 * Shared keyboard manager, which the click listener uses to hide the soft keyboard.
	 */
	static InputMethodManager imm;

	
	/**
	 * Name of the preference file that stores the welcome overlay flags "myBool" and "myBool2".
	 */
	public static final String PREFERENCES_NAME = "Navprefs";
	
	/**
	 * Inflates the layout, stores every widget and animation in the static fields, and attaches
	 * the listeners. It fills in the day and date, starts the entrance animation and then chooses
	 * the pager page.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
    	//inflate layout
		View view = inflater.inflate(R.layout.waterdrop_start, container, false);
		//layout waterdrop to use straight with a longClick
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.holder_ws);
		//clickListener setup
		rl.setOnLongClickListener(new WaterdropStartLongClickListener(rl, getActivity()));

		//the dayDate
		day = (TextView) view.findViewById(R.id.day);
		//Digital Clock
		clock = (DigitalClock) view.findViewById(R.id.digitalClock);
		//Set App clock default
		clock.setVisibility(View.INVISIBLE);
		
		//instantiate sharedPreferences
		getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Keeps the handle to the "Notes" file for notesSaved and notesResumed.
		notesPrefs = getActivity().getSharedPreferences("Notes" , Context.MODE_PRIVATE);

		// Loaded once for each view that is created and kept in static fields for other classes;
		// an Animation object is shared by every view that starts it.
		animTranslateSearchbar = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left_searchbar);
		animTranslateSearchbarReverse = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right_searchbar);
		animTranslateNotebar = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left_notebar);
		animTranslateNotebarReverse = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right_notebar);
		animTranslateSearchBtn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_searchbtn);
		animTranslateSearchBtnHide = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_searchbtn_hide);
		animTranslateRightButtons = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right_buttons);
		animTranslateLeftButtons = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left_buttons);
		animbtn1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn1);
		animbtn2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn2);
		animbtn3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn3);
		animbtn4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn4);
		animbtn1R = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn1r);
		animbtn2R = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn2r);
		animbtn3R = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn3r);
		animbtn4R = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_sidebtn4r);

        // Load the animation like this
        zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

        //notesbar animation
        animNotes = AnimationUtils.loadAnimation(getActivity(), R.anim.notes_translate);
        animNotesHide = AnimationUtils.loadAnimation(getActivity(), R.anim.notes_translate_hide);

        searchText = (EditText) view.findViewById(R.id.search_text);
        //btn for search
        searchb = (Button) view.findViewById(R.id.search);
        //btn for notes
        notes = (Button) view.findViewById(R.id.notes);
        //torch btn
        torch = (Button) view.findViewById(R.id.flash);
        //camera btn
        camera = (Button) view.findViewById(R.id.camera);
        //search btn
        search = (Button) view.findViewById(R.id.search2);
        // The side buttons start hidden, and WaterdropStartClickListener reveals them.
        search.setVisibility(View.INVISIBLE);
        notes.setVisibility(View.INVISIBLE);
        torch.setVisibility(View.INVISIBLE);
        camera.setVisibility(View.INVISIBLE);

        navi = (ImageView)view.findViewById(R.id.welcomeScr1);
        // Tapping the first overlay hides it, shows the second one and commits myBool=true. The
        // commit is a synchronous write, so onResume keeps this overlay hidden from then on.
        navi.setOnClickListener(new View.OnClickListener() {
       	     public void onClick(View v) {
       	  	   navi.setVisibility(View.GONE);
       	  	navi2.setVisibility(View.VISIBLE);
       	  	   navigationonstart = true;
       	  	  	SharedPreferences nav = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
       		    SharedPreferences.Editor editor = nav.edit();
       		    editor.putBoolean("myBool", navigationonstart);
       		    editor.commit();
       	     }
       	  });
        
        navi2 = (ImageView)view.findViewById(R.id.welcomeScr2);
        // Tapping the second overlay hides it and commits myBool2=true.
        navi2.setOnClickListener(new View.OnClickListener() {
       	     public void onClick(View v) {
       	  	   navi2.setVisibility(View.GONE);
       	  	   navigationstart2 = true;
       	  	  	SharedPreferences nav2 = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
       		    SharedPreferences.Editor editor = nav2.edit();
       		    editor.putBoolean("myBool2", navigationstart2);
       		    editor.commit();
       	     }
       	  });
   
        homeClick = (RelativeLayout) view.findViewById(R.id.home_click);
        //to display notesbar
        notesBar = (RelativeLayout) view.findViewById(R.id.notes_bar);
        // The notes bar stays hidden until it is opened; the click listener closes it again.
        notesBar.setVisibility(View.GONE);
        //noteview with text
        notesView = (RelativeLayout) view.findViewById(R.id.notesView);
        //text to show under clock
        notesEdit = (EditText) view.findViewById(R.id.notes_text);
        //get what type in edittext
        if(notesEdit.getText().toString().isEmpty()) {
        	notesView.setVisibility(View.GONE);
        } else {
           	notesView.setVisibility(View.VISIBLE);
        }
        noteText = (TextView) view.findViewById(R.id.notes_textS);
        //btn remind
        remind = (Button) view.findViewById(R.id.remind);
        //to display searchbar
        searchBar = (RelativeLayout) view.findViewById(R.id.search_bar);
        // The search bar starts hidden as well.
        searchBar.setVisibility(View.GONE);

        
        //input method manger show & hide keyboard
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


		//clickListener setup
		homeClick.setOnClickListener(new WaterdropStartClickListener(homeClick, getActivity()));
		// A long press here opens the settings screen, just as a long press on the outer holder
		// layout does.
		homeClick.setOnLongClickListener(new WaterdropStartLongClickListener(homeClick, getActivity()));
		//onclick search
		search.setOnClickListener(new SearchClickListener(search, getActivity()));
		//onclick remind
		remind.setOnClickListener(new RemindClickListener(remind, getActivity()));
		//onclick notes
		notes.setOnClickListener(new NotesClickListener(notes, getActivity()));

		//onclick torch
		torch.setOnClickListener(new TorchClickListener(torch, getActivity()));
		//onclick camera
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Launches whatever camera app handles the standard image-capture action.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        startActivityForResult(i, CAPTURE_IMAGE_CAPTURE_CODE);
			}
		});

		//onclick searchb/inner side searchbar
        searchb.setOnClickListener(new InnerSearchClickListener(searchb, getActivity()));
        
		//onclick Google/Inner search bar
		gsearch = (RelativeLayout) view.findViewById(R.id.googleBar);
		// The three choosers start hidden; the click listener hides them again with an animation
		// once it has closed the search bar.
		gsearch.setOnClickListener(new GoogleSearchClickListener(gsearch, getActivity()));
		//onclick YouTube/Inner search bar
		ytsearch = (RelativeLayout) view.findViewById(R.id.youtubeBar);
		ytsearch.setOnClickListener(new YouTubeSearchClickListener(ytsearch, getActivity()));
		//onclick WIkipedia/Inner search bar
		wikisearch = (RelativeLayout) view.findViewById(R.id.wikibar);
		wikisearch.setOnClickListener(new WikipediaSearchClickListener(wikisearch, getActivity()));
		gsearch.setVisibility(View.GONE);
		ytsearch.setVisibility(View.GONE);
		wikisearch.setVisibility(View.GONE);

		// Create a date string, then display and assign it
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date dt = new Date();
        String dayStr = sdf.format(dt);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        String month_name = month_date.format(cal.getTime());
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd");
        Date dt3 = new Date();
        //day of month
        String dateStr2 = sdf3.format(dt3);

        // The day gets a trailing comma, so the screen reads as "<weekday>," above "05 <month>".
        day.setText(dayStr+",");
        date = (TextView)view.findViewById(R.id.date);
        date.setText(dateStr2 + " " + month_name);   
        
        // Kept invisible until the left animation starts in Animations, which makes them visible.
        day.setVisibility(View.INVISIBLE);
        date.setVisibility(View.INVISIBLE);


    	animation = false;
    	
    	// onStart calls Animations again right after this, which restarts the same animations on
    	// the same views.
    	Animations();
        
        //SmartTransition around shortcuts
        if (!WidgetSettings.widgetSelected && !WidgetSettings.shortcutsSelected) {
        	HomeViewPager.homePager.setCurrentItem(1);
        } else {
            HomeViewPager.homePager.setCurrentItem(0);
        }
		return view;
	}

	/**
	 * Loads fresh left and right animations and starts them on the day, the date and the clock.
	 * All three become visible when the left animation starts. The listener is attached after
	 * startAnimation; it is still in place in time because an animation only begins on the next
	 * drawing pass.
	 */
	public void Animations() {
    	Animation left = AnimationUtils.loadAnimation(getActivity(), R.anim.start_left);
    	Animation right = AnimationUtils.loadAnimation(getActivity(), R.anim.start_right);
    	AnimationUtils.loadAnimation(getActivity(), R.anim.start_center);
        try {
        	day.startAnimation(left);
        	date.startAnimation(left);
        	clock.startAnimation(right);
        } catch (NullPointerException e) {}
        left.setAnimationListener(new Animation.AnimationListener()
    	{   

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationStart(Animation animation) {

					// These were made invisible in onCreateView or onStop, so the animation
					// reveals them again here.
					date.setVisibility(View.VISIBLE);
					day.setVisibility(View.VISIBLE);
					clock.setVisibility(View.VISIBLE);
				}
    	});
    }

	/**
	 * Writes the current note text under "notesEdit" using a synchronous commit. It needs both
	 * notesPrefs and notesEdit to be set by onCreateView.
	 */
	public static void notesSaved() {
		
		SharedPreferences.Editor notespredsEditor = notesPrefs.edit();
		//save the value in Notes editText
		notespredsEditor.putString("notesEdit", notesEdit.getText().toString());
		notespredsEditor.commit();
	}

	public void notesResumed() {
		
		notesPrefs = getActivity().getSharedPreferences("Notes" , Context.MODE_PRIVATE);
		// Returns "" when nothing has been saved, which leaves both fields empty and later hides
		// notesView.
		String notesResumed = notesPrefs.getString("notesEdit", "");
		notesEdit.setText(notesResumed);
        // Mirrors the note into the text shown under the clock.
        noteText.setText(notesResumed);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Once the welcome is done, hides the day, date and clock, so the Animations call in the
		// next onStart reveals them with animation again.
		if (SmartMenuPager.welcomeUsed) {
			date.setVisibility(View.INVISIBLE);
			day.setVisibility(View.INVISIBLE);
			clock.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		Animations();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The note is saved only after the welcome has been used; onResume has the same guard for
		// restoring it.
		if (SmartMenuPager.welcomeUsed) {
			//save the notesEdit when activity goes no more visible to the user
			notesSaved();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//get notesEdit stored value
		try {
			// A NullPointerException from unbound widgets is swallowed here, but the overlay
			// handling below still runs.
			if (SmartMenuPager.welcomeUsed) {
				notesResumed();
					//get what type in edittext
				if(notesEdit.getText().toString().isEmpty()) {
					notesView.setVisibility(View.GONE);
				} else {
					notesView.setVisibility(View.VISIBLE);
				}
		    }
		} catch(NullPointerException e) {}
		
		// On a fresh install both flags are false, so the first overlay is visible and the second
		// is invisible. Tapping the first makes the second visible. Tapping the second sets both
		// flags true, and after that both overlays are GONE.
		navigationonstart = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("myBool", false);  
       if (!navigationonstart) {
       	navi.setVisibility(View.VISIBLE);  
       } else {
       	navi.setVisibility(View.GONE);
       }
       navigationstart2 = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("myBool2", false);  
       if (!navigationstart2) {
       	// The second overlay waits INVISIBLE, not GONE, until the first overlay's tap makes it
       	// visible.
       	navi2.setVisibility(View.INVISIBLE);
       } else {
       	navi2.setVisibility(View.GONE);
       }
       }
}
