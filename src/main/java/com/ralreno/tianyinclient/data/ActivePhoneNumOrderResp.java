/*
 * Order-lookup response that extends Result1 with ID-card details, price, status, phone number,
 * order identifier and package information. Every field is public and also has a getter and
 * setter, so a value can be set by writing the field directly or through its accessor. Two fields
 * hold lists of string-keyed maps whose values are plain Objects, so readers must check and cast
 * each value themselves.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActivePhoneNumOrderResp extends Result1 implements Serializable{
	public String idCardCode;
	public String idCardAddress;
	/**
	 * The price is kept as text, so parse it before doing any arithmetic.
	 */
	public String totalPrice;
	public String status;
	public String telephone;
	public String orderId;
	/**
	 * Each list element is one map. Map.get returns null for a missing key, so readers must handle
	 * absent entries.
	 */
	public List<Map<String,Object>> packageStallInfos;
	public List<Map<String,Object>> eshopOrderItemAttrs;
	public String cardCreateTime;
	public String belongAddress;
	public String mainPkgName;
	/**
	 * These flags are strings rather than booleans, so any value supplied is kept exactly as
	 * given.
	 */
	public String isNetSaleCard;
	public String intelligentCard;

	public String getIdCardCode() {
		return idCardCode;
	}
	public void setIdCardCode(String idCardCode) {
		this.idCardCode = idCardCode;
	}
	public String getIdCardAddress() {
		return idCardAddress;
	}
	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String OrderId) {
		this.orderId = OrderId;
	}
	public List<Map<String, Object>> getPackageStallInfos() {
		return packageStallInfos;
	}
	/**
	 * The list reference is stored as passed, so later changes to that list show through the
	 * getter.
	 */
	public void setPackageStallInfos(List<Map<String, Object>> packageStallInfos) {
		this.packageStallInfos = packageStallInfos;
	}
	public List<Map<String, Object>> getEshopOrderItemAttrs() {
		return eshopOrderItemAttrs;
	}
	public void setEshopOrderItemAttrs(List<Map<String, Object>> eshopOrderItemAttrs) {
		this.eshopOrderItemAttrs = eshopOrderItemAttrs;
	}
	public String getCardCreateTime() {
		return cardCreateTime;
	}
	public void setCardCreateTime(String cardCreateTime) {
		this.cardCreateTime = cardCreateTime;
	}
	public String getBelongAddress() {
		return belongAddress;
	}
	public void setBelongAddress(String belongAddress) {
		this.belongAddress = belongAddress;
	}
	public String getMainPkgName() {
		return mainPkgName;
	}
	public void setMainPkgName(String mainPkgName) {
		this.mainPkgName = mainPkgName;
	}
	public String getIsNetSaleCard() {
		return isNetSaleCard;
	}
	public void setIsNetSaleCard(String isNetSaleCard) {
		this.isNetSaleCard = isNetSaleCard;
	}
	public String getIntelligentCard() {
		return intelligentCard;
	}
	public void setIntelligentCard(String intelligentCard) {
		this.intelligentCard = intelligentCard;
	}
}
