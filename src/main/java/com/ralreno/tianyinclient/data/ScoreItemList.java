/*
 * Describes one points history record: the app and channel it came from, the change in points,
 * when it happened, an order identifier, the points type, a business code, and the recharge
 * account and number. Every value is kept as received text, so any arithmetic on score or
 * comparison on time needs parsing by the caller.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：积分历史记录
 */
public class ScoreItemList implements Serializable {
	
	/** 变量：serialVersionUID**/
	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields use underscore names and the accessors follow them, as in getApp_id and
	 * getOpr_time, so renaming a field means renaming its accessor pair as well.
	 */
	private String app_id;   //应用ID
	private String ad_name;  //应用名
	private String channel_id; //渠道ID
	/**
	 * The points change is text, so a non-numeric value only fails when a caller tries to parse
	 * it.
	 */
	private String score;    //积分变更数值
	private String opr_time; //操作时间
	private String reverse;  //订单的唯一标识
	private String type;     //积分类型
	private String busi_type; //业务编码
	private String recharge_id; //充值账户ID
	private String recharge_code;//充值的手机号码
	
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getAd_name() {
		return ad_name;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getOpr_time() {
		return opr_time;
	}
	public void setOpr_time(String opr_time) {
		this.opr_time = opr_time;
	}
	public String getReverse() {
		return reverse;
	}
	public void setReverse(String reverse) {
		this.reverse = reverse;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBusi_type() {
		return busi_type;
	}
	public void setBusi_type(String busi_type) {
		this.busi_type = busi_type;
	}
	public String getRecharge_id() {
		return recharge_id;
	}
	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}
	public String getRecharge_code() {
		return recharge_code;
	}
	public void setRecharge_code(String recharge_code) {
		this.recharge_code = recharge_code;
	}
	
	@Override
	public String toString() {
		// The text has no class-name prefix and lists the fields in declaration order.
		return "app_id=" +app_id+", ad_name="+ad_name+", channel_id="+channel_id+", score="+score
    			+", opr_time="+opr_time+", reverse="+reverse+", type="+type+
    			", busi_type=" + busi_type + ", recharge_id="+recharge_id+
    			", recharge_code=" + recharge_code+ ", getResCode="+
                "]";
	}
	
	
}
