package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：有米广告墙订单实体类
 */
public class YoumiOffersAdsOrderData implements Serializable {
	
	/**
	 * All fields are static, so their values are shared across the process and are not written by
	 * Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**有米订单 ID*/
	public static String orderID;
	/**开发者自定义用户身份 ID*/
	public static String customUserID;
	/** 应用名称*/
	public static String appName;
	/**用户此次下单应该获得的的积分*/
	public static float points;
	/**积分订单状态，1=交易成功，完成兑换；2=交易失败；3=交易挂起，等待确认；4=交易冻结*/
	public static int pointsOrderStatus;
	/**用户此次积分的描述*/
	public static String pointsMessage;
	/**用户下单时的 UTC 标准时间，1970 年 1 月 1 日 0 点到用户下单时的毫秒数。*/
	public static long pointsSettlingTime;

}
