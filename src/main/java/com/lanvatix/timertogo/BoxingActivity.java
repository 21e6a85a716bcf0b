/*
 * Runs a countdown timer screen whose timing lives in a separately started service reached through
 * an IRemoteService binder. onResume loads the chosen RoundTimer and binds. onServiceConnected
 * registers a callback and, when no timer is running or a reset was requested, pushes the timer to
 * the service. Service updates arrive on the binder thread and go through InternalHandler to the
 * UI thread, which redraws the time, background and start/pause label. Plus/minus buttons edit
 * mSetTimer in seconds, and it is sent before each toggle. onPause unbinds and, unless the static
 * exit flags say otherwise, either stops the idle service and finishes or warns that the timer
 * keeps running.
 */
package com.lanvatix.timertogo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanvatix.timertogo.util.TimeOperations;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

public class BoxingActivity extends Activity implements OnClickListener {

	 
	 /**
	  * Item ids given to Menu.add in onCreateOptionsMenu and matched in onOptionsItemSelected, so
	  * each must stay distinct.
	  */
	 private static final int MENU_CHANGE_SETTINGS = 910;
	 private static final int MENU_SWITCH_PROFILE = 911;
	 private static final int MENU_RESET_TIMER = 912; 
	 private static final int MENU_SCREEN_ON = 913; 
	 private static final int MENU_MUTE = 914; 
	 private static final int MENU_EXIT = 916; 
	 private static final int MENU_UNMUTE = 915; 
	
	
	private static final String TAG = "BoxingActivity";
	private View mParentLayout;
	private View mTopLayout;
	private TextView mTimerCurRound;
	private TextView mTimerText;
	private TextView mTimerName;
	private TextView mTimerWork;
	private TextView mTimerRounds;
	private TextView mTimerRest;
	private Button mStartPauseButton; 
	private InternalOnClickListener mStartPauseClickListener;
	private RoundTimer mRoundTimer;
	private int mDayOfWeek;
	private String mDayOfWeekStr;
	/**
	 * Timer selected in TIMER_PREFERENCES, reloaded on every onResume. A negative id means the
	 * timer is built from the default preferences instead of the database. It is passed as the
	 * TIMER_ID extra to the settings and profiles screens.
	 */
	private long mUsingTimerId = 0;
	/**
	 * Seconds the next start will use. Each +/- button edits it, setInitialState resets it to the
	 * round time, and it is sent with setWorkTime just before every toggle.
	 */
	private Long mSetTimer = 0L;
	/**
	 * Built while the activity is constructed on the main thread, so messages posted from binder
	 * threads are handled on the UI thread.
	 */
	private InternalHandler mHandler = new InternalHandler();
	public static final String TIMER_PREFERENCES = "timer_prefs";
	public static final String TIMER_ID = "com.lanvatix.timertogo.timer_id";
	public static final String TIMER_RESET = "com.lanvatix.timertogo.timer_reset";
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected.
	 */
	private IRemoteService mService = null;
	private TimersDataBase mDB;
	private AudioManager audio;
	private ProgressBar volumeControl = null;
	/**
	 * Static, so they outlive this instance. mExit is true when leaving for another screen of the
	 * app or exiting, and onPause then skips its stop-or-warn checks. mExit2 is set only by an
	 * explicit exit. onCreate clears both, and onResume clears mExit.
	 */
	static Boolean mExit=false,mExit2=false;
	private Calendar c;
	private int mHour,mMinute,mYear,mMonth,mDay;
	TimePicker timepicker;
	private Intent intentS;
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_name);
		
		setContentView(R.layout.main);

		// The database helper is shared through the application object rather than opened per
		// activity.
		mDB = ((BoxingApplication) getApplication()).mHelperDB;
		mParentLayout = findViewById(R.id.parent_layout);
		mTopLayout = findViewById(R.id.top_layout);
		mTimerName = (TextView) findViewById(R.id.timer_name);
		mTimerText = (TextView) findViewById(R.id.timer_text);
		mStartPauseButton = (Button) findViewById(R.id.start_stop_timer);
		
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A fresh screen starts with no pending navigation or exit, so onPause runs its checks
		// again.
		mExit=false;
		mExit2=false;
		
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		//Advertise
		 AdView mAdView = (AdView) findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 mAdView.loadAd(adRequest);
		
		 
		// Seeds the date and time pickers with the current moment. The month is kept 1-based, so
		// March is stored as 3.
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH)+1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		
	    //Start Service
		Intent intent = new Intent(BoxingActivity.this, BoxingService.class);
		intentS=intent;
		// The service is started, not only bound, so it keeps running after onPause unbinds.
		// intentS keeps this intent so onPause can stop the same service.
		startService(intent);
		
		//Volume level bar
		volumeControl = (ProgressBar)findViewById(R.id.progressBar1);
		// The bar's range is set to the music stream's maximum, so its progress matches volume
		// steps one to one.
		Integer audioMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeControl.setMax(audioMax);
    	Integer audioTmp = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    	volumeControl.setProgress(audioTmp);
	    
	    //Swip Left/Right
	    final ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
		// Swipes act only while the timer is idle. The start button removes this listener, and
		// setInitialState installs a new one.
		mParentLayout.setOnTouchListener(activitySwipeDetector);
		
		//Intent Shortcut Settings
		final Intent intent2 = new Intent(this, ChangeSettings.class);
		ImageButton onSett = (ImageButton) findViewById(R.id.imageButton1);
        onSett.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// intent2 is built once, but the extra is rewritten on each click so the current timer
			// id is sent. mExit marks this as in-app navigation for the coming onPause.
			intent2.putExtra(TIMER_ID, mUsingTimerId);
			intent2.setAction("android.intent.action.EDIT");
			mExit=true;
			startActivity(intent2);
			
		}	
	});
        
        //intent Shortcut ProfileSettings
        final Intent intent3 = new Intent(this, ProfilesActivity.class);
		ImageButton onSettPr = (ImageButton) findViewById(R.id.imageButton2);
        onSettPr.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent3.putExtra(TIMER_ID, mUsingTimerId);
			mExit=true;
			startActivity(intent3);
			
		}	
	});
	         
        Button onReset = (Button) findViewById(R.id.buttonreset);
        onReset.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {
			setInitialState();
		
		}	
	});
        
        //Set Timer
        ImageButton onPlusS = (ImageButton) findViewById(R.id.ImageButtonPlusS);
        onPlusS.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {   	
			// Plus buttons add a fixed step with no upper bound. Minus buttons subtract only when
			// at least the step remains, so the value never goes negative.
			mSetTimer = mSetTimer+1;
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onMinS = (ImageButton) findViewById(R.id.ImageButtonMinS);
        onMinS.setOnClickListener(new OnClickListener() {	
		public void onClick(View v) {
		// With mSetTimer at 0 the check fails, and the display is redrawn still showing 0.
		if(mSetTimer > 0){
			mSetTimer = mSetTimer-1;}
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        ImageButton onPlusM = (ImageButton) findViewById(R.id.ImageButtonPlusM);
        onPlusM.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {
			mSetTimer = mSetTimer+60;
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onMinM = (ImageButton) findViewById(R.id.ImageButtonMinM);
        onMinM.setOnClickListener(new OnClickListener() {	
		public void onClick(View v) {
		// Only whole minutes are taken off. For example, 45 s stays 45 because 45 > 59 is false,
		// while 125 s becomes 65.
		if(mSetTimer > 59){
			mSetTimer = mSetTimer-60;}
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onPlusH = (ImageButton) findViewById(R.id.imageButtonPlusH);
        onPlusH.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {
			mSetTimer = mSetTimer+3600;
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onMinH = (ImageButton) findViewById(R.id.imageButtonMinH);
        onMinH.setOnClickListener(new OnClickListener() {	
		public void onClick(View v) {
		// 3599 is the largest value that cannot lose an hour. For example, 3700 becomes 100 and
		// 3599 stays as is.
		if(mSetTimer > 3599){
			mSetTimer = mSetTimer-3600;}
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onPlus15 = (ImageButton) findViewById(R.id.ImageButtonPlus1);
        onPlus15.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {
			mSetTimer = mSetTimer+15;
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onMin15 = (ImageButton) findViewById(R.id.ImageButtonMin1);
        onMin15.setOnClickListener(new OnClickListener() {	
		public void onClick(View v) {
		// Passing 14 means at least 15 s remain. For example, 20 becomes 5 and 10 is left alone.
		if(mSetTimer > 14){
			mSetTimer = mSetTimer-15;}
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onPlus30 = (ImageButton) findViewById(R.id.ImageButtonPlus30);
        onPlus30.setOnClickListener(new OnClickListener() {		
		public void onClick(View v) {
			mSetTimer = mSetTimer+30;
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
        ImageButton onMin30 = (ImageButton) findViewById(R.id.ImageButtonMin30);
        onMin30.setOnClickListener(new OnClickListener() {	
		public void onClick(View v) {
		if(mSetTimer > 29){
			mSetTimer = mSetTimer-30;}
		     mTimerText.setText(TimeOperations.getMinSec(mSetTimer));
		}	
	});
        
  
     //EXIT BUTTON
     Button onexit = (Button) findViewById(R.id.button1);
       onexit.setOnClickListener(new OnClickListener() {
	       public void onClick(View v) {		
   		// A full exit: stops the service, sets both flags so onPause does no checks, cancels
   		// notification 61 (the id notificationBar posts under) and closes the screen.
   		Intent intent = new Intent(BoxingActivity.this, BoxingService.class);
   		
	   		stopService(intent);
	   		mExit=true;
	   		mExit2=true;
	   		notificationClose (61);
	        finish();      
	   	   
		}	
	});
       //RESET BUTTON
       Button onreset = (Button) findViewById(R.id.buttonreset);
       // This replaces the listener attached to the same buttonreset view above. Both reset to the
       // initial state.
       onreset.setOnClickListener(new OnClickListener() {
       
	public void onClick(View v) {
		setInitialState();
		
	}	
       });
       
       //CHECK BOX KEEP SCREAN ON
       CheckBox ScreenON = (CheckBox) findViewById(R.id.checkBoxScON);
       // Applies the checkbox's state from the layout before any click, so a box checked by
       // default keeps the screen on from the start.
       if (ScreenON.isChecked()){
    	   findViewById(R.id.top_layout).setKeepScreenOn(true);
       }
       ScreenON.setOnClickListener(new OnClickListener() {
     
   	public void onClick(View v) {
   		if (((CheckBox) v).isChecked()) {
   			findViewById(R.id.top_layout).setKeepScreenOn(true);
   			}
   		else{
   		findViewById(R.id.top_layout).setKeepScreenOn(false);
   			}		
   	}	
       });
       
       //START/PAUSE BUTTOM"
       Button onstart = (Button) findViewById(R.id.start_stop_timer);
       onstart.setOnClickListener(new OnClickListener() {       
	public void onClick(View v) {		
		// Swipes are turned off once the timer starts, so a swipe cannot act on a running timer
		// until a reset.
		mParentLayout.setOnTouchListener(null);
		try {
   		    // The current set time is sent first, so the toggle starts with the latest +/- edits.
   		    // A RemoteException is dropped, leaving the service as it was.
   		    mService.setWorkTime(mSetTimer);
			mService.toggleTimer();
			
		} catch (RemoteException e) {

		}
	}
      
	});
   } 

    //Connect to Service
   private ServiceConnection mConnection = new ServiceConnection() {
		// Runs after every bindService from onResume, not only the first time.
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = IRemoteService.Stub.asInterface(service);
			try {
				// The callback is registered before any reset, so the update that reset may
				// produce reaches the screen.
				mService.registerCallback(mCallback);
			} catch (RemoteException re) {}
			Intent intent = getIntent();
			// isServiceRunning reports whether the timer is running. A running timer is left alone
			// unless the TIMER_RESET extra is true. The extra is then removed so later reconnects
			// on resume do not reset it again.
			if( ! isServiceRunning() ||
					intent.getBooleanExtra(TIMER_RESET, false)) {
					intent.removeExtra(TIMER_RESET);
				setInitialState();
			}
			// onResume hid the top layout, and it reappears only once the service is reachable.
			mTopLayout.setVisibility(View.VISIBLE);
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};
/**
 * timeChanged runs on a binder thread, so the new state is only handed to mHandler. Views are
 * touched in handleMessage on the UI thread.
 */
private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		public void timeChanged(DisplayedTimer timer) {
			Message msg = mHandler.obtainMessage(MSG_UPDATE, timer);
			mHandler.sendMessage(msg);
		}
	};
	
	//Volume buttons
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys change the music stream with the system volume UI and resync the bar. They
		// return true so the default handling does not adjust volume a second time.
		volumeControl = (ProgressBar)findViewById(R.id.progressBar1);
        boolean consumed = false;
       
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //raise the volume
            	audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
            	Integer audioTmp = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            	volumeControl.setProgress(audioTmp);
                consumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //decrease the volume
            	audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
            	audioTmp = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            	volumeControl.setProgress(audioTmp);
                consumed = true;
                break;
        }
       
        // Any key other than volume up or down goes to the default handling.
        if (consumed) {} else
            consumed = super.onKeyDown(keyCode, event);
        return consumed;
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Kept hidden until onServiceConnected, so the controls are not shown before the service
    	// can act on them.
    	mTopLayout.setVisibility(View.INVISIBLE);
    	// Back on this screen, a move to another one is over, so onPause checks the timer again.
    	mExit=false;
    	SharedPreferences settings = getSharedPreferences(TIMER_PREFERENCES, 0);
    	// Falls back to id 1 when no timer has been stored yet.
    	mUsingTimerId = settings.getLong(TIMER_ID, 1);
    	
    	if (mUsingTimerId < 0) {
    		mRoundTimer = TimersDataBase.getTimerFromPreferences(getResources(),
    				getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0));
    	} else {
    		mRoundTimer = mDB.query(mUsingTimerId);
    	}
    	RoundTimer timer = mRoundTimer;
	    // Only the display shows the loaded round time here. mSetTimer is replaced only in
	    // setInitialState.
	    mTimerText.setText(TimeOperations.getMinSec(timer.roundTime));
	    Intent intent = new Intent(this, BoxingService.class);    
		// Bound on every resume and unbound on every pause, so the bind and unbind calls stay
		// paired.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
	  	
    	}
    
    @SuppressWarnings("deprecation")
	private void notificationBar() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.icon;
		CharSequence tickerText="Timer ToGo";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		Context context = getApplicationContext();
		CharSequence contentTitle="Timer ToGo";
		CharSequence contentText="Touch Exit to stop the app";
		
		Intent notificationIntent = new Intent(this, BoxingActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
		notificationIntent,18);
		notification.setLatestEventInfo(context, contentTitle, contentText,
		contentIntent);

		final int SIMPLE_NOTFICATION_ID=61;

		mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notification);
}
	
    /**
     * Cancels the notification with the given id. All callers pass 61, the id notificationBar
     * uses.
     */
    private void notificationClose(int notifID) {
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
	    mNotificationManager.cancel(notifID);
}

    @SuppressWarnings("deprecation")
	public void MyNotification()
	 {
	   Context context = getApplicationContext();
	   NotificationManager manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	   Notification notification = new Notification(R.drawable.icon,"Timer ToGo",System.currentTimeMillis());

	   String title ="title";
	   String ID="notificationID";
	   PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(ID), new Intent(context,BoxingActivity.class), 0);
	   String note="note";
	       notification.setLatestEventInfo(context, note, title, contentIntent);
	       notification.defaults |= Notification.DEFAULT_SOUND;
	       int notifId = Integer.parseInt(ID);
	       // The assignment replaces any existing flags, then auto-cancel is ORed in, so exactly
	       // these two bits are set.
	       notification.flags = Notification.FLAG_ONGOING_EVENT;
	       notification.flags|=Notification.FLAG_AUTO_CANCEL;
	       manager.notify(notifId, notification);
       }

    @Override
    protected void onPause() {
    	super.onPause();
    	//Unregister call back and exit
    	try {
    		if(mService != null){
    			// The callback is unregistered only if connected. A RemoteException is ignored so
    			// unbinding still happens.
    			mService.unregisterCallback(mCallback);}}
	    	catch (RemoteException re) {}
    	    unbindService(mConnection);
    	    // Before the service connects, or once it is gone, there is no timer to look at.
    	    if (mService == null) return;
    	    
    	//Check Platform (below Android 4.3)
    	if((mExit==false)&&(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2))
           
    	{
		try {
			//When the app is enter to the background and the timer is not running then exit the app
			if(!mService.isTimerRunning()){
				stopService(intentS);
				notificationClose (61);
				finish();
	
				}
             else  //Display Runing notication if the timer is runing
			      {
				notificationBar();
			     }	   
		} 
		  catch (RemoteException e) {
			e.printStackTrace();
		} 
    	    	 
    	}
    	else if((mExit==false)&&(mExit2==false))
    	
    	{
    	 try {
			if(!mService.isTimerRunning()){
			    stopService(intentS);
				notificationClose (61);
				finish();
			}          
			else { Toast.makeText(this,  "Touch Exit to stop the app \nfrom running in the background!!!", Toast.LENGTH_SHORT).show();
				}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    
	}
    	
    }
    	@Override
    	public void onConfigurationChanged(Configuration newConfig) {
    		super.onConfigurationChanged(newConfig);
    			// Portrait always uses 80 sp. Landscape uses 135 sp only when the clockzoom
    			// preference is true, and 80 sp otherwise.
    			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    				mTimerText.setTextSize(80);
    	    		}
    			else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
    				SharedPreferences mSharedPref = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0);
    	    		boolean mZoom = mSharedPref.getBoolean("clockzoom", false);
    	    		if (mZoom){
    				mTimerText.setTextSize(135);
    	    		}
    	    		else{
    	    			mTimerText.setTextSize(80);	
    	    		}
    	    			    	    	
    	    	}
     }
    	/**
    	 * Asks the service whether its timer is running and reports false when the call throws. It
    	 * reads mService directly, so it is called only from onServiceConnected, after mService is
    	 * set.
    	 */
    	boolean isServiceRunning() {
    		boolean res = false;
    		try {
    			res = mService.isTimerRunning();
    		} catch (RemoteException re) {}
    		return res;
    	} 
    	
    	/**
    	 * Returns the screen to an idle timer. It restores the swipe listener, reloads the timer
    	 * the same way as onResume (preferences for a negative id, database otherwise) and pushes
    	 * it to the service. It then resets mSetTimer, the name and the displayed time.
    	 */
    	private void setInitialState() {
    		final ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
    		mParentLayout.setOnTouchListener(activitySwipeDetector);
    			
    		if (mUsingTimerId < 0) {
        		mRoundTimer = TimersDataBase.getTimerFromPreferences(getResources(),
        				getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0));
        	} else {
        		mRoundTimer = mDB.query(mUsingTimerId);
        	}
        	RoundTimer timer = mRoundTimer;
        	try {		
        		mService.setTimer(timer);  	
    		} catch (RemoteException re) {}
        	  // The +/- buttons and the next start begin from the round time shown.
        	  mSetTimer=timer.roundTime;
        	  mTimerName.setText(timer.name);
    	  	  mTimerText.setText(TimeOperations.getMinSec(timer.roundTime));
    	}
    	
    	/**
    	 * Six items share the same underscore title, so each is told apart only by its icon.
    	 * Returning true lets the menu show.
    	 */
    	public boolean onCreateOptionsMenu(Menu menu)
        { 
        	menu.add(0,MENU_SCREEN_ON,0,"____________________________").setShortcut('3', 'a').setIcon(R.drawable.screenon);
        	menu.add(0,MENU_SWITCH_PROFILE,0,"____________________________").setShortcut('3', 'b').setIcon(R.drawable.profiles);
        	menu.add(0,MENU_RESET_TIMER,0,"____________________________").setShortcut('3', 'c').setIcon(R.drawable.reset);
        	menu.add(0,MENU_EXIT,0,"____________________________").setShortcut('3', 'd').setIcon(R.drawable.exit);
        	menu.add(0,MENU_MUTE,0,"____________________________").setShortcut('3', 'e').setIcon(R.drawable.mute);
        	menu.add(0,MENU_CHANGE_SETTINGS,0,"____________________________").setShortcut('3', 'f').setIcon(R.drawable.settings);
        	
        	return true;	
        }
    	
    	/**
    	 * Returns true for every id, including unknown ones.
    	 */
    	public boolean onOptionsItemSelected(MenuItem item)
        {
        
                // menu item Handlers
               switch (item.getItemId())
                {
                case MENU_CHANGE_SETTINGS:
                	Intent intent = new Intent(this, ChangeSettings.class);
            		intent.putExtra(TIMER_ID, mUsingTimerId);
            		intent.setAction("android.intent.action.EDIT");
            		mExit=true;
            		startActivity(intent);
                       break;
                case MENU_SWITCH_PROFILE:
               	    // mExit is set before startActivity, so the onPause caused by the new screen
               	    // sees in-app navigation.
               	    mExit=true;
                   	Intent intent3 = new Intent(this, ProfilesActivity.class);
            		intent3.putExtra(TIMER_ID, mUsingTimerId);
            		mExit=true;
            		startActivity(intent3);
                       break;
                case MENU_RESET_TIMER:
                        setInitialState();
                        break;
                case MENU_SCREEN_ON:
                    // Only turns keep-screen-on on. The checkbox is not updated.
                    View top = findViewById (R. id. top_layout);
                    top.setKeepScreenOn(true);
                    break;
                case MENU_MUTE:
                	try {
		    		    mService.muteTimer();
				  
		    		} catch (RemoteException e) {
				e.printStackTrace();
		    		}
                    break; 
                case MENU_EXIT:
            		Intent intent2 = new Intent(BoxingActivity.this, BoxingService.class);
            		stopService(intent2);
            		mExit=true;
            		mExit2=true;
            		notificationClose (61);
                    finish();      
                    break; 
               default:
                        break;
                }
                return true;
        }
    	
    	//TIMEPICKER	
    	
        @Override
    	protected Dialog onCreateDialog(int id) {
        	   
        	// mMonth is set 1-based in onCreate, and the pickers count months from 0. For March,
        	// mMonth 3 gives pickerMonth 2.
        	int pickerMonth = (mMonth-1<0?mMonth:(mMonth-1));
    		// Unknown ids yield null. The time dialog uses the 12-hour format because its last
    		// argument is false.
    		AlertDialog dialog;
    		switch (id) {
    		case TIME_DIALOG_ID:
    			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
    			break;
    		case DATE_DIALOG_ID:
    			dialog = new DatePickerDialog(this, mDateSetListener, mYear, pickerMonth, mDay);
    			break;
    		default:
    			dialog = null;
    			break;
    		}
    		return dialog;
    	}

    	@Override
    	protected void onPrepareDialog(int id, Dialog dialog) {
    		// Recomputed here because onCreateDialog runs once per id. Reopened dialogs are
    		// refreshed from the latest fields.
    		int pickerMonth = (mMonth-1<0?mMonth:(mMonth-1));
    		switch (id) {
    		case TIME_DIALOG_ID:
    			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
    			break;
    		case DATE_DIALOG_ID:
    			((DatePickerDialog) dialog).updateDate(mYear, pickerMonth, mDay);
    			break;
    		}
    	}

    	// the call back received when the user "sets" the Date in the dialog
    	private DatePickerDialog.OnDateSetListener mDateSetListener =
    			new DatePickerDialog.OnDateSetListener() {
    				public void onDateSet(DatePicker view, int year, 
    						int monthOfYear, int dayOfMonth) {
    					mYear = year;
    					// Converts the picker's 0-based month back to the 1-based convention of
    					// mMonth. For example, picker month 2 is stored as 3.
    					mMonth = monthOfYear+1;
    					mDay = dayOfMonth;
    					updateDisplay();
    				}
    			};

    			// the call back received when the user "sets" the time in the dialog
    			private TimePickerDialog.OnTimeSetListener mTimeSetListener =
    					new TimePickerDialog.OnTimeSetListener() {
    						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    							mHour = hourOfDay;
    							mMinute = minute;
    							updateDisplay();
    						}
    					};

    					private void updateDisplay() {
    					}
    					/**
    					 * Zero-pads to two digits. For example, 7 gives "07" and 12 stays "12".
    					 */
    					private static String pad(int c) {
    						return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    					}
    	
 
    					/**
    					 * Message code that the service callback posts and InternalHandler
    					 * matches.
    					 */
    					private static final int MSG_UPDATE = 12;

		
	/**
	 * Applies a DisplayedTimer on the UI thread: the time text from newState.time, the background
	 * colour, and the start/pause label from the string resource id in spbutton_id.
	 */
	private class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				DisplayedTimer newState = (DisplayedTimer) msg.obj;
				mTimerText.setText(TimeOperations.getMinSec(newState.time));
				mParentLayout.setBackgroundColor(newState.color);
				mStartPauseButton.setText(newState.spbutton_id);
				break;
			default:
				break;
			}
		}
	}
        
public void onClick(View v) {	
	}   

/**
 * Same action as the start/pause button: sends the set time, then toggles. A RemoteException is
 * swallowed.
 */
private class InternalOnClickListener implements OnClickListener {
 public void onClick(View v) {
		try {
		mService.setWorkTime(mSetTimer);	
		mService.toggleTimer();
		
	} catch (RemoteException e) {

	} 
}
}
}
