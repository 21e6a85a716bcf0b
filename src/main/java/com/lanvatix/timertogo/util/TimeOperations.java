/*
 * Formats integer counts as zero-padded display text: two digits per clock field, three for round
 * numbers.
 */
package com.lanvatix.timertogo.util;

public class TimeOperations {

    public static String getTime(int time) {

        String r;
        if (time < 10) {
            r = "0" + time;
        } else {
            r = String.valueOf(time);
        }
        return r;
    }

    public static String getMinSec(long time) {
        // For 3725 seconds: h=1, m=(3725-3600)/60=2, s=5, giving "01:02:05".
        int h = (int) time / 3600;
        int m = (int) (time - 3600 * h) / 60;
        int s = (int) time % 60;
        return getTime(h) + ":" + getTime(m) + ":" + getTime(s);
    }

    public static String getMinSec(int min, int sec) {
        return getTime(min) + ":" + getTime(sec);
    }

    public static String getRound(int i) {

        // Values of 1000 or more are returned unpadded.
        return i < 10 ? "00" + i : i < 100 ? "0" + i : String.valueOf(i);
    }
}
