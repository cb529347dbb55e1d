/*
 * Binds the four dock slots from the shared dockPAC list and drives each slot's icon and
 * replace-button animations from static flags held in HomeViewPager. Each getView call reads those
 * flags in a fixed order: dropEnded shows or hides the replace button, each
 * homeButtonNChanging/Canceled pair slides one slot's icon out or back, and the start and reverse
 * flags play the intro or outro for all four slots. Tapping a replace button marks that slot as
 * changing, moves the pager and installs a new adapter on dockItems, so every slot rebinds and
 * reads the new flags. Several animation-end listeners clear these flags, so which slots rebind
 * before an animation ends changes what they play.
 */
package com.selvivio.waterdroplauncher;

import static com.selvivio.waterdroplauncher.AppDrawer.appLaunchable;
import static com.selvivio.waterdroplauncher.HomeViewPager.appPaused;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockDragIsOn;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockItems;
import static com.selvivio.waterdroplauncher.HomeViewPager.dockPac;
import static com.selvivio.waterdroplauncher.HomeViewPager.dropEnded;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton1Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton1Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton2Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton2Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton3Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton3Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton4Canceled;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButton4Changing;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButtonsReverseAnimation;
import static com.selvivio.waterdroplauncher.HomeViewPager.homeButtonsStartAnimation;
import static com.selvivio.waterdroplauncher.HomeViewPager.homePager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.waterdrop.inc.waterdroplauncher.R;
import com.selvivio.waterdroplauncher.HomeViewPager.dockPAC;

import java.util.Vector;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

// ------------------------------------------------------------------
//
// Puts up the icons on the main screen and at the bottom
//
//------------------------------------------------------------------

class DockItemsAdapter extends BaseDynamicGridAdapter {
	
	  /**
	   * Used to inflate slot views, load animations and build the replacement adapters made in the
	   * click handler.
	   */
	  Context mContext;
	  
/**
 * col goes to the base grid adapter; every adapter built in this code passes 4, one column per
 * dock slot, which matches the four slot indexes handled in getView.
 */
public DockItemsAdapter(Context c, Vector<dockPAC> mItems, int col) {
	    super(c, mItems, col);
	    mContext = c;
	  }
	
   @Override
    public int getCount() {
	     // The count is the size of the base adapter's item list, the vector given to the
	     // constructor, so an empty vector binds no slots and none of the flag logic runs.
	     return getItems().size();
	   }
	
	@Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
		// The inflater is fetched on every bind even when a recycled view is reused and it is not
		// needed.
		LayoutInflater li=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final ViewHolder viewHolder;
	            // Holder pattern: a recycled view keeps its ViewHolder in its tag, so the icon
	            // lookup runs once per inflated view.
	            if (convertView == null) {
	                convertView = li.inflate(R.layout.dock_items, null);
	                viewHolder = new ViewHolder();
	                viewHolder.icon = (ImageView) convertView.findViewById(R.id.dock_image);
	                convertView.setTag(viewHolder);
	            } else {
	                viewHolder = (ViewHolder) convertView.getTag();
	            }
	            // The tag holds the dock slot this view currently shows
	            viewHolder.icon.setTag(pos);
	            
	             // getItem returns Object, so it is cast back to dockPAC to read the drawable; a
	             // list holding another type would throw here.
	             viewHolder.icon.setImageDrawable(((dockPAC) getItem(pos)).icon);
	             // A recycled view may come from a slot whose icon was hidden (a replaced slot); each
	             // bind starts with the icon shown, as a new view does.
	             viewHolder.icon.setVisibility(View.VISIBLE);
	             
	             //Icon animations
	     		Animation Left = AnimationUtils.loadAnimation(mContext, R.anim.start_left);
	    		// Fresh Animation objects are loaded on every bind, so a listener set on one
	    		// slot's animation never fires for another slot.
	    		Animation rLeft = AnimationUtils.loadAnimation(mContext, R.anim.reverse_left);
	    		Animation Right = AnimationUtils.loadAnimation(mContext, R.anim.start_right);
	    		Animation rRight = AnimationUtils.loadAnimation(mContext, R.anim.reverse_right);
	    		
	    		// The replace button is looked up on every bind, not only on inflate, and hidden
	    		// at once; the dropEnded branches below decide whether it animates back in.
	    		viewHolder.replace = (ImageView) convertView.findViewById(R.id.replaceDock);
	    		viewHolder.replace.setVisibility(View.GONE);
	    		
	    		//Watch for dock drop ends
	    		if(dropEnded) {
	    			// The listener is attached after startAnimation; this still works because the
	    			// animation only begins on the next frame. The button has its own animation, as
	    			// the intro below sets another listener on Right.
	    			final Animation replaceRight = AnimationUtils.loadAnimation(mContext, R.anim.start_right);
	    			viewHolder.replace.startAnimation(replaceRight);
	    			replaceRight.setAnimationListener(new AnimationListener() {
	        	       	   @Override
	        	    		public void onAnimationEnd(Animation animation) {
	        	    		   
	        	    	   }

	        	    	  
	        	    		

	        				@Override
	        				public void onAnimationStart(Animation animation) {
	        					// The button turns visible only when its slide starts, so it never
	        					// shows in its final place before the animation runs.
	        					viewHolder.replace.setVisibility(View.VISIBLE);
	        					
	        				}

	        				@Override
	        				public void onAnimationRepeat(Animation animation) {
	        					
	        				}
	        			});
	    		}
	    		else if(!dropEnded){
	    			// With no drop ended, the button plays the reverse slide and is left GONE when
	    			// it ends, matching the state set just above.
	    			viewHolder.replace.startAnimation(rRight);
	    			rRight.setAnimationListener(new AnimationListener() {
	        	       	   @Override
	        	    		public void onAnimationEnd(Animation animation) {
	        	    			viewHolder.replace.setVisibility(View.GONE);
	        	    		   
	        	    	   }

	        	    		@Override
	        				public void onAnimationStart(Animation animation) {	
	        					
	        				}

	        				@Override
	        				public void onAnimationRepeat(Animation animation) {
	        					
	        				}
	        			});
	    		}
	    		
	    		//Dragging Home Buttons into Dock listener
	    		if(homeButton1Changing) {
	    			// Debug log; it fires for every slot that binds while slot 0 is changing.
	    			Log.d("HomeButton1Changing", ":Runned");
	    			// Slot 0 is the one being replaced: appLaunchable is cleared (it is not set
	    			// back anywhere in this class) and the icon slides out left, then is GONE so
	    			// it leaves no space in the cell.
	    			if(pos == 0) {
	        			appLaunchable = false;
	    				viewHolder.icon.startAnimation(rLeft);
	    				rLeft.setAnimationListener(new AnimationListener() {
	    	        	       	
	    					
	    	        	    	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.icon.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    		@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    			// The other three slots hide their replace buttons; if the branch above
	    			// already started rRight on the button, this restarts it and swaps in a
	    			// listener with the same effect.
	    			if(pos == 1 || pos == 2 || pos == 3) {
	    				viewHolder.replace.startAnimation(rRight);
	    				rRight.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.replace.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		else if(homeButton1Canceled){
	    			// Runs only while slot 0 is not changing; slot 0's icon slides back in, and
	    			// the flag is cleared only when that slide ends, so any rebind before then
	    			// replays it.
	    			if(pos == 0) {
	    				Log.d("HomeButton1Canceled", ":Runned");
	    				viewHolder.icon.startAnimation(Left);
	    				// Made visible at once because the earlier reverse slide may have left it
	    				// GONE, and a GONE view would not show the slide.
	    				viewHolder.icon.setVisibility(View.VISIBLE);
	    				Left.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			homeButton1Canceled = false;
	    	        	    	   }

	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		//dock 2
	    		if(homeButton2Changing ) {
	    			Log.d("homeButton2Changing", ":Runned");
	    			// Slot 1 being replaced: same as slot 0, icon out with the left reverse slide
	    			// and GONE at its end, and launching disabled.
	    			if(pos == 1) {
	    				appLaunchable = false;
	    				viewHolder.icon.startAnimation(rLeft);
	    				rLeft.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.icon.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	  
	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    			// Slots 0, 2 and 3 hide their replace buttons while slot 1 is changing.
	    			if(pos == 0 || pos == 2 || pos == 3) { 
	    				viewHolder.replace.startAnimation(rRight);
	    				rRight.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.replace.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		else if(homeButton2Canceled) {
	    			// Slot 1 returns with the left slide; homeButton2Canceled is cleared only at
	    			// its end.
	    			if(pos == 1) {
	    				Log.d("homeButton2Canceled", ":Runned");
	    				viewHolder.icon.startAnimation(Left);
	    				viewHolder.icon.setVisibility(View.VISIBLE);
	    				Left.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			homeButton2Canceled = false;
	    	        	    	   }

	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		//dock 3
	    		if(homeButton3Changing ) {
	    			Log.d("homeButton3Changing", ":Runned");
	    			// Slot 2 being replaced; here its icon leaves with the left reverse slide,
	    			// although the intro and outro move slots 2 and 3 on the right side.
	    			if(pos == 2) {
	    				appLaunchable = false;
	    				viewHolder.icon.startAnimation(rLeft);
	    				rLeft.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.icon.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	  
	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    			// Slots 0, 1 and 3 hide their replace buttons while slot 2 is changing.
	    			if(pos == 0 || pos == 1 || pos == 3) { 
	    				viewHolder.replace.startAnimation(rRight);
	    				rRight.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.replace.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		else if(homeButton3Canceled){
	    			// Slot 2 returns with the left slide; homeButton3Canceled is cleared only when
	    			// it ends.
	    			if(pos == 2) {
	    				Log.d("homeButton3Canceled", ":Runned");
	    				viewHolder.icon.startAnimation(Left);
	    				viewHolder.icon.setVisibility(View.VISIBLE);
	    				Left.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			homeButton3Canceled = false;
	    	        	    	   }

	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		//Dock 4
	    		if(homeButton4Changing ) {
	    			Log.d("homeButton4Changing", ":Runned");
	    			// Slot 3 being replaced: icon slides out left and is GONE at the end, and
	    			// launching is disabled.
	    			if(pos == 3) {
	    				appLaunchable = false;
	    				viewHolder.icon.startAnimation(rLeft);
	    				rLeft.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.icon.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	  
	    	        	    		

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    			// Slots 0, 1 and 2 hide their replace buttons while slot 3 is changing.
	    			if(pos == 0 || pos == 1 || pos == 2) { 
	    				viewHolder.replace.startAnimation(rRight);
	    				rRight.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			viewHolder.replace.setVisibility(View.GONE);
	    	        	    		   
	    	        	    	   }

	    	        	    	

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        				
	    	        				}
	    	        			});
	    			}
	    		}
	    		else if(homeButton4Canceled){
	    			// Slot 3 returns with the left slide; homeButton4Canceled is cleared only at
	    			// its end.
	    			if(pos == 3) {
	    				Log.d("homeButton4Canceled", ":Runned");
	    				viewHolder.icon.startAnimation(Left);
	    				viewHolder.icon.setVisibility(View.VISIBLE);
	    				Left.setAnimationListener(new AnimationListener() {
	    	        	       	   @Override
	    	        	    		public void onAnimationEnd(Animation animation) {
	    	        	    			
	    	        	    			homeButton4Canceled = false;
	    	        	    	   }

	    	        				@Override
	    	        				public void onAnimationStart(Animation animation) {
	    	        					
	    	        				}

	    	        				@Override
	    	        				public void onAnimationRepeat(Animation animation) {
	    	        					
	    	        				}
	    	        			});
	    			}
	    		}
	    		
	    		//Whether to play the start or the reverse animations
	    		if((homeButtonsStartAnimation || appPaused) && !dockDragIsOn && !homeButton1Changing && !homeButton2Changing && !homeButton3Changing && !homeButton4Changing){
		    		
	    			// The intro plays only when no dock drag is on and no slot is changing; slots
	    			// 0 and 1 enter from the left and slots 2 and 3 from the right, so the dock
	    			// opens from its middle outward.
	    			if(pos == 0 || pos == 1){
	        			viewHolder.icon.startAnimation(Left);
		    		}
		    		if(pos == 2 || pos == 3) {
		    			viewHolder.icon.startAnimation(Right);
		    		}
		    		// Right's end only keeps the icon visible and logs; it clears no flag, so the
		    		// intro flags depend on a left-hand slot finishing.
		    		Right.setAnimationListener(new AnimationListener() {
       	 			   @Override
       	            		public void onAnimationEnd(Animation animation) {
       	 				   viewHolder.icon.setVisibility(View.VISIBLE);
       	 				viewHolder.icon.setVisibility(View.VISIBLE);
       	 				Log.d("RightAnimation", ":Runned");
       	            	   }
       	 			   
       	            	  
       	 				@Override
       	 				public void onAnimationStart(Animation animation) {

       	 					
       	 				}
       	 				@Override
       	 				public void onAnimationRepeat(Animation animation) {
       	 					
       	 				}
       	 			});
 		    		// The first Left slide to end clears appPaused and homeButtonsStartAnimation.
 		    		// Example: slots 0 and 1 both start Left; whichever ends first clears both
 		    		// flags, the other finds them false and only keeps its icon visible, and later
 		    		// binds skip the intro.
 		    		Left.setAnimationListener(new AnimationListener() {
       	 			   @Override
       	            		public void onAnimationEnd(Animation animation) {
       	            		   viewHolder.icon.setVisibility(View.VISIBLE);
       	            		   viewHolder.icon.setVisibility(View.VISIBLE);
       	            		   if(appPaused)
       	            			   appPaused = false;
       	            		   if(homeButtonsStartAnimation)
       	            			   homeButtonsStartAnimation = false;
       	            		   Log.d("LeftAnimation", ":Runned");
       	            	   }
       	            	  
       	 				@Override
       	 				public void onAnimationStart(Animation animation) {

       	 					
       	 				}
       	 				@Override
       	 				public void onAnimationRepeat(Animation animation) {
       	 					
       	 				}
       	 			});
		    	}
	    		else if((homeButtonsReverseAnimation) && !dockDragIsOn && !homeButton1Changing && !homeButton2Changing && !homeButton3Changing && !homeButton4Changing){

	    			// The outro mirrors the intro: slots 0 and 1 leave with rLeft, slots 2 and 3
	    			// with rRight, and each icon ends GONE.
	    			if(pos == 0 || pos == 1){
	        			viewHolder.icon.startAnimation(rLeft);
		    		}
		    		if(pos == 2 || pos == 3) {
		    			viewHolder.icon.startAnimation(rRight);
		    		}
		    		rRight.setAnimationListener(new AnimationListener() {
       	 			   @Override
       	            		public void onAnimationEnd(Animation animation) {
       	 				   viewHolder.icon.setVisibility(View.GONE);
       	 				viewHolder.icon.setVisibility(View.GONE);
       	 				Log.d("HomeButtonsReverseAnitmationRight", ":Runned");
       	            	   }
       	 			   
       	            	
       	 				@Override
       	 				public void onAnimationStart(Animation animation) {
       	 					
       	 				}
       	 				@Override
       	 				public void onAnimationRepeat(Animation animation) {
       	 					
       	 				}
       	 			});
 		    		// Only the rLeft end clears homeButtonsReverseAnimation, so the flag stays
 		    		// set, and rebinds keep replaying the outro, until slot 0 or 1 finishes.
 		    		rLeft.setAnimationListener(new AnimationListener() {
       	 			   @Override
       	            		public void onAnimationEnd(Animation animation) {
       	 				   homeButtonsReverseAnimation = false;
       	            		   viewHolder.icon.setVisibility(View.GONE);
       	            		   viewHolder.icon.setVisibility(View.GONE);
       	            		   Log.d("HomeButtonButtonsReverseAnimationLeft", ":Runned");
       	            	   }
       	            	  
       	 				@Override
       	 				public void onAnimationStart(Animation animation) {

       	 					
       	 				}
       	 				@Override
       	 				public void onAnimationRepeat(Animation animation) {
       	 					
       	 				}
       	 			});
		    	}
	    		
		    	// A new click listener is set on every bind; the tapped slot is read back from the
		    	// icon's tag, which this bind set to pos.
		    	viewHolder.replace.setOnClickListener(new OnClickListener( ) {

					@Override
					public void onClick(View view) {
						// Moves the home pager to page index 2 with a smooth scroll.
						homePager.setCurrentItem(2, true);
		                
		                // Clearing dropEnded makes the rebind below play the reverse slide on
		                // every replace button.
		                dropEnded = false;
		                
		            	//dock
		    			if(Integer.parseInt(viewHolder.icon.getTag().toString()) == 0) {
		    				// Exactly one changing flag is set, so only one changing block in
		    				// getView matches. Example: tapping slot 0 sets flag 1; on rebind slot
		    				// 0's icon slides out and slots 1 to 3 hide their buttons.
		    				homeButton1Changing = true;
		    				homeButton2Changing = false;
		    				homeButton3Changing = false;
		    				homeButton4Changing= false;
		    				// Unlike the other slots, slot 0's icon ends INVISIBLE rather than
		    				// GONE, so it keeps its space until the rebind hides it.
		    				viewHolder.icon.startAnimation(rLeft);
		    				
		    					rLeft.setAnimationListener(new AnimationListener() {
		        	        	       	   @Override
		        	        	    		public void onAnimationEnd(Animation animation) {
		        	        	    			viewHolder.icon.setVisibility(View.INVISIBLE);
		        	        	    		   
		        	        	    	   }
		        	        	    			
		        	        				@Override
		        	        				public void onAnimationStart(Animation animation) {
		        	        					
		        	        				}

		        	        				@Override
		        	        				public void onAnimationRepeat(Animation animation) {
		        	        					
		        	        				}
		        	        			});
		    					// A new adapter makes every slot rebind and read the changing flags.
		    					dockItems.setAdapter(new DockItemsAdapter(mContext, dockPac, 4));
		    			}
		    			
		    			// dock 2
		    			if(Integer.parseInt(viewHolder.icon.getTag().toString()) == 1) {
		    				// Tapping slot 1 marks only homeButton2Changing.
		    				homeButton1Changing = false;
		    				homeButton2Changing = true;
		    				homeButton3Changing = false;
		    				homeButton4Changing= false;
		    				viewHolder.icon.startAnimation(rLeft);
		    				
		    					rLeft.setAnimationListener(new AnimationListener() {
		        	        	       	   @Override
		        	        	    		public void onAnimationEnd(Animation animation) {
		        	        	    			viewHolder.icon.setVisibility(View.GONE);
		        	        	    		   
		        	        	    	   }
		        	        	    		

		        	        				@Override
		        	        				public void onAnimationStart(Animation animation) {
		        	        					
		        	        					
		        	        				}

		        	        				@Override
		        	        				public void onAnimationRepeat(Animation animation) {
		        	        					
		        	        				}
		        	        			});
		    					// Replacing the adapter rebinds all four slots, so the changing
		    					// branch in getView plays for the new views right after this slide
		    					// starts.
		    					dockItems.setAdapter(new DockItemsAdapter(mContext, dockPac, 4));
		    					
		    			}
		    			
		    			//dock 3
		    			if(Integer.parseInt(viewHolder.icon.getTag().toString()) == 2) {
		    				// Tapping slot 2 marks only homeButton3Changing.
		    				homeButton1Changing = false;
		    				homeButton2Changing = false;
		    				homeButton3Changing = true;
		    				homeButton4Changing= false;
		    				// Slots 2 and 3 leave with the right-hand reverse slide on tap.
		    				viewHolder.icon.startAnimation(rRight);
		    				
		    				rRight.setAnimationListener(new AnimationListener() {
		    	        	       	   @Override
		    	        	    		public void onAnimationEnd(Animation animation) {
		    	        	    			viewHolder.icon.setVisibility(View.GONE);
		    	        	    		   
		    	        	    	   }
		    	        	    	

		    	        				@Override
		    	        				public void onAnimationStart(Animation animation) {
		    	        					
		    	        					
		    	        				}

		    	        				@Override
		    	        				public void onAnimationRepeat(Animation animation) {
		    	        					
		    	        				}
		    	        			});
		    					// New adapter so all slots rebind and read homeButton3Changing.
		    					dockItems.setAdapter(new DockItemsAdapter(mContext, dockPac, 4));
		    				
		    			}
		    			 //dock 4
		    			if(Integer.parseInt(viewHolder.icon.getTag().toString()) == 3) {
		    				// Tapping slot 3 marks only homeButton4Changing.
		    				homeButton1Changing = false;
		    				homeButton2Changing = false;
		    				homeButton3Changing = false;
		    				homeButton4Changing= true;
		    				viewHolder.icon.startAnimation(rRight);
		    				
		    				rRight.setAnimationListener(new AnimationListener() {
		    	        	       	   @Override
		    	        	    		public void onAnimationEnd(Animation animation) {
		    	        	    			viewHolder.icon.setVisibility(View.GONE);
		    	        	    		   
		    	        	    	   }

		    	        	    	
		    	        				@Override
		    	        				public void onAnimationStart(Animation animation) {
		    	        					
		    	        					
		    	        				}

		    	        				@Override
		    	        				public void onAnimationRepeat(Animation animation) {
		    	        					
		    	        				}
		    	        			});
		    					// New adapter so all slots rebind and read homeButton4Changing.
		    					dockItems.setAdapter(new DockItemsAdapter(mContext, dockPac, 4));
		    				
		    			}
					}
		    		
		    	});
		    	
	            // The same convertView is returned whether it was inflated or recycled, so its
	            // holder stays in its tag.
	            return convertView;
	    }

	    /**
	     * Caches the two image views of one slot view; stored in the view's tag and reused when
	     * the view is recycled.
	     */
	    static class ViewHolder {
	        /**
	         * Its tag holds the slot index that the replace click handler reads back.
	         */
	        ImageView icon;
	        /**
	         * Hidden on every bind; shown only by the dropEnded animation.
	         */
	        ImageView replace;
	    }
}
