package com.lanvatix.timertogo;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints what the main screen shows. Run as the
 * README says; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.bindService();
		Activity main = Host.launch().get();
		System.out.println("Profile: " + ((TextView) main.findViewById(R.id.timer_name)).getText());
		System.out.println("Clock:   " + ((TextView) main.findViewById(R.id.timer_text)).getText());
		System.out.println("Button:  " + ((TextView) main.findViewById(R.id.start_stop_timer)).getText());
	}
}
