/*
 * Runs ManuInputActivity, WLQueryActivity and ManuResultActivity against CodeServiceStub, a local
 * HTTP server. For the whole class the JVM's HTTP proxy settings point at it, so the app's SOAP
 * calls over HTTP reach it whatever host they name. resultOf starts the result screen, waits for
 * its worker thread and drains the main looper before reading the answer. Some tests swap the
 * proxy port to a silent or closed socket to make a call hang or fail, and they restore the
 * server's port in finally. Log checks assert that typed ID card and phone numbers never appear in
 * the log.
 */
package com.hello.barcodebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import servicestub.CodeServiceStub;

/** Manual input, the logistics form and the result screen, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteQueryTest {
	private static CodeServiceStub service;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, which port() reads back.
		service = new CodeServiceStub(0, CodeServiceStub.DATA);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	static Intent withType(Class<?> screen, int type) {
		// Every screen reads its type from the query_type extra.
		return new Intent().setClassName("com.hello.barcodebound", screen.getName()).putExtra("query_type", type);
	}

	/** runs the result screen for the intent through its worker thread; gives the shown answer */
	static String resultOf(Intent intent) throws InterruptedException {
		ManuResultActivity result = Robolectric.buildActivity(ManuResultActivity.class, intent).setup().get();
		// Idling before and after the join runs main-looper work queued during start-up and after
		// the worker thread ends, so anything it posts back is applied before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		((Thread) result.queryThread).join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(intent.getStringExtra("query_code"),
				((TextView) result.findViewById(R.id.bar_code_number)).getText().toString());
		return ((TextView) result.findViewById(R.id.bar_code_result)).getText().toString();
	}

	static boolean logged(String text) {
		// ShadowLog collects the Log calls made during the test; entries with no message are
		// skipped.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains(text));
	}

	@Test
	public void typedIdCardNumberIsAnsweredOnTheResultScreen() throws Exception {
		ManuInputActivity input = Robolectric.buildActivity(ManuInputActivity.class,
				withType(ManuInputActivity.class, 14)).setup().get();
		((EditText) input.findViewById(R.id.et001)).setText(" 110105199003071239 ");
		input.findViewById(R.id.accept_btn).performClick();
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(ManuResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(14, next.getIntExtra("query_type", -1));
		assertEquals("110105199003071239", next.getStringExtra("query_code"));
		assertTrue(input.isFinishing());
		// The server takes the region from the first six digits, the birth date from digits 7 to
		// 14 (19900307) and the sex from digit 17: here 3, which is odd, so male.
		assertEquals("地区：北京市朝阳区，出生日期：1990-03-07，性别：男", resultOf(next));
		assertFalse("the ID card number stays out of the log", logged("110105199003071239"));
	}

	@Test
	public void blankInputStartsNothing() {
		ManuInputActivity input = Robolectric.buildActivity(ManuInputActivity.class,
				withType(ManuInputActivity.class, 13)).setup().get();
		((EditText) input.findViewById(R.id.et001)).setText("   ");
		input.findViewById(R.id.accept_btn).performClick();
		// Input that is only whitespace counts as empty.
		assertNull(shadowOf(input).getNextStartedActivity());
	}

	@Test
	public void logisticsFormIsAnsweredOnTheResultScreen() throws Exception {
		// Opened without a wl_no, the number field starts empty.
		WLQueryActivity withoutNumber = Robolectric.buildActivity(WLQueryActivity.class, withType(WLQueryActivity.class, 1)).setup().get();
		assertEquals("", ((EditText) withoutNumber.findViewById(R.id.ed_wl_no)).getText().toString());

		Intent scanned = new Intent().putExtra("wl_no", "YT1234567890");
		WLQueryActivity form = Robolectric.buildActivity(WLQueryActivity.class, scanned).setup().get();
		assertEquals("YT1234567890", ((EditText) form.findViewById(R.id.ed_wl_no)).getText().toString());
		((EditText) form.findViewById(R.id.ed_qiyi_no)).setText("YTO");
		form.findViewById(R.id.accept_btn).performClick();
		// The phone field is still empty at this point.
		assertNull("an empty field starts nothing", shadowOf(form).getNextStartedActivity());

		((EditText) form.findViewById(R.id.ed_phone_no)).setText("13800138000");
		form.findViewById(R.id.accept_btn).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("query_type", -1));
		// The server stores the tracking lines separated by ';' and turns each one into a newline.
		assertEquals("2026-12-10 揽收（杭州）\n2026-12-11 到达上海转运中心\n2026-12-12 派送中", resultOf(next));
		assertFalse("the phone number stays out of the log", logged("13800138000"));
	}

	@Test
	public void productCodeTypesAskForTheirOwnField() throws Exception {
		// Three types on one product code each give a different field of the same record.
		assertEquals("36.00元", resultOf(withType(ManuResultActivity.class, 12).putExtra("query_code", "6900000000038")));
		assertEquals("山茶叶业有限公司", resultOf(withType(ManuResultActivity.class, 2).putExtra("query_code", "6900000000038")));
		assertEquals("18个月", resultOf(withType(ManuResultActivity.class, 5).putExtra("query_code", "6900000000038")));
	}

	@Test
	public void leavingTheResultScreenWhileTheQueryRunsClosesItsDialog() throws Exception {
		ActivityController<ManuResultActivity> controller;
		// The socket is bound but never answers, so the query hangs and the progress dialog is
		// still up when the activity is destroyed.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			controller = Robolectric.buildActivity(ManuResultActivity.class,
					withType(ManuResultActivity.class, 13).putExtra("query_code", "100000")).setup();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			controller.pause().stop().destroy();
			// Destroying the activity must dismiss the dialog even though the query hasn't
			// answered.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(service.port()));
		}
		((Thread) controller.get().queryThread).join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void qrCodeTypeShowsAnEmptyAnswerWithoutQuery() throws Exception {
		// The answer for type 9 must be empty.
		assertEquals("", resultOf(withType(ManuResultActivity.class, 9).putExtra("query_code", "http://a.example/")));
	}

	@Test
	public void serviceDownShowsTheEngineError() throws Exception {
		int closedPort;
		// The port is bound and freed at once, so nothing listens there and the connection is
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			// The expected text is what the engine returns when the call fails.
			assertEquals("出错", resultOf(withType(ManuResultActivity.class, 13).putExtra("query_code", "100000")));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(service.port()));
		}
	}

	@Test
	public void engineCallsThatNoScreenReaches() {
		// The test calls these engine methods directly because no screen reaches them.
		assertEquals("清泉饮品有限公司", BarcodeRemoteEngine.queryCompany("6920000000012"));
		assertEquals("浙江杭州", BarcodeRemoteEngine.query_area_code("0571"));
		assertEquals("商品：全麦面包 400g，厂商：麦香食品有限公司", BarcodeRemoteEngine.query_goods_code("6900000000021"));
		assertEquals("8.50元", BarcodeRemoteEngine.queryGoodsPrice("6900000000021"));
		assertEquals("未找到", BarcodeRemoteEngine.queryGoodsPrice("6901234567892"));
	}
}
