/*
 * Holds one timer profile's settings as public fields, along with the column names TimersDataBase
 * uses to store them. It flattens a profile into a Parcel and back through CREATOR so it can pass
 * between Android components.
 */
package com.lanvatix.timertogo;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

public class RoundTimer implements Parcelable, BaseColumns {
	public String name;
	public int roundsNumber;
	public long roundTime;
	public long restTime;
	public long roundWarning;
	public long roundChirp;
	public boolean removed;
	public static final String TIMER_NAME = "timer_name";
	public static final String ROUNDS_NUMBER = "timer_rounds_number";
	public static final String ROUND_TIME = "timer_round_time";
	public static final String REST_TIME = "timer_rest_time";
	public static final String ROUND_WARNING = "timer_round_warning";
	public static final String REMOVED = "timer_can_be_removed";
	public  RoundTimer(){
		super();
		// New profiles start as deletable, because TimersDataBase.delete only removes rows whose
		// stored flag is 1.
		removed = true;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		// This order must match the private Parcel constructor, which reads the name, rounds,
		// round time, rest time and warning time, then the flag byte.
		dest.writeString(name);
		dest.writeInt(roundsNumber);
		dest.writeLong(roundTime);
		dest.writeLong(restTime);
		dest.writeLong(roundWarning);
		dest.writeByte((byte) (removed?1:0));
	}
	private RoundTimer(Parcel in){
		name = in.readString();
		roundsNumber = in.readInt();
		roundTime = in.readLong();
		restTime = in.readLong();
		roundWarning = in.readLong();
		removed = in.readByte() == 1;
	}
	public static final Parcelable.Creator<RoundTimer> CREATOR
	= new Parcelable.Creator<RoundTimer>() {
		@Override
		public RoundTimer createFromParcel(Parcel in){
			return new RoundTimer(in);
		}
		@Override
		public RoundTimer[]newArray(int size){
			return new RoundTimer[size];
		}
	};
}
