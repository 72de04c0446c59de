/*
 * Runs one remote lookup for a code and shows what it returns. onCreate posts a request message to
 * queryHandler. Handling that message on the main thread shows a progress dialog and starts a
 * worker thread. The worker picks a BarcodeRemoteEngine call by query type, stores the returned
 * text in mQueryResult and posts OK or FAIL back. The handler then dismisses the dialog and fills
 * in the text views. While mAlertDlg is non-null, a repeated request starts no second worker.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ManuResultActivity extends Activity {
	/**
	 * These message codes pass between the worker thread and queryHandler, and they pick the
	 * branch in HandleQueryMessage.
	 */
	private final int EVT_BARCODE_QUERY_REQ = 0;
	private final int EVT_BARCODE_QUERY_OK = 1;
	private final int EVT_BARCODE_QUERY_FAIL = 2;

	private TextView mTextViewCode = null;
	private TextView mTextViewResult = null;

	private int mQueryType = -1;
	private String mQueryCode = "";
	/**
	 * The worker thread writes this field, and the main thread reads it only when handling the OK
	 * message that the worker posts after the write.
	 */
	private String mQueryResult = "";

	/**
	 * Set when a request is handled. Cleared by an OK or FAIL message or by onDestroy.
	 */
	private ProgressDialog mAlertDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manu_result);
		mTextViewCode = (TextView) findViewById(R.id.bar_code_number);
		mTextViewResult = (TextView) findViewById(R.id.bar_code_result);

		Bundle bd = this.getIntent().getExtras();
		mQueryType = bd.getInt("query_type");
		mQueryCode = bd.getString("query_code");

		// 向主线程发送启动查询消息
		Message msg = queryHandler.obtainMessage();
		msg.what = EVT_BARCODE_QUERY_REQ;
		// Posting the request lets onCreate return first. The query then begins on a later pass of
		// the main looper.
		queryHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// A result that comes after the screen is gone finds no dialog left to dismiss.
		if (mAlertDlg != null) {
			mAlertDlg.dismiss();
			mAlertDlg = null;
		}
		super.onDestroy();
	}

	private void HandleQueryMessage(Message msg) {
		switch (msg.what) {
		case EVT_BARCODE_QUERY_REQ: {
			// This guard stops a second request from starting another worker while one query is
			// still pending.
			if (mAlertDlg == null) {
				// The last two arguments make the dialog indeterminate and not cancelable, so the
				// user waits until an OK or FAIL message dismisses it.
				mAlertDlg = ProgressDialog.show(this, "", "正在查询,请稍等...", true,
						false);
				queryThread = new BarcodeRemoteQueryThread(mQueryType,
						mQueryCode);
				queryThread.start();
			}
		}
			break;
		case EVT_BARCODE_QUERY_OK: {
			if (mAlertDlg != null) {
				mAlertDlg.dismiss();
				mAlertDlg = null;
			}
			// The code view is filled only on success. On failure it keeps whatever the layout
			// gave it.
			mTextViewCode.setText(mQueryCode);
			mTextViewResult.setText(mQueryResult);
		}
			break;
		case EVT_BARCODE_QUERY_FAIL: {
			if (mAlertDlg != null) {
				mAlertDlg.dismiss();
				mAlertDlg = null;
			}
			// Failure shows a fixed message and leaves mQueryResult as it was.
			mTextViewResult.setText("查询失败，请检查网络情况，重新尝试");
		}
			break;
		}
	}

	/**
	 * This handler is created during construction on the main thread, so its messages are handled
	 * there. The worker posts to it so that it never touches views itself.
	 */
	RemoteQueryHandler queryHandler = new RemoteQueryHandler();

	private class RemoteQueryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HandleQueryMessage(msg);
		}
	}

	BarcodeRemoteQueryThread queryThread = null;

	private class BarcodeRemoteQueryThread extends Thread {
		private int mType;
		private String mBarcode;

		/**
		 * Copies the type and code so that run() needs no more input. The exception is type 1,
		 * which also reads the activity's intent.
		 */
		public BarcodeRemoteQueryThread(int queryType, String in_barcode) {
			super();
			mType = queryType;
			mBarcode = in_barcode;
		}

		/**
		 * Each query type maps to one engine call. Types 2, 3, 5, 8, 11 and 12 all call
		 * queryProductCode with their own sub-type: 2 gives 2, 3 gives 3, 5 gives 4, 8 gives 1, 11
		 * gives 5 and 12 gives 6. Any exception from an engine call becomes a FAIL message.
		 */
		public void run() {
			switch (mType) {
			// 防伪码
			case 0: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryAntiFakeBarCode(mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			case 1: {
				// Type 1 also needs qy_no and phone_no from the launching intent's extras, besides
				// the code.
				Bundle bd = getIntent().getExtras();
				String qy_no = bd.getString("qy_no");
				String phone_no = bd.getString("phone_no");
				try {
					mQueryResult = BarcodeRemoteEngine.query_wl_code(mBarcode,qy_no,phone_no);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 产品码
			case 2: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(2,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
				// 产品码
			case 3: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(3,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			case 4: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryOutDate(mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 产品码
			case 5: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(4,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			case 7: {
				try {
					mQueryResult = BarcodeRemoteEngine.query_book_isbn(mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 产品码
			case 8: {					
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(1,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 不查询，显示空结果
			case 9: {	
				// No engine call is made here. Posting OK still dismisses the dialog and shows the
				// code beside an empty result.
				mQueryResult = "";
				Message msg = queryHandler.obtainMessage();
				msg.what = EVT_BARCODE_QUERY_OK;
				queryHandler.sendMessage(msg);
			}
				break;
			// 不查询，显示空结果
			case 10: {
				// Same as type 9: no engine call, and an immediate OK message with an empty
				// result.
				mQueryResult = "";
				Message msg = queryHandler.obtainMessage();
				msg.what = EVT_BARCODE_QUERY_OK;
				queryHandler.sendMessage(msg);
			}
				break;
			case 11: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(5,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 产品码
			case 12: {
				try {
					mQueryResult = BarcodeRemoteEngine.queryProductCode(6,mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			case 13: {
				try {
					// Type 13 sends the code to query_post_code. Any exception it throws becomes a
					// FAIL message like the other branches.
					mQueryResult = BarcodeRemoteEngine.query_post_code(mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// 居民码
			case 14: {
				try {
					// Type 14 passes the code to query_id_card. The resulting text or failure is
					// handled the same way.
					mQueryResult = BarcodeRemoteEngine.query_id_card(mBarcode);
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_OK;
					queryHandler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = queryHandler.obtainMessage();
					msg.what = EVT_BARCODE_QUERY_FAIL;
					queryHandler.sendMessage(msg);
				}
			}
				break;
			// Types with no case here, such as 6, post no message. The dialog then stays up until
			// onDestroy dismisses it.
			default:
				break;
			}
		}
	}
}
