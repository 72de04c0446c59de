/*
 * Reads three trimmed text fields and, when none is empty, starts ManuResultActivity with them as
 * a query of type 1, then closes this screen. A wl_no extra from the starting intent pre-fills the
 * first field, and cancel just closes the screen.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class WLQueryActivity extends Activity {
	private EditText mEtWlNo;
	private EditText mEtQyNo;
	private EditText mEtPhoneNo;
	private String mWlNo = "";
	private String mQyNO = "";
	private String mPhoneNO = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, or Android throws;
		// setFeatureInt then installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wl_query_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView tvTitle = (TextView) findViewById(R.id.textTile); // 设置标题
		tvTitle.setText("码上查-查物流");
		mEtWlNo = (EditText) findViewById(R.id.ed_wl_no);
		mEtQyNo = (EditText) findViewById(R.id.ed_qiyi_no);
		mEtPhoneNo=(EditText) findViewById(R.id.ed_phone_no);
		// When the activity starts without extras, getExtras gives null and the catch falls back
		// to an empty number; extras without wl_no give an empty number too.
		try {
			Bundle extras = getIntent().getExtras();
			mWlNo = extras.getString("wl_no", "");
		} catch (Exception e) {
			mWlNo = "";
		}

		// An empty number leaves the field with whatever the layout gives it.
		if (mWlNo.length() > 0) {
			mEtWlNo.setText(mWlNo);
		}

	}

	public void onAcceptClick(View v) {
		Intent it = new Intent(getApplicationContext(),
				ManuResultActivity.class);
		Bundle bd = new Bundle();
		mWlNo = mEtWlNo.getText().toString().trim();
		mQyNO = mEtQyNo.getText().toString().trim();
		mPhoneNO=mEtPhoneNo.getText().toString().trim();
		// If any field is blank after trimming, the click does nothing and shows no message.
		if (mWlNo.length() != 0 && mQyNO.length() != 0&&mPhoneNO.length()!=0) {
			bd.putInt("query_type", 1);
			bd.putString("query_code", mWlNo);
			bd.putString("qy_no", mQyNO);
			bd.putString("phone_no", mPhoneNO);
			it.putExtras(bd);
			startActivity(it);
			// Finishing here means backing out of the result screen skips this form.
			finish();
		}
	}

	public void onCancelClick(View v) {
		finish();
	}

}
