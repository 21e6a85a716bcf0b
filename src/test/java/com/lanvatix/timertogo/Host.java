/*
 * Static helpers that the Robolectric tests share: they register a created BoxingService so that
 * binding to it connects, open screens through launcher intents, store and select a profile, read
 * view text and run the main looper. bindService has to come before a screen binds, so that the
 * binder is already registered when the bind happens. Each helper that opens a screen idles the
 * main looper afterwards, so work posted during setup has run before the caller reads any view.
 */
package com.lanvatix.timertogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The host's part that Robolectric leaves out: a real BoxingService whose binder bindService hands
 * over, as Android would, and the screens opened through their launcher entries.
 */
class Host {

	static BoxingService bindService() {
		Application app = RuntimeEnvironment.getApplication();
		// Built and created through Robolectric; its own onBind result, asked for with a null
		// intent, is the binder every later bind to this component receives, so the screens talk
		// to this very instance.
		BoxingService service = Robolectric.buildService(BoxingService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BoxingService.class), service.onBind(null));
		return service;
	}

	static ActivityController<BoxingActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start, postCreate, resume and visible; the idle
		// after it runs whatever those steps posted.
		ActivityController<BoxingActivity> main = Robolectric.buildActivity(BoxingActivity.class, intent).setup();
		idle();
		return main;
	}

	/** The package's launcher entries, as the launcher lists them. */
	static List<ResolveInfo> entries() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
	}

	/** Opens a launcher entry as the launcher would. */
	static Activity open(ResolveInfo entry) throws ClassNotFoundException {
		// An explicit class name plus ACTION_MAIN and the launcher category matches the intent a
		// launcher sends for this entry.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		// asSubclass throws ClassCastException if the entry names a class that is not an Activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		idle();
		return screen;
	}

	/** Opens the launcher entry of the given screen. */
	static Activity open(Class<? extends Activity> screen) throws ClassNotFoundException {
		// Matches on full class names; if no entry matches, the AssertionError fails the calling
		// test.
		for (ResolveInfo entry : entries())
			if (entry.activityInfo.name.equals(screen.getName()))
				return open(entry);
		throw new AssertionError(screen.getName() + " has no launcher entry");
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
		// insert gives -1 for a blank or already stored name, and that -1 would then be saved as
		// the current id.
		long id = TimersDataBase.insert(t, app.mHelperDB.getWritableDatabase());
		// commit writes synchronously, so a screen opened right after reads this id.
		app.getSharedPreferences(BoxingActivity.TIMER_PREFERENCES, 0).edit().putLong(BoxingActivity.TIMER_ID, id).commit();
		return id;
	}

	/** The text that a screen's view shows. */
	static String text(Activity screen, int id) {
		// Throws NullPointerException if the screen has no view with this id, or
		// ClassCastException if the view is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs the tasks that are due now without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void seconds(double n) {
		// Moves the paused main looper's clock forward, running the tasks that fall due;
		// seconds(1.5) idles 1500 ms, and anything under a millisecond truncates to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (n * 1000)));
	}
}
