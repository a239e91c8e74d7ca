/*
 * Upload request pairing a device number with a usage data string, both given to the constructor,
 * and typed as a ReqSuper subclass; the setters can replace either value later.
 */
package cn.garveza.library.module.http.bean.runAppinfo;

import cn.garveza.library.module.http.bean.ReqSuper;

/**
 * 上传App使用信息的实体类
 */
public class ReqUpAppUseInfo extends ReqSuper {
	private String devNo;
	private String datas;

	public ReqUpAppUseInfo(String devNo,String datas) {
		this.devNo = devNo;
		this.datas = datas;
	}

	public String getDatas() {
		return datas;
	}

	public String getDevNo() {
		return devNo;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public void setDevNo(String devNo) {
		this.devNo = devNo;
	}
}
