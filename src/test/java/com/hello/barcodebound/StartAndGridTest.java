/*
 * Checks the splash screen and the main grid of BarcodeBoundRootActivity. The splash shows its
 * title, opens the grid only after two seconds of main-looper time, and finishes. Each of the 16
 * grid cells, clicked in turn, must start the expected screen with the expected query_type, except
 * 查积分, which starts nothing. LABELS and TYPES are parallel arrays indexed by grid position.
 */
package com.hello.barcodebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hello.barcodebound.history.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The start (also the README's way to start the app in its host) and the main grid. */
@RunWith(RobolectricTestRunner.class)
public class StartAndGridTest {
	/**
	 * Grid labels in position order; index 6 is the only cell that starts nothing.
	 */
	private static final String[] LABELS = {"查防伪", "查物流", "查厂商", "查产地", "生产日期", "查保质期", "查积分", "查书刊号",
			"查商品码", "查二维码", "查快递号", "查商标", "查价格", "查邮编", "查身份证", "查询记录"};
	/** the query_type that each module hands on; -1: none */
	private static final int[] TYPES = {0, 1, 2, 3, 4, 5, -1, 7, 8, 9, 10, 11, 12, 13, 14, -1};

	@Test
	public void startupShowsTitleThenOpensTheGridAfterTwoSeconds() {
		BarcodeBoundStartUp startUp = Robolectric.buildActivity(BarcodeBoundStartUp.class).setup().get();
		assertEquals("码上查", ((TextView) startUp.findViewById(R.id.textTile)).getText().toString());
		// Advances the main looper's clock by one second; the delayed start hasn't run yet.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(startUp).getNextStartedActivity());

		// One more second reaches the two-second delay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(startUp).getNextStartedActivity();
		assertEquals(BarcodeBoundRootActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(startUp.isFinishing());

		BarcodeBoundRootActivity root = Robolectric.buildActivity(BarcodeBoundRootActivity.class, next).setup().get();
		// One cell per module, 16 in all.
		assertEquals(16, ((GridView) root.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void eachModuleOpensItsScreenWithItsQueryType() {
		BarcodeBoundRootActivity root = Robolectric.buildActivity(BarcodeBoundRootActivity.class).setup().get();
		GridView grid = (GridView) root.findViewById(R.id.gridview);
		assertEquals(LABELS.length, grid.getAdapter().getCount());
		for (int i = 0; i < LABELS.length; i++) {
			assertEquals(LABELS[i], ((HashMap<?, ?>) grid.getItemAtPosition(i)).get("ItemText"));
			grid.performItemClick(null, i, i);
			// getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
			// only the intent its own click started.
			Intent started = shadowOf(root).getNextStartedActivity();
			if (LABELS[i].equals("查积分")) {
				assertNull(started);
				continue;
			}
			// Positions 13 and 14 open manual input, 15 opens the history, and every other clicked
			// cell opens the scanner.
			Class<?> expected = i == 15 ? HistoryActivity.class : i >= 13 ? ManuInputActivity.class
					: CaptureActivity.class;
			// The label is the assertion message, so a failure names its cell.
			assertEquals(LABELS[i], expected.getName(), started.getComponent().getClassName());
			assertEquals(LABELS[i], TYPES[i], started.getIntExtra("query_type", -1));
		}
	}
}
