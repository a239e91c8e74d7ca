/*
 * Builds an SIXmppMessage from a MessageForTxtFile record and returns null when the message should
 * not be imported. The method copies the id, sender, recipient and time, hands the body to
 * OnconIMMessage.parseMsgBody, and then sets the direction by comparing the sender with the
 * logged-in username. A message is dropped if it is already stored for its thread, if it is an
 * extended body whose type is "0", or if no username is set.
 */
package com.ralreno.oncon.api.core.im.core;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

public class OnconIMMessageFromTxt {

    public static SIXmppMessage createSIXmppFromTxt(MessageForTxtFile file) {

        // The duplicate check uses the recipient as the thread key together with the message id,
        // so importing the same record again gives null.
        if (IMDataDB.getInstance().queryMessageOfThreadById(file.to, file.messageId) != null) {
            return null;
        }

        SIXmppMessage msg = new SIXmppMessage();
        msg.id = file.messageId;
        msg.from = file.from;
        msg.to = file.to;
        // Long.parseLong throws NumberFormatException when the time is not numeric.
        msg.time = Long.parseLong(file.time);

        String body = file.body;
        // Extended messages whose type is "0" are skipped
        if (body.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
            // Segment 0 is the header and each later segment is a key=value pair; for example
            // "type=0@x" gives key "type" and type "0", which returns null.
            String[] typeStrs = body.split("\\|\\|\\|");
            if (typeStrs != null && typeStrs.length > 1) {
                for (int i = 1; i < typeStrs.length; i++) {
                    String[] typeStrd = typeStrs[i].split("=");
                    if (typeStrd != null && typeStrd.length == 2) {
                        if (typeStrd[0].equalsIgnoreCase("type")) {
                            // Only the text before the first "@" is compared.
                            String type = typeStrd[1].split("@")[0];
                            if ("0".equals(type)) {
                                return null;
                            }
                        }
                    }
                }
            }
        }

        OnconIMMessage.parseMsgBody(msg, body);

        // Without a logged-in username the direction cannot be decided, so the message is dropped.
        if (!TextUtils.isEmpty(ConnectionManager.getInstance().getUsername())) {
            if (file.from.equals(ConnectionManager.getInstance().getUsername())) {
                msg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                msg.status = SIXmppMessage.SendStatus.STATUS_NULL;
            } else if (msg.contentType == SIXmppMessage.ContentType.TYPE_SYSTEM) {
                msg.sourceType = SIXmppMessage.SourceType.SYSTEM_MESSAGE;
            } else {
                msg.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
            }
        } else {
            return null;
        }

        if (!TextUtils.isEmpty(msg.audioFileId)) {
            // The file id is appended straight onto the temp directory, with no separator added.
            msg.audioPath = IMDataDB.FILE_TEMP_DIC + msg.audioFileId;
        }

        msg.device = SIXmppMessage.Device.DEVICE_UNKNOWN;
        return msg;
    }

}
