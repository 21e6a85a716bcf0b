/*
 * Carries one display update — remaining time, text colour, round number and two ids — across
 * Binder as a Parcelable; writeToParcel and the private Parcel constructor must handle the five
 * fields in the same order, or the values are read into the wrong fields.
 */
package com.lanvatix.timertogo;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayedTimer implements Parcelable {

	  /**
	   * ARGB colours with full alpha, ready to assign to the color field.
	   */
	  public static final int COLOR_BLACK = 0xff000000;
	  public static final int COLOR_GREEN = 0xff008000;
	  public static final int COLOR_YELLOW = 0xffaaaa00; // we need a darker
	                                                      // yellow
	  public static final int COLOR_RED = 0xffff0000;

	  /**
	   * The time to be displayed.
	   */
	  public long time;
	  /**
	   * the color to be displayed.
	   */
	  public int color;
	  /**
	   * The round to be displayed
	   */
	  public int round;

	  public int spbutton_id;

	  public int type_id;

	  /**
	   * 0 because the parcel carries no file descriptors.
	   */
	  public int describeContents() {
	    return 0;
	  }

	  public void writeToParcel(Parcel dest, int flags) {
	    dest.writeLong(time);
	    dest.writeInt(color);
	    dest.writeInt(round);

	    dest.writeInt(spbutton_id);
	    dest.writeInt(type_id);
	  }

	  /**
	   * Rebuilds instances from a parcel; IRemoteServiceCallback.Stub uses it to read timeChanged
	   * arguments.
	   */
	  public static final Parcelable.Creator<DisplayedTimer> CREATOR = new Parcelable.Creator<DisplayedTimer>() {
	    public DisplayedTimer createFromParcel(Parcel in) {
	      return new DisplayedTimer(in);
	    }

	    public DisplayedTimer[] newArray(int size) {
	      return new DisplayedTimer[size];
	    }
	  };

	  private DisplayedTimer(Parcel in) {
	    time = in.readLong();
	    color = in.readInt();
	    round = in.readInt();

	    spbutton_id = in.readInt();
	    type_id = in.readInt();
	  }

	  public DisplayedTimer() {
	  }
}
