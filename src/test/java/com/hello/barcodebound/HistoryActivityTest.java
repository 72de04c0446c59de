/*
 * Checks the history list end to end. Two scans go through CaptureActivity's real decode path and
 * are stored. HistoryActivity must then list them newest first with a time, and show the
 * placeholder row once the menu clears them. row renders one adapter position into its view and
 * reads back the code and detail texts. emptyHistoryShowsTheEmptyText relies on the database
 * holding no scans when it starts.
 */
package com.hello.barcodebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hello.barcodebound.history.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** History: scans recorded by the scan screen, listed newest first, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	/**
	 * Builds the row view through the adapter as the ListView would, and returns {title, detail}.
	 */
	private static String[] row(HistoryActivity history, int position) {
		ListAdapter adapter = history.getListAdapter();
		View view = adapter.getView(position, null, history.getListView());
		return new String[] {((TextView) view.findViewById(R.id.history_title)).getText().toString(),
				((TextView) view.findViewById(R.id.history_detail)).getText().toString()};
	}

	@Test
	public void scansAreListedNewestFirstAndTheMenuClearsThem() {
		// Types 8 and 2 both lead to ManuResultActivity; only the recorded code matters here.
		shadowOf(CaptureActivityTest.scanning(8).get().camera).invokePreviewCallback(
				CaptureActivityTest.frame("6900000000021"));
		shadowOf(CaptureActivityTest.scanning(2).get().camera).invokePreviewCallback(
				CaptureActivityTest.frame("6900000000038"));

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(2, history.getListAdapter().getCount());
		// The second scan is newer, so it comes first; if both land in one millisecond, the id
		// tie-break keeps this order.
		assertEquals("6900000000038", row(history, 0)[0]);
		assertEquals("6900000000021", row(history, 1)[0]);
		// The detail is the formatted date and time, whose text depends on locale, so only its
		// presence is checked.
		assertFalse(row(history, 0)[1].isEmpty());

		// Calls the handler directly with an item whose id is Menu.FIRST, the clear item.
		history.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		// One row remains: the placeholder.
		assertEquals(1, history.getListAdapter().getCount());
		assertEquals(history.getString(R.string.history_empty), row(history, 0)[0]);
	}

	@Test
	public void emptyHistoryShowsTheEmptyText() {
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(1, history.getListAdapter().getCount());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.history_empty), row(history, 0)[0]);
	}
}
