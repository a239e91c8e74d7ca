/*
 * Routes a received chat message to storage and notification by content type, after working out
 * which conversation it belongs to. Plain content types go straight to handleReceivedMessage.
 * Media types first download one or two files through SIXmppMessage.downloadFile, and the message
 * is recorded only from the last completion callback, so storage and the receipt come after the
 * downloads. Types not listed get only a receipt. GroupChatMsgDealer reuses handleMessage with
 * group set to true.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.Message;

public class ChatMsgDealer extends BaseMsgDealer {


    public void handleMessage(Message message, SIXmppMessage sixmsg, boolean group, final boolean sendfeedback) {
        String myOnconId = ConnectionManager.getInstance().getUsername();
        Context mContext = OnconIMCore.getInstance().getContext();
        // Ids are the part of each JID before '@'.
        String fromOnconId = message.getFrom().split("@")[0];
        String toOnconId = message.getTo().split("@")[0];
        // Group messages always file under the sender id, which GroupChatMsgDealer also uses as
        // the group thread id. In one-to-one chat, a message whose sender is the local user files
        // under the recipient. Example: from u1@h to u2@h gives threadId u2 when the local user is
        // u1, and u1 when the local user is u2.
        String threadId = group || !fromOnconId.equals(myOnconId) ? fromOnconId : toOnconId;
        final SIXmppThreadInfo.Type type = group ? SIXmppThreadInfo.Type.GROUP : SIXmppThreadInfo.Type.P2P;
        switch (sixmsg.contentType) {
            case TYPE_TEXT:
            case TYPE_NEWS:
            case TYPE_LOC:
            case TYPE_DYN_EXP:
            case TYPE_FILE:
            case TYPE_MUSIC:
            case TYPE_HTML_TEXT:
            case TYPE_HTML_TEXT_2:
            case TYPE_PUBLICACCOUNT_NAMECARD://公众号推荐
            case TYPE_IMAGE_TEXT://图文消息
            case TYPE_FRIENDCIRCLE_NOTI:
            case TYPE_HTML_TEXT_GENERAL:
            case TYPE_LINK_MSG:
                // The message is marked new only when onconArrived is exactly "0": "0" gives
                // newMsgFlag "1", and any other value, including null, gives "0".
                sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                // The thread name falls back to the thread id when the sender's nickname is empty.
                handleReceivedMessage(threadId, TextUtils
                        .isEmpty(sixmsg.nickname) ? threadId : sixmsg.nickname, sixmsg, message, true, type, sendfeedback);
                break;
            case TYPE_IMAGE:
                // Copied into a final local so the anonymous listener can capture it; the media
                // branches pass the id as the thread name instead of the nickname.
                final String onconid = threadId;
                sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_THUMBNAIL, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                        sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                        // Runs whatever the success flag is, so a failed download still stores and
                        // announces the message.
                        handleReceivedMessage(onconid, onconid, sixmsg, message, true, type, sendfeedback);
                    }
                });
                break;
            case TYPE_AUDIO:
                final String aOnconid = threadId;
                sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_AUDIO, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                        sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                        handleReceivedMessage(aOnconid, aOnconid, sixmsg, message, true, type, sendfeedback);
                    }
                });
                break;
            case TYPE_TALK_PIC:
                final String talkpic = threadId;
                sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_THUMBNAIL, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                        // The audio download starts only from the thumbnail callback, so the two
                        // downloads run one after the other and the message is handled once, in
                        // the inner callback.
                        sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_AUDIO, new SIXmppMessage.OnDownloadFileFinishListener() {
                            @Override
                            public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                                sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                                handleReceivedMessage(talkpic, talkpic, sixmsg, message, true, type, sendfeedback);
                            }
                        });
                    }
                });
                break;
            case TYPE_SNAP_PIC:
                final String snappic = threadId;
                sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_IMAGE, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                        sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                        handleReceivedMessage(snappic, snappic, sixmsg, message, true, type, sendfeedback);
                    }
                });
                break;
            case TYPE_APP_MSG://指令消息
                handleReceivedMessage(threadId, TextUtils
                        .isEmpty(sixmsg.nickname) ? threadId : sixmsg.nickname, sixmsg, message, true, type, sendfeedback);
                break;
            case TYPE_APP_NOTI:
                // App notifications are announced but not stored (save false), so a later copy
                // with the same id is not caught as a duplicate.
                handleReceivedMessage(threadId, TextUtils
                        .isEmpty(sixmsg.nickname) ? threadId : sixmsg.nickname, sixmsg, message, false, type, sendfeedback);
                break;
            case TYPE_VIDEO:
                final String videoid = threadId;
                sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_THUMBNAIL, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                        sixmsg.downloadFile(mContext, SIXmppMessage.DownloadType.TYPE_VIDEO, new SIXmppMessage.OnDownloadFileFinishListener() {
                            @Override
                            public void onDownloadFinish(SIXmppMessage sixmsg, boolean success) {
                                sixmsg.newMsgFlag = "0".equals(sixmsg.onconArrived) ? "1" : "0";
                                handleReceivedMessage(videoid, videoid, sixmsg, message, true, type, sendfeedback);
                            }
                        });
                    }
                });
                break;
            default://other msg
                // Unrecognised types are neither stored nor announced, but the receipt is still
                // sent.
                sendFeedbackMessage(message);
        }
    }

}
