/*
 * Robolectric tests of ChangeSettings, the profile settings screen. It is opened from the main
 * screen's settings button, or with an ACTION_MAIN intent for a new profile. Each test sets values
 * through the preferences' change listeners and leaves the screen by pause or by a menu item. It
 * then checks TimersDataBase, the timer preferences and the main screen built from the intent that
 * ChangeSettings starts. mainScreen binds a fresh BoxingService for that main screen, and later
 * checks of played sounds read it from the service field.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings of a profile, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSettingsTest {
	private BoxingApplication app;
	private ActivityController<ChangeSettings> controller;
	private ChangeSettings settings;
	private BoxingService service;

	/** Stands in for MediaStore's provider: each audio row's DATA is a file named after its id. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the projection and selection and answers every query with one row. For example,
		 * .../audio/media/7 gives "/sdcard/bell7.ogg".
		 */
		public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA});
			c.addRow(new Object[] {"/sdcard/bell" + uri.getLastPathSegment() + ".ogg"});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		app = (BoxingApplication) RuntimeEnvironment.getApplication();
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(ChangeSettings.class, intent).setup();
		settings = controller.get();
	}

	/** The main screen's settings button, as a person taps it. */
	private void openFromMainScreen() {
		Host.bindService();
		BoxingActivity main = Host.launch().get();
		main.findViewById(R.id.imageButton1).performClick();
		// The settings screen is built from the exact intent that the button started.
		open(shadowOf(main).getNextStartedActivity());
	}

	private Preference pref(String key) {
		return settings.findPreference(key);
	}

	/** What a list or text dialog does with a chosen value. */
	private void choose(String key, String value) {
		Preference p = pref(key);
		// The listener runs first and must accept the value; only then is the value stored, as the
		// dialog would store it.
		assertTrue(p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
		if (p instanceof ListPreference)
			((ListPreference) p).setValue(value);
		else
			((android.preference.EditTextPreference) p).setText(value);
	}

	private String summary(String key) {
		return String.valueOf(pref(key).getSummary());
	}

	private BoxingActivity mainScreen(Intent started) {
		assertEquals(BoxingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra(BoxingActivity.TIMER_RESET, false));
		// A fresh service is bound for the started main screen and kept in the service field for
		// later sound checks.
		service = Host.bindService();
		BoxingActivity main = Robolectric.buildActivity(BoxingActivity.class, started).setup().get();
		Host.idle();
		return main;
	}

	@Test
	public void editingTheShownProfileStoresItAndReturnsToTheMainScreen() {
		openFromMainScreen();
		// The Boxing profile's stored values in order: name, 12 rounds, 180 s round, 60 s rest, 10
		// s warning, and no chirp or prep. Summaries show seconds as hh:mm:ss.
		assertEquals("Boxing 12 00:03:00 00:01:00 00:00:10 00:00:00 00:00:00", summary("key_title") + " "
				+ summary("key_rounds_number") + " " + summary("key_round_time") + " " + summary("key_rest_time")
				+ " " + summary("key_round_warning") + " " + summary("key_round_chirp") + " " + summary("key_prep"));
		choose("key_title", "Pro Boxing");
		choose("key_round_time", "240");
		// The summary follows the new value at once: 240 s is 00:04:00.
		assertEquals("00:04:00", summary("key_round_time"));
		// Leaving by pause stores the profile, finishes the screen and starts the main screen with
		// the new name and time.
		controller.pause();
		assertTrue(settings.isFinishing());
		assertEquals(240, app.mHelperDB.query(1).roundTime);
		BoxingActivity main = mainScreen(shadowOf(settings).getNextStartedActivity());
		assertEquals("Pro Boxing 00:04:00", Host.text(main, R.id.timer_name) + " " + Host.text(main, R.id.timer_text));
	}

	@Test
	public void saveStoresAndReturnsToTheMainScreen() {
		openFromMainScreen();
		choose("key_rounds_number", "5");
		// Menu item 101 saves and finishes, and the later pause must not start a second main
		// screen.
		shadowOf(settings).clickMenuItem(101);
		assertEquals(5, app.mHelperDB.query(1).roundsNumber);
		assertTrue(settings.isFinishing());
		controller.pause();
		mainScreen(shadowOf(settings).getNextStartedActivity());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void aNewProfileNeedsAnotherTitle() {
		// An ACTION_MAIN intent opens an unsaved profile titled "Temporary Profile".
		open(new Intent(app, ChangeSettings.class).setAction(Intent.ACTION_MAIN));
		assertEquals("Temporary Profile", summary("key_title"));
		// That title is refused on pause: a toast appears, there are still three profiles, and the
		// screen stays open.
		controller.pause();
		assertEquals(app.getString(R.string.no_insert_invalid_name), ShadowToast.getTextOfLatestToast());
		assertEquals(3, app.mHelperDB.queryID().size());
		assertFalse(settings.isFinishing());
		choose("key_title", "Mine");
		pref("loadfromgal").getOnPreferenceClickListener().onPreferenceClick(pref("loadfromgal"));
		// While the gallery picker is pending, pause does not finish the screen.
		controller.resume().pause();
		assertFalse(settings.isFinishing());
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		choose("key_rounds_number", "4");
		// Once the result has come back, pause inserts "Mine" with 4 rounds as a fourth profile
		// and stores its id as the timer id.
		controller.resume().pause();
		long id = app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).getLong(BoxingActivity.TIMER_ID, 0);
		assertEquals("Mine 4", app.mHelperDB.query(id).name + " " + app.mHelperDB.query(id).roundsNumber);
		assertEquals(4, app.mHelperDB.queryID().size());
		assertEquals("Mine", Host.text(mainScreen(shadowOf(settings).getNextStartedActivity()), R.id.timer_name));
	}

	@Test
	public void ownBellIsPickedFromTheGalleryAndRung() {
		Robolectric.setupContentProvider(Media.class, "media");
		openFromMainScreen();
		pref("loadfromgal").getOnPreferenceClickListener().onPreferenceClick(pref("loadfromgal"));
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("audio/*", picker.intent.getType());
		controller.pause();
		assertFalse(settings.isFinishing());
		// A sound that no file path stands for stores none.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://elsewhere/7")));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("bellpath", ""));
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
		// A URI from the Media provider stores the path that its DATA column holds, in both the
		// summary and the default preferences.
		assertEquals("/sdcard/bell7.ogg", summary("bellpath"));
		assertEquals("/sdcard/bell7.ogg", PreferenceManager.getDefaultSharedPreferences(app).getString("bellpath", ""));

		// With My_Bell chosen, the main screen's first second of running plays that file through
		// the service's SoundPool.
		choose("key_round_sound", "My_Bell");
		controller.resume().pause();
		BoxingActivity main = mainScreen(shadowOf(settings).getNextStartedActivity());
		main.findViewById(R.id.start_stop_timer).performClick();
		Host.seconds(1);
		SoundPool pool = ReflectionHelpers.getField(service, "mSounds");
		assertTrue(shadowOf(pool).wasPathPlayed("/sdcard/bell7.ogg"));
	}

	@Test
	public void menuOpensTheProfilesAndLoadsTheSettingsAsTheyStand() {
		openFromMainScreen();
		shadowOf(settings).clickMenuItem(102);
		assertEquals(ProfilesActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		choose("key_round_time", "90");
		// Menu item 103 loads the unsaved settings: the timer id becomes -1, and the main screen
		// shows Temporary Profile with 90 s as 00:01:30.
		shadowOf(settings).clickMenuItem(103);
		assertEquals(-1, app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).getLong(BoxingActivity.TIMER_ID, 0));
		BoxingActivity main = mainScreen(shadowOf(settings).getNextStartedActivity());
		assertEquals("Temporary Profile 00:01:30", Host.text(main, R.id.timer_name) + " " + Host.text(main, R.id.timer_text));
	}
}
