/*
 * Checks TimersDataBase through the app's own instance and expects it to start each test with the
 * three seeded profiles, ids 1 to 3. It covers reading the seeded rows, parsing removed from timer
 * XML, refusing blank and duplicate names, deleting only removable rows, building a profile from
 * the settings' preferences, and TimePreference's clock summary.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

/** The rules that the profiles rest on: seeding, storing, deleting and the settings' profile. */
@RunWith(RobolectricTestRunner.class)
public class TimersDataBaseTest {
	private final BoxingApplication app = (BoxingApplication) RuntimeEnvironment.getApplication();
	private final TimersDataBase db = app.mHelperDB;

	@Test
	public void seedsThePredefinedProfilesProtected() {
		RoundTimer boxing = db.query(1);
		// Row 1 holds 12 rounds of 180 with 60 rest and warning 10; removed is false for it, and
		// delete(1) below refuses it.
		assertEquals("Boxing 12 180 60 10 false", boxing.name + " " + boxing.roundsNumber + " " + boxing.roundTime
				+ " " + boxing.restTime + " " + boxing.roundWarning + " " + boxing.removed);
		assertEquals(3, db.queryID().size());
		// An id with no row gives null rather than throwing.
		assertNull(db.query(99));
	}

	@Test
	public void removedIsReadWhereverItIsListed() {
		// The first timer has no id attribute and the second has no rounds, and removed is read
		// for both.
		String xml = "<timers><timer removed=\"false\"><name>A</name><rounds>2</rounds></timer>"
				+ "<timer id=\"2\" removed=\"false\"><name>B</name></timer></timers>";
		List<RoundTimer> timers = new PredefinedTimerParser(new ByteArrayInputStream(xml.getBytes())).getTimers();
		assertEquals("A 2 false", timers.get(0).name + " " + timers.get(0).roundsNumber + " " + timers.get(0).removed);
		assertEquals("B false", timers.get(1).name + " " + timers.get(1).removed);
	}

	@Test
	public void aBlankNameIsNeitherInsertedNorStored() {
		RoundTimer blank = new RoundTimer();
		blank.name = " ";
		// A name of only whitespace is refused: insert gives -1 and update gives false, leaving
		// row 1 unchanged.
		assertEquals(-1, TimersDataBase.insert(blank, db.getWritableDatabase()));
		assertFalse(db.update(blank, 1));
		assertEquals("Boxing", db.query(1).name);
		blank.name = "Boxing";
		// A name already stored also gives -1.
		assertEquals(-1, TimersDataBase.insert(blank, db.getWritableDatabase()));
	}

	@Test
	public void deleteRemovesOnlyRemovableRows() {
		long mine = Host.select("Mine", 1, 60, 0, 0);
		// delete returns the number of rows removed: 0 for the protected row 1, 1 for the new
		// profile, then 0 once it is gone.
		assertEquals(0, db.delete(1));
		assertEquals(1, db.delete(mine));
		assertEquals(0, db.delete(mine));
	}

	@Test
	public void settingsGiveAProfileOnlyOnceATitleIsStored() {
		Resources res = app.getResources();
		SharedPreferences prefs = app.getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, 0);
		prefs.edit().putString("key_round_time", "90").commit();
		// A round time alone gives null; once key_title is set, a profile comes back named
		// Temporary Profile rather than Mine, with rounds 0 because no rounds value was stored.
		assertNull(TimersDataBase.getTimerFromPreferences(res, prefs));
		prefs.edit().putString("key_title", "Mine").commit();
		RoundTimer timer = TimersDataBase.getTimerFromPreferences(res, prefs);
		assertEquals("Temporary Profile 0 90", timer.name + " " + timer.roundsNumber + " " + timer.roundTime);
	}

	@Test
	public void timePreferenceShowsSecondsAsAClock() {
		TimePreference time = new TimePreference(app, Robolectric.buildAttributeSet().build());
		// The summary is given in seconds and shown as hh:mm:ss: 3725 is 1 h, 2 min and 5 s.
		time.setSummary("3725");
		assertEquals("01:02:05", time.getSummary());
	}
}
