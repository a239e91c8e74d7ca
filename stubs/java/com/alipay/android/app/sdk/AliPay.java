// Stand-in for the old Alipay SDK's AliPay (com.alipay.android.app.sdk), which no registry serves. No Alipay app or
// server is reached: every payment ends as cancelled by the user (resultStatus 6001), nothing is paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
