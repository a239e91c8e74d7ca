/*
 * Mutable bag of the text fields sent to the location lookup, each a plain string read and written
 * through its own getter and setter with no checks. Callers start from getInitObject, which hands
 * back the parameters prepared by the configured geo provider, and then may fill in the device,
 * cell and Wi-Fi details. toString prints every field as key:value pairs for logging.
 */
package cn.garveza.library.module.http.bean.gaodeloc;

import cn.garveza.library.module.http.config.AppConfig;

/**
 * 高德定位接口请求参数
 */
public class GeoLocReqParams {
	private String accesstype;//定位类型标志
	private String bts;//基站信息
	private String cdma;
	private String imei;//终端设备IMEI
	private String imsi;//终端IMSI
	private String key;//高德分配的用户KEY
	private String macs;//Wi-Fi接入点
	private String mmac;
	private String network;//GPRS、WiFi信号
	private String nerarbts;//邻近基站
	private String output;//返回格式
	private String serverip;//终端外网IP
	private String smac;//手机网卡MAC地址
	private String tel;//手机号码

	/**
	 * Builds nothing here: it asks the geo provider held by AppConfig.getInstance() for its
	 * initial parameters. Whatever defaults that provider fills in come from there, as does
	 * whether the instance is fresh or shared.
	 */
	public static GeoLocReqParams getInitObject() {
		return AppConfig.getInstance().getGeoProvider().getInitParams();
	}

	public String getAccesstype() {
		return accesstype;
	}

	public String getBts() {
		return bts;
	}

	public String getCdma() {
		return cdma;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getKey() {
		return key;
	}

	public String getMacs() {
		return macs;
	}

	public String getMmac() {
		return mmac;
	}

	public String getNerarbts() {
		return nerarbts;
	}

	public String getNetwork() {
		return network;
	}

	public String getOutput() {
		return output;
	}

	public String getServerip() {
		return serverip;
	}

	public String getSmac() {
		return smac;
	}

	public String getTel() {
		return tel;
	}

	public void setAccesstype(String accesstype) {
		this.accesstype = accesstype;
	}

	public void setBts(String bts) {
		this.bts = bts;
	}

	public void setCdma(String cdma) {
		this.cdma = cdma;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMacs(String macs) {
		this.macs = macs;
	}

	public void setMmac(String mmac) {
		this.mmac = mmac;
	}

	public void setNerarbts(String nerarbts) {
		this.nerarbts = nerarbts;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public void setSmac(String smac) {
		this.smac = smac;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		// Every field is printed, nulls as "null", and the key is included, so the logged text
		// carries the user key.
		return "key:"+key+" accesstype:"+accesstype+" imei:"+imei+" smac:"+smac+
				" serverip:"+serverip+" cdma:"+cdma+" imsi:"+imsi+" network:"+network+" tel:"+tel+
				" bts:"+bts+" nerarbts:"+nerarbts+" mmac:"+mmac+" macs:"+macs+" output:"+output;
	}
}
