/*
 * Log-upload request carrying a log type, a MAC address and a message text. The constructor turns
 * the LogLevel into its code string at once, so the request keeps only that code and not the
 * level.
 */
package cn.garveza.library.module.http.bean.uploadInfo;

import cn.garveza.library.module.http.bean.ReqSuper;
import cn.garveza.library.module.http.priority.LogLevel;

/** 
 * 上传日志信息的实体类
 */
public class ReqUploadLogInfo extends ReqSuper {
	private String logType;//日志的类型
	private String macAddr;//Mac地址
	private String message;//信息

	public ReqUploadLogInfo(LogLevel level,String message,String macAddr){
		// The level must not be null, since getCode is called on it here; setLogType can later
		// replace the code with any string.
		this.logType = level.getCode();
		this.message = message;
		this.macAddr = macAddr;
	}

	public String getLogType() {
		return logType;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getMessage() {
		return message;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
