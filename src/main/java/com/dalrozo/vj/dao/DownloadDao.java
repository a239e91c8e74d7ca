/*
 * Stores one download record per package name in a local SQLite table, reached through a single
 * shared instance. Each read or write opens the helper's database on demand. query maps every
 * cursor row back to a DownloadData, and the finders and updates key on either package name or
 * status.
 */
package com.dalrozo.vj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrozo.vj.data.DownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录表 vj_download，以包名为键
 */
public class DownloadDao extends SQLiteOpenHelper {

	/**
	 * Created lazily under the class lock and bound to the application context, so no screen is
	 * kept alive by it.
	 */
	private static DownloadDao instance;

	private DownloadDao(Context context) {
		super(context, "vj_download.db", null, 1);
	}

	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The package name is the primary key, so the table never holds two records for one app.
		db.execSQL("CREATE TABLE vj_download (packageName TEXT PRIMARY KEY, taskId TEXT, downloadUrl TEXT, filePath TEXT, experienceTime TEXT, downloadStatus INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private List<DownloadData> query(String where, String[] args) {
		List<DownloadData> list = new ArrayList<DownloadData>();
		// Null columns select every column; rows come back in whatever order SQLite returns.
		Cursor c = getReadableDatabase().query("vj_download", null, where, args, null, null, null);
		while (c.moveToNext()) {
			DownloadData data = new DownloadData();
			data.setPackageName(c.getString(c.getColumnIndex("packageName")));
			data.setTaskId(c.getString(c.getColumnIndex("taskId")));
			data.setDownloadUrl(c.getString(c.getColumnIndex("downloadUrl")));
			data.setFilePath(c.getString(c.getColumnIndex("filePath")));
			data.setExperienceTime(c.getString(c.getColumnIndex("experienceTime")));
			data.setDownloadStatus(c.getInt(c.getColumnIndex("downloadStatus")));
			list.add(data);
		}
		// Closed only after all rows are copied, since the returned objects do not depend on the
		// cursor.
		c.close();
		return list;
	}

	public DownloadData findByPackageName(String packageName) {
		List<DownloadData> list = query("packageName=?", new String[] { packageName });
		// The primary key allows at most one row; an unknown package gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DownloadData> findByStatus(int status) {
		// The status is bound as text and compared by SQLite against the integer column; for
		// example, status 3 lists every record that is downloaded but not installed.
		return query("downloadStatus=?", new String[] { String.valueOf(status) });
	}

	public void deleteByPackageName(String packageName) {
		getWritableDatabase().delete("vj_download", "packageName=?", new String[] { packageName });
	}

	public void insert(DownloadData data) {
		ContentValues values = new ContentValues();
		values.put("packageName", data.getPackageName());
		values.put("taskId", data.getTaskId());
		values.put("downloadUrl", data.getDownloadUrl());
		values.put("filePath", data.getFilePath());
		values.put("experienceTime", data.getExperienceTime());
		values.put("downloadStatus", data.getDownloadStatus());
		// Replace on conflict means inserting a package that already has a record overwrites the
		// whole row instead of failing.
		getWritableDatabase().insertWithOnConflict("vj_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateStatus(String packageName, int status) {
		ContentValues values = new ContentValues();
		values.put("downloadStatus", status);
		// Changes nothing when no record matches the package.
		getWritableDatabase().update("vj_download", values, "packageName=?", new String[] { packageName });
	}
}
