/*
 * Reads and writes the SQLite "message" table, whose columns are _id, time, state and content. A
 * state of 0 marks a message as unread. Every method except getMessageDB uses the db field
 * directly. With the shared instance from getInstanceDbManager, getMessageDB must therefore run
 * before any other call. The Context constructor opens the database at once instead. Queries
 * return rows newest first by _id.
 */
package com.ralreno.tianyinclient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private DBHelper helper;
    private SQLiteDatabase db;
    private static DBManager instancedDbManager;

    /**
     * Leaves helper and db null; getMessageDB fills db later.
     */
    public DBManager() {
    }

    public static DBManager getInstanceDbManager() {
        if (null == instancedDbManager) {
            instancedDbManager = new DBManager();
        }
        return instancedDbManager;
    }

    /**
     * Returns the cached database if it is still open. Otherwise it creates the databases
     * directory if needed and opens a writable database through a new local DBHelper, leaving the
     * helper field untouched. If opening throws, the stack trace is printed and the old db value
     * is returned, which may be null or closed.
     */
    public SQLiteDatabase getMessageDB() {
        if (this.db != null && this.db.isOpen()) {
            return this.db;
        }

        try {
            File file = TianyinApplication.getInstance().getDatabasePath("message.db");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            DBHelper helper = new DBHelper(TianyinApplication.getInstance());
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.db;
    }

    /**
     * Opens the database right away, so the other methods can be used without calling
     * getMessageDB.
     */
    public DBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * add messages
     * 添加多条数据
     * @param messages
     */
    public void add(List<Message> messages) {
        // All inserts share one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and none of the rows are kept. For example, if the third of
        // five inserts fails, the first two are discarded too.
        db.beginTransaction();  //开始事务
        try {
            for (Message message : messages) {
                // The null in the first position lets SQLite assign _id. The values must follow
                // the table's column order: _id, time, state, content.
                db.execSQL("INSERT INTO message VALUES(null, ?, ?, ?)", new Object[]{message.time, message.state, message.content});
            }
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * add message
     * 添加一条数据
     * @param message
     */
    public void add(Message message) {
        db.beginTransaction();  //开始事务
        try {
            // A null message still commits an empty transaction, and nothing is inserted.
            if (message != null) {
                db.execSQL("INSERT INTO message VALUES(null, ?, ?, ?)", new Object[]{message.time, message.state, message.content});
            }
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * 根据id修改数据库state列的值
     * @param id
     */
    public void updateState(int id) {
        // Sets state to 1, which marks the message as read. An id that matches no row updates
        // nothing and raises no error.
        ContentValues cv = new ContentValues();
        try {
            cv.put("state", "1");
            db.update("message", cv, "_id=?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            Toast.makeText(TianyinApplication.getInstance().getApplicationContext(), "修改数据库失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * delete old message
     * 根据id删除数据
     * @param id
     */
    public void deleteMessage(int id) {
        // Runs the same delete by id once for each row the cursor holds. After the first pass it
        // matches nothing, and if the table is empty no delete runs at all.
        Cursor c = db.rawQuery("SELECT * FROM message", null);
        while (c.moveToNext()) {
            Message message = new Message();
            db.delete("message", "_id=?", new String[]{id + ""});
        }
        c.close();
    }

    /**
     * delete old message
     * 根据id删除数据
     * @param id
     */
    public boolean delete(int id) {
        // Returns true whenever no SQLException is thrown, even if no row had that id.
        String where = "_id=?";
        String[] whereValue = new String[]{String.valueOf(id)};
        try {
            db.delete("message", where, whereValue);
            return true;
        } catch (SQLException e) {
            Toast.makeText(TianyinApplication.getInstance().getApplicationContext(), "删除数据库失败", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * query all messages, return list
     *
     * @return List<Message>
     */
    public List<Message> query() {
        // Column indexes are looked up by name on every row. The list keeps the newest-first order
        // of queryTheCursor.
        ArrayList<Message> messages = new ArrayList<Message>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("_id"));
            String time = c.getString(c.getColumnIndex("time"));
            int state = c.getInt(c.getColumnIndex("state"));
            String content = c.getString(c.getColumnIndex("content"));
            Message message = new Message();
            message._id = id;
            message.time = time;
            message.state = state;
            message.content = content;
            messages.add(message);
        }
        c.close();
        return messages;
    }

    /**
     * query all messages, return cursor
     *
     * @return Cursor
     */

    public Cursor queryTheCursor() {
        // The caller owns the returned cursor and must close it.
        Cursor c = db.rawQuery("SELECT * FROM message order by _id DESC", null);
        return c;
    }

    /**
     * 查询消息状态（未读）返回数字
     * query message
     *
     * @return stateMessage
     */
    public int queryNewMsgNum() {
        // Counts unread rows by reading every row's state in Java. For example, states 1, 0, 0
        // give 2.
        int newMsgNum = 0;
        Cursor cursor = queryTheCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                if (state == 0) {
                    newMsgNum++;
                }
            }
            LogUtil.i("DBManager", "未读消息的数量--newMsgNum = " + newMsgNum);
            cursor.close();
        }
        return newMsgNum;
    }

    /**
     * query single message, show its time and content in the given views
     *
     * @param id,timeView,contentView
     */
    public void query(int id, TextView timeView, TextView contentView) {
        // Matches at most one row because _id is the key. If the id is missing, both views keep
        // their old text.
        Cursor c = db.rawQuery("SELECT * FROM message WHERE _id = ?", new String[]{"" + id});
        while (c.moveToNext()) {
            String time = c.getString(c.getColumnIndex("time"));
            String content = c.getString(c.getColumnIndex("content"));
            timeView.setText(time);
            contentView.setText(content);
        }
        c.close();
    }

    /**
     * close database
     */
    public void closeDB() {
        // After this, the direct-db methods fail on the closed database until getMessageDB reopens
        // it, since that method checks isOpen.
        db.close();
    }

}
