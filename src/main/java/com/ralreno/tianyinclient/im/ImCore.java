/*
 * Singleton around an SIXmppConnection to the push server. Each incoming message is Base64-decoded
 * and parsed as JSON, and its "alert" text is saved with a formatted time as an unread row in the
 * message table. It then updates the app badge with the unread count, posts a notification and
 * raises the shared needFresh flag. A background thread polls that flag every two seconds and
 * calls every registered AsynReceiveMsgListener. Call login after getInstance; clearImCore stops
 * the thread and drops the instance.
 */
package com.ralreno.tianyinclient.im;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.db.Message;
import com.ralreno.tianyinclient.util.BadgeUtil;
import com.ralreno.tianyinclient.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ImCore {

    private static ImCore instance;
    private SIXmppConnection conn;
    private String account;
    /**
     * Static, so it is shared by the receive callback that sets it and the polling thread that
     * clears it.
     */
    private static AtomicBoolean needFresh = new AtomicBoolean(false);

    private SQLiteDatabase msgDB;

    private ArrayList<AsynReceiveMsgListener> asynReceiveMsgListeners = new ArrayList<AsynReceiveMsgListener>();
    /**
     * Time of the last notification or last idle poll; only the polling thread writes it after
     * construction.
     */
    private long dealTime = System.currentTimeMillis();

    public static boolean isInstanciated() {
        return instance != null;
    }


    /**
     * The constructor starts freshThread; clearImCore sets freshThreadStop so the old thread ends
     * before a new instance starts its own.
     */
    public static synchronized ImCore getInstance() {
        // The synchronized method keeps two threads from each building an instance and starting
        // two polling threads.
        if (instance == null)
            instance = new ImCore();

        return instance;
    }

    /**
     * 清除存在的Core
     */
    public static synchronized ImCore clearImCore() {
        // Returns null in both cases. The old thread is stopped here; the connection is not.
        if (ImCore.isInstanciated()) {
            // The flag is volatile, so the thread sees it. The interrupt cuts the two-second sleep
            // short; the thread catches the exception, rechecks the flag and exits.
            instance.freshThreadStop = true;
            instance.freshThread.interrupt();
            // Clears the field and returns its new value.
            return instance = null;
        }
        return instance;
    }

    private ImCore() {
        // Uses the application context, so the connection does not hold on to any activity.
        conn = new SIXmppConnection(TianyinApplication.getInstance().getApplicationContext());
        conn.setDomainPort("push.example", 5222);
        conn.addReceivedMessageListener(new SIXmppReceiveMessageListener() {

            @Override
            public void receiveMessage(String from, SIXmppMessage message) {

                try {
                    long dateTime;
                    String msgContent = null;
                    String date = null;
                    String alertText;
                    // Text content is expected to be Base64 of a JSON object. The decoded bytes
                    // are turned into a string with the platform default charset.
                    msgContent = new String(Base64.decode(message.textContent, Base64.DEFAULT));
                    dateTime = message.time;

                    JSONObject obj = new JSONObject(msgContent);
                    // If "alert" is absent, this yields an empty string, so the row is stored with
                    // empty content.
                    alertText = obj.optString("alert");

                    LogUtil.i("ImCore", "消息内容----- " + alertText);
                    LogUtil.i("ImCore", "消息时间----- " + dateTime);

                    Long totalTime = new Long(dateTime);
                    Date datetime = new Date(totalTime);

                    // The stored time is the date, two tab characters, then hour and minute, in
                    // the device's time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\t\tHH:mm");
                    date = dateFormat.format(datetime);

                    //保存消息至数据库
                    Message msg = new Message(date, 0, alertText);
                    ContentValues cv = new ContentValues();

                    cv.put("time", msg.time);
                    cv.put("state", msg.state);
                    cv.put("content", msg.content);

                    // getMessageDB also sets the singleton's own db field. queryNewMsgNum below
                    // relies on that field, so this call must come first.
                    msgDB = DBManager.getInstanceDbManager().getMessageDB();
                    msgDB.insert("message", null, cv);
                    LogUtil.i("SQLite", "新消息插入成功");

                    int newMsgNum = DBManager.getInstanceDbManager().queryNewMsgNum();

                    // A count of 0 leaves the previous badge in place. The unread row just
                    // inserted normally makes the count at least 1.
                    if (newMsgNum != 0) {
                        BadgeUtil.setBadgeCount(TianyinApplication.getInstance().getApplicationContext(), newMsgNum);
                    }

                    IMNotification.getInstance().addNewMessageNotifaction(from, message, false);
                    // The flag is raised last, so listeners are told only after the row is stored
                    // and the notification is posted.
                    needFresh.set(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void viewMessage(String from, ArrayList<SIXmppMessage> messages) {
            }

        });
        conn.addConnectionListener(new SIXmppConnectionListener() {

            @Override
            public void loginStatusChanged(int statusCode) {
                try {
                    String status = "FAILED";
                    // Only 0 and 2 have names; every other code is reported as FAILED.
                    if (statusCode == 0)
                        status = "SUCCESS";
                    else if (statusCode == 2)
                        status = "CONNECTING";
                    // The account is null until login has been called.
                    System.out.println(account + ",loginStatusChanged:" + status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Log.LOG_LEVEL = 3;
        // Started last, after both connection listeners are registered.
        freshThread.start();
    }

    public SIXmppConnection getConnection() {
        return conn;
    }

    /**
     * Java runs field initializers before the constructor body, so freshThread already exists when
     * the constructor starts it.
     */
    private volatile boolean freshThreadStop = false;
    // Notifies listeners at most once per second while new messages are pending
    private Thread freshThread = new Thread() {
        public void run() {
            while (freshThreadStop == false) {
                if (needFresh.get()) {
                    // For example, an idle pass at t=0 sets dealTime to 0. A message then arrives
                    // at t=0.5, and the next pass at t=2 sees 2000 ms elapsed, at least 1000, so
                    // it notifies.
                    if (System.currentTimeMillis() - dealTime >= 1000) {
                        dealTime = System.currentTimeMillis();
                        // The flag is cleared before notifying, so a message that arrives while
                        // listeners run triggers another pass.
                        needFresh.set(false);
                        notiAsynReceiveMsg();
                    }
                } else {
                    dealTime = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns the list itself, not the copy that notiAsynReceiveMsg iterates over.
     */
    public ArrayList<AsynReceiveMsgListener> getAsynReceiveMsgListeners() {
        return asynReceiveMsgListeners;
    }

    /**
     * Duplicates are allowed. A listener added twice is called twice, and each remove takes out
     * one occurrence.
     */
    public void addAsynReceiveMsgListener(AsynReceiveMsgListener listener) {
        synchronized (asynReceiveMsgListeners) {
            this.asynReceiveMsgListeners.add(listener);
        }
    }

    public void removeAsynReceiveMsgListener(AsynReceiveMsgListener listener) {
        synchronized (asynReceiveMsgListeners) {
            this.asynReceiveMsgListeners.remove(listener);
        }
    }

    public void login(String account, String passwd, final IMLoginListener loginListener) {
        // Stored before login so that loginStatusChanged can name the account.
        this.account = account;
        SIXmppAccout accout = new SIXmppAccout(this.account, passwd, false);
        conn.login(accout, loginListener);
    }

    public void logout(IMLogoutListener logoutListener) {
        if (conn != null)
            conn.logout(logoutListener);
    }

    /**
     * Each listener gets null. The call only signals that new rows exist in the message table; it
     * carries no message.
     */
    public void notiAsynReceiveMsg() {
        try {
            ArrayList<AsynReceiveMsgListener> listeners = new ArrayList<AsynReceiveMsgListener>();
            synchronized (asynReceiveMsgListeners) {
                listeners.addAll(asynReceiveMsgListeners); //防止Listener被其他线程remove时产生异常
            }
            for (AsynReceiveMsgListener listener : listeners) {
                if (listener != null)
                    listener.receiveMsg(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show notification message
     */
    private synchronized void showMsgNotification() {
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent to MainActivity.
        // Posting under the fixed id R.string.app_name replaces any earlier notification instead
        // of adding another.
        android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(TianyinApplication.getInstance().getApplicationContext());
        builder.setContentTitle("通知的标题");
        builder.setContentText("通知的内容");
        builder.setSmallIcon(R.drawable.logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(TianyinApplication.getInstance().getApplicationContext().getResources(), R.drawable.logo));
        builder.setContentInfo("钱");
        builder.setWhen(System.currentTimeMillis());
        Intent i = new Intent(TianyinApplication.getInstance().getApplicationContext(), MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(TianyinApplication.getInstance().getApplicationContext(), 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) TianyinApplication.getInstance().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(R.string.app_name, builder.getNotification());
    }

    /**
     * Called from the polling thread, not from the connection's receive callback.
     */
    public interface AsynReceiveMsgListener {
        public void receiveMsg(SIXmppMessage msg);
    }
}
