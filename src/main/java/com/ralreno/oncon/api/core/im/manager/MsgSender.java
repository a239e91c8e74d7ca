/*
 * Sends outgoing chat messages and receipts for the IM layer, from building a message to marking
 * it sent or failed. Public builders validate input, create a draft with a random id and usually
 * encode fields into a "|||"-separated body, then call sendMessage. That method parks the message
 * in tempMessageHashMap, and a worker thread saves it, uploads any files and calls the private
 * sendMessage. The private method sends through Smack for P2P and GROUP chats and through
 * mNetInterface for BATCH. sendSuccess and sendMessageError update the stored status and notify
 * MsgManager, while timeout threads mark messages that are still drafts as failed.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.LinkMsgType;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.DevicePacket;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 消息发送相关功能
 */
public class MsgSender extends BaseManager {
	/**
	 * Messages in flight, keyed by message id, shared by the calling thread, worker threads and
	 * upload callbacks. An entry is put before the worker starts and is removed when the send
	 * finishes or when there is no network. The map is synchronized because several threads read
	 * and write it.
	 */
	Map<String, SIXmppMessage> tempMessageHashMap = Collections.synchronizedMap(new HashMap<String, SIXmppMessage>());

	/**
	 * Lazily created single instance; every caller shares the one tempMessageHashMap.
	 */
	private static MsgSender instance = null;

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized MsgSender getInstance() {
		if (instance == null) {
			instance = new MsgSender();
		}
		return instance;
	}

	/**
	 * 实际发送消息，消息发送结果在消息上的状态中，调用MsgManager里的notifyStatusChanged(SIXmppMessage message)
	 * 
	 * @param message
	 * @param needGroupRejoin
	 * @param needDB
	 * @param isForward
	 */
	public SIXmppMessage sendMessage(SIXmppMessage message,
			boolean needGroupRejoin, boolean needDB, boolean isForward) {
		// Captured as a final local so the worker and the upload callbacks can look the message up
		// by id after this method has returned.
		final String packetid = message.id;
		//在消息线程发送前，先把消息放到临时列表中，线程中再去临时表找
		tempMessageHashMap.put(message.id, message);
		//启动消息发送前置操作线程
		OnconIMCore.getInstance().execFThread(new Runnable() {
			@Override
			public void run() {
				// The worker waits 500 ms and then reads the message back from the map instead of
				// using the parameter, so it works on the entry stored under this id.
				SystemClock.sleep(500);
				SIXmppMessage tempMessage = tempMessageHashMap.get(packetid);
				// Resetting to DRAFT matters because sendMessageError changes only drafts, so the
				// timeout threads below can still mark this message as failed even if it was
				// passed in with some other status.
				tempMessage.status = SendStatus.STATUS_DRAFT;
				//消息存入数据库
				if (needDB) {
					IMDataDB dataDB = IMDataDB.getInstance();
					// 消息不存在则入库，已存在则更新
					if (dataDB.queryMessageOfThreadById(tempMessage.to,
							tempMessage.id) == null) {
						// A comma in the recipient means several numbers, so the row is stored as
						// BATCH whatever chatType says. For example "1001,1002" is stored as BATCH
						// and "1001" uses the message's own chatType.
						if (tempMessage.to.indexOf(",") > -1) {
							//接收方含多个号码时按群发类型入库
							dataDB.insertMessage(tempMessage.to, tempMessage.to,
									tempMessage, Type.BATCH);
						} else {
							dataDB.insertMessage(tempMessage.to, tempMessage.to,
									tempMessage, tempMessage.chatType);
						}
					} else {
						dataDB.updateMessage(tempMessage.to, tempMessage);
					}
				}
				//刷新聊天UI，将界面上消息状态变立即更新
				MsgManager.notifyStatusChanged(tempMessage);
				// The network check comes after saving and notifying, so the message is already
				// stored and shown before sendMessageError flips it from draft to error.
				if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
					sendMessageError(tempMessage.to, tempMessage.id);
					tempMessageHashMap.remove(packetid);
					//无网络直接返回
					return;
				}

				// Types that need no upload, and any forwarded message, go straight to the network
				// with success=true. Forwards skip uploads even for media types, because their
				// body already carries the content. Any other type goes through an upload that
				// calls back into the private sendMessage with the upload result.
				if (ContentType.TYPE_TEXT == tempMessage.contentType
						|| ContentType.TYPE_LOC == tempMessage.contentType
						|| ContentType.TYPE_DYN_EXP == tempMessage.contentType
						|| ContentType.TYPE_MUSIC == tempMessage.contentType
						|| ContentType.TYPE_PUBLICACCOUNT_NAMECARD == tempMessage.contentType
						|| ContentType.TYPE_IMAGE_TEXT == tempMessage.contentType
						|| ContentType.TYPE_LINK_MSG == tempMessage.contentType
						|| isForward) {
					//不用上传文件的消息类型，直接发送
					sendMessage(packetid, true, needGroupRejoin);
				} else if(ContentType.TYPE_IMAGE == tempMessage.contentType
						|| ContentType.TYPE_SNAP_PIC == tempMessage.contentType){
					//图片等类型先上传文件再发送
					tempMessage.sendImageFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {

						// Runs when the image upload finishes; the upload result decides whether
						// the private sendMessage sends or fails.
						@Override
						public void onSendFileFinish(boolean success) {
							sendMessage(packetid, success, needGroupRejoin);
						}
					});
				}
				else if (ContentType.TYPE_AUDIO == tempMessage.contentType) {
					//语音消息先上传语音文件再发送消息
					tempMessage.sendAudioFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {

						@Override
						public void onSendFileFinish(boolean success) {
							sendMessage(packetid, success, needGroupRejoin);
						}
					});
				} else if (ContentType.TYPE_VIDEO == tempMessage.contentType) {
					//小视频消息，先上传预览图文件，再上传视频文件，然后发送消息
					tempMessage.sendImageFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {
						
						@Override
						public void onSendFileFinish(boolean imageSuccess) {
							// The video upload starts only after the preview image upload has
							// called back. Only the video upload result is passed on; imageSuccess
							// is not checked.
							tempMessage.sendVideoFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {
								
								@Override
								public void onSendFileFinish(boolean success) {
									sendMessage(packetid, success, needGroupRejoin);
								}
							});
						}
					});
				}  else if(ContentType.TYPE_TALK_PIC == tempMessage.contentType){
					//贴贴消息，先上传图片文件，再上传语音文件，然后发送消息
					tempMessage.sendImageFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {
						
						@Override
						public void onSendFileFinish(boolean imageSuccess) {
							// Same chaining for talk-pic messages: image first, then audio, and
							// only the audio result reaches sendMessage.
							tempMessage.sendAudioFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {
								
								@Override
								public void onSendFileFinish(boolean success) {
									sendMessage(packetid, success, needGroupRejoin);
								}
							});
						}
					});
				} else if(ContentType.TYPE_FILE == tempMessage.contentType){
					//文件消息，先上传文件，然后发送消息
					tempMessage.sendFile(mContext, new SIXmppMessage.OnSendFileFinishListener() {

						@Override
						public void onSendFileFinish(boolean success) {
							sendMessage(packetid, success, needGroupRejoin);
						}
					});
				}
				//消息发送的超时计算，根据文件大小设置发送超时
				int timeout = 15;
				boolean doTimeout = true;
				// A null or unreadable path makes new File(...) or the arithmetic throw. The catch
				// below logs the error and marks the message as failed, so no watchdog starts.
				try {
					// Image and snap-pic uploads get twice the base time. For example a
					// 245760-byte image gives 245760/1024 = 240, 240/12 = 20, 20*2 = 40, and 40+15
					// = 55 seconds.
					if (ContentType.TYPE_IMAGE == tempMessage.contentType) {
						//图片文件预期速度按照12k每秒计算，设置补偿15秒根据文件大小计算超时秒数
						timeout = (int) (new File(tempMessage.imagePath)
								.length() / 1024 / 12 * 2 + 15);
					} else if (ContentType.TYPE_AUDIO == tempMessage.contentType) {
						//语音文件预期速度按照12k每秒计算，设置补偿15秒根据文件大小计算超时秒数
						timeout = (int) (new File(tempMessage.audioPath)
								.length() / 1024 / 12 + 15);
					} else if (ContentType.TYPE_VIDEO == tempMessage.contentType) {
						//小视频消息文件预期速度按照12k每秒计算，先计算出图片的超时秒数时间，再按照视频文件大小计算超时秒数；然后再加上补偿秒数
						timeout = (int) ((new File(tempMessage.imagePath)
								.length() / 1024 / 12 * 2 + 15) + (new File(tempMessage.videoPath)
								.length() / 1024 / 12 + 15));
					} else if(ContentType.TYPE_TALK_PIC == tempMessage.contentType){
						//贴贴消息文件预期速度按照12k每秒计算，先计算出图片的超时秒数时间，再按照语音文件大小计算超时秒数；然后再加上补偿秒数
						timeout = (int) ((new File(tempMessage.imagePath)
								.length() / 1024 / 12 * 2 + 15) + (new File(tempMessage.audioPath)
								.length() / 1024 / 12 + 15));
					} else if(ContentType.TYPE_SNAP_PIC == tempMessage.contentType){
						//阅后即焚消息文件预期速度按照12k每秒计算，按照图片文件大小来计算超时秒数；然后再加上补偿秒数
						timeout = (int) (new File(tempMessage.imagePath)
								.length() / 1024 / 12 * 2 + 15);
					} else if (ContentType.TYPE_FILE == tempMessage.contentType) {
						//文件消息文件预期速度按照12k每秒计算，按照文件大小计算超时秒数；然后再加上补偿秒数
						timeout = (int) (new File(tempMessage.imagePath)
								.length() / 1024 / 12 + 15);
					} else {
						//其他不需要计算超时秒数的类型
						doTimeout = false;
					}
					// The watchdog always calls sendMessageError after sleeping. That call changes
					// only a message still in DRAFT, so one that was sent or already failed in
					// time is left alone. An interrupted sleep still reaches the finally block.
					if (doTimeout) {
						//启动超时监听线程
						final int seconds = timeout;
						OnconIMCore.getInstance().execFThread(new Runnable() {
							@Override
							public void run() {
								try {
									// The long product seconds * 1000 is int arithmetic. For
									// example a 55-second timeout sleeps 55000 ms.
									Thread.sleep(seconds * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} finally {
									sendMessageError(tempMessage.to,
											tempMessage.id);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
					sendMessageError(tempMessage.to, tempMessage.id);
				}
			}
		});
		return message;
	}

	/**
	 * 发送消息到网络
	 * 
	 * @param packetid
	 * @param success
	 *            文件上传是否成功
	 * @param needGroupRejoin
	 *            是否需要群重连
	 */
	private void sendMessage(String packetid, boolean success,
			boolean needGroupRejoin) {
		// Called from the worker or from an upload callback, possibly on another thread. The entry
		// must still be in the map, because it is only removed at the end of this method or on the
		// no-network path.
		SIXmppMessage message = tempMessageHashMap.get(packetid);
		if (success) {
			//文件上传成功的情况下，进行消息发送
			message.textContent = OnconIMMessage.genMsgBody(message);
			// Chat types are compared by ordinal. Only P2P, GROUP and BATCH send anything; any
			// other type skips straight to the database update.
			if (Type.P2P.ordinal() == message.chatType.ordinal()) {
				// 此处开始smack发送
				org.jivesoftware.smack.packet.Message smackMessage = createSMACKMessage(message);
				sendMessageBySmack(smackMessage, message.to);
			} else if (Type.GROUP.ordinal() == message.chatType.ordinal()) {
				// Every builder in this class passes false. When true, the group chat is fetched
				// or added and rejoined, and a failed rejoin counts as a send failure.
				if (needGroupRejoin) {
					MultiUserChat muc = SIChatManager.getInstance()
							.getGroupChatWithAdd(message.to);
					if (false == GroupManager.getInstance().groupRejoin(muc)) {
						// 没有加入成功，则判定为发送失败
						sendMessageError(message.to, message.id);
						return;
					}
				}
				// 此处开始smack发送
				org.jivesoftware.smack.packet.Message smackMessage = createSMACKMessage(message);
				sendMessageBySmack(smackMessage, message.to);
			} else if (Type.BATCH.ordinal() == message.chatType.ordinal()) {
				// 发送
				if (0 == mNetInterface.m1_contact_p2p_send(message.id,
						ConnectionManager.getInstance().getUsername(),
						message.to, message.textContent)) {
					sendSuccess(message.to, message.id);
				} else {
					sendMessageError(message.to,
							message.id);
				}
			}
			//发送后，将消息更新到数据库，等待消息后续状态的变化
			if (Type.BATCH.ordinal() != message.chatType.ordinal()) {
				IMDataDB.getInstance().updateMessage(message.to, message);
			}
		} else {
			//如果消息用到的文件上传失败，则更新消息，并发送出错的异步操作消息
			if (Type.BATCH.ordinal() != message.chatType.ordinal()) {
				// The update comes before sendMessageError, so the saved row still holds DRAFT
				// when sendMessageError checks it and then changes it to error.
				IMDataDB.getInstance().updateMessage(message.to, message);
				sendMessageError(message.to, message.id);
			}
			else {
				sendMessageError(message.to, message.id);
			}
		}
		// Ends this message's stay in the map. Timeout threads that run later read the database
		// and find no entry here.
		tempMessageHashMap.remove(packetid);

	}

	/**
	 * 通过SMACK发送消息
	 * 
	 * @param message
	 *            待发送的消息对象
	 * @param onconId
	 *            会话对象ID
	 */
	private void sendMessageBySmack(
			org.jivesoftware.smack.packet.Message message, String onconId) {
		// Copied into finals so the watchdog thread and the catch blocks can use them after the
		// packet is handed to Smack.
		final org.jivesoftware.smack.packet.Message tempMessage = message;
		final String packetID = message.getPacketID();
		final String to = onconId;
		try {
			// Both the device network and the XMPP connection must be up; otherwise the message is
			// failed at once and no watchdog starts.
			if (NetworkStatusCheck.isNetworkConnected(mContext)
					&& ConnectionManager.getInstance().isConnected()) {
				Object chatInfo;
				// Group packets go through the existing group chat for this id, which may be null.
				// P2P packets go through a chat created for the recipient.
				if (message.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat) {
					chatInfo = SIChatManager.getInstance().getGroupChat(to);
				} else {
					chatInfo = SIChatManager.getInstance().createChat(to);
				}
				// 发送
				if (null != chatInfo) {
					try {
						// 超时后若消息仍为草稿状态则置为发送失败
						new Thread() {
							public void run() {
								try {
									// A fixed 17-second watchdog, separate from the size-based one
									// in sendMessage. After it, a message still in DRAFT is marked
									// as failed.
									Thread.sleep(17 * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} finally {
									sendMessageError(to, packetID);
								}
							}
						}.start();
					} catch (Exception e) {
						Log.e(Constants.LOG_TAG, e.getMessage(), e);
						sendMessageError(to, packetID);
					}
					// The watchdog is started before the packet is sent, so a send that blocks or
					// throws is still covered by the timeout.
					if (chatInfo instanceof Chat) {
						((Chat) chatInfo).sendMessage(tempMessage);
					} else if (chatInfo instanceof MultiUserChat) {
						((MultiUserChat) chatInfo).sendMessage(tempMessage);
					}
					// Records that the connection worked once the packet has been handed to Smack.
					// This does not change the message status.
					ConnectionManager.getInstance().setConnectionStatus2Success();
				} else {
					sendMessageError(to, packetID);
				}
			} else {
				sendMessageError(to, packetID);
			}
		} catch (XMPPException e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			sendMessageError(to, packetID);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			sendMessageError(to, packetID);
		}
	}

	/**
	 * 更新消息状态为发送出错，并且通知刷新聊天界面
	 * 
	 * @param onconid
	 * @param packetid
	 */
	private void sendMessageError(String onconid, String packetid) {
		// Reads the stored row, so a message that was never saved (needDB false) is not changed
		// here.
		SIXmppMessage message = IMDataDB.getInstance()
				.queryMessageOfThreadById(onconid, packetid);
		if (message != null&&message.status!=null) {
			// Only DRAFT goes to ERROR. A message already SENT, ARRIVED or READ stays as it is,
			// which lets every timeout and failure path call this without checking first.
			if (message.status == SendStatus.STATUS_DRAFT) {
				message.status = SendStatus.STATUS_ERROR;
				IMDataDB.getInstance().updateMessageStatus(onconid, packetid,
						SendStatus.STATUS_ERROR);
				MsgManager.notifyStatusChanged(message);
				SIXmppMessage tempMessage = tempMessageHashMap.get(packetid);
				// 内存中的消息也记为出错，之后再存它时不会把出错改回草稿
				if (tempMessage != null) {
					tempMessage.status = SendStatus.STATUS_ERROR;
				}
				 // Only P2P failures mark the connection as failed and wake the heartbeat. Group
				 // and batch failures leave the connection state alone.
				 if( tempMessage != null && Type.P2P == tempMessage.chatType) {
					ConnectionManager.getInstance().setConnectionStatus2Fail();
					ConnectionManager.getInstance().wakeupHeartBeat();
				}
			}
		}
	}

	/**
	 * 更新消息状态为发送成功，并且通知刷新聊天界面
	 * 
	 * @param onconid
	 * @param packetid
	 */
	public void sendSuccess(final String onconid, final String packetid) {
		// Runs on the background executor, so callers return at once. A message id missing from
		// the database is ignored.
		OnconIMCore.getInstance().execBThread(new Runnable() {

			@Override
			public void run() {
				try {
					SIXmppMessage message = IMDataDB.getInstance()
							.queryMessageOfThreadById(onconid, packetid);
					if (message != null) {
						// Sets SENT whatever the current status is, unlike the overload below that
						// keeps ARRIVED and READ.
						message.status = SendStatus.STATUS_SENT;
						IMDataDB.getInstance().updateMessageStatus(onconid,
								packetid, SendStatus.STATUS_SENT);
						MsgManager.notifyStatusChanged(message);
					}
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 更新消息状态为发送成功，并且通知刷新聊天界面
	 * 
	 * @param onconid
	 * @param message
	 */
	public void sendSuccess(final String onconid,
			final org.jivesoftware.smack.packet.Message message) {
		// Handles a Smack packet that has been sent. It uses the packet's send time and keeps
		// ARRIVED and READ messages from being set back to SENT.
		OnconIMCore.getInstance().execBThread(new Runnable() {

			@Override
			public void run() {
				try {
					SIXmppMessage queryMessage = IMDataDB.getInstance()
							.queryMessageOfThreadById(onconid,
									message.getPacketID());
					// A send time of 0 means the packet gave no time, and the stored time is then
					// left unchanged.
					long sendTime = OnconIMMessage.getMessageSendTime(message);
					if (queryMessage != null) {
						if (queryMessage.status.ordinal() != SendStatus.STATUS_ARRIVED
								.ordinal()
								&& queryMessage.status.ordinal() != SendStatus.STATUS_READED
										.ordinal()) {
							queryMessage.status = SendStatus.STATUS_SENT;
						}
						if (sendTime != 0) {
							queryMessage.time = TimeUtils.getStringByTime(sendTime);

							IMDataDB.getInstance().updateMessageSendTime(
									onconid, message.getPacketID(), queryMessage.time);
						}
						// The same check as above, repeated after the time update, so the SENT
						// update is written only when the stored status was below ARRIVED.
						if (queryMessage.status.ordinal() != SendStatus.STATUS_ARRIVED
								.ordinal()
								&& queryMessage.status.ordinal() != SendStatus.STATUS_READED
										.ordinal()) {
							IMDataDB.getInstance().updateMessageStatusSended(
									onconid, message.getPacketID());
						}

					} else {
						// No stored row, for example when needDB was false: a new message is built
						// from the packet only so MsgManager can be notified. It is not saved.
						queryMessage = new SIXmppMessage();
						queryMessage.id = message.getPacketID();
						queryMessage.from = ConnectionManager.getInstance()
								.getUsername();
						queryMessage.to = onconid;
						queryMessage.textContent = message.getBody();
						queryMessage.time = sendTime;
						queryMessage.status = SendStatus.STATUS_SENT;
					}
					MsgManager.notifyStatusChanged(queryMessage);
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 生成消息对象
	 * 
	 * @param onconid
	 * @param contentType
	 * @return
	 */
	private SIXmppMessage createMessage(String onconid,
			ContentType contentType, Type chatType) {
		// Every outgoing message starts as an Android-sourced DRAFT with a random UUID id and the
		// current time. That id is reused as the packet id and as the database key.
		SIXmppMessage message = new SIXmppMessage();
		message.device = SIXmppMessage.Device.DEVICE_ANDROID;
		message.from = ConnectionManager.getInstance().getUsername();
		message.id = UUID.randomUUID().toString();
		message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
		message.status = SIXmppMessage.SendStatus.STATUS_DRAFT;
		message.time = System.currentTimeMillis();
		message.to = onconid;
		message.contentType = contentType;
		// A null chatType leaves whatever default the new SIXmppMessage holds.
		if (chatType != null) {
			message.chatType = chatType;
		}
		return message;
	}

	/**
	 * 生成smack消息对象
	 * 
	 * @param message
	 *            消息对象
	 * @return
	 */
	private org.jivesoftware.smack.packet.Message createSMACKMessage(
			SIXmppMessage message) {
		org.jivesoftware.smack.packet.Message chatMessage = new org.jivesoftware.smack.packet.Message();

		chatMessage.setBody(message.textContent);
		// Falls back to a fresh UUID when the message has no id; messages from createMessage
		// always have one.
		if (TextUtils.isEmpty(message.id)) {
			chatMessage.setPacketID(UUID.randomUUID().toString());
		} else {
			chatMessage.setPacketID(message.id);
		}
		// Only group messages get a To address here, the group id plus "@" and the conference
		// domain. Chat messages are addressed by the Chat object they are sent through.
		if (Type.GROUP == message.chatType) {
			chatMessage.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
			chatMessage.setTo(new StringBuilder(String.valueOf(message.to)).append("@")
					.append(SIXmppAccout.conferenceDomain).toString());
		} else {
			chatMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
		}
		// A DevicePacket extension is added to every packet sent this way.
		chatMessage.addExtension(new DevicePacket());
		return chatMessage;
	}

	/**
	 * 发送音乐消息
	 * 
	 * @param onconid
	 * @param songId
	 * @param songName
	 * @param singer
	 * @param songPath
	 * @param bigImgPath
	 * @param smallImgPath
	 * @return
	 */
	public SIXmppMessage sendMusicMessage(String onconid, String songId,
			String songName, String singer, String songPath,
			String bigImgPath, String smallImgPath, Type chatType) {
		// Any null argument rejects the call with null and sends nothing. Empty strings are
		// accepted.
		if (onconid == null || songId == null || songName == null
				|| singer == null || songPath == null || bigImgPath == null
				|| smallImgPath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid,
				ContentType.TYPE_MUSIC, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		// The body is a fixed header, a type code, then key=value pairs joined by "|||" with no
		// escaping. A value containing "|||" or "=" would mix into the next field.
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("11").append("|||");
		stringBuffer.append("songId").append("=").append(songId).append("|||");
		stringBuffer.append("songName").append("=").append(songName).append("|||");
		stringBuffer.append("singer").append("=").append(singer).append("|||");
		stringBuffer.append("songPath").append("=").append(songPath).append("|||");
		stringBuffer.append("bigImgPath").append("=").append(bigImgPath).append("|||");
		stringBuffer.append("smallImgPath").append("=").append(smallImgPath);
		message.textContent = stringBuffer.toString();
		// Saved to the database; no group rejoin and not forwarded.
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 发送公众号名片通知消息
	 * 
	 * @return
	 */
	public SIXmppMessage sendPublicAccountNameCardMessage(String onconid,
			String pubaccountId, String pubaccountName, Type chatType) {
		// Uses TextUtils.isEmpty, so unlike the music builder an empty id or name is rejected too.
		if (TextUtils.isEmpty(onconid) || TextUtils.isEmpty(pubaccountId)
				|| TextUtils.isEmpty(pubaccountName)) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid,
				ContentType.TYPE_PUBLICACCOUNT_NAMECARD, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("19")
		.append("|||");
		stringBuffer.append("pubaccount_id").append("=").append(pubaccountId).append("|||");
		stringBuffer.append("pubaccount_name").append("=").append(pubaccountName);
		message.textContent = stringBuffer.toString();
		sendMessage(message, false, true, false);
		return message;
	}
	/**
	 * 发送图文消息
	 * 
	 * @return
	 */
	public SIXmppMessage sendImageTextMessage(String onconid,
			String title, String brief, String imageUrl, String detailUrl, String pubaccount, String author, Type chatType) {
		// Only these five fields are required. pubaccount and author may be null and are then
		// appended as the text "null".
		if (TextUtils.isEmpty(onconid) || TextUtils.isEmpty(title)
				|| TextUtils.isEmpty(brief) || TextUtils.isEmpty(imageUrl)
				|| TextUtils.isEmpty(detailUrl)) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid,
				ContentType.TYPE_IMAGE_TEXT, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("20")
		.append("|||");
		stringBuffer.append("title").append("=").append(title).append("|||");
		stringBuffer.append("brief").append("=").append(brief).append("|||");
		stringBuffer.append("image_url").append("=").append(imageUrl).append("|||");
		stringBuffer.append("detail_url").append("=").append(detailUrl).append("|||");
		stringBuffer.append("pub_account").append("=").append(pubaccount).append("|||");
		stringBuffer.append("author").append("=").append(author);
		message.textContent = stringBuffer.toString();
		sendMessage(message, false, true, false);
		return message;
	}
	/**
	 * 发送链接消息
	 * 
	 * @return
	 */
	public SIXmppMessage sendLinkMessage(String onconid, LinkMsgType linkType, String title,
			String desc, String link, String imgUrl, String imgWidth, String imgHeight, String source, Type chatType) {
		// A null linkType or an empty onconid, title, desc or link rejects the message.
		if (null == linkType || TextUtils.isEmpty(onconid)
				|| TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(link)) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid,
				ContentType.TYPE_LINK_MSG, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("27").append("|||");
		// The subtype is the enum position plus one. For example the first LinkMsgType constant is
		// sent as 1 and the third as 3.
		stringBuffer.append("subtype").append("=").append(linkType.ordinal() + 1).append("|||");
		stringBuffer.append("title").append("=").append(title).append("|||");
		stringBuffer.append("desc").append("=").append(desc).append("|||");
		stringBuffer.append("link").append("=").append(link).append("|||");
		// The four optional fields go through StringUtils.repNull before being appended.
		stringBuffer.append("img_url").append("=").append(StringUtils.repNull(imgUrl)).append("|||");
		stringBuffer.append("img_width").append("=").append(StringUtils.repNull(imgWidth)).append("|||");
		stringBuffer.append("img_height").append("=").append(StringUtils.repNull(imgHeight)).append("|||");
		stringBuffer.append("source").append("=").append(StringUtils.repNull(source));
		message.textContent = stringBuffer.toString();
		sendMessage(message, false, true, false);
		return message;
	}
	/**
	 * 发送文字消息
	 * 
	 * @param onconid
	 * @param content
	 * @return
	 */
	public SIXmppMessage sendTextMessage(String onconid, String content, Type chatType, boolean saveToDb) {
		if (onconid == null || content == null) {
			return null;
		} else {
			// The content is cleaned first; a null content or recipient has already been rejected
			// above.
			content = StringUtils.checkXmlChar(content);// 去除特殊字符
			SIXmppMessage message = createMessage(onconid,
					ContentType.TYPE_TEXT, chatType);
			message.textContent = content;

			// saveToDb decides whether the worker writes the message to the database; the message
			// is still sent either way.
			sendMessage(message, false, saveToDb, false);
			return message;
		}
	}

	/**
	 * 发送位置消息
	 * 
	 * @param onconid
	 * @param coor
	 * @param longitude
	 * @param lat
	 * @param loc
	 * @return
	 */
	public SIXmppMessage sendLocMessage(String onconid, String coor,
			String longitude, String lat, String loc, Type chatType) {
		if (onconid == null || coor == null || longitude == null || lat == null
				|| loc == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_LOC, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("2").append("|||");
		stringBuffer.append("coor").append("=").append(coor).append("|||");
		stringBuffer.append("long").append("=").append(longitude).append("|||");
		stringBuffer.append("lat").append("=").append(lat).append("|||");
		stringBuffer.append("loc").append("=").append(loc);
		message.textContent = stringBuffer.toString();
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 发送位置消息-不存数据库
	 * 
	 * @param onconid
	 * @param coor
	 * @param longitude
	 * @param lat
	 * @param loc
	 * @return
	 */
	public SIXmppMessage sendLocMessageNoDB(String onconid, String coor,
			String longitude, String lat, String loc, Type chatType) {
		if (onconid == null || coor == null || longitude == null || lat == null
				|| loc == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_LOC, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("2").append("|||");
		stringBuffer.append("coor").append("=").append(coor).append("|||");
		stringBuffer.append("long").append("=").append(longitude).append("|||");
		stringBuffer.append("lat").append("=").append(lat).append("|||");
		stringBuffer.append("loc").append("=").append(loc);
		message.textContent = stringBuffer.toString();
		// needDB is false, so the message is never stored. sendMessageError and the first
		// sendSuccess overload then find no row and change nothing.
		sendMessage(message, false, false, false);
		return message;
	}

	/**
	 * 发送动态表情消息
	 * 
	 * @param onconid
	 * @param name
	 * @return
	 */
	public SIXmppMessage sendDynExpMessage(String onconid, String name,
			Type chatType, String desc) {
		// desc is not checked, so a null desc is sent as the text "null".
		if (onconid == null || name == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_DYN_EXP, chatType);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||").
		append("type").append("=").append("3").append("|||");
		stringBuffer.append("name").append("=").append(name).append("|||");
		// desc is the last field and has no trailing "|||".
		stringBuffer.append("desc").append("=").append(desc);
		message.textContent = stringBuffer.toString();
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 发送贴贴消息
	 * 
	 * @param onconid
	 * @param imagePath
	 * @param audioPath
	 * @return
	 */
	public SIXmppMessage sendTalkPicMessage(String onconid, String imagePath,
			String audioPath, Type chatType) {
		if (onconid == null || audioPath == null || imagePath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_TALK_PIC, chatType);
		message.imagePath = imagePath;
		message.audioPath = audioPath;
		// Both files must exist when the message is created. Their sizes are recorded, and a
		// missing file rejects the message before anything is saved or sent.
		File audioFile = new File(message.audioPath);
		if (audioFile.exists()) {
			message.audioFileSize = audioFile.length();
		} else {
			return null;
		}
		File imageFile = new File(message.imagePath);
		if (imageFile.exists()) {
			message.imageFileSize = imageFile.length();
		} else {
			return null;
		}
		sendMessage(message, false, true, false);
		return message;
	}
	/**
	 * 发送阅后即焚图片
	 * @param onconid
	 * @param imagePath
	 * @return
	 */
	public SIXmppMessage sendSnapPicMessage(String onconid, String imagePath, int snapTime,
			Type chatType) {
		if (onconid == null || imagePath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_SNAP_PIC, chatType);
		// snapTime is stored unchanged with no range check.
		message.snapTime = snapTime;
		message.imagePath = imagePath;
		File imageFile = new File(message.imagePath);
		if (imageFile.exists()) {
			message.imageFileSize = imageFile.length();
		} else {
			return null;
		}
		sendMessage(message, false, true, false);
		return message;
	}
	
	/**
	 * 发送语音
	 * 
	 * @param onconid
	 * @param audioPath
	 * @return
	 */
	public SIXmppMessage sendAudioMessage(String onconid, String audioPath,
			Type chatType) {
		if (onconid == null || audioPath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_AUDIO, chatType);
		message.audioPath = audioPath;
		File audioFile = new File(message.audioPath);
		// The recorded size comes from the local file at creation time; the timeout in sendMessage
		// reads the file size again.
		if (audioFile.exists()) {
			message.audioFileSize = audioFile.length();
		} else {
			return null;
		}
		sendMessage(message, false, true, false);
		return message;
	}
	
	/**
	 * Sends a short video with a preview image. Both files must exist; the preview is uploaded
	 * first, then the video, then the message is sent.
	 */
	public SIXmppMessage sendVideoMessage(String onconid, String imagePath, String videoPath,
			Type chatType) {
		if (onconid == null || videoPath == null || imagePath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_VIDEO, chatType);
		message.videoPath = videoPath;
		message.imagePath = imagePath;
		File videoFile = new File(message.videoPath);
		if (videoFile.exists()) {
			message.videoFileSize = videoFile.length();
		} else {
			return null;
		}
		File imageFile = new File(message.imagePath);
		if (imageFile.exists()) {
			message.imageFileSize = imageFile.length();
		} else {
			return null;
		}
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 发送图片
	 * 
	 * @param onconid
	 * @param imagePath
	 * @return
	 */
	public SIXmppMessage sendImageMessage(String onconid, String imagePath,
			Type chatType) {
		if (onconid == null || imagePath == null) {
			return null;
		}
		// Rejects missing files; an existing file of zero bytes is still sent.
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_IMAGE, chatType);
		message.imagePath = imagePath;
		File imageFile = new File(message.imagePath);
		if (imageFile.exists()) {
			message.imageFileSize = imageFile.length();
		} else {
			return null;
		}
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 发送文件
	 * 
	 * @param onconid
	 * @param filePath
	 * @return
	 */
	public SIXmppMessage sendFileMessage(String onconid, String filePath,
			Type chatType) {
		if (onconid == null || filePath == null) {
			return null;
		}
		SIXmppMessage message = createMessage(onconid, ContentType.TYPE_FILE, chatType);
		// 文件数据存放在imagePath中
		message.imagePath = filePath;
		try {
			File imageFile = new File(message.imagePath);
			// File.length() returns 0 for a missing file and getName() needs no file, so a wrong
			// path is not rejected here. It fails later during the upload.
			message.imageFileSize = imageFile.length();
			message.imageName = imageFile.getName();
		} catch (Exception e) {
		}
		sendMessage(message, false, true, false);
		return message;
	}

	/**
	 * 消息转发
	 * 
	 * @param content
	 * @param onconid
	 * @return
	 */
	public SIXmppMessage forwardMessage(String content, String onconid,
			Type chatType, ContentType ctype) {
		// No validation here. The body is kept as given and also parsed into the message fields,
		// and isForward=true makes sendMessage skip every upload.
		SIXmppMessage message = createMessage(onconid, ctype, chatType);
		message.textContent = content;
		OnconIMMessage
				.parseMsgBody(message, content);
		sendMessage(message, false, true, true);
		return message;
	}

	/**
	 * 发送批量消息
	 * 
	 * @param onconid
	 *            接收方，多个接收方以逗号分隔
	 * @param msgBody
	 * @param conType
	 * @return
	 */
	public SIXmppMessage m1_contact_p2p_send(String onconid, String msgBody,
			ContentType conType) {
		// A comma in onconid gives BATCH; otherwise chatType stays at the default. A null onconid
		// throws NullPointerException here.
		SIXmppMessage message = createMessage(onconid, conType,
				onconid.indexOf(",") > -1 ? Type.BATCH : null);
		message.textContent = msgBody;
		m1_contact_p2p_send(message);
		return message;
	}

	/**
	 * 发送批量消息
	 * 
	 * @param message
	 */
	public void m1_contact_p2p_send(final SIXmppMessage message) {
		// Same map handoff as sendMessage, but without the 500 ms wait and the uploads, and it
		// always saves to the database.
		final String packetid = message.id;
		//在消息线程发送前，先把消息放到临时列表中，线程中再去临时表找
		tempMessageHashMap.put(message.id, message);
		//启动消息发送前置操作线程
		OnconIMCore.getInstance().execFThread(new Runnable() {
			@Override
			public void run() {
				// Reads the message back by id from the map, like the worker in sendMessage.
				SIXmppMessage tempMessage = tempMessageHashMap.get(packetid);
				tempMessage.status = SendStatus.STATUS_DRAFT;
				//消息存入数据库
				IMDataDB dataDB = IMDataDB.getInstance();
				if (dataDB.queryMessageOfThreadById(tempMessage.to, tempMessage.id) == null) {
					if (tempMessage.to.indexOf(",") > -1) {
						dataDB.insertMessage(tempMessage.to, tempMessage.to, tempMessage,
								Type.BATCH);
					} else {
						// A single recipient is stored as P2P here, whatever chatType the message
						// has.
						dataDB.insertMessage(tempMessage.to, tempMessage.to, tempMessage,
								Type.P2P);
					}
				} else {
					dataDB.updateMessage(tempMessage.to, tempMessage);
				}
				MsgManager.notifyStatusChanged(tempMessage);

				if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
					// 不再发送
					sendMessageError(tempMessage.to, tempMessage.id);
					tempMessageHashMap.remove(packetid);
					return;
				}
				// 发送
				if (0 == mNetInterface.m1_contact_p2p_send(tempMessage.id,
						ConnectionManager.getInstance().getUsername(),
						tempMessage.to, tempMessage.textContent)) {
					sendSuccess(tempMessage.to, tempMessage.id);
				} else {
					sendMessageError(tempMessage.to, tempMessage.id);
				}
				tempMessageHashMap.remove(packetid);
			}
		});
	}

	/**
	 * 发送已经读消息的回执
	 * 
	 * @param onconid
	 * @param packetid
	 * @return
	 */
	public void sendReadMessage(final String onconid, final String packetid,
			final boolean isGroup) {
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try {
					Message feedbackMsg = new Message();
					// Both addresses are built as user id plus "@" plus the domain, for group
					// receipts as well.
					feedbackMsg.setFrom(new StringBuilder(String.valueOf(ConnectionManager
							.getInstance().getUsername())).append("@")
							.append(SIXmppAccout.domain).toString());
					feedbackMsg.setTo(new StringBuilder(String.valueOf(onconid)).append("@")
							.append(SIXmppAccout.domain).toString());
					// The read receipt carries subtype=1 in its body and reuses the packet id of
					// the message being acknowledged.
					feedbackMsg
							.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0" + "|||" + "subtype" + "=" + "1");
					feedbackMsg.setPacketID(packetid);
					if (isGroup) {
						feedbackMsg.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
					} else {
						feedbackMsg.setType(org.jivesoftware.smack.packet.Message.Type.chat);
					}
					ConnectionManager.getInstance().sendPacket(feedbackMsg);
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 发送已收到消息回执
	 * 
	 * @param message
	 */
	public void sendFeedbackMessage(final Message message) {
		OnconIMCore.getInstance().execBThread(new Runnable() {
			@Override
			public void run() {
				try {
					Message feedbackMsg = new Message();
					feedbackMsg.setFrom(message.getTo());
					String from = message.getFrom();
					// Replies to the bare sender address by cutting the resource. For example
					// "u1@host/res" becomes "u1@host", and an address without "/" is used
					// unchanged.
					feedbackMsg.setTo(
							from.indexOf("/")>=0?from.substring(0, from.indexOf("/"))
									:from);
					// The receipt keeps the original packet id and message type and swaps the
					// addresses. Its body has no subtype, unlike the read receipt.
					feedbackMsg.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0");
					feedbackMsg.setPacketID(message.getPacketID());
					feedbackMsg.setType(message.getType());
					ConnectionManager.getInstance().sendPacket(feedbackMsg);
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 发送在线状态
	 * 
	 * @param mode
	 *            在线状态
	 */
	public void sendPresence(Presence.Mode mode) {
		// Always sends an available presence; only the mode changes.
		Presence presence = new Presence(Presence.Type.available); //设置在线（一级状态）
		presence.setMode(mode); //设置在线二级状态（自定义，隐身，离开等）
		ConnectionManager.getInstance().sendPacket(presence);
	}
}
