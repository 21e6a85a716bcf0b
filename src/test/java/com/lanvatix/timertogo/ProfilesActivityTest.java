/*
 * Drives the profiles screen the way a person reaches it: each test binds the service, launches
 * the main screen, taps its profiles button and builds ProfilesActivity from the intent that tap
 * started. The list holds a header row at position 0, whose buttonP starts a new profile, followed
 * by one row per stored profile. The three seeded profiles therefore sit at positions 1 to 3, and
 * list counts are one more than the number of profiles. The tests then check stored prefs, started
 * intents, toasts and the database.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of profiles, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest {
	private BoxingApplication app;
	/**
	 * Kept so that tests can pause the screen and watch whether it finishes.
	 */
	private ActivityController<ProfilesActivity> controller;
	private ProfilesActivity profiles;
	private ListView list;

	@Before
	public void setUp() {
		app = (BoxingApplication) RuntimeEnvironment.getApplication();
	}

	/** The main screen's profiles button, as a person taps it. */
	private void open() {
		Host.bindService();
		BoxingActivity main = Host.launch().get();
		main.findViewById(R.id.imageButton2).performClick();
		// getNextStartedActivity takes the intent off the queue, so ProfilesActivity gets the same
		// extras the main screen gave it.
		controller = Robolectric.buildActivity(ProfilesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		profiles = controller.get();
		list = profiles.findViewById(R.id.profiles_list);
	}

	private String name(int position) {
		// Child positions include the header at 0, so name(1) is the first profile.
		return ((TextView) list.getChildAt(position).findViewById(R.id.profile_item_name)).getText().toString();
	}

	private Intent started() {
		// Each call takes one intent off the queue, so two calls in a row see two different
		// starts.
		return shadowOf(profiles).getNextStartedActivity();
	}

	private void delete(int position) {
		// A long press opens a dialog, and its first item is the choice that deletes.
		list.getChildAt(position).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);
	}

	@Test
	public void listsEveryProfileAndATapSelectsIt() {
		open();
		// Three seeded profiles plus the header row.
		assertEquals(4, list.getCount());
		assertEquals("Boxing Amateur Boxing Tabata", name(1) + " " + name(2) + " " + name(3));
		shadowOf(list).performItemClick(2);
		// Position 2 holds the second profile, id 2, so the tap stores 2 as the current timer.
		assertEquals(2, app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).getLong(BoxingActivity.TIMER_ID, 0));
		Intent main = started();
		assertTrue(main.getBooleanExtra(BoxingActivity.TIMER_RESET, false));
		// The main screen is rebuilt from that intent to show that it now names the chosen
		// profile.
		BoxingActivity screen = Robolectric.buildActivity(BoxingActivity.class, main).setup().get();
		Host.idle();
		assertEquals("Amateur Boxing", Host.text(screen, R.id.timer_name));
	}

	@Test
	public void editIconOpensThatProfilesSettings() {
		open();
		list.getChildAt(3).findViewById(R.id.profile_item_edit).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Row 3 is Tabata, id 3.
		assertEquals(3, edit.getLongExtra(BoxingActivity.TIMER_ID, 0));
		ChangeSettings settings = Robolectric.buildActivity(ChangeSettings.class, edit).setup().get();
		assertEquals("Tabata", settings.findPreference("key_title").getSummary());
		// A row's view, reused for another profile, opens that profile's settings.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, list.getChildAt(1), list);
		// getView was handed row 3's view as convertView for position 1, so the click has to carry
		// the rebound id 2, not 3.
		row.findViewById(R.id.profile_item_edit).performClick();
		assertEquals(2, shadowOf(app).getNextStartedActivity().getLongExtra(BoxingActivity.TIMER_ID, 0));
	}

	@Test
	public void newProfileOpensEmptySettings() {
		// A prep value is stored first, so the test can see that starting a new profile clears the
		// default preferences.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_prep", "10").commit();
		open();
		list.getChildAt(0).findViewById(R.id.buttonP).performClick();
		Intent create = started();
		assertEquals(Intent.ACTION_MAIN, create.getAction());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
		controller.pause();
		// Having started settings, the list survives pausing, unlike a plain back in
		// backReturnsToTheMainScreenReset.
		assertFalse(profiles.isFinishing());
		ChangeSettings settings = Robolectric.buildActivity(ChangeSettings.class, create).setup().get();
		// With the preferences empty, settings show the temporary title and a prep of 00:00:00, so
		// the earlier 10 is gone.
		assertEquals("Temporary Profile 00:00:00", settings.findPreference("key_title").getSummary() + " "
				+ settings.findPreference("key_prep").getSummary());
		// The options item with id 30 starts the same ACTION_MAIN intent.
		shadowOf(profiles).clickMenuItem(30);
		assertEquals(Intent.ACTION_MAIN, started().getAction());
	}

	@Test
	public void deleteRefusesTheProfileInUseAndPredefinedOnes() {
		open();
		// Position 2 is a seeded profile; position 1 holds the profile in use.
		delete(2);
		assertEquals(app.getString(R.string.no_remove), ShadowToast.getTextOfLatestToast());
		delete(1);
		assertEquals("Cannot Delete Currently Used Profile!!!", ShadowToast.getTextOfLatestToast());
		// Neither refusal touched the database; the three seeded rows remain.
		assertEquals(3, app.mHelperDB.queryID().size());
	}

	@Test
	public void deleteRemovesAMadeProfileAndRefreshesTheList() {
		Host.select("Mine", 1, 60, 0, 0);
		SharedPreferences prefs = app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0);
		// select made the new profile current, so the id is set back to 1 to leave the new profile
		// deletable.
		prefs.edit().putLong(BoxingActivity.TIMER_ID, 1).commit();
		open();
		// Header, three seeded profiles and the new one at position 4.
		assertEquals(5, list.getCount());
		delete(4);
		assertEquals(4, list.getCount());
		assertEquals(3, app.mHelperDB.queryID().size());
	}

	@Test
	public void backReturnsToTheMainScreenReset() {
		open();
		// Pausing with no other screen started finishes the list and sends the main screen back
		// with TIMER_RESET.
		controller.pause();
		assertTrue(profiles.isFinishing());
		Intent main = started();
		assertEquals(BoxingActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra(BoxingActivity.TIMER_RESET, false));
	}
}
