package com.lanvatix.timertogo;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The XML Parser to get pre-defined timers.
 *
 */
public class PredefinedTimerParser {
	private static final String TAG = "PredefinedTimerParser";

	private XmlPullParser mParser;

	private ArrayList<RoundTimer> mTimers;

	/**
	 * Create the parser with the xml file as input.
	 * @param is The input stream of the XML file.
	 */
	public PredefinedTimerParser(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			mParser = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the document.
			mParser.setInput(is, null);
		} catch (XmlPullParserException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// Parsing runs once, here; getTimers only returns the resulting list.
		parse();
	}

	/**
	 * Get the ArrayList of {@link RoundTimer}, that is defined in the xml file.
	 *
	 * @return The ArrayList of {@link RoundTimer}
	 */
	public ArrayList<RoundTimer> getTimers() {
		return mTimers;
	}

	private void parse() {

		try {
			XmlPullParser xpp = mParser;

			mTimers = new ArrayList<RoundTimer>();

			int eventType = xpp.getEventType();
            String str = "";
            
            // Index of the last timer added, -1 until the first timer tag. Field tags must come
            // after their timer tag.
            int i = -1;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					str = xpp.getName();
					if ("timer".equals(str)) {
						RoundTimer rt = new RoundTimer();

						String attName;
						int cnt = xpp.getAttributeCount();
						// Every attribute is examined, so "removed" takes effect wherever it is
						// listed.
						for (int j = 0; j < cnt; j++) {
							attName = xpp.getAttributeName(j);
							if ("removed".equals(attName)) {
								rt.removed = Boolean.parseBoolean(xpp
										.getAttributeValue(j));
							}
						}
						
						mTimers.add(rt);
						i ++;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Cleared on every end tag, so whitespace between elements is not assigned to
					// the previous field.
					str = null;
				} else if (eventType == XmlPullParser.TEXT) {
					String text = xpp.getText();

					if ("name".equals(str)) {
						mTimers.get(i).name = text;
					} else if ("rounds".equals(str)) {
						// Non-numeric text throws NumberFormatException, which these catch blocks
						// do not handle.
						mTimers.get(i).roundsNumber = Integer.parseInt(text);
					} else if ("round_time".equals(str)) {
						mTimers.get(i).roundTime = Integer.parseInt(text);
					} else if ("rest_time".equals(str)) {
						mTimers.get(i).restTime = Integer.parseInt(text);
					} else if ("round_warning".equals(str)) {
						mTimers.get(i).roundWarning = Integer.parseInt(text);
					}
				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		} catch (IOException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

	}
}
