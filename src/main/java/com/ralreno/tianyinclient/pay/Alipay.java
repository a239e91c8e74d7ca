/*
 * Starts an Alipay payment for a prepared order string on a background thread and reports the
 * outcome as a toast. The worker posts the SDK's result string to mHandler, which was created on
 * the thread that built this Alipay and delivers there.
 */
package com.ralreno.tianyinclient.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.ralreno.tianyinclient.data.AlipayResultResp;
import com.ralreno.tianyinclient.util.LogUtil;

public class Alipay {

	private Activity context;// 上下文

	private Message msg;

	protected static final int RQF_PAY = 1;

	public Alipay(Activity context) {
		this.context = context;
	}

	public void siAlipay(final String order) {

			new Thread() {
				@Override
				public void run() {
					AliPay alipay = new AliPay(context, mHandler);
					String result = alipay.pay(order);
					LogUtil.i("Alipay", "result = " + result);
					msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}

			}.start();

	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String reslut = (String) msg.obj;

			new AlipayResultResp(reslut);

			switch (msg.what) {
			case RQF_PAY:// 9000为支付成功
				// Only a result containing resultStatus={9000} counts as success; null or any
				// other status shows the not-completed message.
				Toast.makeText(context, reslut != null && reslut.contains("resultStatus={9000}") ? "支付成功" : "支付未完成", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
}
