/*
 * Looks up a stored message by thread id and message id in the IMDataDB singleton. The context and
 * username kept by the constructor are not used in that lookup.
 */
package com.ralreno.oncon.api;

import android.content.Context;

import com.ralreno.oncon.api.core.im.data.IMDataDB;

/**
 * 历史消息查询
 */
public class SIXmppHistoryManager {

    private Context mContext;
    private String  username;

    public SIXmppHistoryManager(Context context, String username) {
        this.mContext = context;
        this.username = username;
    }

    public SIXmppMessage getMessageById(String threadId, String msgId) {
        return IMDataDB.getInstance().queryMessageOfThreadById(threadId, msgId);
    }
}
