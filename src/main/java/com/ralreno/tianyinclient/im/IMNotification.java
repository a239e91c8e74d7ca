package com.ralreno.tianyinclient.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that keeps an unread count per conversation and posts system notifications, except for
 * conversations in the filter list.
 */
public class IMNotification {

    private static IMNotification instance;

    private NotificationManager nm = null;
    private int notificationID = 1;

    private ArrayList<String> mOnconidFilters; //需要过虑的会话onconID列表，此列表中的会话消息不弹出Notification

    private Map<String, Integer> mNewMessageHashMap; // 新消息的会话列表， Map<OnconID, 消息数>
    private Map<String, Integer> mNewMessageWhileFilterHashMap; //当OnconID被过虑时，记录过虑期间收到的新消息数

    SIXmppMessage firstMessage;


    private IMNotification() {
        nm = (NotificationManager) TianyinApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mOnconidFilters = new ArrayList<String>();
        mNewMessageHashMap = Collections.synchronizedMap(new HashMap<String, Integer>());
        mNewMessageWhileFilterHashMap = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    /**
     * Created on first call; the constructor needs TianyinApplication to be ready.
     */
    public static IMNotification getInstance() {
        if (instance == null)
            instance = new IMNotification();
        return instance;
    }

    /**
     * Posts nothing for a null roster, a null message or a filtered roster. The message text is
     * Base64 of a JSON object whose "alert" field becomes both ticker and body.
     */
    private synchronized void showNotification(String roster, SIXmppMessage message, boolean isSync) {

        if (null == roster || null == message) {
            return;
        }

        for (String onconid : mOnconidFilters) {
            if (onconid.equals(roster)) {
                return; //过虑消息提示
            }
        }

        LogUtil.i("IMNotification", "roster = " + roster);

        Notification notification;

        if (nm != null) {

            Notification.Builder builder = new Notification.Builder(TianyinApplication.getInstance().getApplicationContext());
            builder.setSmallIcon(R.drawable.logo);

            String msgContent = null;
            // Text that is not valid Base64 throws IllegalArgumentException out to the caller.
            msgContent = new String(Base64.decode(message.textContent, Base64.DEFAULT));
            String alertText = "";

            // Content that is not JSON leaves alertText empty, so the notification still shows,
            // with blank text.
            try {
                JSONObject obj = new JSONObject(msgContent);
                alertText = obj.optString("alert");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogUtil.i("IMNotification", "消息内容----" + alertText);

            builder.setTicker(alertText);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);

            Intent intent = new Intent(TianyinApplication.getInstance().getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("ALERTTYPE", "notification");

            // Every notification uses request code 1 with FLAG_UPDATE_CURRENT, so they share one
            // PendingIntent, updated to the latest extras.
            PendingIntent pi = PendingIntent.getActivity(TianyinApplication.getInstance().getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            builder.setContentText(alertText);

            notification = builder.build();
            nm.notify(notificationID, notification);

            // IDs run from 1 to 99 and then wrap to 1. At most 99 notifications stay separate; the
            // 100th reuses ID 1 and replaces the first.
            if (99 > notificationID) {
                notificationID++;
            } else {
                notificationID = 1;
            }
        }

    }

    /**
     * cancel notification message
     */
    public void cancelNotification() {
        if (this.nm != null) {
            nm.cancel(R.string.app_name);
        }
    }

    /**
     * Resets everything: both count maps and the filter list.
     */
    public void clear() {
        cancelNotification();
        if (mNewMessageHashMap != null) {
            mNewMessageHashMap.clear();
        }
        if (mNewMessageWhileFilterHashMap != null) {
            mNewMessageWhileFilterHashMap.clear();
        }
        clearOnconidFilter();
    }

    /**
     * 增加一个新消息会话到列表，同一会话以一条来记录消息
     *
     * @param roster
     * @param message
     */
    public void addNewMessageNotifaction(String roster, SIXmppMessage message, boolean isSync) {
        //过虑的不加到通知列表
        for (String onconid : mOnconidFilters) {
            // For a filtered roster a read receipt goes out at once and only the filter-period map
            // changes. The unread count is untouched and no notification is shown.
            if (onconid.equals(roster)) {
                //需实时消息回执
                ImCore.getInstance().getConnection().sendReadMessage(roster, message.id,
                        isSync);
                // 记录过虑期间收到的新消息
                if (mNewMessageWhileFilterHashMap.containsKey(roster)) {
                    int count = mNewMessageWhileFilterHashMap.get(roster);
                    mNewMessageWhileFilterHashMap.put(roster, count + 1);
                } else {
                    mNewMessageWhileFilterHashMap.put(roster, 0);
                }
                return;
            }
        }

        // Each unfiltered message adds one to its roster's count; the first message sets it to 1.
        if (mNewMessageHashMap != null) {
            //增加新消息记数
            if (mNewMessageHashMap.containsKey(roster)) {
                int count = mNewMessageHashMap.get(roster);
                mNewMessageHashMap.put(roster, ++count);
            } else {
                mNewMessageHashMap.put(roster, 1);//第一个消息

            }
        }

        // Posted for every unfiltered message, not only the first of a conversation.
        showNotification(roster, message, isSync);

    }

    /**
     * 更新指定会话的新消息记数
     *
     * @param roster
     * @param newCount
     */
    public void updNewMsgCount(String roster, int newCount) {
        // Replaces the count rather than adding to it.
        if (mNewMessageHashMap != null) {
            mNewMessageHashMap.put(roster, newCount);
            getInstance().cancelNotification();
        }
    }

    //设置已读
    public void removeNewMessageNotication(String roster) {
        if (mNewMessageHashMap != null) {
            if (mNewMessageHashMap.containsKey(roster)) {
                // Listeners are woken only when the roster had an entry.
                mNewMessageHashMap.remove(roster);
                ImCore.getInstance().notiAsynReceiveMsg();
            }
        }
    }

    public boolean isNewMessageNotication(String roster) {
        if (mNewMessageHashMap != null) {
            return mNewMessageHashMap.containsKey(roster);
        }
        return false;
    }

    public int getNewMessageNoticationCount(String roster) {
        if (mNewMessageHashMap != null && mNewMessageHashMap.containsKey(roster)) {
            return mNewMessageHashMap.get(roster);
        }
        return 0;
    }

    /**
     * 获取所有会话的新消息总数
     *
     * @return
     */
    public int getAllNewMessageNoticationCount() {
        int allCount = 0;
        if (mNewMessageHashMap != null) {
            try {
                // Copies the keys first so the loop does not walk the live map while other threads
                // change it. An entry removed in the meantime returns null and is skipped. On any
                // exception the partial sum is returned.
                List<String> rosterList = new ArrayList<String>();
                rosterList.addAll(mNewMessageHashMap.keySet());
                for (int i = 0; i < rosterList.size(); i++) {
                    String roster = rosterList.get(i);
                    Integer count = mNewMessageHashMap.get(roster);
                    if (count != null) {
                        allCount = allCount + count.intValue();
                    }
                }
            } catch (Exception e) {
                return allCount;
            }


        }
        return allCount;
    }


    /**
     * 添加过虑的OncoID
     *
     * @param oncoID
     */
    public void addOnconidFilter(String oncoID) {
        // The list allows duplicates. removeOnconidFilter removes only the first copy, so a roster
        // added twice stays filtered after one removal.
        mOnconidFilters.add(oncoID);
        // 初始化过虑消息记数
        mNewMessageWhileFilterHashMap.put(oncoID, 0);
    }

    public void removeOnconidFilter(String oncoID) {
        mOnconidFilters.remove(oncoID); //恢复过虑过虑的会话
        mNewMessageWhileFilterHashMap.remove(oncoID);

    }

    /**
     * The filter-period counts in mNewMessageWhileFilterHashMap are kept.
     */
    public void clearOnconidFilter() {
        mOnconidFilters.clear();
    }

    /**
     * 设置唯一的过虑会话，其它过虑会话列表清空
     *
     * @param oncoID
     */
    public void setOnlyOnconFilter(String oncoID) {
        // Clearing must come first; in the other order the new ID would be cleared too.
        clearOnconidFilter(); //清空已加入的过虑ID
        addOnconidFilter(oncoID); //加入指定的过虑会话
    }


}
