/*
 * Shows a splash screen with the shared custom title, then after two seconds opens
 * BarcodeBoundRootActivity and finishes itself, so Back does not return to it.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

public class BarcodeBoundStartUp extends Activity {	
	Handler handler = new Handler(){
		// Any message triggers the jump; its what value is not checked.
		public void handleMessage(Message msg) {
			jumpToMainActivity();
		}
	};
	
	private void jumpToMainActivity()
	{
		Intent it = new Intent(getApplicationContext(),BarcodeBoundRootActivity.class);
		startActivity(it);	
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//设置标题栏
		//设置一定要在setContentView之前，要不要报错，死在那了
		setContentView(R.layout.startup);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tvTitle = (TextView) findViewById(R.id.textTile);
		tvTitle.setText("码上查");
		handler.sendEmptyMessageDelayed(0, 2000);		
	}
	@Override
	protected void onDestroy() {
		// Drops the pending message, so a splash destroyed within two seconds does not still
		// launch the main screen.
		handler.removeMessages(0);
		super.onDestroy();
	}
	
}
