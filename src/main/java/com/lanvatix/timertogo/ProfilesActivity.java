/*
 * Shows the saved timer profiles from the database as a list under a header and lets the user
 * pick, delete or create one. Picking a profile stores its row id under timer_prefs and opens
 * BoxingActivity with a reset flag; creating one clears the default shared preferences and opens
 * ChangeSettings with ACTION_MAIN. mCreateNew decides what a pause does: it is set before this
 * screen starts another activity and cleared again in onResume. Any other pause sends the user to
 * BoxingActivity and finishes this list.
 */
package com.lanvatix.timertogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * add,update/delete (display in reality) timer profiles  
 */
public class ProfilesActivity extends Activity {

	/**
	 * Ids for the options-menu and context-menu entries, matched in the selection handlers.
	 */
	private static final int MENU_CREATE_PROFILE = Menu.NONE + 30;
	private static final int MENU_DELETE = Menu.NONE + 765;

	/**
	 * Row id of the timer in use, taken from the intent extra or -1 when absent;
	 * onContextItemSelected refuses to delete this row.
	 */
	private long mUsingTimerId;

	private TimersDataBase mDB;

	/**
	 * True while this screen has started another activity itself, so onPause does not redirect to
	 * BoxingActivity.
	 */
	private Boolean mCreateNew = false;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.activity_name);
		setContentView(R.layout.profiles);

		mCreateNew = false;
		mUsingTimerId = getIntent().getLongExtra("com.lanvatix.timertogo.timer_id",
				-1);

		ListView lv = (ListView) findViewById(R.id.profiles_list);
		lv.setOnItemClickListener(new InternalOnItemClickListener());
		registerForContextMenu(lv);

		mDB = ((BoxingApplication) getApplication()).mHelperDB;
		CursorAdapter adapter = mDB.getAdapter(this);
		
		View header = getLayoutInflater().inflate(R.layout.header, null);

		// The header is not selectable and is added before setAdapter, as older ListView versions
		// require.
		lv.addHeaderView(header, null, false);

		lv.setAdapter(adapter);
		// Lets the activity deactivate and requery the adapter's cursor along with its own
		// lifecycle.
		startManagingCursor(adapter.getCursor());

		Button newProfile = (Button) findViewById(R.id.buttonP);
		newProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Context context = getApplicationContext();
				Intent intent = new Intent(context, ChangeSettings.class);
				intent.setAction(Intent.ACTION_MAIN);

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = preferences.edit();
				// Clears every entry in the default shared preferences, so the new timer starts
				// without stored list values.
				editor.clear().commit();

				// The settings screen refuses to insert a timer that still has the temporary name,
				// hence this prompt.
				CharSequence text = "Please change the title in order to save the changes";

				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

				mCreateNew = true;

				startActivity(intent);

			}
		});

	}

	/**
	 * Back on this list, the screen it opened is gone, so a later pause returns to BoxingActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mCreateNew = false;
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();

		// Only a pause that this screen did not cause itself returns to BoxingActivity and
		// finishes the list.
		if (!mCreateNew) {
			Intent intent = new Intent(this, BoxingActivity.class);
			intent.putExtra("com.lanvatix.timertogo.timer_reset", true);

			startActivity(intent);
			finish();
		}
	}

	/**
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
	 *      android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle(R.string.delete);
		menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.menu_delete_profile);
	}

	/**
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_DELETE: {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			// info.id is the database row id of the long-pressed item; returning false leaves the
			// currently used profile in place.
			if (mUsingTimerId == info.id) {
				Toast.makeText(this, "Cannot Delete Currently Used Profile!!!",
						2000).show();
				return false;
			}

			// delete returns the number of rows removed: a nonzero count refreshes the list, and 0
			// shows a failure toast.
			int res = mDB.delete(info.id);

			if (res != 0)
				mDB.getAdapter(this).getCursor().requery();
			else
				Toast.makeText(this, R.string.no_remove, 2000).show();

			return true;
		}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, MENU_CREATE_PROFILE, Menu.NONE,
				R.string.menu_create_profile);

		return true;
	}

	/**
	 * Called when a menu item is selected. This is automatically called when
	 * the user clicks le Menu button or touches "More" if the options menu has
	 * more items than the panel can hold (at this point, a new panel is created
	 * to hold the additional items). If the item has been handled, you should
	 * return true in order to prevent onOptionsItemSelected(...) or any other
	 * callback to be executed.
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		// Same as the new-profile button, minus the toast.
		case MENU_CREATE_PROFILE: {
			Intent intent = new Intent(this, ChangeSettings.class);
			intent.setAction(Intent.ACTION_MAIN);

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear().commit();

			mCreateNew = true;

			startActivity(intent);
			break;
		}
		default:
			// Unhandled ids return false so other handlers may process them.
			return false;
		}

		return true;
	}

	/**
	 * Uses the row id rather than the position, so the header view does not shift which profile is
	 * chosen.
	 */
	private class InternalOnItemClickListener
			implements AdapterView.OnItemClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ProfilesActivity.this,
					BoxingActivity.class);
			intent.putExtra("com.lanvatix.timertogo.timer_reset", true);

			(getSharedPreferences("timer_prefs", 0))
					.edit().putLong("com.lanvatix.timertogo.timer_id", id).commit();

			// Set so that the pause caused by opening BoxingActivity does not start it a second
			// time.
			mCreateNew = true;

			startActivity(intent);

		}
	}
}
