/*
 * Carries the parameters for changing a plan: new data and voice offer IDs, their order types,
 * start and end dates, and an added data-pack offer ID. All are public text fields that start as
 * "" rather than null, so an unset one is still a non-null String.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能： 改变套餐参数
 */
public class PackageChangeReqParam implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**新流量套餐ID*/
	public String dataProdOfferID = "";
	/**推荐订购方式*/
	public String dataOperatorType = "";
	/**流量套餐费生效时间*/
	public String dataEffectiveDate = "";
	/**流量套餐失效时间*/
	public String dataExpiryDate = "";	
	/**新语音套餐费ID*/
	public String voiceProdOfferID = "";
	/**推荐订购方式*/
	public String voiceOperatorType = "";
	/**语音套餐费生效时间*/
	public String voiceEffectiveDate = "";
	/**语音套餐费失效时间*/
	public String voiceExpiryDate = "";
	/**新增流量包产品ID列表*/
	public String dataSupplyProdOfferID = "";

}
