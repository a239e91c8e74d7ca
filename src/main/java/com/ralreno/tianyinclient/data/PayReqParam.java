package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：支付输入参数
 */
public class PayReqParam implements Serializable {
	
	/**
	 * All fields are static. Their values are shared by every instance in the process and are not
	 * written by Java serialization. amount starts at "10000".
	 */
	private static final long serialVersionUID = 1L;

	/**终端号码*/
	public static String subject;
	/**内容*/
	public static String body;
	/**支付金额*/
	public static String totalFee;
	// 应用名称
	public static String appKey;
	// 业务类型
	public static String busiType;
	// 业务参数
	public static String busiParameter;
	// 第三方标识
	public static String partner;
	//时间戳
	public static String timeStamp;
	//银行类型
	public static String bankType;
	//金额类型
	public static String amtType;
	//价格
	public static String amount = "10000";
	//IP
	public static String clientIp;
	
	/**订单号*/
	public static String orderId;
	/**订单描述*/
	public static String orderDesc;
	//充值金额
	public static String chargeAmount;
	//时间
	public static String time;
	//第三方百分比
	public static String percent;

}
