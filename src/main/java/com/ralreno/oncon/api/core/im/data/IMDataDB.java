/*
 * Stores IM threads, messages and groups in one SQLite database, opened through a singleton
 * created lazily from the core's context. Messages and groups are saved as Gson JSON text. Each
 * update reads a row, deserializes it, changes fields and writes the whole JSON back through the
 * private save helper, matched on thread and message id. Public methods synchronize on the single
 * instance, so these read-modify-write steps do not interleave. The private helpers queryMessages
 * and save take no lock and rely on their callers holding it. Message rows are read back in _id
 * order, which is insertion order.
 */
package com.ralreno.oncon.api.core.im.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;

import java.io.File;
import java.util.ArrayList;

/**
 * IM 本地库（oncon_im.db）：会话、消息（按会话和消息id存取）、群组。消息和群组以 JSON 保存
 */
public class IMDataDB extends SQLiteOpenHelper {

	/** 下载文件的存放目录 */
	public static String FILE_TEMP_DIC = initFileTempDic();

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static IMDataDB instance;

	private Gson gson = new Gson();

	public static synchronized IMDataDB getInstance() {
		if (instance == null) {
			// The context is read from the core only on this first call, so a later change to the
			// core's context does not reach the opened helper.
			instance = new IMDataDB(OnconIMCore.getInstance().getContext());
		}
		return instance;
	}

	/**
	 * Runs once, when the class loads. With no core context it falls back to an "oncon" folder
	 * under java.io.tmpdir; otherwise it uses the app's files directory. The returned path ends in
	 * "/" so callers can append a file name, and the folder itself is not created here.
	 */
	private static String initFileTempDic() {
		Context context = OnconIMCore.getInstance().getContext();
		File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "oncon")
				: new File(context.getFilesDir(), "oncon");
		return dir.getAbsolutePath() + "/";
	}

	private IMDataDB(Context context) {
		// Schema version 1; SQLiteOpenHelper calls onCreate only when the database file does not
		// exist yet.
		super(context, "oncon_im.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The type column holds the ordinal of SIXmppThreadInfo.Type, and queryAllThreads maps it
		// back by position, so reordering the enum would change what stored rows mean.
		db.execSQL("CREATE TABLE im_thread(thread TEXT PRIMARY KEY, name TEXT, type INTEGER)");
		// AUTOINCREMENT _id gives the insertion order that sorts every message query; msgid is not
		// unique, so one id can appear in several rows.
		db.execSQL("CREATE TABLE im_message(_id INTEGER PRIMARY KEY AUTOINCREMENT, thread TEXT, msgid TEXT, data TEXT)");
		// Serves the thread plus msgid lookups used by the finders and by save.
		db.execSQL("CREATE INDEX im_message_idx ON im_message(thread, msgid)");
		db.execSQL("CREATE TABLE im_group(groupid TEXT PRIMARY KEY, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---------------- 消息 ----------------

	public synchronized SIXmppMessage queryMessageOfThreadById(String threadId, String msgId) {
		// If either id is missing there is no lookup, and null comes back as it would for an
		// unknown message.
		if (threadId == null || msgId == null) {
			return null;
		}
		ArrayList<SIXmppMessage> list = queryMessages("thread=? AND msgid=?", new String[] { threadId, msgId });
		// When several rows match, the earliest inserted one is returned because results are
		// sorted by _id.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 保存消息，会话不存在时一并建立；type 为空按单聊
	 */
	public synchronized void insertMessage(String threadId, String threadName, SIXmppMessage m, SIXmppThreadInfo.Type type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues tv = new ContentValues();
		tv.put("thread", threadId);
		tv.put("name", threadName);
		tv.put("type", (type == null ? SIXmppThreadInfo.Type.P2P : type).ordinal());
		// CONFLICT_IGNORE leaves an existing thread row untouched, so a later name or type for the
		// same thread is not stored.
		db.insertWithOnConflict("im_thread", null, tv, SQLiteDatabase.CONFLICT_IGNORE);
		ContentValues mv = new ContentValues();
		mv.put("thread", threadId);
		mv.put("msgid", m.id);
		mv.put("data", gson.toJson(m));
		// This is a plain insert, so saving the same message id twice adds a second row instead of
		// replacing the first.
		db.insert("im_message", null, mv);
	}

	/**
	 * 更新整条消息；已发送、已送达、已读的状态不会被草稿状态覆盖
	 */
	public synchronized void updateMessage(String threadId, SIXmppMessage m) {
		SIXmppMessage old = queryMessageOfThreadById(threadId, m.id);
		// Only stored messages are updated; an unknown id writes nothing and inserts nothing.
		if (old == null) {
			return;
		}
		// The JSON round trip makes a separate copy, so restoring the old status below leaves the
		// caller's object unchanged.
		SIXmppMessage save = gson.fromJson(gson.toJson(m), SIXmppMessage.class);
		// Example: with a stored STATUS_READED and an incoming STATUS_DRAFT, the copy keeps
		// STATUS_READED and takes every other field from m.
		if (SendStatus.STATUS_DRAFT == m.status && (SendStatus.STATUS_SENT == old.status
				|| SendStatus.STATUS_ARRIVED == old.status || SendStatus.STATUS_READED == old.status)) {
			save.status = old.status;
		}
		save(threadId, save);
	}

	/**
	 * Loads the stored message, replaces only its status and rewrites the JSON; an unknown id is
	 * ignored. The three wrappers below are not synchronized and only delegate here.
	 */
	public synchronized void updateMessageStatus(String threadId, String msgId, SendStatus status) {
		SIXmppMessage m = queryMessageOfThreadById(threadId, msgId);
		if (m != null) {
			m.status = status;
			save(threadId, m);
		}
	}

	public void updateMessageStatusArrived(String threadId, String msgId) {
		updateMessageStatus(threadId, msgId, SendStatus.STATUS_ARRIVED);
	}

	public void updateMessageStatusReaded(String threadId, String msgId) {
		updateMessageStatus(threadId, msgId, SendStatus.STATUS_READED);
	}

	public void updateMessageStatusSended(String threadId, String msgId) {
		updateMessageStatus(threadId, msgId, SendStatus.STATUS_SENT);
	}

	public synchronized void updateMessageSendTime(String threadId, String msgId, long time) {
		SIXmppMessage m = queryMessageOfThreadById(threadId, msgId);
		if (m != null) {
			m.time = time;
			save(threadId, m);
		}
	}

	public synchronized void updateMessageReadids(String threadId, String msgId, String readids) {
		SIXmppMessage m = queryMessageOfThreadById(threadId, msgId);
		if (m != null) {
			m.read_ids = readids;
			save(threadId, m);
		}
	}

	/**
	 * 收到的消息已在别处查看：取消新消息标记，返回被更新的消息
	 */
	public synchronized ArrayList<SIXmppMessage> updateRecvMsgView(String msgId, String optime) {
		ArrayList<SIXmppMessage> result = new ArrayList<SIXmppMessage>();
		if (msgId == null) {
			return result;
		}
		// Searches for the msgid across all threads and also fetches the thread column, so each
		// hit is saved back under its own thread.
		Cursor c = getReadableDatabase().query("im_message", new String[] { "thread", "data" }, "msgid=?",
				new String[] { msgId }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				SIXmppMessage m = gson.fromJson(c.getString(1), SIXmppMessage.class);
				// Only received messages still flagged as new are changed; all other messages are
				// left alone and not returned.
				if (SourceType.RECEIVE_MESSAGE == m.sourceType && "1".equals(m.newMsgFlag)) {
					m.newMsgFlag = "0";
					save(c.getString(0), m);
					result.add(m);
				}
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * 对方已读：发给 operator 的、时间不晚于 optime 的消息置为已读，返回被更新的消息
	 */
	public synchronized ArrayList<SIXmppMessage> updateSendMsgReaded(String operator, String optime) {
		ArrayList<SIXmppMessage> result = new ArrayList<SIXmppMessage>();
		if (operator == null) {
			return result;
		}
		// If optime is missing or not a number, the limit stays at Long.MAX_VALUE and every sent
		// message in the thread qualifies. Example: optime "5000" marks only messages with time
		// 5000 or less.
		long time = Long.MAX_VALUE;
		try {
			time = Long.parseLong(optime);
		} catch (Exception e) {
		}
		// The operator is used as the thread id, so only that peer's thread is scanned.
		for (SIXmppMessage m : queryMessages("thread=?", new String[] { operator })) {
			// Messages already read or in error keep their status, so a repeated receipt returns
			// an empty list and a failed send is not shown as read.
			if (SourceType.SEND_MESSAGE == m.sourceType && m.time <= time && SendStatus.STATUS_READED != m.status
					&& SendStatus.STATUS_ERROR != m.status) {
				m.status = SendStatus.STATUS_READED;
				save(operator, m);
				result.add(m);
			}
		}
		return result;
	}

	private ArrayList<SIXmppMessage> queryMessages(String where, String[] args) {
		ArrayList<SIXmppMessage> list = new ArrayList<SIXmppMessage>();
		Cursor c = getReadableDatabase().query("im_message", new String[] { "data" }, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), SIXmppMessage.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Rewrites every row in the thread that carries this message id; if none match, nothing is
	 * written. Callers must hold the instance lock.
	 */
	private void save(String threadId, SIXmppMessage m) {
		ContentValues cv = new ContentValues();
		cv.put("data", gson.toJson(m));
		getWritableDatabase().update("im_message", cv, "thread=? AND msgid=?", new String[] { threadId, m.id });
	}

	// ---------------- 会话 ----------------

	public synchronized ArrayList<SIXmppThreadInfo> queryAllThreads() {
		ArrayList<SIXmppThreadInfo> list = new ArrayList<SIXmppThreadInfo>();
		// The name column is not read, so each returned entry carries only the thread id and the
		// type.
		Cursor c = getReadableDatabase().query("im_thread", new String[] { "thread", "type" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				SIXmppThreadInfo info = new SIXmppThreadInfo();
				info.username = c.getString(0);
				info.type = SIXmppThreadInfo.Type.values()[c.getInt(1)];
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 会话中的新消息数 */
	public synchronized int qryNewMsgCount(String threadId) {
		int count = 0;
		if (threadId == null) {
			return count;
		}
		// Every message in the thread is deserialized to check its flag, so the cost grows with
		// the thread's length.
		for (SIXmppMessage m : queryMessages("thread=?", new String[] { threadId })) {
			if ("1".equals(m.newMsgFlag)) {
				count++;
			}
		}
		return count;
	}

	// ---------------- 群组 ----------------

	public synchronized SIXmppGroupInfo getGroupById(String groupId) {
		if (groupId == null) {
			return null;
		}
		Cursor c = getReadableDatabase().query("im_group", new String[] { "data" }, "groupid=?",
				new String[] { groupId }, null, null, null);
		try {
			// groupid is the primary key, so at most one row can match.
			return c.moveToNext() ? gson.fromJson(c.getString(0), SIXmppGroupInfo.class) : null;
		} finally {
			c.close();
		}
	}

	public synchronized ArrayList<SIXmppGroupInfo> group_queryAll() {
		ArrayList<SIXmppGroupInfo> list = new ArrayList<SIXmppGroupInfo>();
		Cursor c = getReadableDatabase().query("im_group", new String[] { "data" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), SIXmppGroupInfo.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 新增或替换群组 */
	public synchronized void group_insertGroup(SIXmppGroupInfo group) {
		ContentValues cv = new ContentValues();
		cv.put("groupid", group.groupid);
		cv.put("data", gson.toJson(group));
		// CONFLICT_REPLACE replaces any whole row with the same groupid, so this method serves for
		// both insert and update.
		getWritableDatabase().insertWithOnConflict("im_group", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void group_deleteGroup(String groupId) {
		getWritableDatabase().delete("im_group", "groupid=?", new String[] { groupId });
	}

	/**
	 * Reads, edits and rewrites the group JSON under the instance lock. The member is removed from
	 * both owners and members, and an unknown group is ignored.
	 */
	public synchronized void group_kickMember(String groupId, String member) {
		SIXmppGroupInfo group = getGroupById(groupId);
		if (group != null) {
			group.owners.remove(member);
			group.members.remove(member);
			group_insertGroup(group);
		}
	}

	/**
	 * Uses the same read-modify-write as kicking a member and changes only the group name.
	 */
	public synchronized void group_setNickname(String groupId, String name) {
		SIXmppGroupInfo group = getGroupById(groupId);
		if (group != null) {
			group.name = name;
			group_insertGroup(group);
		}
	}
}
