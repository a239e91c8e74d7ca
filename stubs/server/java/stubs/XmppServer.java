/*
 * 代替消息推送与 IM 的 XMPP 服务器：push.example:5222（stubs/hosts 指到 127.0.0.1），只做客户端
 * （smack 3.2.1 与 com.ralreno.oncon 库）用到的部分：
 * STARTTLS（自签名证书 stubs/im-keystore.p12，口令 changeit）；非 SASL 的 jabber:iq:auth 登录，检查帐号的密码
 * （BackendServer 数据中的 pushAccounts，即注册得到的推送帐号，和 stubs/im-data.json 的 users）；好友名单（users 的 roster）
 * 及名单里好友的上下线；
 * ping 与空白保活；消息转发（对方离线时保存，上线后送达，并加上服务器时间 urn:xmpp:delay）；oncon 协议的回执规则
 * （发送方收到 server_feedback_msg，接收方的 m1_feedback_msg 回执转成 server_feedback_client_msg，群里的回执不转发）；
 * 群聊室 <群号>@conference.push.example 的进入、退出与群消息分发；进入没有的群即建群（状态 201，建群者为群主），
 * 群主取、交配置表单（muc#owner）与解散群，群主题的变更告诉在场的人。群的成员与角色（im-data.json 的 rooms）也由
 * ImChatServer 的群接口使用。
 * 推送平台和系统帐号（900/901）发出的消息由 deliver() 送入，与客户端发出的消息走同样的转发。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class XmppServer {

	public static final int PORT = 5222;
	public static final String DOMAIN = "push.example";
	public static final String CONFERENCE = "conference." + DOMAIN;
	private static final String FEEDBACK = "m1_feedback_msg@@@ralreno-oncon@@@v1.0";
	private static final String SERVER_FEEDBACK = "server_feedback_msg@@@ralreno-oncon@@@v1.0";
	private static final String SERVER_FEEDBACK_CLIENT = "server_feedback_client_msg@@@ralreno-oncon@@@v1.0";
	private static final String MUC_OWNER = "http://jabber.org/protocol/muc#owner";
	/** 群配置表单的字段：名称、类型、缺省值 */
	private static final String[][] ROOM_CONFIG = { { "muc#roomconfig_roomname", "text-single", "" },
			{ "muc#roomconfig_persistentroom", "boolean", "0" }, { "muc#roomconfig_allowinvites", "boolean", "0" } };

	private final BackendServer backend;
	private final File dir;
	private JsonObject data;
	private SSLContext ssl;
	private ServerSocket serverSocket;
	/** 已登录的会话：用户名 -> 会话 */
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<Session> all = new ArrayList<Session>();
	/** 离线消息：用户名 -> 待送达的消息 */
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();
	/** 转发过的消息体：用户名 -> 发给他的各条消息 */
	private final Map<String, List<String>> routed = new HashMap<String, List<String>>();
	/** 群聊室：群号 -> (昵称 -> 会话) */
	private final Map<String, Map<String, Session>> rooms = new HashMap<String, Map<String, Session>>();
	/** 已读回执：用户名 -> {对方, 消息 id, 时间} */
	private final Map<String, List<String[]>> readMarks = new HashMap<String, List<String[]>>();
	/** 群消息的发送者：消息 id -> 用户名 */
	private final Map<String, String> groupSenders = new HashMap<String, String>();
	private int counter;

	/** 推送帐号取自 backend 的数据，其余帐号与群取自 stubs/im-data.json */
	public XmppServer(BackendServer backend) {
		this(backend, new File("stubs"));
	}

	public XmppServer(BackendServer backend, File stubsDir) {
		this.backend = backend;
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
		// JDK 自带的 TLS 实现；Robolectric 可能把 Conscrypt 排在前面
		ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		final ServerSocket listening = serverSocket;
		Thread accept = new Thread("xmpp-accept") {
			public void run() {
				try {
					while (true) {
						Session s = new Session(listening.accept());
						synchronized (XmppServer.this) {
							all.add(s);
						}
						new Thread(s, "xmpp-session").start();
					}
				} catch (IOException e) {
					// 服务器已停止
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		// 空白保活（RFC 6120 4.6.1）：登录后的连接每 2 秒收到一个空格。smack 3.2.1 的 disconnect 偶尔没写出流的结尾，
		// 就一直等着读，读到东西才返回
		Thread keepAlive = new Thread("xmpp-keepalive") {
			public void run() {
				while (!listening.isClosed()) {
					List<Session> open;
					synchronized (XmppServer.this) {
						open = new ArrayList<Session>(all);
					}
					for (Session s : open) {
						if (s.user != null) {
							s.write(" ");
						}
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		keepAlive.setDaemon(true);
		keepAlive.start();
	}

	public void stop() {
		List<Session> open;
		synchronized (this) {
			if (serverSocket == null) {
				return;
			}
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
			serverSocket = null;
			open = new ArrayList<Session>(all);
		}
		for (Session s : open) {
			s.close();
		}
	}

	/** 以 from 帐号（推送平台、系统帐号 900/901 或用户）向 to 发一条 chat 消息，返回消息 id */
	public String deliver(String from, String to, String body) {
		return deliver(from, to, "srv" + (++counter) + "-" + System.currentTimeMillis(), body);
	}

	/** 同上，消息 id 由调用者给出（如某帐号在另一台设备上对这条消息发出的回执） */
	public String deliver(String from, String to, String id, String body) {
		Element msg = new Element("message");
		msg.attrs.put("type", "chat");
		msg.attrs.put("id", id);
		msg.attrs.put("to", to + "@" + DOMAIN);
		Element b = new Element("body");
		b.text = body;
		msg.children.add(b);
		route(from, from + "@" + DOMAIN, to, msg);
		return id;
	}

	/** 转发给该用户的消息体，按先后 */
	public synchronized List<String> messagesTo(String user) {
		List<String> list = routed.get(user);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** 该用户发出的已读回执 {对方, 消息 id, 时间毫秒} */
	public synchronized List<String[]> readMarks(String user) {
		List<String[]> list = readMarks.get(user);
		return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
	}

	/** 该用户是否已登录 */
	public synchronized boolean online(String user) {
		return sessions.containsKey(user);
	}

	/** 群里在场的昵称 */
	public synchronized List<String> occupants(String room) {
		Map<String, Session> r = rooms.get(room);
		return r == null ? new ArrayList<String>() : new ArrayList<String>(r.keySet());
	}

	private String password(String user) {
		for (JsonElement e : backend.data().getAsJsonArray("pushAccounts")) {
			if (user.equals(e.getAsJsonObject().get("account").getAsString())) {
				return e.getAsJsonObject().get("password").getAsString();
			}
		}
		JsonObject u = user(user);
		return u == null ? null : u.get("password").getAsString();
	}

	private JsonObject user(String user) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (user.equals(e.getAsJsonObject().get("username").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 上下线告诉名单里有此人的在线用户；上线时也把名单里在线好友的状态告诉本人 */
	private void presenceToContacts(Session s, boolean on) {
		List<Session> to = new ArrayList<Session>();
		List<Session> from = new ArrayList<Session>();
		synchronized (this) {
			for (Session o : sessions.values()) {
				if (o != s && o.available && inRoster(o.user, s.user)) {
					to.add(o);
				}
				if (o != s && o.available && on && inRoster(s.user, o.user)) {
					from.add(o);
				}
			}
		}
		for (Session o : to) {
			o.write("<presence from='" + esc(s.jid) + "' to='" + esc(o.jid) + "'" + (on ? "" : " type='unavailable'") + "/>");
		}
		for (Session o : from) {
			s.write("<presence from='" + esc(o.jid) + "' to='" + esc(s.jid) + "'/>");
		}
	}

	private boolean inRoster(String owner, String contact) {
		JsonObject u = user(owner);
		if (u != null && u.has("roster")) {
			for (JsonElement r : u.getAsJsonArray("roster")) {
				if (contact.equals(r.getAsString())) {
					return true;
				}
			}
		}
		return false;
	}

	/** 转发一条一对一消息，并按 oncon 协议回执 */
	private void route(String fromUser, String fromJid, String to, Element msg) {
		String body = msg.child("body") == null ? "" : msg.child("body").text.trim();
		String id = msg.attrs.get("id");
		if (body.startsWith(FEEDBACK)) {
			if (body.endsWith("|||subtype=1")) {
				synchronized (this) {
					List<String[]> marks = readMarks.get(fromUser);
					if (marks == null) {
						readMarks.put(fromUser, marks = new ArrayList<String[]>());
					}
					marks.add(new String[] { to, id, String.valueOf(System.currentTimeMillis()) });
				}
			}
			// 接收方的送达/已读回执，转成服务器回执交给原发送方
			deliverTo(to, reply(fromUser, to, id, SERVER_FEEDBACK_CLIENT + body.substring(FEEDBACK.length())));
			return;
		}
		if (body.startsWith("server_feedback")) {
			return;
		}
		msg.attrs.put("from", fromJid);
		msg.attrs.put("to", to + "@" + DOMAIN);
		// Every routed chat message gets a delay stamp, even one written straight to an online
		// session, whereas XEP-0203 delay marks stanzas whose delivery was held back, such as
		// stored offline messages.
		Element delay = new Element("delay");
		delay.attrs.put("xmlns", "urn:xmpp:delay");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		delay.attrs.put("stamp", f.format(new Date()));
		msg.children.add(delay);
		deliverTo(to, msg);
		if (password(fromUser) != null) {
			deliverTo(fromUser, reply(to, fromUser, id, SERVER_FEEDBACK));
		}
	}

	private Element reply(String from, String to, String id, String body) {
		Element r = new Element("message");
		r.attrs.put("type", "chat");
		r.attrs.put("id", id);
		r.attrs.put("from", from + "@" + DOMAIN);
		r.attrs.put("to", to + "@" + DOMAIN);
		Element b = new Element("body");
		b.text = body;
		r.children.add(b);
		return r;
	}

	/** 在线则送达，否则存为离线消息；没有这个帐号则丢弃 */
	private void deliverTo(String user, Element msg) {
		if (password(user) == null) {
			return;
		}
		Session s;
		synchronized (this) {
			List<String> list = routed.get(user);
			if (list == null) {
				routed.put(user, list = new ArrayList<String>());
			}
			list.add(msg.child("body") == null ? "" : msg.child("body").text);
			s = sessions.get(user);
			if (s == null || !s.available) {
				List<String> queue = offline.get(user);
				if (queue == null) {
					offline.put(user, queue = new ArrayList<String>());
				}
				queue.add(msg.toXml());
				return;
			}
		}
		s.write(msg.toXml());
	}

	/** 群：群号、主题、成员与角色（im-data.json 的 rooms，ImChatServer 的群接口也用它们） */
	public JsonArray rooms() {
		return data.getAsJsonArray("rooms");
	}

	/** 群主题，没有这个群为 "" */
	public synchronized String subject(String room) {
		JsonObject r = room(room);
		return r == null ? "" : r.get("subject").getAsString();
	}

	/** 改群主题并以群消息告诉在场的人 */
	public void setSubject(String room, String subject) {
		List<Session> in = new ArrayList<Session>();
		synchronized (this) {
			JsonObject r = room(room);
			if (r == null) {
				return;
			}
			r.addProperty("subject", subject);
			if (rooms.containsKey(room)) {
				in.addAll(rooms.get(room).values());
			}
		}
		for (Session s : in) {
			s.write(subjectXml(room, subject, s.jid));
		}
	}

	/** 解散群：在场的人都被移出，群不再存在 */
	public void destroy(String room) {
		Map<String, Session> in;
		synchronized (this) {
			rooms().remove(room(room));
			in = rooms.remove(room);
		}
		if (in == null) {
			return;
		}
		for (Map.Entry<String, Session> o : in.entrySet()) {
			o.getValue().write("<presence type='unavailable' from='" + esc(room + "@" + CONFERENCE + "/" + o.getKey()) + "' to='"
					+ esc(o.getValue().jid) + "'><x xmlns='http://jabber.org/protocol/muc#user'>"
					+ "<item affiliation='none' role='none'/><destroy/></x></presence>");
		}
	}

	/** 没有这个群则建群，user 为群主；返回是否新建 */
	private synchronized boolean createRoom(String room, String user) {
		if (room(room) != null) {
			return false;
		}
		JsonObject r = new JsonObject();
		r.addProperty("roomId", room);
		r.addProperty("subject", "");
		JsonObject owner = new JsonObject();
		owner.addProperty("user", user);
		owner.addProperty("role", "owner");
		r.add("members", new JsonArray());
		r.getAsJsonArray("members").add(owner);
		rooms().add(r);
		return true;
	}

	/** 记下群主交来的配置表单中认得的字段 */
	private synchronized void configure(JsonObject r, Element form) {
		if (!r.has("config")) {
			r.add("config", new JsonObject());
		}
		for (Element f : form.children) {
			for (String[] c : ROOM_CONFIG) {
				if (c[0].equals(f.attrs.get("var"))) {
					r.getAsJsonObject("config").addProperty(c[0], f.childText("value"));
				}
			}
		}
	}

	private synchronized JsonObject room(String room) {
		for (JsonElement e : rooms()) {
			if (room.equals(e.getAsJsonObject().get("roomId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean owner(JsonObject r, String user) {
		for (JsonElement m : r.getAsJsonArray("members")) {
			JsonObject o = m.getAsJsonObject();
			if (user.equals(o.get("user").getAsString()) && "owner".equals(o.get("role").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static String subjectXml(String room, String subject, String to) {
		return "<message type='groupchat' from='" + esc(room + "@" + CONFERENCE) + "' to='" + esc(to) + "'><subject>"
				+ esc(subject) + "</subject></message>";
	}

	/** 一个客户端连接 */
	private class Session implements Runnable {
		private Socket socket;
		private Reader in;
		private Writer out;
		private boolean tls;
		private String user;
		private String jid;
		private boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				streams();
				Element e;
				while ((e = next()) != null) {
					handle(e);
				}
				write("</stream:stream>");
			} catch (IOException e) {
				// 连接已断开
			} finally {
				close();
			}
		}

		private void streams() throws IOException {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		private void handle(Element e) throws IOException {
			if (e.name.equals("stream:stream")) {
				write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s"
						+ System.nanoTime() + "' from='" + DOMAIN + "' version='1.0'><stream:features>"
						+ (tls ? "<auth xmlns='http://jabber.org/features/iq-auth'/>"
								: "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>")
						+ "</stream:features>");
			} else if (e.name.equals("starttls")) {
				write("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
				SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
				s.setUseClientMode(false);
				s.startHandshake();
				socket = s;
				tls = true;
				streams();
			} else if (e.name.equals("iq")) {
				iq(e);
			} else if (user == null) {
				// 未登录时只接受登录
			} else if (e.name.equals("presence")) {
				presence(e);
			} else if (e.name.equals("message")) {
				message(e);
			}
		}

		private void iq(Element e) {
			String id = e.attrs.get("id");
			String type = e.attrs.get("type");
			Element q = e.children.isEmpty() ? null : e.children.get(0);
			String ns = q == null ? "" : q.attrs.get("xmlns");
			if ("result".equals(type) || "error".equals(type)) {
				return;
			}
			if ("jabber:iq:auth".equals(ns) && "get".equals(type)) {
				write("<iq type='result' id='" + esc(id) + "'><query xmlns='jabber:iq:auth'><username>"
						+ esc(q.childText("username")) + "</username><password/><resource/></query></iq>");
			} else if ("jabber:iq:auth".equals(ns)) {
				String u = q.childText("username");
				String pw = password(u);
				if (pw == null || !pw.equals(q.childText("password")) || q.childText("resource").isEmpty()) {
					write("<iq type='error' id='" + esc(id) + "'><error code='401' type='auth'>"
							+ "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
					return;
				}
				Session old;
				synchronized (XmppServer.this) {
					user = u;
					jid = u + "@" + DOMAIN + "/" + q.childText("resource");
					// A new login replaces any earlier session of the same user whatever its
					// resource, so one account holds one connection here, while RFC 6120 lets an
					// account be bound to several resources at once and reports a conflict only
					// for the same full JID.
					old = sessions.put(u, this);
				}
				if (old != null) {
					// 同一帐号在别处登录，旧连接被挤下线
					old.write("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
					old.close();
				}
				write("<iq type='result' id='" + esc(id) + "' to='" + esc(jid) + "'/>");
			} else if (user == null) {
				write("<iq type='error' id='" + esc(id) + "'><error code='401' type='auth'>"
						+ "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			} else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
				StringBuilder items = new StringBuilder();
				JsonObject u = user(user);
				if (u != null && u.has("roster")) {
					for (JsonElement r : u.getAsJsonArray("roster")) {
						// Every roster item is sent with subscription 'both' and no name or
						// groups, as the stub keeps no subscription state; an RFC 6121 server
						// reports each contact's real subscription.
						items.append("<item jid='").append(esc(r.getAsString())).append('@').append(DOMAIN)
								.append("' subscription='both'/>");
					}
				}
				write("<iq type='result' id='" + esc(id) + "' to='" + esc(jid)
						+ "'><query xmlns='jabber:iq:roster'>" + items + "</query></iq>");
			} else if (MUC_OWNER.equals(ns)) {
				owner(id, e.attrs.get("to"), type, q);
			} else if ("urn:xmpp:ping".equals(ns) || q == null) {
				write("<iq type='result' id='" + esc(id) + "' from='" + DOMAIN + "' to='" + esc(jid) + "'/>");
			} else {
				write("<iq type='error' id='" + esc(id) + "' to='" + esc(jid) + "'><error code='501' type='cancel'>"
						+ "<feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			}
		}

		private void presence(Element e) {
			String to = e.attrs.get("to");
			boolean leave = "unavailable".equals(e.attrs.get("type"));
			if (to == null) {
				List<String> queue;
				synchronized (XmppServer.this) {
					available = !leave;
					queue = available ? offline.remove(user) : null;
				}
				if (queue != null) {
					for (String m : queue) {
						write(m);
					}
				}
				presenceToContacts(this, !leave);
				return;
			}
			if (!to.contains("@" + CONFERENCE + "/")) {
				return;
			}
			String room = to.substring(0, to.indexOf('@'));
			String nick = to.substring(to.indexOf('/') + 1);
			List<Session> others;
			List<String> nicks;
			boolean created = !leave && createRoom(room, user);
			synchronized (XmppServer.this) {
				Map<String, Session> r = rooms.get(room);
				if (r == null) {
					rooms.put(room, r = new LinkedHashMap<String, Session>());
				}
				if (leave) {
					r.remove(nick);
				} else {
					// A nick already held by another session is simply taken over by the new
					// joiner, whereas XEP-0045 refuses such a join with a 409 conflict.
					r.put(nick, this);
				}
				others = new ArrayList<Session>(r.values());
				nicks = new ArrayList<String>(r.keySet());
			}
			// Other occupants are always reported as affiliation member, whatever their role in
			// the room data, and the joiner's own presence carries no status code 110, which
			// XEP-0045 adds to an occupant's self-presence; only a new room's creator is shown as
			// owner.
			String item = "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='member' role='"
					+ (leave ? "none" : "participant") + "'/></x>";
			String own = "<presence from='" + esc(room + "@" + CONFERENCE + "/" + nick) + "'"
					+ (leave ? " type='unavailable'" : "") + ">" + item + "</presence>";
			if (created) {
				// 新建的群里只有建群者：告诉他群已建好，他是群主
				own = own.replace("affiliation='member' role='participant'/>",
						"affiliation='owner' role='moderator'/><status code='201'/>");
			}
			if (!leave) {
				for (String n : nicks) {
					if (!n.equals(nick)) {
						write("<presence from='" + esc(room + "@" + CONFERENCE + "/" + n) + "'>" + item + "</presence>");
					}
				}
			}
			for (Session s : others) {
				s.write(own.replace("<presence ", "<presence to='" + esc(s.jid) + "' "));
			}
			if (leave) {
				write(own);
			}
			// 以 MUC 协议进群的人随后收到群主题
			String subject = leave || e.child("x") == null ? "" : subject(room);
			// The subject is sent only when it is non-empty and only to joiners whose presence had
			// an x child, while XEP-0045 has the room send the subject, empty if none is set, to
			// every new occupant.
			if (!subject.isEmpty()) {
				write(subjectXml(room, subject, jid));
			}
		}

		private void message(Element e) {
			String to = e.attrs.get("to");
			if (to == null || !to.contains("@")) {
				return;
			}
			if (to.contains("@" + CONFERENCE)) {
				groupchat(to.substring(0, to.indexOf('@')), e);
			} else {
				route(user, jid, to.substring(0, to.indexOf('@')), e);
			}
		}

		/** 群消息发给在场的每个人（也发回发送者）；群里的回执不转发 */
		private void groupchat(String room, Element e) {
			String body = e.child("body") == null ? "" : e.child("body").text;
			List<Session> occupants = new ArrayList<Session>();
			String nick = null;
			synchronized (XmppServer.this) {
				Map<String, Session> r = rooms.get(room);
				if (r != null) {
					for (Map.Entry<String, Session> o : r.entrySet()) {
						if (o.getValue() == this) {
							nick = o.getKey();
						}
					}
					occupants.addAll(r.values());
				}
			}
			// A message from a session that is not in the room is dropped without reply, while
			// XEP-0045 answers a non-occupant's groupchat message with a not-acceptable error.
			if (nick == null || body.startsWith(FEEDBACK)) {
				return;
			}
			if (e.child("subject") != null) {
				// 在场的人改群主题：由群告诉在场的每个人
				setSubject(room, e.child("subject").text);
				return;
			}
			synchronized (XmppServer.this) {
				groupSenders.put(e.attrs.get("id"), user);
			}
			e.attrs.put("from", room + "@" + CONFERENCE + "/" + nick);
			e.attrs.put("type", "groupchat");
			for (Session s : occupants) {
				e.attrs.put("to", s.jid);
				s.write(e.toXml());
			}
		}

		/** 群主取配置表单、提交配置表单或解散群；不是群主 403，没有这个群 404 */
		private void owner(String id, String to, String type, Element q) {
			String room = to == null ? "" : to.split("@")[0];
			JsonObject r = room(room);
			String head = "<iq id='" + esc(id) + "' from='" + esc(to) + "' to='" + esc(jid) + "' type=";
			if (r == null || !XmppServer.owner(r, user)) {
				write(head + "'error'><error code='" + (r == null ? "404' type='cancel'><item-not-found" : "403' type='auth'><forbidden")
						+ " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			} else if ("get".equals(type)) {
				StringBuilder form = new StringBuilder("<x xmlns='jabber:x:data' type='form'><field var='FORM_TYPE' type='hidden'>"
						+ "<value>http://jabber.org/protocol/muc#roomconfig</value></field>");
				for (String[] f : ROOM_CONFIG) {
					JsonElement v = r.has("config") ? r.getAsJsonObject("config").get(f[0]) : null;
					form.append("<field var='").append(f[0]).append("' type='").append(f[1]).append("'><value>")
							.append(esc(v == null ? f[2] : v.getAsString())).append("</value></field>");
				}
				write(head + "'result'><query xmlns='" + MUC_OWNER + "'>" + form + "</x></query></iq>");
			} else {
				if (q.child("destroy") != null) {
					destroy(room);
				} else if (q.child("x") != null) {
					configure(r, q.child("x"));
				}
				write(head + "'result'/>");
			}
		}

		synchronized void write(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			boolean wasOn = false;
			synchronized (XmppServer.this) {
				all.remove(this);
				if (user != null && sessions.get(user) == this) {
					sessions.remove(user);
					wasOn = available;
				}
				for (Map<String, Session> r : rooms.values()) {
					r.values().remove(this);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
			if (wasOn) {
				presenceToContacts(this, false);
			}
		}

		/** 读下一个顶层元素（流的开头标签单独返回）；流结束返回 null */
		private Element next() throws IOException {
			while (true) {
				String tag = readTag(null);
				if (tag == null || tag.startsWith("/stream:stream")) {
					return null;
				}
				if (tag.startsWith("?")) {
					continue;
				}
				Element e = Element.parse(tag);
				if (!e.name.equals("stream:stream") && !tag.endsWith("/")) {
					readChildren(e);
				}
				return e;
			}
		}

		private void readChildren(Element e) throws IOException {
			StringBuilder text = new StringBuilder();
			while (true) {
				String tag = readTag(text);
				if (tag == null) {
					throw new EOFException();
				}
				if (tag.startsWith("/")) {
					e.text = unesc(text.toString());
					return;
				}
				Element c = Element.parse(tag);
				e.children.add(c);
				if (!tag.endsWith("/")) {
					readChildren(c);
				}
			}
		}

		/** 读到 '<' 之前的文字（放进 text），再读出标签的内容（引号里的 '>' 不算结束） */
		private String readTag(StringBuilder text) throws IOException {
			int c;
			while ((c = in.read()) != '<') {
				if (c == -1) {
					return null;
				}
				if (text != null) {
					text.append((char) c);
				}
			}
			StringBuilder tag = new StringBuilder();
			char quote = 0;
			while ((c = in.read()) != -1) {
				if (quote == 0 && c == '>') {
					return tag.toString();
				}
				if (quote == 0 && (c == '\'' || c == '"')) {
					quote = (char) c;
				} else if (c == quote) {
					quote = 0;
				}
				tag.append((char) c);
			}
			return null;
		}
	}

	/** 群消息的发送者，没有这条群消息时为 null */
	public synchronized String groupSender(String msgId) {
		return groupSenders.get(msgId);
	}

	/** XML 元素：名字、属性、子元素、文字 */
	private static class Element {
		private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Element> children = new ArrayList<Element>();
		String text = "";

		Element(String name) {
			this.name = name;
		}

		static Element parse(String tag) {
			String t = tag.endsWith("/") ? tag.substring(0, tag.length() - 1) : tag;
			String[] parts = t.trim().split("\\s", 2);
			Element e = new Element(parts[0]);
			if (parts.length > 1) {
				Matcher m = ATTR.matcher(parts[1]);
				while (m.find()) {
					e.attrs.put(m.group(1), unesc(m.group(2) != null ? m.group(2) : m.group(3)));
				}
			}
			return e;
		}

		Element child(String name) {
			for (Element c : children) {
				if (c.name.equals(name)) {
					return c;
				}
			}
			return null;
		}

		String childText(String name) {
			Element c = child(name);
			return c == null ? "" : c.text;
		}

		String toXml() {
			StringBuilder sb = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> a : attrs.entrySet()) {
				sb.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
			}
			sb.append('>').append(esc(text));
			for (Element c : children) {
				sb.append(c.toXml());
			}
			return sb.append("</").append(name).append('>').toString();
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	/**
	 * Only the five predefined entities are decoded; numeric character references stay as written,
	 * though any XML parser must resolve them.
	 */
	private static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}
}
