/*
 * Robolectric tests that drive BoxingActivitySP, the second timer screen, against a bound
 * BoxingService and check the texts and colour it shows. Each test starts from a selected "Short"
 * profile with 2 rounds of 3 s and a 2 s rest, as the expected "002 00:00:03 00:00:02" shows.
 * Views and menu items are pressed by id, with Host.seconds called between steps.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The second timer screen, opened through its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class BoxingActivitySPTest {
	private BoxingService service;
	private Activity screen;
	private long id;

	@Before
	public void setUp() throws Exception {
		service = Host.bindService();
		id = Host.select("Short", 2, 3, 2, 0);
		screen = Host.open(BoxingActivitySP.class);
	}

	private String text(int id) {
		return Host.text(screen, id);
	}

	private void click() {
		screen.findViewById(R.id.start_stop_timer).performClick();
		Host.idle();
	}

	@Test
	public void showsTheProfileAndCountsItsRounds() {
		// The default preferences get a round time of 9, but after the reset menu item 912 the
		// clock still shows the profile's 3 s, so the reset reads the stored profile.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("key_round_time", "9").commit();
		shadowOf(screen).clickMenuItem(912);
		Host.idle();
		assertEquals("Short", text(R.id.timer_name));
		assertEquals("001 002 00:00:03 00:00:02", text(R.id.current_round) + " " + text(R.id.round_number)
				+ " " + text(R.id.work_time) + " " + text(R.id.rest_time));
		click();
		Host.seconds(2);
		// Two seconds after the start the clock shows 00:00:02, because the first tick shows the
		// full 3 s.
		assertEquals("001 00:00:02 Pause", text(R.id.current_round) + " " + text(R.id.timer_text)
				+ " " + text(R.id.start_stop_timer));
		assertEquals(DisplayedTimer.COLOR_GREEN,
				((ColorDrawable) screen.findViewById(R.id.parent_layout2).getBackground()).getColor());
		click();
		Host.seconds(2);
		// While paused, two more seconds leave the clock at 00:00:02 and the button reads Resume.
		assertEquals("00:00:02 Resume", text(R.id.timer_text) + " " + text(R.id.start_stop_timer));
		click();
		Host.seconds(5);
		assertEquals("002 00:00:02 Pause", text(R.id.current_round) + " " + text(R.id.timer_text)
				+ " " + text(R.id.start_stop_timer));
	}

	@Test
	public void showsTheProfileOfTheTimerRunningFromTheMainScreen() throws Exception {
		ActivityController<BoxingActivity> main = Host.launch();
		main.get().findViewById(R.id.start_stop_timer).performClick();
		Host.seconds(1);
		main.pause();
		// The screen opens while the main screen's timer is running, so it must show that running
		// timer's profile and keep counting. One more second brings the clock to 00:00:02 in
		// green.
		screen = Host.open(BoxingActivitySP.class);
		assertEquals("Short 002 00:00:03 00:00:02", text(R.id.timer_name) + " " + text(R.id.round_number)
				+ " " + text(R.id.work_time) + " " + text(R.id.rest_time));
		Host.seconds(1);
		assertEquals("00:00:02 Pause", text(R.id.timer_text) + " " + text(R.id.start_stop_timer));
		assertEquals(DisplayedTimer.COLOR_GREEN,
				((ColorDrawable) screen.findViewById(R.id.parent_layout2).getBackground()).getColor());
	}

	@Test
	public void pausingOnceTheServiceIsGone() {
		ActivityController<BoxingActivitySP> controller = Robolectric.buildActivity(BoxingActivitySP.class).setup();
		ServiceConnection connection = ReflectionHelpers.getField(controller.get(), "mConnection");
		// With the connection reported as lost, pausing must not finish the screen.
		connection.onServiceDisconnected(null);
		controller.pause();
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void menuOpensTheShownProfilesSettingsAndTheProfiles() {
		// Menu item 910 starts an ACTION_EDIT intent, and a ChangeSettings built from it must list
		// the shown profile's name first.
		shadowOf(screen).clickMenuItem(910);
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, settings.getAction());
		Activity edit = Robolectric.buildActivity(ChangeSettings.class, settings).setup().get();
		assertEquals("Short", ((ChangeSettings) edit).getPreferenceScreen().getPreference(0).getSummary());
		shadowOf(screen).clickMenuItem(911);
		assertEquals(ProfilesActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuResetsKeepsTheScreenOnMutesAndExits() throws Exception {
		click();
		Host.seconds(2);
		shadowOf(screen).clickMenuItem(912);
		Host.idle();
		assertEquals("001 00:00:03 Start", text(R.id.current_round) + " " + text(R.id.timer_text)
				+ " " + text(R.id.start_stop_timer));
		// Item 913 sets keep-screen-on on top_layout2, 914 sets the service's mMute to the string
		// "YES", and 916 stops a service and finishes the screen.
		shadowOf(screen).clickMenuItem(913);
		assertTrue(screen.findViewById(R.id.top_layout2).getKeepScreenOn());
		shadowOf(screen).clickMenuItem(914);
		assertEquals("YES", org.robolectric.util.ReflectionHelpers.getField(service, "mMute"));
		shadowOf(screen).clickMenuItem(916);
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		assertTrue(screen.isFinishing());
	}
}
