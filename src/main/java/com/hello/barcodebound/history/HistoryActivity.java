/*
 * Shows the stored scans as a list, newest first, each row with its code and a formatted date and
 * time. One menu item deletes them all and redraws the list. All reads go through one
 * HistoryManager, kept for the activity's life and closed in onDestroy. When nothing is stored,
 * the list shows a single row with the history_empty text.
 */
package com.hello.barcodebound.history;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hello.barcodebound.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the scanned codes, newest first, with the time of each; the menu clears them.
 */
public class HistoryActivity extends ListActivity {
	private HistoryManager mHistoryManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before showHistory: setListAdapter makes ListActivity set its content view,
		// and window features can't be requested after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mHistoryManager = new HistoryManager(this);
		showHistory();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tvTitle = (TextView) findViewById(R.id.textTile);
		tvTitle.setText("码上查-查询记录");
	}

	private void showHistory() {
		List<Map<String, Object>> items = mHistoryManager.buildHistoryItems();
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		for (Map<String, Object> item : items) {
			// The stored millis (a Long) is replaced in place by its MEDIUM date-time text in the
			// device locale, so the adapter binds a String.
			item.put(HistoryManager.TIME, format.format(new Date((Long) item.get(HistoryManager.TIME))));
		}
		// Checked after formatting, so the placeholder row, which has no TIME, is never formatted;
		// SimpleAdapter then leaves its detail view empty.
		if (items.isEmpty()) {
			Map<String, Object> empty = new HashMap<String, Object>();
			empty.put(HistoryManager.CODE, getString(R.string.history_empty));
			items.add(empty);
		}
		setListAdapter(new SimpleAdapter(this, items, R.layout.history_list_item,
				new String[] {HistoryManager.CODE, HistoryManager.TIME},
				new int[] {R.id.history_title, R.id.history_detail}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the id that onOptionsItemSelected matches.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.history_clear_text);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			mHistoryManager.clearHistory();
			// Reloaded from the database rather than cleared locally, which brings up the
			// placeholder row.
			showHistory();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		mHistoryManager.close();
		super.onDestroy();
	}
}
