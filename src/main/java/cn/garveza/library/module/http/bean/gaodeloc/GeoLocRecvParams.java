/*
 * Holds the parsed reply of the location lookup: a status string, an info message and the located
 * result, with toString showing the result whenever one is present.
 */
package cn.garveza.library.module.http.bean.gaodeloc;

/**
 * 高德定位接口的接收数据类
 */
public class GeoLocRecvParams {
	private String info;//请求状态信息
	private GeoLocation result;//请求响应返回结果
	private String status;//状态

	public String getInfo() {
		return info;
	}

	public GeoLocation getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setResult(GeoLocation result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	@Override
	public String toString() {
		// With no result, falls back to Object's default class-name-and-hash text.
		if(result!=null)
		return result.toString();
		return super.toString();
	}
}
