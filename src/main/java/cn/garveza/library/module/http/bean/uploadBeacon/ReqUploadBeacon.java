/*
 * Request holding the beacon data collected so far as one string along with a state string; both
 * stay null until their setters are called.
 */
package cn.garveza.library.module.http.bean.uploadBeacon;

import cn.garveza.library.module.http.bean.ReqSuper;

/** 
 * 上传当前采集到的Beacon实体类
 */
public class ReqUploadBeacon extends ReqSuper {

	private String dataInfo;
	private String state;

	public String getDataInfo() {
		return dataInfo;
	}
	public String getState() {
		return state;
	}
	public void setDataInfo(String dataInfo) {
		this.dataInfo = dataInfo;
	}
	public void setState(String state) {
		this.state = state;
	}
}
