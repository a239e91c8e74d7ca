/*
 * Message entity shared by sending and receiving, with enums for direction, delivery status,
 * content type, device and attachment kind. Attachments live in three id/path/size slots for
 * image, audio and video. downloadFile fills in the local path from the file id, and the send
 * methods upload the local path and store the returned id. Transfers go through a Fastdfs client
 * created by FastdfsFactory over HTTP, and results are reported only through the listeners passed
 * in.
 */
package com.ralreno.oncon.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastData;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

/**
 * 消息实体。id 即报文 id，用于去重、回执和状态更新；from/to 为不带域名的用户名；time 为毫秒时间戳
 */
public class SIXmppMessage {

    public enum SourceType {
        SEND_MESSAGE, RECEIVE_MESSAGE, SYSTEM_MESSAGE
    }

    public enum SendStatus {
        STATUS_NULL, STATUS_DRAFT, STATUS_SENT, STATUS_ARRIVED, STATUS_READED, STATUS_ERROR
    }

    public enum ContentType {
        TYPE_TEXT, TYPE_NEWS, TYPE_LOC, TYPE_DYN_EXP, TYPE_FILE, TYPE_MUSIC, TYPE_HTML_TEXT,
        TYPE_HTML_TEXT_2, TYPE_PUBLICACCOUNT_NAMECARD, TYPE_IMAGE_TEXT, TYPE_FRIENDCIRCLE_NOTI,
        TYPE_HTML_TEXT_GENERAL, TYPE_LINK_MSG, TYPE_IMAGE, TYPE_AUDIO, TYPE_TALK_PIC, TYPE_SNAP_PIC,
        TYPE_APP_MSG, TYPE_APP_NOTI, TYPE_VIDEO, TYPE_SYSTEM
    }

    public enum Device {
        DEVICE_ANDROID, DEVICE_UNKNOWN
    }

    public enum DownloadType {
        TYPE_THUMBNAIL, TYPE_AUDIO, TYPE_IMAGE, TYPE_VIDEO
    }

    /**
     * 链接消息类型，发送时 subtype = ordinal()+1
     */
    public enum LinkMsgType {
        TYPE_WEB, TYPE_VIDEO, TYPE_APP
    }

    public interface OnDownloadFileFinishListener {
        public void onDownloadFinish(SIXmppMessage msg, boolean success);
    }

    public interface OnSendFileFinishListener {
        public void onSendFileFinish(boolean success);
    }

    public String                id;
    public String                from;
    public String                to;
    public long                  time;
    public String                textContent;
    public SourceType            sourceType;
    public SendStatus            status;
    /**
     * New messages default to plain text, one-to-one chat and unknown device. OnconIMMessage
     * overwrites these fields when it builds a message from a received packet.
     */
    public ContentType           contentType = ContentType.TYPE_TEXT;
    public SIXmppThreadInfo.Type chatType    = SIXmppThreadInfo.Type.P2P;
    public Device                device      = Device.DEVICE_UNKNOWN;
    public String                newMsgFlag  = "0";
    public String                onconArrived = "0";
    public String                nickname;
    public String                audioFileId;
    public String                audioPath;
    public long                  audioFileSize;
    public String                imageFileId;
    public String                imagePath;
    public String                imageName;
    public long                  imageFileSize;
    public String                videoFileId;
    public String                videoPath;
    public long                  videoFileSize;
    public int                   snapTime;
    public String                read_ids;
    public String                noread_count;

    public SIXmppMessage() {

    }

    /**
     * 下载消息附带的文件，回调在下载线程中执行；没有文件id时立即回调失败
     */
    public void downloadFile(Context context, DownloadType type, final OnDownloadFileFinishListener listener) {
        // Picks the id slot by type: audio and video use their own slots, while TYPE_IMAGE and
        // TYPE_THUMBNAIL both read imageFileId.
        final String fileId = DownloadType.TYPE_AUDIO == type ? audioFileId
                : DownloadType.TYPE_VIDEO == type ? videoFileId : imageFileId;
        // Here the callback runs synchronously on the caller's thread, unlike the download path.
        if (TextUtils.isEmpty(fileId)) {
            listener.onDownloadFinish(this, false);
            return;
        }
        // The id becomes a file name by replacing '/' with '_', so "a/b/c.jpg" is saved as
        // FILE_TEMP_DIC + "a_b_c.jpg". The path is set before the download starts, so it is filled
        // in even if the download later fails.
        final String path = IMDataDB.FILE_TEMP_DIC + fileId.replace('/', '_');
        if (DownloadType.TYPE_AUDIO == type) {
            audioPath = path;
        } else if (DownloadType.TYPE_VIDEO == type) {
            videoPath = path;
        } else {
            imagePath = path;
        }
        // The anonymous listener needs an explicit reference, because inside it "this" would refer
        // to the callback object.
        final SIXmppMessage msg = this;
        FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).download(fileId, path,
                new Fastdfs.OnDownloadFinishLisener() {
                    @Override
                    public void onDownloadFinish(boolean successFlag) {
                        listener.onDownloadFinish(msg, successFlag);
                    }
                });
    }

    public void sendImageFile(Context context, OnSendFileFinishListener listener) {
        upload(context, imagePath, DownloadType.TYPE_IMAGE, listener);
    }

    public void sendAudioFile(Context context, OnSendFileFinishListener listener) {
        upload(context, audioPath, DownloadType.TYPE_AUDIO, listener);
    }

    public void sendVideoFile(Context context, OnSendFileFinishListener listener) {
        upload(context, videoPath, DownloadType.TYPE_VIDEO, listener);
    }

    /**
     * 文件消息的数据存放在 imagePath 中
     */
    public void sendFile(Context context, OnSendFileFinishListener listener) {
        // So a file message uploads from imagePath and its returned id lands in imageFileId, the
        // same slots an image uses.
        upload(context, imagePath, DownloadType.TYPE_IMAGE, listener);
    }

    private void upload(Context context, String path, final DownloadType type, final OnSendFileFinishListener listener) {
        // A new Fastdfs client is created for each transfer.
        FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).upload(path, new Fastdfs.onUploadFinishLisener() {
            @Override
            public void onUploadFinish(boolean successFlag, String file_id) {
                // On failure the previous id is kept, and only the listener learns of the failure.
                if (successFlag) {
                    if (DownloadType.TYPE_AUDIO == type) {
                        audioFileId = file_id;
                    } else if (DownloadType.TYPE_VIDEO == type) {
                        videoFileId = file_id;
                    } else {
                        imageFileId = file_id;
                    }
                }
                listener.onSendFileFinish(successFlag);
            }

            @Override
            public void onUploadFinishToData(boolean successFlag, FastData data) {
                // The data-based callback funnels into onUploadFinish, using the remote path as
                // the id, or null when no data came back.
                onUploadFinish(successFlag, data == null ? null : data.remotefilePath);
            }
        });
    }
}
