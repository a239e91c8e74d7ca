/*
 * 代替 IM 的 https 接口：im.chat.example:9091（/plugins/controlchatroom/chatroomservlet 群组，/plugins/contacts/apis
 * 对讲与视频会议）和 im.chat.example:9110（/apis/<type>/v1.0 消息状态、群角色）。请求是 POST 的 JSON，按 type 处理，
 * 应答带回请求的 id 与 type。群、对讲组、视频会议取自 stubs/im-data.json；消息状态（type=23，在别的设备上已读）
 * 由 XmppServer 记下的已读回执算出。证书与 XmppServer 相同（stubs/im-keystore.p12）。
 * 另有 im.chat.example:9091/fastdfs 文件存储（上传、下载、删除，存在内存中）；群发消息经 XmppServer 送达各号码；
 * 群消息的已读名单取自 XmppServer 记下的已读回执。
 * 群与 XmppServer 共用（进群建的群在这里也有）；建群、拉人、退群与踢人、设角色、解散、修改、查找、申请入群与审核
 * 改动群并留给下次请求，再由系统帐号 900（入群申请为 901）以通知消息告诉群里的人。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs two local HTTPS servers that share one TLS context built from the PKCS12 keystore in the
 * data folder. JSON POSTs on /plugins/ and /apis/ go through handle, which parses the body, picks
 * a reply by its "type" while holding the object lock, and adds the request's id and type to the
 * reply; any RuntimeException there gives a 400 with no body. Group, talk and video-conference
 * data come from im-data.json read in start, with the rooms array taken from XmppServer.rooms().
 * Group changes edit those room objects in place and tell members through XmppServer.deliver from
 * account 900 (join requests from 901), while read states come from XmppServer.readMarks. Under
 * /fastdfs/, uploaded files live in an in-memory map under generated ids, and an unknown file or
 * operation gives a 404.
 */
public class ImChatServer {

	private static final String EXT = "m1_extend_msg@@@ralreno-oncon@@@v1.0";
	private final XmppServer xmpp;
	private final File dir;
	private JsonObject data;
	private HttpsServer servlets;
	private HttpsServer apis;
	/** 文件存储：文件 id -> 内容 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int fileCount;

	public ImChatServer(XmppServer xmpp) {
		this(xmpp, new File("stubs"));
	}

	public ImChatServer(XmppServer xmpp, File stubsDir) {
		this.xmpp = xmpp;
		this.dir = stubsDir;
	}

	public synchronized void start() throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "im-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		data.add("rooms", xmpp.rooms());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "im-keystore.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		servlets = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9091), 0);
		servlets.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servlets.createContext("/plugins/", this::handle);
		servlets.createContext("/fastdfs/", this::fastdfs);
		servlets.start();
		apis = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9110), 0);
		apis.setHttpsConfigurator(new HttpsConfigurator(ssl));
		apis.createContext("/apis/", this::handle);
		apis.start();
	}

	public synchronized void stop() {
		if (servlets != null) {
			servlets.stop(0);
			apis.stop(0);
			servlets = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			JsonObject req = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			JsonObject reply;
			synchronized (this) {
				reply = reply(req.get("type").getAsString(), req);
			}
			reply.add("id", req.get("id"));
			reply.add("type", req.get("type"));
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject reply(String type, JsonObject req) {
		JsonObject r = new JsonObject();
		switch (type) {
		case "m1_chatroom_query": {
			// 用户所在的群
			String user = node(req.get("userJID").getAsString());
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("rooms")) {
				JsonObject room = e.getAsJsonObject();
				if (role(room, user) != null) {
					JsonObject item = new JsonObject();
					item.addProperty("roomJID", room.get("roomId").getAsString() + "@" + XmppServer.CONFERENCE);
					item.addProperty("subjectname", room.get("subject").getAsString());
					list.add(item);
				}
			}
			r.addProperty("status", "0");
			r.add("roomlist", list);
			return r;
		}
		case "m1_chatroom_members_query": {
			JsonObject room = room(node(req.get("roomJID").getAsString()));
			if (room == null) {
				r.addProperty("status", "1");
				return r;
			}
			JsonArray list = new JsonArray();
			for (JsonElement m : room.getAsJsonArray("members")) {
				JsonObject item = new JsonObject();
				item.addProperty("userJID", m.getAsJsonObject().get("user").getAsString() + "@" + XmppServer.DOMAIN);
				item.addProperty("role", m.getAsJsonObject().get("role").getAsString());
				list.add(item);
			}
			r.addProperty("status", "0");
			r.add("memberlist", list);
			return r;
		}
		case "check_chatroom_role": {
			JsonObject room = room(node(req.get("roomId").getAsString()));
			String role = room == null ? null : role(room, req.get("username").getAsString());
			r.addProperty("status", role == null ? "1" : "0");
			r.addProperty("role", role == null ? "" : role);
			return r;
		}
		case "m1_talk_query": {
			// 用户参加的对讲组
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("talks")) {
				if (e.getAsJsonObject().getAsJsonArray("memlist").contains(req.get("mobile"))) {
					list.add(e);
				}
			}
			r.addProperty("status", "0");
			r.add("conflist", list);
			return r;
		}
		case "m1_video_conf_query": {
			// 用户参加的视频会议，count 为成员数
			String mobile = req.get("mobile").getAsString();
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("videoConfs")) {
				JsonObject conf = e.getAsJsonObject();
				boolean in = false;
				for (JsonElement m : conf.getAsJsonArray("memlist")) {
					in |= mobile.equals(m.getAsJsonObject().get("mobile").getAsString());
				}
				if (in) {
					JsonObject item = conf.deepCopy();
					item.addProperty("count", conf.getAsJsonArray("memlist").size());
					list.add(item);
				}
			}
			r.addProperty("status", "0");
			r.add("conflist", list);
			return r;
		}
		case "get_msg_status": {
			// 上次查询之后该用户在别的设备上读过的消息
			long now = System.currentTimeMillis();
			String last = req.get("lastQueryTime").getAsString();
			JsonArray list = new JsonArray();
			for (String[] mark : xmpp.readMarks(req.get("username").getAsString())) {
				long time = Long.parseLong(mark[2]);
				if (last.isEmpty() || time > Long.parseLong(last)) {
					list.add("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=23|||relation_id=" + mark[0] + "#" + mark[1]
							+ "|||optime=" + mark[2]);
				}
			}
			r.addProperty("status", "0");
			r.add("data", list);
			r.addProperty("queryTime", String.valueOf(now));
			return r;
		}
		case "m1_contact_p2p_send": {
			// 群发：经 XMPP 把消息逐个送给各号码，消息 id 即请求的 id
			String from = req.get("from_user").getAsString();
			for (String to : req.get("to_user").getAsString().split(",")) {
				xmpp.deliver(from, to.trim(), req.get("id").getAsString(), req.get("body").getAsString());
			}
			r.addProperty("status", 0);
			return r;
		}
		case "query_groupmsg_state": {
			// 群消息的已读名单：发过已读回执的成员，其余成员（发送者除外）为未读
			JsonObject room = room(node(req.get("roomId").getAsString()));
			if (room == null) {
				return fail(r);
			}
			String msgId = req.get("msgId").getAsString();
			JsonArray read = new JsonArray();
			JsonArray noread = new JsonArray();
			for (JsonElement m : room.getAsJsonArray("members")) {
				String user = m.getAsJsonObject().get("user").getAsString();
				boolean done = false;
				for (String[] mark : xmpp.readMarks(user)) {
					done |= mark[0].equals(room.get("roomId").getAsString()) && mark[1].equals(msgId);
				}
				if (!user.equals(xmpp.groupSender(msgId))) {
					(done ? read : noread).add(user);
				}
			}
			r.addProperty("status", "0");
			r.add("readlist", read);
			r.add("noreadlist", noread);
			return r;
		}
		case "m1_group_add": {
			// 建群：建群者为群主，群号为第一个未用的 g<序号>
			if (!req.has("creator") || !req.has("subject")) {
				return fail(r);
			}
			int n = data.getAsJsonArray("rooms").size() + 1001;
			while (room("g" + n) != null) {
				n++;
			}
			JsonObject room = new JsonObject();
			room.addProperty("roomId", "g" + n);
			edit(room, req);
			room.add("members", new JsonArray());
			addMember(room, req.get("creator").getAsString(), "owner");
			data.getAsJsonArray("rooms").add(room);
			r.addProperty("status", 0);
			r.addProperty("groupId", "g" + n);
			return r;
		}
		case "m1_chatroom_member_add": {
			// 拉人：拉人者须在群里（否则 2）；群里每人（含新成员）收到 opt=invite
			JsonObject room = room(node(req.get("roomJID").getAsString()));
			String adder = node(req.get("userJID").getAsString());
			if (room == null) {
				return fail(r);
			}
			if (role(room, adder) == null) {
				return status(r, "2");
			}
			List<String> added = new ArrayList<String>();
			for (JsonElement e : req.getAsJsonArray("memberlist")) {
				String m = node(e.getAsJsonObject().get("memberJID").getAsString());
				if (role(room, m) == null) {
					addMember(room, m, e.getAsJsonObject().get("role").getAsString());
					added.add(m);
				}
			}
			if (!added.isEmpty()) {
				notice(room, groupNotice(room, added, "invite", adder));
			}
			return status(r, "0");
		}
		case "m1_chatroom_leave": {
			// 本人退群或群主踢人（否则 2）；群里每人（含离开的人）收到 opt=kick
			JsonObject room = room(node(req.get("roomJID").getAsString()));
			String operator = node(req.get("userJID").getAsString());
			String member = node(req.get("memberJID").getAsString());
			if (room == null || role(room, member) == null) {
				return fail(r);
			}
			if (!operator.equals(member) && !"owner".equals(role(room, operator))) {
				return status(r, "2");
			}
			notice(room, groupNotice(room, Collections.singletonList(member), "kick", operator));
			room.getAsJsonArray("members").remove(member(room, member));
			return status(r, "0");
		}
		case "m1_chatroom_role_set": {
			// 群主改成员的角色（否则 2）；群里每人收到 type=15 subtype=3
			JsonObject room = room(node(req.get("roomJID").getAsString()));
			String user = req.get("user").getAsString();
			if (room == null || role(room, user) == null) {
				return fail(r);
			}
			if (!"owner".equals(role(room, req.get("owner").getAsString()))) {
				return status(r, "2");
			}
			member(room, user).add("role", req.get("role"));
			notice(room, EXT + "|||type=15|||subtype=3|||groupId=" + room.get("roomId").getAsString() + "|||userjid=" + user
					+ "|||role=" + req.get("role").getAsString());
			return status(r, "0");
		}
		case "m1_chatroom_dissolution": {
			// 群主解散群（否则 2）：群里每人收到 type=15 subtype=2，群聊室随之解散
			JsonObject room = room(req.get("roomname").getAsString());
			if (room == null) {
				return fail(r);
			}
			if (!"owner".equals(role(room, req.get("owner").getAsString()))) {
				return status(r, "2");
			}
			notice(room, EXT + "|||type=15|||subtype=2|||groupId=" + room.get("roomId").getAsString());
			xmpp.destroy(room.get("roomId").getAsString());
			return status(r, "0");
		}
		case "m1_group_edit": {
			// 群主修改群资料（否则 2）；群名改了则告诉在场的人（群主题）
			JsonObject room = room(req.get("groupId").getAsString());
			if (room == null) {
				return fail(r);
			}
			if (!"owner".equals(role(room, req.get("editor").getAsString()))) {
				return status(r, "2");
			}
			String subject = room.get("subject").getAsString();
			edit(room, req);
			if (!subject.equals(room.get("subject").getAsString())) {
				xmpp.setSubject(room.get("roomId").getAsString(), room.get("subject").getAsString());
			}
			return status(r, "0");
		}
		case "m1_group_search": {
			// 群名含 search 的群，从第 start 个起至多 num 个
			String search = req.get("search").getAsString();
			int start = Integer.parseInt(req.get("start").getAsString());
			int num = Integer.parseInt(req.get("num").getAsString());
			JsonArray list = new JsonArray();
			int i = 0;
			for (JsonElement e : data.getAsJsonArray("rooms")) {
				JsonObject room = e.getAsJsonObject();
				if (room.get("subject").getAsString().contains(search) && i++ >= start && list.size() < num) {
					JsonObject item = new JsonObject();
					item.add("groupId", room.get("roomId"));
					for (JsonElement m : room.getAsJsonArray("members")) {
						if ("owner".equals(m.getAsJsonObject().get("role").getAsString()) && !item.has("owner")) {
							item.add("owner", m.getAsJsonObject().get("user"));
						}
					}
					item.addProperty("count", String.valueOf(room.getAsJsonArray("members").size()));
					edit(item, room);
					list.add(item);
				}
			}
			r.addProperty("status", 0);
			r.add("list", list);
			return r;
		}
		case "m1_group_join": {
			// 申请入群（已在群里则 1）：申请留待审核，群主们由 901 收到
			JsonObject room = room(req.get("groupId").getAsString());
			String joiner = req.get("joiner").getAsString();
			if (room == null || role(room, joiner) != null) {
				return fail(r);
			}
			if (!room.has("requests")) {
				room.add("requests", new JsonArray());
			}
			room.getAsJsonArray("requests").add(joiner);
			for (JsonElement m : room.getAsJsonArray("members")) {
				if ("owner".equals(m.getAsJsonObject().get("role").getAsString())) {
					xmpp.deliver("901", m.getAsJsonObject().get("user").getAsString(), EXT + "|||groupId="
							+ room.get("roomId").getAsString() + "|||joiner=" + joiner + "|||joinReason=" + req.get("joinReason").getAsString());
				}
			}
			return status(r, "0");
		}
		case "m1_group_audit": {
			// 群主（否则 2）审核待审的申请（没有则 1）；operateType 1 为同意：加为成员，群里每人收到 opt=agree
			JsonObject room = room(req.get("groupId").getAsString());
			String joiner = req.get("joiner").getAsString();
			if (room == null || !room.has("requests") || !room.getAsJsonArray("requests").contains(new JsonPrimitive(joiner))) {
				return fail(r);
			}
			if (!"owner".equals(role(room, req.get("auditor").getAsString()))) {
				return status(r, "2");
			}
			room.getAsJsonArray("requests").remove(new JsonPrimitive(joiner));
			if ("1".equals(req.get("operateType").getAsString())) {
				addMember(room, joiner, "member");
				notice(room, groupNotice(room, Collections.singletonList(joiner), "agree", req.get("auditor").getAsString()));
			}
			return status(r, "0");
		}
		default:
			return fail(r);
		}
	}

	/**
	 * 文件存储（FastdfsHttp）：POST upload?name= 请求体为文件内容，应答新文件的 id（纯文本）；GET download?file_id=
	 * 应答文件内容；POST delete?file_id= 删除。没有这个文件时应答 404
	 */
	private void fastdfs(HttpExchange ex) throws IOException {
		String op = ex.getRequestURI().getPath().substring("/fastdfs/".length());
		String query = ex.getRequestURI().getQuery();
		String fileId = query != null && query.startsWith("file_id=") ? query.substring("file_id=".length()) : "";
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		byte[] reply;
		synchronized (this) {
			if ("upload".equals(op) && "POST".equals(ex.getRequestMethod())) {
				String name = query != null && query.startsWith("name=") ? query.substring("name=".length()) : "";
				String id = "group1/M00/00/00/f" + (++fileCount) + (name.contains(".")
						? name.substring(name.lastIndexOf('.')) : "");
				files.put(id, body);
				reply = id.getBytes(StandardCharsets.UTF_8);
			} else if ("download".equals(op)) {
				reply = files.get(fileId);
			} else if ("delete".equals(op) && "POST".equals(ex.getRequestMethod())) {
				reply = files.remove(fileId) == null ? null : new byte[0];
			} else {
				reply = null;
			}
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** 请求中的群资料（群名即主题）写入 to */
	private static void edit(JsonObject to, JsonObject from) {
		for (String k : new String[] { "subject", "size", "category", "place", "geo", "introduct" }) {
			if (from.has(k)) {
				to.add(k, from.get(k));
			}
		}
	}

	/** 群管理通知：群、涉及的成员、操作（invite、agree、kick）、操作者 */
	private static String groupNotice(JsonObject room, List<String> members, String opt, String user) {
		return EXT + "|||roomJID=" + room.get("roomId").getAsString() + "@" + XmppServer.CONFERENCE + "|||memberJID="
				+ String.join("&&", members) + "|||opt=" + opt + "|||userJID=" + user;
	}

	/** 由系统帐号 900 发给群里每个成员 */
	private void notice(JsonObject room, String body) {
		for (JsonElement m : room.getAsJsonArray("members")) {
			xmpp.deliver("900", m.getAsJsonObject().get("user").getAsString(), body);
		}
	}

	private static void addMember(JsonObject room, String user, String role) {
		JsonObject m = new JsonObject();
		m.addProperty("user", user);
		m.addProperty("role", role);
		room.getAsJsonArray("members").add(m);
	}

	private static JsonObject member(JsonObject room, String user) {
		for (JsonElement m : room.getAsJsonArray("members")) {
			if (user.equals(m.getAsJsonObject().get("user").getAsString())) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject status(JsonObject r, String status) {
		r.addProperty("status", status);
		return r;
	}

	private static JsonObject fail(JsonObject r) {
		r.addProperty("status", "1");
		return r;
	}

	private static String node(String jid) {
		return jid.split("@")[0];
	}

	private JsonObject room(String roomId) {
		for (JsonElement e : data.getAsJsonArray("rooms")) {
			if (roomId.equals(e.getAsJsonObject().get("roomId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String role(JsonObject room, String user) {
		for (JsonElement m : room.getAsJsonArray("members")) {
			if (user.equals(m.getAsJsonObject().get("user").getAsString())) {
				return m.getAsJsonObject().get("role").getAsString();
			}
		}
		return null;
	}
}
