/*
 * Keeps timer profiles in an SQLite table and seeds it from a bundled raw resource when the
 * database is created or its version changes. Single profiles are read, updated and deleted by row
 * id, and RoundTimer fields map to columns one to one. getAdapter feeds every row to a profile
 * list whose edit icon opens ChangeSettings for that row's id. getTimerFromPreferences builds an
 * unsaved profile from the values the settings screen stores as strings.
 */
package com.lanvatix.timertogo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimersDataBase extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 3;
	/**
	 * Built from this class's package plus a suffix, here com.lanvatix.timertogo_preferences, as
	 * the name of a SharedPreferences file.
	 */
	public static final String DEFAULT_PREFERENCES = TimersDataBase.class.getPackage().getName()+"_preferences";
	private static final String DATABASE_NAME = "boxing_timer.db";
	private Context mContext;
	private static final String TIMERS_TABLE = "timers";
	/**
	 * One adapter is cached per helper, so repeated getAdapter calls share its cursor instead of
	 * opening a new query each time.
	 */
	private CursorAdapter mProfilesAdapter;
	public TimersDataBase(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE "+TIMERS_TABLE+" ("+BaseColumns._ID+" INTEGER"+
				" PRIMARY KEY,"+
				RoundTimer.TIMER_NAME+" TEXT UNIQUE,"+
				RoundTimer.ROUNDS_NUMBER+" INTEGER,"+
				RoundTimer.ROUND_TIME+" INTEGER,"+
				RoundTimer.REST_TIME+" INTEGER,"+
				RoundTimer.ROUND_WARNING+" INTEGER,"+
				RoundTimer.REMOVED+" INTEGER"+
				"inner_check"+"INTEGER"+
				"prep_time"+"INTEGER"+
				"large_clock"+"INTEGER"+
				"bell"+"TEXT"+
				"vibrate"+"INTEGER"+
				"sound_path"+"TEXT"+
				"end10s"+"INTEGER"+
				"end321"+"INTEGER"+
				"tmp_int1"+"INTEGER"+
				"tmp_int2"+"INTEGER"+
				"tmp_in3"+"INTEGER"+
				"tmp_str1"+"TEXT"+
				"tmp_str2"+"TEXT"+
				"tmp_str3"+"TEXT"+
				");");
		// Seeding goes through the db passed in, since the helper is still opening it; the static
		// insert takes that db as a parameter.
		PredefinedTimerParser p = new PredefinedTimerParser(mContext.getResources().openRawResource(R.raw.predefined_timers));
		ArrayList<RoundTimer> timers = p.getTimers();
		for (RoundTimer t:timers)
			insert(t,db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerion){
		// Any version change drops the table and recreates it, so saved profiles are replaced by
		// the predefined ones.
		db.execSQL("DROP TABLE IF EXISTS "+TIMERS_TABLE);
		onCreate(db);
	}
	/**
	 * Returns the new row id, or -1 when the name is null or blank, when the insert fails, or when
	 * the name already exists under the UNIQUE constraint.
	 */
	public static long insert(RoundTimer t, SQLiteDatabase db){
		long id=-1;
		if (t.name == null || t.name.trim().length() == 0)
			return id;
		try{
			ContentValues values = new ContentValues();
			values.put(RoundTimer.TIMER_NAME,t.name);
			values.put(RoundTimer.ROUNDS_NUMBER,t.roundsNumber);
			values.put(RoundTimer.ROUND_TIME,t.roundTime);
			values.put(RoundTimer.REST_TIME,t.restTime);
			values.put(RoundTimer.ROUND_WARNING,t.roundWarning);
			values.put(RoundTimer.REMOVED,t.removed?1:0);
			id = db.insert(TIMERS_TABLE,null,values);
		}catch(SQLException se){}
		return id;
	}
	public RoundTimer query(long id){
		RoundTimer timer = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// This column order fixes the cursor indexes read below: index 1 is the name, running
		// through to index 6 for the deletable flag.
		String columns[] = {BaseColumns._ID,RoundTimer.TIMER_NAME,RoundTimer.ROUNDS_NUMBER,RoundTimer.ROUND_TIME,
				RoundTimer.REST_TIME,RoundTimer.ROUND_WARNING,RoundTimer.REMOVED};
		String selection = BaseColumns._ID+"=?";
		String selectionArgs[] = new String[1];
		selectionArgs[0] = String.valueOf(id);
		Cursor c = db.query(TIMERS_TABLE,columns,selection,selectionArgs,null,null,null);
		// If no row has that id, timer stays null and null is returned to the caller.
		if (c != null && c.getCount()!=0){
			c.moveToFirst();
			timer = new RoundTimer();
			timer.name = c.getString(1);
			timer.roundsNumber = c.getInt(2);
			timer.roundTime = c.getLong(3);
			timer.restTime = c.getLong(4);
			timer.roundWarning = c.getLong(5);
			timer.removed = c.getInt(6)==1;
		}
		c.close();
		return timer;
	}
	public List<Integer> queryID(){
		List<Integer> timerIds = new ArrayList<Integer>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		String columns[] = {BaseColumns._ID};
		
		Cursor c = db.query(TIMERS_TABLE,columns,null,null,null,null,null);
		Integer cnt = c.getCount();
		c.moveToFirst();
		// An empty table gives a count of 0, so the loop is skipped and an empty list is returned.
		for(Integer x=0; x<cnt; x++)
		{	
			timerIds.add(c.getInt(0));
			c.moveToNext();
		}
		c.close();
		 return timerIds;
	}
	public boolean update(RoundTimer t, long id){
		// Blank names are refused as in insert; otherwise true is returned even when no row has
		// that id.
		if (t.name == null || t.name.trim().length() == 0)
			return false;
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(RoundTimer.TIMER_NAME,t.name);
		values.put(RoundTimer.ROUNDS_NUMBER,t.roundsNumber);
		values.put(RoundTimer.ROUND_TIME,t.roundTime);
		values.put(RoundTimer.REST_TIME,t.restTime);
		values.put(RoundTimer.ROUND_WARNING,t.roundWarning);
		// The deletable flag is not written, so a profile keeps the value it was inserted with.
		db.update(TIMERS_TABLE,values,BaseColumns._ID+"=?",new String[]{String.valueOf(id)});
		return true;
	}
	public int delete(long id){
		SQLiteDatabase db = this.getReadableDatabase();
		// Only rows stored with the flag 1 can be removed; the count is 0 for a missing id or for
		// a protected profile.
		return db.delete(TIMERS_TABLE,BaseColumns._ID+"=? AND "+RoundTimer.REMOVED+"=?",
				new String[]{String.valueOf(id),"1"});
	}
	public CursorAdapter getAdapter(Context context){
		CursorAdapter adapter;
		// A cached adapter whose cursor is still open is refreshed in place and returned; the
		// context passed in is then unused.
		if (mProfilesAdapter != null && !mProfilesAdapter.getCursor().isClosed()){
			mProfilesAdapter.getCursor().requery();
			adapter = mProfilesAdapter;
		}else{
			SQLiteDatabase db = this.getReadableDatabase();
			// Every column is selected, which keeps _ID at index 0 for bindView.
			Cursor c = db.query(TIMERS_TABLE,null, null, null, null, null, null);
			synchronized(this){
				String from[] = { RoundTimer.TIMER_NAME };
				int to[] = { R.id.profile_item_name };
				mProfilesAdapter = new SimpleCursorAdapter(context,R.layout.profile_item, c, from, to){
					@Override
					public View newView(Context context, Cursor cursor, ViewGroup parent){
						View v = super.newView(context,cursor,parent);
						ImageView iv = (ImageView)v.findViewById(R.id.profile_item_edit);
						// Opens the settings editor for the profile that the row shows now, whose id
						// bindView keeps in the icon's tag
						iv.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent i = new Intent(mContext,ChangeSettings.class);
								i.putExtra("com.lanvatix.timertogo.timer_id", (Long) v.getTag());
								i.setAction(Intent.ACTION_EDIT);
								// mContext may be a non-Activity context, and starting an activity
								// from one needs this flag.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(i);
							}
						});
						return v;
					}
					@Override
					public void bindView(View v, Context context, Cursor cursor){
						super.bindView(v, context, cursor);
						// Column 0 is _ID because the query selects every column in table order. A
						// reused row is bound again, so the id follows the profile it shows.
						v.findViewById(R.id.profile_item_edit).setTag(cursor.getLong(0));
					}
				};
			}
			adapter = mProfilesAdapter;
		}
		return adapter;
	}
	public static RoundTimer getTimerFromPreferences(Resources res, SharedPreferences prefs){
		RoundTimer timer = null;
		// Returns null until the title key has been stored, so a caller can tell that no settings
		// were saved yet.
		if (!prefs.contains(res.getString(R.string.key_title)))
			return timer;
		timer = new RoundTimer();
		timer.name = res.getString(R.string.temporary_profile_name);
		// The preferences hold strings that are parsed here, and a missing key reads as "0": with
		// rounds absent the value is 0, and with "12" it is 12. A non-numeric value throws
		// NumberFormatException.
		timer.roundsNumber = Integer.parseInt(prefs.getString(res.getString(R.string.key_rounds_number),"0"));
		timer.roundTime = Long.parseLong(prefs.getString(res.getString(R.string.key_round_time),"0"));
		timer.restTime = Long.parseLong(prefs.getString(res.getString(R.string.key_rest_time),"0"));
		timer.roundWarning = Long.parseLong(prefs.getString(res.getString(R.string.key_round_warning),"0"));
		return timer;
	}
}
