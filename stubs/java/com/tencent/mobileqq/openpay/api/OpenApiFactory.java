// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay), which no registry serves. There is no
// QQ app to hand a payment to, so execApi sends nothing and answers false: nothing is paid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {

	public static IOpenApi getInstance(Context context, final String appId) {
		return new IOpenApi() {
			@Override
			public boolean execApi(BaseApi api) {
				return false;
			}
		};
	}
}
