/*
 * Shows the camera preview on a surface and runs ZXing on each preview frame until one holds a
 * code. It then stores that code in the scan history, opens the next screen with it and finishes
 * itself. The camera is opened in onResume and released in onPause, while the surface arrives
 * through the SurfaceHolder callbacks. startPreview runs from whichever of the two comes second,
 * because it needs both an open camera and a live surface. The query_type from the launching
 * intent picks the next screen and is also passed on when the user switches to manual input.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hello.barcodebound.history.HistoryManager;

import java.io.IOException;

/**
 * Scans a code with the camera for the query_type of the launching intent, records it in the
 * history and goes on as ManuInputActivity does with typed text.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Holds -1 only until onCreate reads the extra; a bundle without query_type gives 0 there.
	 */
	private int mQueryType = -1;
	private SurfaceHolder mHolder = null;
	/**
	 * True while the preview surface exists; onResume starts the preview only when it is set,
	 * because setPreviewDisplay needs a live surface.
	 */
	private boolean mHasSurface = false;
	/**
	 * One reader serves every frame: decodeWithState sets up its readers on first use and keeps
	 * them, and onPreviewFrame resets the reader after each attempt.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * Package-visible, so the tests can reach the open camera; null while the activity is paused.
	 */
	Camera camera = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.capture);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tvTitle = (TextView) findViewById(R.id.textTile);
		tvTitle.setText("码上查");

		// After a decode, type 1 leads to WLQueryActivity and any other value to
		// ManuResultActivity.
		mQueryType = getIntent().getExtras().getInt("query_type");
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);

		// Manual input replaces this screen and carries the same type.
		findViewById(R.id.manuinput_button_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), ManuInputActivity.class);
				it.putExtra("query_type", mQueryType);
				startActivity(it);
				finish();
			}
		});
		findViewById(R.id.cancel_button_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened here and released in onPause, so the camera is held only while the activity is in
		// the foreground.
		camera = Camera.open();
		if (mHasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before stopping, so no frame arrives after release. The field is
		// set to null so that surfaceCreated won't start a preview on a released camera.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			// If the surface can't be used, this throws IOException; the failure is only logged,
			// and no callback is set and no preview starts.
			camera.setPreviewDisplay(mHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CaptureActivity", "camera preview failed", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera keeps running and only the flag changes, so a new surface restarts the
		// preview through surfaceCreated.
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Preview frames are NV21 by default, and their first width*height bytes are the luminance
		// plane that PlanarYUVLuminanceSource reads. The crop is the whole frame, not mirrored.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			// HybridBinarizer thresholds the luminance locally into black and white. Any failure
			// to find or read a code throws a subclass of ReaderException.
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return; // no code in this frame
		} finally {
			// Runs on both paths, so the next frame starts from a clean reader.
			mReader.reset();
		}
		// Cleared before handleDecode, so frames that arrive while the next screen starts can't
		// record a second code.
		cam.setPreviewCallback(null); // the first code found is the one taken
		handleDecode(result.getText());
	}

	private void handleDecode(String code) {
		// A helper is opened and closed around the single insert; the same database backs
		// HistoryActivity.
		HistoryManager history = new HistoryManager(this);
		history.addHistoryItem(code);
		history.close();
		// Type 1 forwards the code as wl_no only, as ManuInputActivity does.
		Intent it = new Intent(getApplicationContext(), mQueryType == 1 ? WLQueryActivity.class
				: ManuResultActivity.class);
		if (mQueryType == 1) {
			it.putExtra("wl_no", code);
		} else {
			it.putExtra("query_type", mQueryType);
			it.putExtra("query_code", code);
		}
		startActivity(it);
		finish();
	}
}
