/*
 * Drives CaptureActivity under Robolectric. frame builds a synthetic NV21 preview image with or
 * without an EAN-13 code. scanning starts the activity and fires its surface callback so the
 * preview runs. Each test feeds a frame through the shadow camera's preview callback and checks
 * which activity starts next. The cases are a product type, the logistics type 1, an empty frame,
 * and the manual and cancel buttons. HistoryActivityTest reuses frame and scanning.
 */
package com.hello.barcodebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

/** Scanning, through the shadow camera's 640x480 NV21 preview frames. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	/**
	 * Matches the shadow camera's preview size, which onPreviewFrame reads back to size its
	 * luminance source.
	 */
	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	/** an NV21 frame, white, with the EAN-13 code drawn across its middle when code is not null */
	static byte[] frame(String code) {
		// NV21 is a full Y plane followed by interleaved chroma at quarter resolution: 640*480 =
		// 307200 luminance bytes plus 153600 chroma, 460800 in all.
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		// Luminance 255 is white.
		Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
		// 128 is neutral chroma; the decoder reads only the Y plane.
		Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
		if (code != null) {
			// A 400x120 matrix that is true where a module is dark.
			BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 400, 120);
			for (int y = 0; y < bars.getHeight(); y++) {
				for (int x = 0; x < bars.getWidth(); x++) {
					if (bars.get(x, y)) {
						// Places the matrix at x 120..519 and y 180..299, centred in the frame:
						// (640-400)/2 = 120 and (480-120)/2 = 180.
						nv21[(180 + y) * WIDTH + 120 + x] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/** the scan screen for the type, resumed, with its preview surface made */
	static ActivityController<CaptureActivity> scanning(int type) {
		// setup runs create, start and resume, so the activity has opened its camera but has no
		// surface yet.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
				RemoteQueryTest.withType(CaptureActivity.class, type)).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) controller.get().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Calling surfaceCreated by hand on every registered callback plays the surface appearing,
		// and makes CaptureActivity start its preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	@Test
	public void scannedCodeIsRecordedAndOpensTheResultScreen() {
		ActivityController<CaptureActivity> controller = scanning(8);
		CaptureActivity capture = controller.get();
		Camera camera = capture.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		// The frame is handed to onPreviewFrame synchronously, so the next screen has already
		// started on the following line.
		shadowOf(camera).invokePreviewCallback(frame("6900000000038"));

		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(ManuResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("query_type", -1));
		assertEquals("6900000000038", next.getStringExtra("query_code"));
		assertTrue(capture.isFinishing());

		// Pausing must release the camera; the test kept its own reference because the activity
		// nulls its field.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void logisticsCodeOpensTheFormWithItsNumber() {
		CaptureActivity capture = scanning(1).get();
		// Type 1 forwards the code under wl_no instead of query_code.
		shadowOf(capture.camera).invokePreviewCallback(frame("6920000000012"));
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(WLQueryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6920000000012", next.getStringExtra("wl_no"));
	}

	@Test
	public void frameWithoutCodeStartsNothing() {
		CaptureActivity capture = scanning(8).get();
		// An all-white frame makes the reader throw, so the callback stays set and nothing starts.
		shadowOf(capture.camera).invokePreviewCallback(frame(null));
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());
	}

	@Test
	public void manualButtonOpensManualInputWithTheTypeAndCancelFinishes() {
		// The type must pass through unchanged to manual input.
		CaptureActivity capture = scanning(11).get();
		capture.findViewById(R.id.manuinput_button_id).performClick();
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(ManuInputActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("query_type", -1));

		// A second activity for the cancel button, since the first one has already finished.
		CaptureActivity other = scanning(3).get();
		other.findViewById(R.id.cancel_button_id).performClick();
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
