/*
 * Describes one service in use by its name and its start and end times, all kept as unparsed
 * strings. It does not extend Result, so it carries no result code.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：在用业务
 */
public class BusinessList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**业务名称*/
	private String businessName;
	/**生效时间*/
	private String effectiveTime;
	/**失效时间*/
	private String expirationTime;

	/**
	 * 业务名称
	 */
	public String getBusinessName() {
		return businessName;
	}

	/**
	 * 业务名称
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * 生效时间
	 */
	public String getEffectiveTime() {
		return effectiveTime;
	}

	/**
	 * 生效时间
	 */
	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	/**
	 * 失效时间
	 */
	public String getExpirationTime() {
		// Times are never compared or formatted here. Any string, including null, is accepted and
		// returned exactly as stored.
		return expirationTime;
	}

	/**
	 * 失效时间
	 */
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	@Override
	public String toString() {
		return "BusinessList [businessName=" + businessName + ", effectiveTime=" + effectiveTime + ", expirationTime=" + expirationTime + "]";
	}

}
