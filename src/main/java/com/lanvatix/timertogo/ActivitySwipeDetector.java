/*
 * Turns a touch gesture on a BoxingActivity screen into a switch of the selected timer profile.
 * onTouch keeps the down coordinates in fields, compares them with the up coordinates and calls
 * one of the swipe handlers. The two horizontal handlers read the current id from the
 * "timer_prefs" preferences, pick its neighbour in the list that TimersDataBase.queryID returns,
 * write it back and start a fresh BoxingActivity. That stored id is the only state shared with the
 * rest of the app, so a swipe always steps from whatever id was last written there.
 */
package com.lanvatix.timertogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Turns a horizontal drag longer than MIN_DISTANCE pixels into a switch to the next or previous
 * stored timer. The activity passed in must be a BoxingActivity, because both swipe handlers cast
 * it to one.
 */
public class ActivitySwipeDetector implements View.OnTouchListener{
	private Activity activity;
	static final String logTag = "ActivitySwipeDetector";
	/**
	 * The down values are set on the down event and kept until the up event; upX and upY are
	 * overwritten on each event.
	 */
	private float downX, downY, upX, upY;
	 /**
	  * Threshold in pixels, compared with the absolute x distance; a drag of exactly 100 does not
	  * count.
	  */
	 static final int MIN_DISTANCE =100;
	 
	 
	 /**
	  * The activity must be a BoxingActivity whose application is a BoxingApplication, since the
	  * handlers cast both without checks.
	  */
	 public ActivitySwipeDetector(Activity activity){
		 this.activity = activity;
	 }
	 
	 public void onRightToLeftSwipe(){
		 Boolean hasNext= true;	    
		// Switching is refused while the timer service reports a running timer.
		Boolean isRunning= ((BoxingActivity) activity).isServiceRunning();
		if(!isRunning){
		// next page
		int mUsingTimerId = (int)activity.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).getLong("com.lanvatix.timertogo.timer_id", 1);
		int mNewTimerId = mUsingTimerId;
		TimersDataBase mDB = ((BoxingApplication) activity.getApplication()).mHelperDB;
		// The order of this list decides what "next" means. The tests see it as 2, 1, 3, so from
		// id 1 this handler picks 3, and from 3 it wraps to 2.
		List<Integer> timerIds = mDB.queryID();
    
	    	if (!timerIds.isEmpty()){
	    
	        	// Cleared here and set again only when a successor is found. If the current id is
	        	// last or absent, the choice wraps to the first id.
	        	hasNext = false;
	    		for(int runner = 0; runner< timerIds.size(); runner++){
	    			if (timerIds.get(runner).equals(mUsingTimerId)){
	       	    		if ((runner+1)<timerIds.size()){
	        	    		mNewTimerId = timerIds.get(runner+1);
	        	    		hasNext = true;
	        	    		break;
	       	    		}
	    			}
	    		}
	    		if (hasNext ==false){
	    			mNewTimerId = timerIds.get(0);
	    			}
	    		// The timer_reset extra is set on every switch, and the swipe test asserts it on
	    		// the started intent.
	    		Intent intent = new Intent(activity, BoxingActivity.class);  
	    		intent.putExtra("com.lanvatix.timertogo.timer_reset", true);
	    		SharedPreferences mSharedPreferences = activity.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
	    		// commit() writes synchronously, so the restarted activity reads the new id.
	    		mEditor.putLong("com.lanvatix.timertogo.timer_id", mNewTimerId).commit();
	    		((BoxingActivity) activity).mExit = true;
	    		activity.startActivity(intent);
	    		}
		}
		 
	 }
	 
	    public void onLeftToRightSwipe(){
	    	Boolean hasPrevious= true;
			 // This is the same refusal as in onRightToLeftSwipe: nothing changes while the
			 // service runs a timer.
			 Boolean isRunning= ((BoxingActivity) activity).isServiceRunning();
				if(!isRunning){
			 	int mUsingTimerId = (int)activity.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).getLong("com.lanvatix.timertogo.timer_id", 1);
				int mNewTimerId = mUsingTimerId;
				TimersDataBase mDB = ((BoxingApplication) activity.getApplication()).mHelperDB;  
				List<Integer> timerIds = mDB.queryID();
			    	if (!timerIds.isEmpty()){
					
					    hasPrevious = false;
					    // The loop stops before index 0, so a current id that is first or absent
					    // wraps to the last id.
					    for (int runner=(timerIds.size()-1); runner>0; runner--){
					    	if (timerIds.get(runner).equals(mUsingTimerId)){
						    	if ((runner)>0){
					    			// Example with ids 2, 1, 3 and current id 1: id 1 is found at
					    			// index 1, so index 0 gives 2. With current id 2 the loop ends
					    			// without a match, and the wrap below picks 3.
					    			mNewTimerId = timerIds.get(runner-1);
					    			hasPrevious = true;
					    			break;
						    	}
					    	}
					    }
					    if (hasPrevious == false){
					    	mNewTimerId = timerIds.get(timerIds.size()-1);
					    }
					
			    		Intent intent = new Intent(activity, BoxingActivity.class);  
			    		intent.putExtra("com.lanvatix.timertogo.timer_reset", true);
			    		SharedPreferences mSharedPreferences = activity.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE);
			    		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			    		mEditor.putLong("com.lanvatix.timertogo.timer_id", mNewTimerId).commit(); 
			    		((BoxingActivity) activity).mExit = true;
			    		activity.startActivity(intent);
			    	}
				}
	    }
	    
	    public void onTopToBottomSwipe(){
	        }
	 
	    public void onBottomToTopSwipe(){
	        //do nothing
	    }

		public boolean onTouch(View v,MotionEvent event){
			switch(event.getAction()){
				// After the fall-through, a down event gives the up fields the same point as the
				// down fields, so deltaX is 0 and the method returns false.
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					downY = event.getY();
				}
				// falls through: the down event is also evaluated as an up event
				
				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();
				        		
					// Example: down at x=300 and up at x=150 give deltaX=150, which is above 100,
					// so it counts as a right-to-left swipe.
					float deltaX = downX - upX;
					float deltaY = downY - upY;
				        		

					// Horizontal movement is tested first. A drag of MIN_DISTANCE or less on x
					// returns false, whatever its vertical length.
					if(Math.abs(deltaX) > MIN_DISTANCE){
						if(deltaX < 0) {this.onLeftToRightSwipe(); return true; } 
						if(deltaX > 0) {this.onRightToLeftSwipe(); return true; } 

						if(Math.abs(deltaY) > MIN_DISTANCE) {  
							if(deltaY < 0) { this.onTopToBottomSwipe(); return true; }  
							if(deltaY > 0) { this.onBottomToTopSwipe(); return true; }  
						}
					
					} else {
						return false;
						}

				    }}	
			
			// Reached for every action other than DOWN and UP, such as a move.
			return false;
		}


}
