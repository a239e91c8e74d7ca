/*
 * Holds a 4G user check reply: account number, LAN and region IDs, channel ID and a 4G user flag,
 * alongside the inherited result code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：4G用户验证返回
 */
public class Unicom4GResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public, so callers can set them either directly or through the setters; both
	 * reach the same value.
	 */
	public String AccNbr;
	public String LanId;
	public String CommonRegionId;
	public String ChannelId;
	public String UserFlag4G;
	
	
	public String getAccNbr() {
		return AccNbr;
	}
	public void setAccNbr(String accNbr) {
		// The parameter name differs from the field only in case, so this assignment writes the
		// field without needing this.
		AccNbr = accNbr;
	}
	public String getLanId() {
		return LanId;
	}
	public void setLanId(String lanId) {
		LanId = lanId;
	}
	public String getCommonRegionId() {
		return CommonRegionId;
	}
	public void setCommonRegionId(String commonRegionId) {
		CommonRegionId = commonRegionId;
	}
	public String getChannelId() {
		return ChannelId;
	}
	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}
	public String getUserFlag4G() {
		return UserFlag4G;
	}
	public void setUserFlag4G(String userFlag4g) {
		UserFlag4G = userFlag4g;
	}
	@Override
	public String toString() {
		// Builds the text through the getters and the inherited getResCode and getResMsg.
		return "Unicom4GResp [AccNbr=" + getAccNbr()
				+ ", LanId=" + getLanId() + ", CommonRegionId="
				+ getCommonRegionId() + ", ChannelId=" + getChannelId()
				+ ", USERFLAG_4G=" + getUserFlag4G()+getResCode()+", getResMsg()="+getResMsg()+ "]";
	}
	
}
