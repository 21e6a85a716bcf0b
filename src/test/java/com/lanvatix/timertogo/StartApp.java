/*
 * Binds the service, then goes through every launcher entry in the order the package manager lists
 * them. It opens each one through Host and prints its label, class, profile name, clock and button
 * text. Round, work and rest are read only on BoxingActivitySP screens.
 */
package com.lanvatix.timertogo;

import android.app.Activity;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, opens each of its launcher entries as the launcher would
 * and prints what each screen shows. Run as the README says; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Registered once before any screen opens, so that every screen's bind connects to the
		// same live service.
		Host.bindService();
		for (ResolveInfo entry : Host.entries()) {
			Activity screen = Host.open(entry);
			// The label is loaded through the opened screen's package manager, as a launcher shows
			// it.
			System.out.println("[" + entry.loadLabel(screen.getPackageManager()) + "] " + entry.activityInfo.name);
			System.out.println("Profile: " + Host.text(screen, R.id.timer_name));
			if (screen instanceof BoxingActivitySP) {
				System.out.println("Round:   " + Host.text(screen, R.id.current_round) + " of " + Host.text(screen, R.id.round_number));
				System.out.println("Work:    " + Host.text(screen, R.id.work_time));
				System.out.println("Rest:    " + Host.text(screen, R.id.rest_time));
			}
			System.out.println("Clock:   " + Host.text(screen, R.id.timer_text));
			System.out.println("Button:  " + Host.text(screen, R.id.start_stop_timer));
		}
	}
}
