/*
 * Four severity levels in rising order, each with a fixed string code from "1" for DEBUG to "4"
 * for ERROR.
 */
package cn.garveza.library.module.http.priority;

/**
 * 日志级别，code 为上传时的日志类型
 */
public enum LogLevel {
	DEBUG("1"), INFO("2"), WARN("3"), ERROR("4");

	private String code;

	LogLevel(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
