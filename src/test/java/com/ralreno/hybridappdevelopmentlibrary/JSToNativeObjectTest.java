/*
 * Calls LibJSToNativeObject as a page would, from a thread other than the main one, then runs the
 * main looper so any UI work it posted takes effect. One test sets the title, shows a toast and
 * reads device info as JSON. The other opens a dialog with texts supplied by the page and closes
 * it through its confirm button.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralreno.hybridappdevelopmentlibrary.nativejavascriptinteraction.LibJSToNativeObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页通过 androidJSToNativeObject 调用本地方法（在网页的JS线程上调用）
 */
@RunWith(RobolectricTestRunner.class)
public class JSToNativeObjectTest {
	private Activity activity;
	private TextView title;
	private LibJSToNativeObject js;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		title = new TextView(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// The object is registered under LibJSToNativeObject.jsObject but fetched by the literal
		// androidJSToNativeObject, so the two names must match.
		webView.addJavascriptInterface(new LibJSToNativeObject(activity, webView, title), LibJSToNativeObject.jsObject);
		js = (LibJSToNativeObject) shadowOf(webView).getJavascriptInterface("androidJSToNativeObject");
	}

	@Test
	public void pageSetsTitleShowsToastAndReadsDeviceInfo() throws Exception {
		// Device info needs READ_PHONE_STATE, a device id and an ANDROID_ID, all set before the
		// call.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// A one-element array lets the lambda on the other thread hand its result back to the
		// test.
		String[] info = new String[1];

		onJsThread(() -> {
			js.setTitle("积分查询");
			js.showShortToast("已兑换");
			info[0] = js.getDeviceInfo();
		});

		// The title and toast are checked only after onJsThread has idled the main looper.
		assertEquals("积分查询", title.getText().toString());
		assertEquals("已兑换", ShadowToast.getTextOfLatestToast());
		JsonObject json = JsonParser.parseString(info[0]).getAsJsonObject();
		// The UUID is expected from the ANDROID_ID bytes, as in DeviceInfoFactoryTest.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes(StandardCharsets.UTF_8)).toString(),
				json.get("UUID").getAsString());
		assertEquals("860000000000001", json.get("deviceId").getAsString());
	}

	@Test
	public void myDialogShowsPageTextsAndClosesOnConfirm() throws Exception {
		// The arguments are title, content, cancel text and confirm text, in the order the
		// assertions below read them.
		onJsThread(() -> js.showMyDialog("提示", "确认兑换100积分？", "取消", "确定"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_dialog_defult_title)).getText().toString());
		assertEquals("确认兑换100积分？", ((TextView) dialog.findViewById(R.id.tv_alert_content)).getText().toString());
		Button confirm = (Button) dialog.findViewById(R.id.btn_dialog_confirmation);
		assertEquals("确定", confirm.getText().toString());
		// Clicking confirm must dismiss the dialog.
		confirm.performClick();
		assertFalse(dialog.isShowing());
	}

	/** 页面的JS调用不在主线程上：在另一线程调用，再运行主线程的消息 */
	private static void onJsThread(Runnable call) throws Exception {
		// join makes sure the call has finished and posted its work before the looper is idled.
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
