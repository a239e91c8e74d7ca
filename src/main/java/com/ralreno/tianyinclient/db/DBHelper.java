/*
 * Opens message.db and creates the message table the first time the database is opened.
 */
package com.ralreno.tianyinclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * message.db：保存推送消息的message表
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "message.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which here changes nothing, so a
     * new schema needs code there.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序与 INSERT INTO message VALUES(null, ?, ?, ?) 一致：_id, time, state, content
        db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, state INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
