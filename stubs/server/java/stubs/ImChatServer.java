/*
 * 代替 IM 的 https 接口：im.chat.example:9091（/plugins/controlchatroom/chatroomservlet 群组，/plugins/contacts/apis
 * 对讲与视频会议）和 im.chat.example:9110（/apis/<type>/v1.0 消息状态、群角色）。请求是 POST 的 JSON，按 type 处理，
 * 应答带回请求的 id 与 type。群、对讲组、视频会议取自 stubs/im-data.json；消息状态（type=23，在别的设备上已读）
 * 由 XmppServer 记下的已读回执算出。证书与 XmppServer 相同（stubs/im-keystore.p12）。
 * 另有 im.chat.example:9091/fastdfs 文件存储（上传、下载、删除，存在内存中）；群发消息经 XmppServer 送达各号码；
 * 群消息的已读名单取自 XmppServer 记下的已读回执。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ImChatServer {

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
