/*
 * Converts between Smack messages and SIXmppMessage. Incoming bodies are plain text unless they
 * start with EXT_HEAD; in that case the |||-separated key=value segments set the content type and
 * the attachment ids and sizes. genMsgBody does the reverse for the six file-carrying types.
 * createSIXmppMessageBySmackMessage ties this together, taking sender and receiver from the JIDs,
 * the time from a delay stamp and the device from DevicePacket.
 */
package com.ralreno.oncon.api.core.im.core;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * 消息体的解析与生成。扩展消息体为 "m1_extend_msg@@@xxx@@@v1.0|||key=value|||key=value"
 */
public class OnconIMMessage {

	public static final String EXT_HEAD = "m1_extend_msg@@@";

	/**
	 * 解析扩展消息的 key=value 段（消息头可有可无）
	 */
	public static HashMap<String, String> parseExtMsg(String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (body == null) {
			return map;
		}
		// Only the first '=' splits a segment, so type=4 maps type to 4 and url=a=b maps url to
		// a=b. Segments with no '=' or starting with '=', such as the header, are dropped, and a
		// repeated key keeps its last value.
		for (String seg : body.split("\\|\\|\\|")) {
			int idx = seg.indexOf('=');
			if (idx > 0) {
				map.put(seg.substring(0, idx), seg.substring(idx + 1));
			}
		}
		return map;
	}

	/**
	 * 按消息体设置消息类型及文件信息，textContent 保留原消息体
	 */
	public static void parseMsgBody(SIXmppMessage msg, String body) {
		msg.textContent = body;
		// A null body still sets textContent to null and the type to text.
		if (body == null || !body.startsWith(EXT_HEAD)) {
			msg.contentType = ContentType.TYPE_TEXT;
			return;
		}
		HashMap<String, String> ext = parseExtMsg(body);
		String type = ext.get("type");
		// An unknown or missing type value falls through to TYPE_SYSTEM, for example a body with
		// no type= segment.
		if ("2".equals(type)) {
			msg.contentType = ContentType.TYPE_LOC;
		} else if ("3".equals(type)) {
			msg.contentType = ContentType.TYPE_DYN_EXP;
		} else if ("4".equals(type)) {
			msg.contentType = ContentType.TYPE_IMAGE;
		} else if ("5".equals(type)) {
			msg.contentType = ContentType.TYPE_AUDIO;
		} else if ("7".equals(type)) {
			msg.contentType = ContentType.TYPE_VIDEO;
		} else if ("8".equals(type)) {
			msg.contentType = ContentType.TYPE_FILE;
		} else if ("11".equals(type)) {
			msg.contentType = ContentType.TYPE_MUSIC;
		} else if ("12".equals(type)) {
			msg.contentType = ContentType.TYPE_SNAP_PIC;
		} else if ("13".equals(type)) {
			msg.contentType = ContentType.TYPE_TALK_PIC;
		} else if ("19".equals(type)) {
			msg.contentType = ContentType.TYPE_PUBLICACCOUNT_NAMECARD;
		} else if ("20".equals(type)) {
			msg.contentType = ContentType.TYPE_IMAGE_TEXT;
		} else if ("27".equals(type)) {
			msg.contentType = ContentType.TYPE_LINK_MSG;
		} else {
			msg.contentType = ContentType.TYPE_SYSTEM;
		}
		// Attachment fields are overwritten for every extended type, so keys absent from the body
		// leave the ids null and the sizes 0.
		msg.imageFileId = ext.get("image_id");
		msg.imageFileSize = toLong(ext.get("image_size"));
		msg.imageName = ext.get("file_name");
		msg.audioFileId = ext.get("audio_id");
		msg.audioFileSize = toLong(ext.get("audio_size"));
		msg.videoFileId = ext.get("video_id");
		msg.videoFileSize = toLong(ext.get("video_size"));
		// The cast keeps only the low 32 bits of a value too large for an int.
		msg.snapTime = (int) toLong(ext.get("snap_time"));
	}

	/**
	 * 生成发送的消息体：带文件的消息写入上传后的文件id，其余消息即 textContent
	 */
	public static String genMsgBody(SIXmppMessage msg) {
		String type;
		switch (msg.contentType) {
			case TYPE_IMAGE:
				type = "4";
				break;
			case TYPE_AUDIO:
				type = "5";
				break;
			case TYPE_VIDEO:
				type = "7";
				break;
			case TYPE_FILE:
				type = "8";
				break;
			case TYPE_SNAP_PIC:
				type = "12";
				break;
			case TYPE_TALK_PIC:
				type = "13";
				break;
			default:
				// Text, location and every other type without a case here are sent as textContent
				// unchanged.
				return msg.textContent;
		}
		// For example, an image with id a/b and size 10 gives EXT_HEAD +
		// "ralreno-oncon@@@v1.0|||type=4|||image_id=a/b|||image_size=10".
		StringBuilder sb = new StringBuilder(EXT_HEAD).append("ralreno-oncon@@@v1.0|||type=").append(type);
		if (!TextUtils.isEmpty(msg.imageFileId)) {
			sb.append("|||image_id=").append(msg.imageFileId).append("|||image_size=").append(msg.imageFileSize);
		}
		// file_name is written only for TYPE_FILE, which keeps its data in the image slot.
		if (ContentType.TYPE_FILE == msg.contentType && !TextUtils.isEmpty(msg.imageName)) {
			sb.append("|||file_name=").append(msg.imageName);
		}
		if (!TextUtils.isEmpty(msg.audioFileId)) {
			sb.append("|||audio_id=").append(msg.audioFileId).append("|||audio_size=").append(msg.audioFileSize);
		}
		if (!TextUtils.isEmpty(msg.videoFileId)) {
			sb.append("|||video_id=").append(msg.videoFileId).append("|||video_size=").append(msg.videoFileSize);
		}
		if (ContentType.TYPE_SNAP_PIC == msg.contentType) {
			sb.append("|||snap_time=").append(msg.snapTime);
		}
		return sb.toString();
	}

	public static SIXmppMessage createSIXmppMessageBySmackMessage(Message message, SIXmppMessage.SourceType sourceType) {
		return createSIXmppMessageBySmackMessage(message, sourceType, false);
	}

	/**
	 * 由 smack 消息生成消息实体。群消息的发送者是房间内昵称（用户名[_资源]），没有昵称时返回 null
	 */
	public static SIXmppMessage createSIXmppMessageBySmackMessage(Message message, SIXmppMessage.SourceType sourceType,
			boolean group) {
		SIXmppMessage msg = new SIXmppMessage();
		String from = message.getFrom() == null ? "" : message.getFrom();
		if (group) {
			int idx = from.indexOf('/');
			// The group sender comes from the resource after '/', and only the part before the
			// first '_' is kept, so "user1_2" yields "user1". A JID with no resource or an empty
			// one returns null, which callers must handle.
			if (idx < 0 || idx == from.length() - 1) {
				return null;
			}
			msg.from = from.substring(idx + 1).split("_")[0];
			msg.chatType = SIXmppThreadInfo.Type.GROUP;
		} else {
			// For one-to-one chats the part before '@' is kept, and a missing sender becomes "".
			msg.from = from.split("@")[0];
			msg.chatType = SIXmppThreadInfo.Type.P2P;
		}
		msg.to = message.getTo() == null ? "" : message.getTo().split("@")[0];
		msg.id = message.getPacketID();
		parseMsgBody(msg, getMsgBody(message));
		long sendTime = getMessageSendTime(message);
		// Without a delay stamp the local clock is used, so delayed messages keep their server
		// time while others get the time of receipt.
		msg.time = sendTime == 0 ? System.currentTimeMillis() : sendTime;
		msg.sourceType = sourceType;
		msg.status = SIXmppMessage.SendStatus.STATUS_NULL;
		msg.device = message.getExtension(DevicePacket.ELEMENT_NAME, DevicePacket.NAMESPACE) != null
				? SIXmppMessage.Device.DEVICE_ANDROID : SIXmppMessage.Device.DEVICE_UNKNOWN;
		return msg;
	}

	/**
	 * 服务器发送时间（jabber:x:delay 或 urn:xmpp:delay），没有时返回 0
	 */
	public static long getMessageSendTime(Message message) {
		for (PacketExtension ext : message.getExtensions()) {
			// The first DelayInformation that has a stamp wins.
			if (ext instanceof DelayInformation && ((DelayInformation) ext).getStamp() != null) {
				return ((DelayInformation) ext).getStamp().getTime();
			}
		}
		return 0;
	}

	public static String getMsgBody(Message message) {
		return message.getBody() == null ? "" : message.getBody();
	}

	/**
	 * Null or non-numeric text gives 0, so "12a" becomes 0.
	 */
	private static long toLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
