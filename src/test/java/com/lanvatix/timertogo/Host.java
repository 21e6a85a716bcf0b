package com.lanvatix.timertogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part that Robolectric leaves out: a real BoxingService whose binder bindService hands
 * over, as Android would, and the main screen opened through its launcher intent.
 */
class Host {

	static BoxingService bindService() {
		Application app = RuntimeEnvironment.getApplication();
		BoxingService service = Robolectric.buildService(BoxingService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BoxingService.class), service.onBind(null));
		return service;
	}

	static ActivityController<BoxingActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<BoxingActivity> main = Robolectric.buildActivity(BoxingActivity.class, intent).setup();
		idle();
		return main;
	}

	/** Stores a profile, selects it as the app's current timer and returns its id. */
	static long select(String name, int rounds, long roundTime, long restTime, long warning) {
		BoxingApplication app = (BoxingApplication) RuntimeEnvironment.getApplication();
		RoundTimer t = new RoundTimer();
		t.name = name;
		t.roundsNumber = rounds;
		t.roundTime = roundTime;
		t.restTime = restTime;
		t.roundWarning = warning;
		long id = TimersDataBase.insert(t, app.mHelperDB.getWritableDatabase());
		app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).edit().putLong(BoxingActivity.TIMER_ID, id).commit();
		return id;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void seconds(double n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (n * 1000)));
	}
}
