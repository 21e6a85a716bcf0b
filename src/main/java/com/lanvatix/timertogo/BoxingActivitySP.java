package com.lanvatix.timertogo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatix.timertogo.util.TimeOperations;

/**
 * Shows the selected timer and drives it through the bound BoxingService. The countdown lives in
 * the service, so it keeps going while this activity is paused.
 */
public class BoxingActivitySP extends Activity {

    private static final String TAG = "BoxingActivity";

    // Shared preference key to store and retrieve data associated to timer
    public static final String TIMER_PREFERENCES = "timer_prefs";
    public static final String TIMER_ID = "com.lanvatix.timertogo.timer_id";
    public static final String TIMER_RESET = "com.lanvatix.timertogo.timer_reset";

    // Message sent to the internal handler to update the UI
    private static final int MSG_UPDATE = 12;

    // To use an external service
    private IRemoteService mService = null;

    // Retrieve the requested timer id
    private long mUsingTimerId = 0;

    // Helper to the DB
    private TimersDataBase mDB;

    // Interface elements from the layout
    private TextView mTimerName;
    private TextView mTimerText;
    private TextView mTimerCurRound;
    private TextView mTimerRounds;
    private TextView mTimerWork;
    private TextView mTimerRest;
    private Button mStartPauseButton;
    private View mParentLayout;
    private View mTopLayout;

	/**
	 * Menu ids must stay distinct, since onOptionsItemSelected dispatches on them.
	 */
	private static final int MENU_CHANGE_SETTINGS = 910;
	private static final int MENU_SWITCH_PROFILE = 911;
	private static final int MENU_RESET_TIMER = 912;
	private static final int MENU_SCREEN_ON = 913;
	private static final int MENU_MUTE = 914;
	private static final int MENU_UNMUTE = 915;
	private static final int MENU_EXIT= 916;

	

    // User's timer on-click listener
    private InternalOnClickListener mStartPauseClickListener;

    // The timer currently used
    private RoundTimer mRoundTimer;

    // Handler used to update UI
    private InternalHandler mHandler = new InternalHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Set the UI of the app.
	setTitle(R.string.activity_name);
	setContentView(R.layout.startstop);

	// Retrieve the database helper
	mDB = ((BoxingApplication) getApplication()).mHelperDB;

	// Get UI widgets
	mParentLayout = this.findViewById(R.id.parent_layout2);
	mTopLayout = this.findViewById(R.id.top_layout2);
	mTimerName = (TextView) this.findViewById(R.id.timer_name);
	mTimerText = (TextView) this.findViewById(R.id.timer_text);
	mTimerCurRound = (TextView) this.findViewById(R.id.current_round);
	mTimerRounds = (TextView) this.findViewById(R.id.round_number);
	mTimerWork = (TextView) this.findViewById(R.id.work_time);
	mTimerRest = (TextView) this.findViewById(R.id.rest_time);
	mStartPauseButton = (Button) this.findViewById(R.id.start_stop_timer);
	mStartPauseClickListener= new InternalOnClickListener();
	mStartPauseButton.setOnClickListener(mStartPauseClickListener);

		// start the timer service
		final Intent intent = new Intent(this, BoxingService.class);
		// The service is started as well as bound, so unbinding in onPause does not stop it or the
		// running timer.
		startService(intent);
		
    }

    /**
     * Defines what to do when the activity is resumed.
     * */
    @Override
    protected void onResume() {
	super.onResume();

	// Hidden until onServiceConnected has loaded or kept the timer state.
	mTopLayout.setVisibility(View.INVISIBLE);

	SharedPreferences mSharedPreferences = getSharedPreferences(TIMER_PREFERENCES,	Context.MODE_PRIVATE);
	// Defaults to 1 when nothing is saved. A negative id selects the timer built from the default
	// preferences instead of a database row.
	mUsingTimerId =mSharedPreferences.getLong(TIMER_ID, 1);
	if (mUsingTimerId < 0)
		mRoundTimer = TimersDataBase.getTimerFromPreferences(getResources(),
						getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, Context.MODE_PRIVATE));
	else
		mRoundTimer = mDB.query(mUsingTimerId);

	// Shows the stored values before the service connects. The current round and remaining time
	// are then replaced by service updates.
	final RoundTimer timer = mRoundTimer;
	mTimerName.setText(timer.name);
	mTimerRounds.setText(TimeOperations.getRound(timer.roundsNumber));
	mTimerText.setText(TimeOperations.getMinSec(timer.roundTime));
	mTimerWork.setText(TimeOperations.getMinSec(timer.roundTime));
	mTimerRest.setText(TimeOperations.getMinSec(timer.restTime));

	// Start and connect to the service
	final Intent intent = new Intent(this, BoxingService.class);
	bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Defines what to do when the activity is paused. We just want to
     * unregister the callback and to unbind to the local service but timer is
     * kept running.
     */
    @Override
    protected void onPause() {
	super.onPause();

	try {
	    // Unregistered before unbinding so the service stops posting updates to a paused activity;
	    // before it connects, or once it is gone, there is nothing to unregister from.
	    if (mService != null)
		mService.unregisterCallback(mCallback);
	} catch (RemoteException e) {
	}

	unbindService(mConnection);
    }

    /** Test if the timer service is running */
    private boolean isServiceRunning() {
	// A RemoteException is treated as "not running".
	boolean res = false;
	try {
	    res = mService.isTimerRunning();
	} catch (RemoteException e) {
	}

	return res;
    }

	/**
	 * Load the selected timer, hand it to the timer service and show it.
	 */

    private void setInitialState() {
	// Uses the same id rule as onResume. This replaces whatever timer the service held and shows
	// round 0.
	if (mUsingTimerId < 0)
		mRoundTimer = TimersDataBase.getTimerFromPreferences(getResources(),
							getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, Context.MODE_PRIVATE));
	else
		mRoundTimer = mDB.query(mUsingTimerId);
	final RoundTimer timer = mRoundTimer;
	try {
	    mService.setTimer(timer);
	} catch (RemoteException e) {
	}
	
 	mTimerName.setText(timer.name);
	mTimerCurRound.setText(TimeOperations.getRound(0));
	mTimerRounds.setText(TimeOperations.getRound(timer.roundsNumber));
	
	mTimerText.setText(TimeOperations.getMinSec(timer.roundTime));
	
	mTimerWork.setText(TimeOperations.getMinSec(timer.roundTime));
	mTimerRest.setText(TimeOperations.getMinSec(timer.restTime));

    }

    private class InternalOnClickListener implements View.OnClickListener {
	/**
	 * On-click for the start/pause/resume button.
	 */
	public void onClick(View view) {
	    try {
		mService.toggleTimer();
	    } catch (RemoteException e) {
	    }
	}
    };

    private ServiceConnection mConnection = new ServiceConnection() {
	public void onServiceConnected(ComponentName className, IBinder service) {
	    // This is called when the connection with the service has been
	    // established, giving us the service object we can use to
	    // interact with the service. We are communicating with our
	    // service through an IDL interface, so get a client-side
	    // representation of that from the raw service object.
	    mService = IRemoteService.Stub.asInterface(service);

	    // Set the onscreen values from the service
	    try {
		mService.registerCallback(mCallback);
	    } catch (RemoteException e) {
	    }

	    Intent intent = BoxingActivitySP.this.getIntent();
	    // A running timer is left as it is unless the launching intent asked for a reset. Its
	    // values then arrive through mCallback.
	    if (isServiceRunning()
		    && !intent.getBooleanExtra(TIMER_RESET, false)) {
	    } else {
		// The extra is removed so that reconnecting with this same intent, after onPause and
		// onResume, does not reset the timer again.
		intent.removeExtra(TIMER_RESET);
		setInitialState();
	    }
	    
	    mTopLayout.setVisibility(View.VISIBLE);
	}

	public void onServiceDisconnected(ComponentName className) {
	    // This is called when the connection with the service has been
	    // unexpectedly disconnected -- that is, its process crashed.
	    mService = null;
	}

    };

    private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

	// Runs on a binder thread, so the displayed timer is handed to mHandler rather than touching
	// views here.
	public void timeChanged(DisplayedTimer timer) {
	    Message msg = mHandler.obtainMessage(MSG_UPDATE, timer);
	    mHandler.sendMessage(msg);
	}
    };

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on the
     * main looper, where views may be changed.
     */
    private class InternalHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case MSG_UPDATE: {
		final DisplayedTimer newTime = (DisplayedTimer) msg.obj;
		// UI stuffs
		mTimerText.setText(TimeOperations.getMinSec(newTime.time));
		mParentLayout.setBackgroundColor(newTime.color);
		mTimerCurRound.setText(TimeOperations.getRound(newTime.round));
		// spbutton_id is used as a string resource id.
		mStartPauseButton.setText(newTime.spbutton_id);
	    }
		break;

	    default:
		break;

	    }
	}
    };

    
		
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, MENU_SCREEN_ON, 0, "____________________________")
		.setShortcut('3', 'a')
		.setIcon(R.drawable.screenon);

		menu.add(0, MENU_SWITCH_PROFILE, 0, "____________________________")
		.setShortcut('3', 'b')
		.setIcon(R.drawable.profiles);
		
		menu.add(0, MENU_RESET_TIMER, 0, "____________________________")
		.setShortcut('3', 'c')
		.setIcon(R.drawable.reset);
	
		menu.add(0, MENU_EXIT, 0, "____________________________")
		.setShortcut('3', 'd')
		.setIcon(R.drawable.exit);

		menu.add(0, MENU_MUTE, 0, "____________________________")
		.setShortcut('3', 'e')
		.setIcon(R.drawable.mute);

		menu.add(0, MENU_CHANGE_SETTINGS, 0, "____________________________")
		.setShortcut('3', 'f')
		.setIcon(R.drawable.settings);
		
		return true;

		}

	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {	
		case MENU_SWITCH_PROFILE: {
	            final Intent switchIntent = new Intent(this, ProfilesActivity.class);
		    startActivity(switchIntent);
	        }
			break;

		case MENU_CHANGE_SETTINGS: {
		    Intent changeIntent = new Intent(this, ChangeSettings.class);
		    // The editor receives the id of the timer shown, which is negative for the timer built
		    // from the default preferences.
		    changeIntent.putExtra(TIMER_ID, mUsingTimerId);
		    changeIntent.setAction(android.content.Intent.ACTION_EDIT);
		    startActivity(changeIntent);
	    	}
			break;

		case MENU_RESET_TIMER: {
			setInitialState();
	    	}
			break;
			
		case MENU_SCREEN_ON:{
			View nv = this.findViewById(R.id.top_layout2);
			nv.setKeepScreenOn(true);
		}
			break;

		case MENU_MUTE:{
			try {
				mService.muteTimer();
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
			break;

		case MENU_EXIT: {
				final Intent intent = new Intent(this, BoxingService.class);
				// Stopping the service ends the timer. finish() then leads to onPause, which
				// unbinds.
				stopService(intent);
				finish();
		}
			break;
		}
		// Every item, including unknown ids, is reported as handled.
		return true;
		}
}
