/*
 * Binds one group id to the message sender so that group messages can be sent without repeating
 * the target. Each send method forwards to the MsgSender singleton with this group id and
 * Type.GROUP, and returns the SIXmppMessage that MsgSender gives back. The read receipt also goes
 * through MsgSender, with the same group id. The class keeps no other state.
 */
package com.ralreno.oncon.api;

import com.ralreno.oncon.api.SIXmppMessage.LinkMsgType;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

public class SIXmppGroupChat {

    /**
     * Target of every send except sendMessage, and of the read receipt; it is set once in the
     * constructor and never reassigned.
     */
    private String groupId;

    public SIXmppGroupChat(String groupID) {
        groupId = groupID;
    }

    public SIXmppMessage sendTextMessage(String content) {
        return MsgSender.getInstance().sendTextMessage(this.groupId, content, Type.GROUP, true);
    }

    public SIXmppMessage sendImageMessage(String filepath) {
        return MsgSender.getInstance().sendImageMessage(this.groupId, filepath, Type.GROUP);
    }

    public SIXmppMessage sendAudioMessage(String filepath) {
        return MsgSender.getInstance().sendAudioMessage(this.groupId, filepath, Type.GROUP);
    }

    public SIXmppMessage sendVideoMessage(String filepath, String name) {
        return MsgSender.getInstance().sendVideoMessage(this.groupId, filepath, name, Type.GROUP);
    }

    // 发送消息
    public SIXmppMessage sendMessage(SIXmppMessage msg, boolean message_params_enable) {
        // groupId is not passed here. msg is sent as given apart from chatType, which is
        // overwritten with GROUP before the call, so the caller's object is changed.
        msg.chatType = Type.GROUP;
        return MsgSender.getInstance().sendMessage(msg, message_params_enable, true, false);
    }

    // 发送位置消息
    public SIXmppMessage sendLocMessage(String lon, String lat, String address, String location) {
        return MsgSender.getInstance().sendLocMessage(this.groupId, lon, lat, address, location, Type.GROUP);
    }

    // 发送动态表情消息
    public SIXmppMessage sendDynExpMessage(String dynExpId, String dynExpName) {
        // dynExpName is passed after Type.GROUP here, unlike the other senders, where the chat
        // type is the last argument.
        return MsgSender.getInstance().sendDynExpMessage(this.groupId, dynExpId, Type.GROUP, dynExpName);
    }

    public SIXmppMessage sendTalkPicMessage(String content, String filepath) {
        return MsgSender.getInstance().sendTalkPicMessage(this.groupId, content, filepath, Type.GROUP);
    }

    /**
     * delay is handed to MsgSender unchanged, with no range check at this level.
     */
    public SIXmppMessage sendSnapPicMessage(String filepath, int delay) {
        return MsgSender.getInstance().sendSnapPicMessage(this.groupId, filepath, delay, Type.GROUP);
    }

    public SIXmppMessage sendFileMessage(String filepath) {
        return MsgSender.getInstance().sendFileMessage(this.groupId, filepath, Type.GROUP);
    }

    public SIXmppMessage sendMusicMessage(String avatar, String url, String download_url, String player_url, String data_url, String song) {
        return MsgSender.getInstance().sendMusicMessage(this.groupId, avatar, url, download_url, player_url, data_url, song, Type.GROUP);
    }

    public SIXmppMessage sendPublicAccountNameCardMessage(String username, String nickname) {
        return MsgSender.getInstance().sendPublicAccountNameCardMessage(this.groupId, username,  nickname, Type.GROUP);
    }

    public SIXmppMessage sendImageTextMessage(String title, String description, String cover_url, String link_url, String to_username, String radar_signature) {
        return MsgSender.getInstance().sendImageTextMessage(this.groupId, title, description, cover_url, link_url, to_username, radar_signature, Type.GROUP);
    }

    public SIXmppMessage sendLinktMessage(LinkMsgType linktype, String video_id, String version_md5, String title, String description, String avatar_url,  String avatar_md5, String appname) {
        // The public name is spelled sendLinktMessage, but it forwards to
        // MsgSender.sendLinkMessage with every link field in the same order.
        return MsgSender.getInstance().sendLinkMessage(this.groupId, linktype, video_id, version_md5, title, description, avatar_url, avatar_md5, appname, Type.GROUP);
    }

    public void sendReadMessage(String msgId) {
        // Unlike the send methods, this returns nothing and passes no chat type, only msgId and
        // the flag true.
        MsgSender.getInstance().sendReadMessage(groupId, msgId, true);
    }
}
