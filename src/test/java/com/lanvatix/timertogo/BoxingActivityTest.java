/*
 * Robolectric tests of BoxingActivity, the main timer screen, bound to a real BoxingService. Each
 * test selects or edits a profile, opens the screen through Host, and presses views, menu items,
 * keys or touches. It then checks the clock text, background colour, sounds, speech, vibration and
 * the service state. Helper methods read the service's private fields by reflection (mSounds, tts)
 * and ask IRemoteService directly whether a timer runs, so tests check both what the screen shows
 * and what the service holds. Expected clocks are read whole seconds after a press, and the first
 * second shows the full round time.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvatix.timertogo.util.TimeOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main screen with the real BoxingService bound to it. */
@RunWith(RobolectricTestRunner.class)
public class BoxingActivityTest {
	private BoxingService service;
	private ActivityController<BoxingActivity> controller;
	private BoxingActivity main;
	/**
	 * The settings file named by TimersDataBase.DEFAULT_PREFERENCES. Tests write round times,
	 * prep, chirps and flags into it before opening the screen.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0);

	@Before
	public void setUp() {
		service = Host.bindService();
	}

	private void open() {
		controller = Host.launch();
		main = controller.get();
	}

	private String text(int id) {
		return Host.text(main, id);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		Host.idle();
	}

	private int colour() {
		return ((ColorDrawable) main.findViewById(R.id.parent_layout).getBackground()).getColor();
	}

	private int played(int sound) {
		SoundPool pool = ReflectionHelpers.getField(service, "mSounds");
		// Counts plays of one raw sound on the service's SoundPool, read from its private field
		// mSounds.
		return shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	private boolean running() throws Exception {
		// onBind returns the service's binder in this process, so asInterface gives back the
		// service's own Stub and the call needs no parceling.
		return IRemoteService.Stub.asInterface(service.onBind(null)).isTimerRunning();
	}

	/** The clock each second from the start button's press on, with the colour's initial. */
	private List<String> run(int seconds) {
		click(R.id.start_stop_timer);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < seconds; i++) {
			Host.seconds(1);
			int c = colour();
			// substring(6) keeps the seconds of "hh:mm:ss", so "00:00:03" becomes "03". Any colour
			// other than green, red and yellow is recorded as "b".
			shown.add(text(R.id.timer_text).substring(6) + (c == DisplayedTimer.COLOR_GREEN ? "g"
					: c == DisplayedTimer.COLOR_RED ? "r" : c == DisplayedTimer.COLOR_YELLOW ? "y" : "b"));
		}
		return shown;
	}

	@Test
	public void startShowsTheFirstProfileOnceTheServiceIsConnected() {
		open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_layout).getVisibility());
		assertEquals("Boxing", text(R.id.timer_name));
		assertEquals("00:03:00", text(R.id.timer_text));
		assertEquals("Start", text(R.id.start_stop_timer));
	}

	@Test
	public void plusAndMinusButtonsSetTheWorkTime() {
		open();
		for (int id : new int[] {R.id.imageButtonPlusH, R.id.ImageButtonPlusM, R.id.ImageButtonPlusS,
				R.id.ImageButtonPlus1, R.id.ImageButtonPlus30})
			click(id);
		// The five plus steps add 3706 s to the profile's 180 s: 180 + 3706 = 3886 s, shown as
		// 01:04:46. The five minus steps take the same 3706 s off again.
		assertEquals("01:04:46", text(R.id.timer_text));
		click(R.id.imageButtonMinH);
		click(R.id.ImageButtonMinM);
		click(R.id.ImageButtonMin30);
		click(R.id.ImageButtonMin1);
		click(R.id.ImageButtonMinS);
		assertEquals("00:03:00", text(R.id.timer_text));
	}

	@Test
	public void eachMinusIsIgnoredWhereItWouldGoBelowZero() {
		open();
		int[][] cases = {{R.id.ImageButtonMinS, 0}, {R.id.ImageButtonMin1, 14}, {R.id.ImageButtonMin30, 29},
				{R.id.ImageButtonMinM, 59}, {R.id.imageButtonMinH, 3599}};
		for (int[] c : cases) {
			// Each set value is below that button's step (for example 29 for ImageButtonMin30), so
			// subtracting would go negative. The clock must keep showing the set value.
			ReflectionHelpers.setField(main, "mSetTimer", (long) c[1]);
			click(c[0]);
			assertEquals(TimeOperations.getMinSec(c[1]), text(R.id.timer_text));
		}
	}

	@Test
	public void startPauseAndResume() {
		settings.edit().putString("key_round_time", "9").commit();
		// Selects a profile of 2 rounds of 4 s with a 2 s rest. The stray round time of 9 in the
		// settings must not change it.
		Host.select("Short", 2, 4, 2, 0);
		open();
		click(R.id.start_stop_timer);
		Host.seconds(2);
		// After 2 s of a 4 s round the clock shows 00:00:03, because the first second shows
		// 00:00:04.
		assertEquals("00:00:03", text(R.id.timer_text));
		assertEquals(DisplayedTimer.COLOR_GREEN, colour());
		assertEquals("Pause", text(R.id.start_stop_timer));
		assertEquals(1, played(R.raw.s23));
		click(R.id.start_stop_timer);
		// Three paused seconds leave the clock at 00:00:03.
		Host.seconds(3);
		assertEquals("00:00:03", text(R.id.timer_text));
		assertEquals("Resume", text(R.id.start_stop_timer));
		click(R.id.start_stop_timer);
		Host.seconds(3);
		assertEquals("00:00:00", text(R.id.timer_text));
		assertEquals(DisplayedTimer.COLOR_RED, colour());
		Host.seconds(8);
		// Eight more seconds cover the rest and the second round, after which the screen turns
		// black and the button offers Start again.
		assertEquals(DisplayedTimer.COLOR_BLACK, colour());
		assertEquals("Start", text(R.id.start_stop_timer));
		assertEquals(4, played(R.raw.s23));
	}

	@Test
	public void roundsRestsAndTheEndTickInTurn() throws Exception {
		Host.select("Two", 2, 3, 2, 0);
		open();
		assertEquals("[03g, 02g, 01g, 00r, 01r, 00g, 02g, 01g, 00b, 00b]", run(10).toString());
		// Ten seconds cover two 3 s rounds and a 2 s rest, so the service no longer reports a
		// running timer.
		assertFalse(running());
		Host.select("No rest", 2, 2, 0, 0);
		open();
		// With a rest of 0 there is no red rest phase, and the second round follows at once in
		// green.
		assertEquals("[02g, 01g, 00g, 01g, 00b]", run(5).toString());
	}

	@Test
	public void prepTimeCountsDownBeforeTheFirstRound() throws Exception {
		settings.edit().putString("key_prep", "2").commit();
		final List<String> sent = new ArrayList<String>();
		// This test talks to the service without a screen. Profile 3 is loaded, and a callback
		// records each update's time with "p" for the prep phase and "w" otherwise.
		IRemoteService remote = IRemoteService.Stub.asInterface(service.onBind(null));
		remote.setTimer(((BoxingApplication) RuntimeEnvironment.getApplication()).mHelperDB.query(3));
		remote.registerCallback(new IRemoteServiceCallback.Stub() {
			public void timeChanged(DisplayedTimer timer) {
				sent.add(timer.time + (timer.type_id == R.string.prep_time ? "p" : "w"));
			}
		});
		remote.toggleTimer();
		Host.seconds(1);
		// With key_prep at 2, the first update shows 2 in the prep phase, then 1, then the round
		// time 20.
		assertEquals("[2p]", sent.toString());
		Host.seconds(2);
		assertEquals("[2p, 1p, 20w]", sent.toString());
		// A pause in a round is forgotten once the run ends, so the next countdown goes through.
		remote.toggleTimer();
		remote.toggleTimer();
		Host.seconds(240);
		assertFalse(remote.isTimerRunning());
		remote.toggleTimer();
		Host.seconds(3);
		assertTrue(remote.isTimerRunning());
		// A pause in the countdown stops the timer at once; the next start counts from there.
		remote.resetTimer();
		remote.toggleTimer();
		Host.seconds(2);
		remote.toggleTimer();
		Host.seconds(1);
		assertFalse(remote.isTimerRunning());
		sent.clear();
		remote.toggleTimer();
		Host.seconds(2);
		assertEquals("[1p, 20w]", sent.toString());
	}

	@Test
	public void pauseKeepsWholeSecondsOnly() {
		Host.select("Short", 1, 10, 0, 0);
		open();
		click(R.id.start_stop_timer);
		// The pause comes 0.7 s after the third tick, which showed 08. That fraction is dropped,
		// so one second after resuming the clock shows 07.
		Host.seconds(3.7);
		click(R.id.start_stop_timer);
		Host.seconds(5);
		click(R.id.start_stop_timer);
		Host.seconds(1);
		assertEquals("00:00:07", text(R.id.timer_text));
	}

	@Test
	public void warningTurnsYellowAndChirpsComeEveryInterval() {
		settings.edit().putString("key_round_chirp", "4").commit();
		// Selects one 10 s round with a warning of 3, so the background turns yellow when 3 s
		// remain, as the run shows.
		Host.select("Chirps", 1, 10, 0, 3);
		open();
		List<String> shown = run(9);
		assertEquals("[10g, 09g, 08g, 07g, 06g, 05g, 04g, 03y, 02y]", shown.toString());
		// With key_round_chirp at 4, the chirp sound s22 plays twice within the 9 s recorded.
		assertEquals(1, played(R.raw.s2));
		assertEquals(2, played(R.raw.s22));
	}

	@Test
	public void aSetWorkTimeAppliesToTheFirstRoundOnly() {
		Host.select("Set", 2, 2, 1, 0);
		open();
		click(R.id.ImageButtonPlusS);
		click(R.id.ImageButtonPlusS);
		click(R.id.ImageButtonPlusS);
		// Three ImageButtonPlusS clicks raise the 2 s round to 5 s, so the first round counts from
		// 05. The later entries never reach 05 again.
		assertEquals("[05g, 04g, 03g, 02g, 01g, 00r, 00g, 01g, 00b]", run(9).toString());
	}

	@Test
	public void restWarningCountdownAndVibrationFollowTheSettings() {
		settings.edit().putBoolean("restwarning", true).putBoolean("restcnt", true)
				.putBoolean("vibrate", true).putString("key_round_sound", "Round_Bells").commit();
		Host.select("Rest", 2, 1, 12, 0);
		open();
		run(14);
		assertEquals(1, played(R.raw.s22));
		assertEquals(1, played(R.raw.s3));
		assertEquals(2, played(R.raw.s1));
		TextToSpeech tts = ReflectionHelpers.getField(service, "tts");
		// The spoken countdown says 3, 2, 1 through the service's TextToSpeech, read from its
		// field tts.
		assertEquals("[3, 2, 1]", shadowOf(tts).getSpokenTextList().toString());
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void resetReturnsToTheProfilesRoundTime() throws Exception {
		open();
		click(R.id.start_stop_timer);
		Host.seconds(3);
		// A wake lock is held while the timer runs and is released on reset.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		click(R.id.buttonreset);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("00:03:00", text(R.id.timer_text));
		assertEquals("Start", text(R.id.start_stop_timer));
		assertFalse(running());
		click(R.id.start_stop_timer);
		Host.seconds(3);
		// Menu item 912 resets like buttonreset: the clock returns to 00:03:00 and the service
		// stops running.
		shadowOf(main).clickMenuItem(912);
		Host.idle();
		assertEquals("00:03:00", text(R.id.timer_text));
		assertFalse(running());
	}

	@Test
	public void exitStopsTheServiceCancelsTheNotificationAndFinishes() {
		// 0 stands for the button1 exit button and 916 for the exit menu item. Both paths must
		// stop BoxingService, cancel notification 61 and finish the screen.
		for (int exit : new int[] {0, 916}) {
			open();
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(61, new Notification());
			if (exit == 0)
				click(R.id.button1);
			else
				shadowOf(main).clickMenuItem(exit);
			assertEquals(BoxingService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
			assertNull(shadowOf(nm).getNotification(61));
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void keepScreenOn() {
		open();
		View top = main.findViewById(R.id.top_layout);
		click(R.id.checkBoxScON);
		assertTrue(top.getKeepScreenOn());
		click(R.id.checkBoxScON);
		assertFalse(top.getKeepScreenOn());
		// Menu item 913 turns the flag on after the check box has turned it off.
		shadowOf(main).clickMenuItem(913);
		assertTrue(top.getKeepScreenOn());
	}

	@Test
	public void muteSilencesTheBellsButNotTheVibration() {
		settings.edit().putBoolean("vibrate", true).commit();
		Host.select("Mute", 2, 2, 0, 0);
		open();
		shadowOf(main).clickMenuItem(914);
		run(2);
		assertEquals(0, played(R.raw.s23));
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		shadowOf(main).clickMenuItem(914);
		Host.seconds(1);
		assertEquals(1, played(R.raw.s23));
	}

	@Test
	public void volumeKeysMoveTheMusicVolumeAndTheBar() {
		open();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int before = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, before, 0);
		// Each volume key moves STREAM_MUSIC by one step and the progress bar follows: 5 goes up
		// to 6, then two steps down give 4.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(before + 1, ((android.widget.ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(before - 1, ((android.widget.ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());
	}

	/** Drags across the clock, which leaves the gesture to parent_layout. */
	private long swipe(float fromX, float toX) {
		int[] clock = new int[2];
		main.findViewById(R.id.timer_text).getLocationInWindow(clock);
		View decor = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// Both events hit the same y, 20 px below the clock's top in window coordinates, so only x
		// changes between down and up.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, clock[1] + 20, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, clock[1] + 20, 0));
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null)
			return 0;
		assertTrue(next.getBooleanExtra(BoxingActivity.TIMER_RESET, false));
		// Returns the id stored in the timer preferences, which is the one the swipe chose.
		return main.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).getLong(BoxingActivity.TIMER_ID, 0);
	}

	// The stored order is queryID's: by name, Amateur Boxing (2), Boxing (1), Tabata (3).
	@Test
	public void swipesSwitchToTheNextOrPreviousProfile() {
		open();
		// From Boxing (1), a drag from 300 to 50 is a 250 px right-to-left swipe, and the next id
		// after 1 in 2, 1, 3 is 3.
		assertEquals(3, swipe(300, 50));
		// A new screen built with the reset extra shows the switched profile. Going back from 3,
		// the previous id is 1.
		main = Robolectric.buildActivity(BoxingActivity.class, new Intent().putExtra(BoxingActivity.TIMER_RESET, true)).setup().get();
		Host.idle();
		assertEquals("Tabata", text(R.id.timer_name));
		assertEquals(1, swipe(50, 300));
	}

	@Test
	public void swipesWrapAtBothEndsAndAreRefusedWhileRunning() {
		open();
		// The same screen stays open, and each swipe reads the id the last one wrote. From 1 the
		// previous id is 2; 2 is first, so the next left-to-right swipe wraps to 3; 3 is last, so
		// a right-to-left swipe wraps to 2.
		assertEquals(2, swipe(50, 300));
		assertEquals(3, swipe(50, 300));
		assertEquals(2, swipe(300, 50));
		// A 50 px drag is below the 100 px threshold, so nothing starts. The next swipe is refused
		// because the timer is running.
		assertEquals(0, swipe(300, 250));
		click(R.id.start_stop_timer);
		assertEquals(0, swipe(300, 50));
	}

	@Test
	public void turningSetsTheClockSize() {
		open();
		TextView clock = main.findViewById(R.id.timer_text);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// Dividing the pixel text size by scaledDensity gives sp. The expected sizes are 80 in
		// landscape, 135 with clockzoom on, and 80 in portrait even with clockzoom still on.
		assertEquals(80, clock.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.1);
		settings.edit().putBoolean("clockzoom", true).commit();
		controller.configurationChange();
		assertEquals(135, clock.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.1);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(80, clock.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.1);
	}

	@Test
	public void leavingStopsAStoppedTimerAndKeepsARunningOne() throws Exception {
		open();
		// imageButton1 opens the settings, and pausing for them must neither stop the service nor
		// finish the screen.
		click(R.id.imageButton1);
		controller.pause();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		assertFalse(main.isFinishing());
		controller.resume();
		Host.idle();
		// After coming back, a pause with the timer stopped stops the service and finishes the
		// screen.
		controller.pause();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		assertTrue(main.isFinishing());

		open();
		ServiceConnection connection = ReflectionHelpers.getField(main, "mConnection");
		// After a lost connection, pause leaves the screen open.
		connection.onServiceDisconnected(null);
		controller.pause();
		assertFalse(main.isFinishing());

		open();
		click(R.id.start_stop_timer);
		// A running timer survives the pause: a toast points to Exit, and the service still runs.
		controller.pause();
		assertEquals("Touch Exit to stop the app \nfrom running in the background!!!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertTrue(running());
	}
}
