/*
 * Edits one round timer's settings on a preference screen and writes them to the timer database
 * when the screen is left. onCreate picks the timer: with ACTION_EDIT it is the database row named
 * by the intent's id, or the timer held in DEFAULT_PREFERENCES when that id is negative; any other
 * action builds a temporary timer from string resources. onCreate then copies the timer's fields
 * into the first seven preferences. getSettings reads the first six preferences back into that
 * same mTimer object. onPause and MENU_SAVE then insert it as a new row when mUsingTimerId is
 * negative, or update that row otherwise, and open BoxingActivity with a reset flag. mSoundAct and
 * mSaved decide which pauses leave the screen and which ones save.
 */
package com.lanvatix.timertogo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * <p>Covers all the actions needed to create,save, read and load timer Settings. 
 * 	All the settings are in key/value preferences</p>
 */
public class ChangeSettings extends PreferenceActivity {
	
	/**
	 * Preference keys, read from string resources in onCreate; both onCreate and getSettings match
	 * each preference's key against them to decide which timer field it holds.
	 */
	private static String TITLE;
	private static String ROUNDS_NUMBER;
	private static String ROUND_TIME;
	private static String REST_TIME;
	private static String ROUND_WARNING;
	private static String ROUND_CHIRP;
	private static String ROUND_SOUND;
	private static String PREP_TIME;

	/**
	 * True while the audio picker is open: the pause it causes still saves, but does not switch to
	 * BoxingActivity or finish.
	 */
	private Boolean mSoundAct = false;

	/**
	 * True once MENU_SAVE has saved and left, so the onPause its finish() causes does neither again.
	 */
	private boolean mSaved = false;

	/**
	 * The single timer being edited; getSettings writes the preference values into this object in
	 * place and returns it.
	 */
	private RoundTimer mTimer;
	/**
	 * Database row id of the edited timer, or negative when no row exists yet; onPause sets it
	 * after a successful insert, so later pauses update that row instead of inserting another.
	 */
	private long mUsingTimerId;

	private TimersDataBase mDB; 
	private AudioManager audio;

	/**
	 * Ids for the three options-menu entries, matched in onOptionsItemSelected.
	 */
	private static final int MENU_SAVE = 101;
	private static final int MENU_PROFILES = 102;
	private static final int MENU_LOAD = 103;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_name);

		// get keys value
		Resources res = getResources();
		TITLE = res.getString(R.string.key_title);
		ROUNDS_NUMBER = res.getString(R.string.key_rounds_number);
		ROUND_TIME = res.getString(R.string.key_round_time);
		REST_TIME = res.getString(R.string.key_rest_time);
		ROUND_WARNING = res.getString(R.string.key_round_warning);
		ROUND_CHIRP = res.getString(R.string.key_round_chirp);
		ROUND_SOUND = res.getString(R.string.key_round_sound);
		PREP_TIME = res.getString(R.string.key_prep);
        
        getListView().setBackgroundColor(Color.parseColor("#3990C6"));
		
		// save the action to take on the Intent
		mSoundAct = false;
		Intent intent = getIntent();
		
		// create the preference screen
		addPreferencesFromResource(R.xml.change_settings);
		PreferenceScreen screen = getPreferenceScreen();
		Preference.OnPreferenceChangeListener listener = new InternalOnPreferenceChangeListener();
		mDB = ((BoxingApplication) getApplication()).mHelperDB;

		/*update from database
		 * we should avoid using null as default value*/
		if (intent.getAction().equals(android.content.Intent.ACTION_EDIT)) {
			mUsingTimerId = intent.getLongExtra("com.lanvatix.timertogo.timer_id", -1);
			// A missing extra yields the default -1, so the timer comes from DEFAULT_PREFERENCES
			// and has no database row.
			if (mUsingTimerId < 0) {
				mTimer = TimersDataBase.getTimerFromPreferences(getResources(),
						getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0));
			} else {
				mTimer = mDB.query(mUsingTimerId);
			}
		} else {
			mUsingTimerId = -1;
			mTimer = new RoundTimer();
			// This name marks an unsaved timer: onPause and MENU_SAVE refuse to insert a timer
			// that still carries it, so the user must rename it first.
			mTimer.name = res.getString(R.string.temporary_profile_name);
			mTimer.roundsNumber = Integer
					.parseInt(res.getString(R.string.temporary_rounds_number));
			mTimer.roundTime = Long.parseLong(res
					.getString(R.string.temporary_round_time));
			mTimer.restTime = Long
					.parseLong(res.getString(R.string.temporary_rest_time));
			mTimer.roundWarning = Long.parseLong(res
					.getString(R.string.temporary_round_warning));
		}

		RoundTimer timer = mTimer;
		// Walks the first seven preferences of change_settings in screen order; the screen must
		// hold at least seven, or getPreference fails.
		int count = 7;
		for (int i = 0; i < count; i++) {

			Preference p = screen.getPreference(i);
			p.setOnPreferenceChangeListener(listener);

			String key = p.getKey();
			Object value;
			if (TITLE.equals(key)) {
				value = timer.name;
				((EditTextPreference) p).setText((String) value);

			} else if (ROUNDS_NUMBER.equals(key)) {
				value = String.valueOf(timer.roundsNumber);

			} else if (ROUND_TIME.equals(key)) {
				value = String.valueOf(timer.roundTime);

			} else if (REST_TIME.equals(key)) {
				value = String.valueOf(timer.restTime);

			} else if (ROUND_WARNING.equals(key)) {
				value = String.valueOf(timer.roundWarning);
				
			} else if (ROUND_CHIRP.equals(key)) {
				// Chirp and preparation time are not fields of the timer: they keep the list's
				// stored value, or "0" when nothing is stored (for example, after ProfilesActivity
				// has cleared the default preferences).
				String tmpV = ((ListPreference)p).getValue();
				if(tmpV != null)
					value = tmpV;
				else
					value="0";
				
			} else if (PREP_TIME.equals(key)) {
				String tmpV = ((ListPreference)p).getValue();
				if(tmpV != null)
					value = tmpV;
				else
					value="0";
				
			} else {
				// An unmatched key gets an empty summary, and an empty value when it is a list.
				value = "";
			}

			// The cast holds because every branch above assigns a String.
			p.setSummary((String) value);

			if (p instanceof ListPreference) {
				((ListPreference) p).setValue((String) value);
			}
		}
				
		// Shows the stored bell path from DEFAULT_PREFERENCES, or an empty summary when none is
		// stored.
		Preference p = screen.findPreference("bellpath");
		
		p.setSummary(this.getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0).getString("bellpath", ""));

		// The round-sound list is handled outside the loop through its literal key, and defaults
		// to "Just_a_Bell" for both its summary and its value.
		p = screen.findPreference("key_round_sound");
		p.setOnPreferenceChangeListener(listener);
		
		p.setSummary(this.getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0).getString("key_round_sound", "Just_a_Bell"));
		((ListPreference)p).setValue(this.getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0).getString("key_round_sound", "Just_a_Bell"));
		
		
		// Tapping "loadfromgal" opens an audio picker with request code 3, which onActivityResult
		// checks; mSoundAct is set so that the pause caused by the picker does not close this
		// screen.
		Preference myPref = findPreference("loadfromgal");
		myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    
	    	public boolean onPreferenceClick(Preference preference) {
		        Intent PickerIntent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		        PickerIntent.setType("audio/*");
		        startActivityForResult(PickerIntent, 3);
		        mSoundAct = true;
		        return true;
		    }
		});
	}

	/**
	 * Auto save by default, if MENU_SAVE is not pressed
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		// After MENU_SAVE has saved and called finish(), the pause that follows returns here
		// without a second save.
		super.onPause();
		if (mSaved)
			return;

		// Every pause but the one after MENU_SAVE saves, including the one caused by opening the
		// sound picker.
		RoundTimer timer = getSettings();

		// No row yet, so an insert is needed; a rejected name or a failed insert returns early and
		// leaves this screen open.
		if (mUsingTimerId < 0) {
			// we should dismiss saving if the name of the timer is "Temporary
			// Profile"
			String tempName = getResources().getString(
					R.string.temporary_profile_name);
			if (timer.name.equals(tempName)) {

				// show the user that he should not use this title
				Toast.makeText(this, R.string.no_insert_invalid_name, 2000)
						.show();
				return;
			}

			// A negative return means the insert failed; otherwise the new row id is used.
			long id = TimersDataBase.insert(timer, mDB.getReadableDatabase());

			if (id >= 0) {
				SharedPreferences pref = getSharedPreferences(
						"timer_prefs", 0);
				// The new row id is stored under timer_prefs, and later saves update that row.
				pref.edit().putLong("com.lanvatix.timertogo.timer_id", id).commit();
				mUsingTimerId = id;
			} else {
				Toast.makeText(this, R.string.no_insert, 2000)
						.show();
				return;
			}
		} else {
			// A failed update shows the same invalid-name toast and keeps the screen open.
			boolean res = mDB.update(timer, mUsingTimerId);
			if (!res) {
				Toast.makeText(this, R.string.no_insert_invalid_name, 2000)
						.show();
				return;
			}
		}
		// Only a pause that was not caused by the audio picker moves on to BoxingActivity and
		// finishes this screen.
		if (!mSoundAct) {

			Intent intent = new Intent(this, BoxingActivity.class);
			intent.putExtra("com.lanvatix.timertogo.timer_reset", true);

			startActivity(intent);
			finish();
		}
	}

	/*
	 * Return from the Choose sound activity 
	 */
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	// This default toast is never shown; a successful pick replaces it with a toast showing
    	// the chosen content URI.
    	CharSequence text = "Touch the back key for to save the image...";
    	Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		
        // 3 is the request code used by the "loadfromgal" click listener.
        if (requestCode == 3) {
            if(resultCode == RESULT_OK){  

            	// The path is written to the default shared preferences under "bellpath", which
            	// may be a different file from DEFAULT_PREFERENCES, the one onCreate reads for its
            	// summary.
            	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
            	SharedPreferences.Editor editor = preferences.edit();
            	// The stored path may be null when the URI resolves to no DATA column or no row.
            	editor.putString("bellpath", getRealPathFromURI(Uri.parse(data.getDataString())));
            	
            	Preference p = getPreferenceScreen().findPreference("bellpath");
            	
            	p.setSummary(getRealPathFromURI(Uri.parse(data.getDataString())));

            	editor.commit();
            	
            	toast = Toast.makeText(context, data.getDataString(), duration);
            	toast.show();
            }
            
        }
        // Cleared for every result, including a cancelled pick, so the next pause returns to
        // BoxingActivity again.
        mSoundAct = false;
    }
	/*
	 * Return the path from the uri
	 */
	private String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Audio.Media.DATA };
	    // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    // No cursor, no DATA column or no row gives null, which stores no path.
	    if (cursor == null)
	    	return null;
	    int column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
	    if (column_index < 0 || !cursor.moveToFirst())
	    	return null;
	    // Takes the DATA value from the first row only.
	    return cursor.getString(column_index);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds Save, Profiles and Load, which onOptionsItemSelected handles by these ids.
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.menu_save);
		menu.add(Menu.NONE, MENU_PROFILES, Menu.NONE, R.string.menu_profiles);
		menu.add(Menu.NONE, MENU_LOAD, Menu.NONE, R.string.menu_load);

		return true;
	}

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Same save path as onPause, with two differences: on success it sets mSaved before
		// finish(), and after an insert it does not update mUsingTimerId, because the screen is
		// closing.
		case MENU_SAVE: {
			RoundTimer timer = getSettings();

			if (mUsingTimerId < 0) {
				// we should dismiss saving if the name of the timer is
				// "Temporary Profile"
				String tempName = getResources().getString(
						R.string.temporary_profile_name);
				if (timer.name.equals(tempName)) {

					// show the user that he should not use this title
					Toast.makeText(this, R.string.no_insert_invalid_name, 2000)
							.show();
					// A rejected name or a failed save stops at the break and leaves the screen
					// open; the method still returns true.
					break;
				}

				long id = TimersDataBase
						.insert(timer, mDB.getReadableDatabase());

				if (id >= 0) {
					SharedPreferences pref = getSharedPreferences(
							"timer_prefs", 0);
					pref.edit().putLong("com.lanvatix.timertogo.timer_id", id)
							.commit();
				} else {
					Toast.makeText(this, R.string.no_insert, 2000)
							.show();
					break;
				}
			} else {
				boolean res = mDB.update(timer, mUsingTimerId);
				if (!res) {
					Toast.makeText(this,
							R.string.no_insert_invalid_name, 2000).show();
					break;
				}
			}

			Intent intent = new Intent(this, BoxingActivity.class);
			intent.putExtra("com.lanvatix.timertogo.timer_reset", true);

			startActivity(intent);
			mSaved = true;
			finish();

			break;
		}

		// Opens the profile list with no timer id extra, so ProfilesActivity sees -1; when this
		// screen pauses, onPause runs as usual.
		case MENU_PROFILES: {

			Intent intent = new Intent(this, ProfilesActivity.class);

			startActivity(intent);
			break;
		}

		// Sets the stored timer id to -1 before opening BoxingActivity; mSaved stays false, so
		// onPause still saves when this screen pauses.
		case MENU_LOAD: {

			SharedPreferences pref = getSharedPreferences(
					"timer_prefs", 0);
			pref.edit().putLong("com.lanvatix.timertogo.timer_id", -1).commit();

			Intent intent = new Intent(this, BoxingActivity.class);
			intent.putExtra("com.lanvatix.timertogo.timer_reset", true);

			startActivity(intent);
			finish();

			break;
		}

		}
		return true;
	}

	/**
	 * return the change  settings
	 */
	private RoundTimer getSettings() {
		Preference pref;

		PreferenceScreen screen = getPreferenceScreen();
		// Reads only the first six preferences; each one is either an EditTextPreference or is
		// cast to a ListPreference.
		int count = 6;
		RoundTimer timer = mTimer;

		for (int i = 0; i < count; i++) {

			pref = screen.getPreference(i);

			String key = pref.getKey();
			String value;

			if (pref instanceof EditTextPreference) {
				value = ((EditTextPreference) pref).getText();

			} else {
				value = ((ListPreference) pref).getValue();
			}

			if (TITLE.equals(key)) {
				timer.name = value;

			} else if (ROUNDS_NUMBER.equals(key)) {
				// Numeric fields go through Integer.parseInt, so text that is not a number, or a
				// missing list value, throws NumberFormatException.
				timer.roundsNumber = Integer.parseInt(value);

			} else if (ROUND_TIME.equals(key)) {
				timer.roundTime = Integer.parseInt(value);

			} else if (REST_TIME.equals(key)) {
				timer.restTime = Integer.parseInt(value);

			} else if (ROUND_WARNING.equals(key)) {
				timer.roundWarning = Integer.parseInt(value);
			}

		}
		return timer;
	}

	/**
	 * Copies each accepted value into the preference's summary; returning true lets the preference
	 * store the value. The cast assumes every new value is a String, which holds for text and list
	 * preferences.
	 */
	private class InternalOnPreferenceChangeListener implements
			Preference.OnPreferenceChangeListener {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary((CharSequence) newValue);
			return true;
		}
	}

}
