package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：当前语音套餐
 */
public class CurrentVoicePackageList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**销售品实例ID*/
	private String productOfferInstId;
	/**销售品ID*/
	private String offerId;
	/**销售品名称*/
	private String offerName;
	/**销售品描述*/
	private String offerDesc;
	/**生效时间*/
	private String effTime;
	/**失效时间*/
	private String expTime;
	/**销售品类型*/
	private String offerType;
	/**登录号码*/
	private String loginNum;
	/**角色*/
	private String roleCD;

	/**
	 * 销售品实例ID
	 */
	public String getProductOfferInstId() {
		return productOfferInstId;
	}

	/**
	 * 销售品实例ID
	 */
	public void setProductOfferInstId(String productOfferInstId) {
		this.productOfferInstId = productOfferInstId;
	}

	/**
	 * 销售品ID
	 */
	public String getOfferId() {
		return offerId;
	}

	/**
	 * 销售品ID
	 */
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	/**
	 * 销售品名称
	 */
	public String getOfferName() {
		return offerName;
	}

	/**
	 * 销售品名称
	 */
	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	/**
	 * 销售品描述
	 */
	public String getOfferDesc() {
		return offerDesc;
	}

	/**
	 * 销售品描述
	 */
	public void setOfferDesc(String offerDesc) {
		this.offerDesc = offerDesc;
	}

	/**
	 * 生效时间
	 */
	public String getEffTime() {
		return effTime;
	}

	/**
	 * 生效时间
	 */
	public void setEffTime(String effTime) {
		this.effTime = effTime;
	}

	/**
	 * 失效时间
	 */
	public String getExpTime() {
		return expTime;
	}

	/**
	 * 失效时间
	 */
	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}

	/**
	 * 销售品类型
	 */
	public String getOfferType() {
		return offerType;
	}

	/**
	 * 销售品类型
	 */
	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	/**
	 * 登录号码
	 */
	public String getLoginNum() {
		return loginNum;
	}

	/**
	 * 登录号码
	 */
	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	/**
	 * 角色
	 */
	public String getRoleCD() {
		return roleCD;
	}

	/**
	 * 角色
	 */
	public void setRoleCD(String roleCD) {
		this.roleCD = roleCD;
	}

	@Override
	public String toString() {
		return "CurrentVoicePackageList [productOfferInstId=" + productOfferInstId + ", offerId=" + offerId + ", offerName=" + offerName + ", offerDesc=" + offerDesc + ", effTime=" + effTime + ", expTime=" + expTime + ", offerType=" + offerType + ", loginNum=" + loginNum + ", roleCD=" + roleCD + "]";
	}

}
