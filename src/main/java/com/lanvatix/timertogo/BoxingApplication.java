/*
 * Builds a single database helper when the application starts, and the activities read it through
 * the application object.
 */
package com.lanvatix.timertogo;

import android.app.Application;

public class BoxingApplication extends Application {

	/**
	 * Package-private, so the activities in this package can read it directly.
	 */
	TimersDataBase mHelperDB;

	@Override
		public void onCreate() {
        	super.onCreate();

	// Application.onCreate runs before any activity starts, so the helper is ready when they read
	// it.
	mHelperDB = new TimersDataBase(this);
}
}
