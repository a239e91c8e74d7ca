/*
 * Reply of the upload-info call: an identifier, an error code and message, and a success flag. All
 * four are strings, so success is compared as text rather than tested as a boolean.
 */
package cn.garveza.library.module.http.bean.uploadInfo;

/**
 * 上传信息接口返回的类
 */
public class RecvUploadInfo {
	private String blNO;// UUID 或标示
	private String errCode;// 错误代码
	private String errMsg;// 错误信息
	private String success;// 是否成功

	public String getBlNO() {
		return blNO;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getSuccess() {
		return success;
	}

	public void setBlNO(String blNO) {
		this.blNO = blNO;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
