/*
 * Holds one advertisement entry as five strings: identifier, picture URL, sort key, title and
 * target web URL. A no-argument constructor with setters fills it one field at a time, and the
 * all-fields constructor builds it in one call. It is Serializable, so instances and lists of
 * them, such as the list in ADInfoResp, can be serialized.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class ADInfo implements Serializable {

	/**
	 * The fixed serial version lets Java serialization use this value instead of computing one
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String adID;
	private String adPicUrl;
	private String adSortID;
	private String adTitle;
	private String adWebUrl;
	
	public ADInfo(){}
	
	/**
	 * Arguments are stored as passed, with no null or format checks, so an empty URL or title
	 * stays empty.
	 */
	public ADInfo(String adID, String adPicUrl, String adSortID,
			String adTitle, String adWebUrl) {
		super();
		this.adID = adID;
		this.adPicUrl = adPicUrl;
		this.adSortID = adSortID;
		this.adTitle = adTitle;
		this.adWebUrl = adWebUrl;
	}
	
	public String getAdID() {
		return adID;
	}
	public void setAdID(String adID) {
		this.adID = adID;
	}
	public String getAdPicUrl() {
		return adPicUrl;
	}
	public void setAdPicUrl(String adPicUrl) {
		this.adPicUrl = adPicUrl;
	}
	public String getAdSortID() {
		return adSortID;
	}
	public void setAdSortID(String adSortID) {
		this.adSortID = adSortID;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public String getAdWebUrl() {
		return adWebUrl;
	}
	public void setAdWebUrl(String adWebUrl) {
		this.adWebUrl = adWebUrl;
	}
	@Override
	public String toString() {
		return "ADInfo [adID=" + adID + ", adPicUrl=" + adPicUrl
				+ ", adSortID=" + adSortID + ", adTitle=" + adTitle
				+ ", adWebUrl=" + adWebUrl + "]";
	}
}
