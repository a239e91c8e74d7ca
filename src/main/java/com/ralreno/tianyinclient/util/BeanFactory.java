/*
 * Maps the activity key from a launch broadcast to a page class. The table is filled once in the
 * static initializer and afterwards only read through getClass, a plain HashMap lookup. Keys match
 * exactly and case-sensitively, and they mix styles (snake_case plus one camelCase "orderList"),
 * so a caller must send each key spelled exactly as it appears here.
 */
package com.ralreno.tianyinclient.util;

import com.ralreno.tianyinclient.activity.AboutActivity;
import com.ralreno.tianyinclient.activity.BalanceActivity;
import com.ralreno.tianyinclient.activity.NumberModifyActivity;
import com.ralreno.tianyinclient.activity.OpinionsActivity;
import com.ralreno.tianyinclient.activity.OrderListActivity;
import com.ralreno.tianyinclient.activity.PackageMargenActivity;
import com.ralreno.tianyinclient.activity.PasswordModifyActivity;
import com.ralreno.tianyinclient.activity.PayHistoryActivity;
import com.ralreno.tianyinclient.activity.ReportOrCancelLossActivity;
import com.ralreno.tianyinclient.activity.UnicomConvertTo4GUserActivity;
import com.ralreno.tianyinclient.activity.ViceCardBindActivity;
import com.ralreno.tianyinclient.activity.VoiceMobileDataOrderActivity;
import com.ralreno.tianyinclient.activity.BillActivity;
import com.ralreno.tianyinclient.activity.ClientActivity;
import com.ralreno.tianyinclient.activity.ClientModifyActivity;
import com.ralreno.tianyinclient.activity.CurrentBusinessActivity;
import com.ralreno.tianyinclient.activity.DetailBillActivity;
import com.ralreno.tianyinclient.activity.OnlineServiceActivity;
import com.ralreno.tianyinclient.activity.PointQueryActivity;
import com.ralreno.tianyinclient.activity.PrivacyPolicyActivity;
import com.ralreno.tianyinclient.activity.YztcActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据启动广播中的activity参数（key）取得要打开的页面
 */
public class BeanFactory {

	/**
	 * Keys are unique: a second put with the same key would replace the earlier class without
	 * warning.
	 */
	private static final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

	static {
		// Adding a page takes one put here, and its key is the string the broadcast must carry.
		classes.put("about", AboutActivity.class); // 关于
		classes.put("balance", BalanceActivity.class); // 余额
		classes.put("pay_history", PayHistoryActivity.class); // 交费记录
		classes.put("package_margen", PackageMargenActivity.class); // 套餐余量
		classes.put("number_modify", NumberModifyActivity.class); // 停机保号
		classes.put("num_state_modify", ReportOrCancelLossActivity.class); // 挂失解挂
		classes.put("password_modify", PasswordModifyActivity.class); // 服务密码修改
		classes.put("vicecard_add", ViceCardBindActivity.class); // 主副卡
		classes.put("voice_mobiledata_order", VoiceMobileDataOrderActivity.class); // 套餐变更
		classes.put("unicom_convert_to4g_user", UnicomConvertTo4GUserActivity.class); // 联通4G功能开通
		classes.put("orderList", OrderListActivity.class); // 商城订单
		classes.put("opinions", OpinionsActivity.class); // 意见反馈
		classes.put("bill", BillActivity.class); // 账单
		classes.put("client", ClientActivity.class); // 客户资料
		classes.put("client_modify", ClientModifyActivity.class); // 客户资料修改
		classes.put("current_business", CurrentBusinessActivity.class); // 在用业务
		classes.put("detail_bill", DetailBillActivity.class); // 详单
		classes.put("online_service", OnlineServiceActivity.class); // 在线客服
		classes.put("point_query", PointQueryActivity.class); // 积分查询
		classes.put("privacy_policy", PrivacyPolicyActivity.class); // 隐私政策
		classes.put("yztc", YztcActivity.class); // 一证通查
	}

	/**
	 * @param key 启动广播中的activity参数
	 * @return 对应的页面，未知的key返回null
	 */
	public static Class<?> getClass(String key) {
		// getClass("bill") returns BillActivity.class, while "Bill", any unknown key or null
		// returns null, because no null key is stored.
		return classes.get(key);
	}
}
