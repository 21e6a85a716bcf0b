/*
 * Shows a list preference's numeric summary as minutes and seconds through
 * TimeOperations.getMinSec.
 */
package com.lanvatix.timertogo;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.lanvatix.timertogo.util.TimeOperations;

public class TimePreference extends ListPreference {

	public TimePreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
    public void setSummary(CharSequence summary) {
		// A summary that is not a whole number makes Long.parseLong throw NumberFormatException.
		long time = Long.parseLong(summary.toString());
        super.setSummary(TimeOperations.getMinSec(time));
    }
}
