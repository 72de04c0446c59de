/*
 * Collects a typed code and forwards it to the query screen that matches the query type it was
 * opened with. A type of 1 sends the trimmed text as the wl_no extra to WLQueryActivity. Any other
 * type sends the text and the type to ManuResultActivity.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class ManuInputActivity extends Activity {
	private int mQueryType = -1;
	private EditText mEtInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.manu_input);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView textView = (TextView) findViewById(R.id.textTile);
		textView.setText("码上查");

		mEtInput = (EditText) findViewById(R.id.et001);

		Bundle bd = this.getIntent().getExtras();
		// The launching intent must carry extras. If query_type is absent, getInt gives 0, which
		// takes the ManuResultActivity branch.
		mQueryType = bd.getInt("query_type");
	}

	public void onAcceptClick(View v) {
		if (mQueryType != 1) {
			Intent it = new Intent(getApplicationContext(),
					ManuResultActivity.class);
			Bundle bd = new Bundle();
			String str_input = mEtInput.getText().toString();
			str_input = str_input.trim();
			// Whitespace-only input starts nothing. For example, three spaces trim to length 0,
			// and finish() still closes the screen.
			if (str_input.length() > 0) {
				bd.putInt("query_type", mQueryType);
				bd.putString("query_code", str_input);
				it.putExtras(bd);
				startActivity(it);
			}
			// The input screen closes after accept whatever happens, so back from the result
			// screen skips it.
			finish();
		} else {
			Intent it = new Intent(getApplicationContext(),
					WLQueryActivity.class);
			Bundle bd = new Bundle();
			String str_input = mEtInput.getText().toString();
			str_input = str_input.trim();
			if (str_input.length() > 0) {
				bd.putString("wl_no", str_input);
				it.putExtras(bd);
				startActivity(it);
			}
			finish();
		}
	}

	public void onCancelClick(View v) {
		finish();
	}
}
