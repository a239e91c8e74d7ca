package com.ralreno.tianyinclient.util;

import com.ralreno.tianyinclient.activity.AboutActivity;
import com.ralreno.tianyinclient.activity.BillActivity;
import com.ralreno.tianyinclient.activity.ClientActivity;
import com.ralreno.tianyinclient.activity.ClientModifyActivity;
import com.ralreno.tianyinclient.activity.CurrentBusinessActivity;
import com.ralreno.tianyinclient.activity.DetailBillActivity;
import com.ralreno.tianyinclient.activity.OnlineServiceActivity;
import com.ralreno.tianyinclient.activity.PointQueryActivity;
import com.ralreno.tianyinclient.activity.PrivacyPolicyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据启动广播中的activity参数（key）取得要打开的页面
 */
public class BeanFactory {

	private static final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

	static {
		classes.put("about", AboutActivity.class); // 关于
		classes.put("bill", BillActivity.class); // 账单
		classes.put("client", ClientActivity.class); // 客户资料
		classes.put("client_modify", ClientModifyActivity.class); // 客户资料修改
		classes.put("current_business", CurrentBusinessActivity.class); // 在用业务
		classes.put("detail_bill", DetailBillActivity.class); // 详单
		classes.put("online_service", OnlineServiceActivity.class); // 在线客服
		classes.put("point_query", PointQueryActivity.class); // 积分查询
		classes.put("privacy_policy", PrivacyPolicyActivity.class); // 隐私政策
	}

	/**
	 * @param key 启动广播中的activity参数
	 * @return 对应的页面，未知的key返回null
	 */
	public static Class<?> getClass(String key) {
		return classes.get(key);
	}
}
