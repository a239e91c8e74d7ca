/*
 * Plain holder for one message's addresses, id, time and body text.
 */
package com.ralreno.oncon.api.core.im.data;

/**
 * 从文本导出文件中读出的一条消息，time 为十进制毫秒数
 */
public class MessageForTxtFile {
	public String to;
	public String messageId;
	public String from;
	public String time;
	public String body;
}
