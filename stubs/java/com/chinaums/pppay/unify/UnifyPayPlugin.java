// Stand-in for the ChinaUMS UnifyPay plugin (com.chinaums.pppay.unify), which no registry serves. It hands on the
// WeChat pay result it is given to no one: no UnifyPay order is waiting for it here.
package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class UnifyPayPlugin {

	public interface WXListener {
		void onResponse(Context context, BaseResp resp);
	}

	private static UnifyPayPlugin instance;

	public static synchronized UnifyPayPlugin getInstance(Context context) {
		if (instance == null) {
			instance = new UnifyPayPlugin();
		}
		return instance;
	}

	public WXListener getWXListener() {
		return new WXListener() {
			@Override
			public void onResponse(Context context, BaseResp resp) {
			}
		};
	}
}
