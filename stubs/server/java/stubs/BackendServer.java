/*
 * 代替运营商后台服务器：api.example、billing.example、service.example、api.service.example、backend.example、
 * mall-api.example、update.example、push.example 的 10093 端口（路径 /restdemo/rest/v1/...），
 * 以及它们提供的广告图片（/restdemo/images/）和新版安装包（/restdemo + downloadUrl）。
 * 各主机名由 stubs/hosts 指到 127.0.0.1，共用一个端口，按路径区分。数据在 stubs/backend-data.json，
 * 启动时读入内存，修改（客户资料、推送账号注册与绑定、计数）只保存在内存中，下次请求即可看到。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	public static final int PORT = 10093;
	private static final String API = "/restdemo/rest/v1/";

	private final File dir;
	private JsonObject data;
	private HttpServer server;
	/** 80 端口（m.telecom-portal.example 及广告服务器等），各处理者在 start() 中注册自己的路径 */
	private HttpServer web;
	private ExecutorService executor;
	/** 已下发的短信验证码：号码 -> 验证码 */
	private final Map<String, String> authCodes = new HashMap<String, String>();
	/** 发出的短信：号码 -> 最后一条内容 */
	private final Map<String, String> smsSent = new HashMap<String, String>();
	private final Random random = new Random();

	/** 数据目录为当前目录下的 stubs/ */
	public BackendServer() {
		this(new File("stubs"));
	}

	public BackendServer(File stubsDir) {
		this.dir = stubsDir;
	}

	public synchronized void start() throws IOException {
		try (Reader reader = Files.newBufferedReader(new File(dir, "backend-data.json").toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		authCodes.clear();
		smsSent.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/restdemo/", this::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		web.setExecutor(executor);
		web.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			web.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** 当前数据（含内存中的修改）的副本，供测试查看 */
	public synchronized JsonObject data() {
		return data.deepCopy();
	}

	/** 最后一条发往该号码的短信内容，没有则为 null */
	public synchronized String lastSms(String phoneNum) {
		return smsSent.get(phoneNum);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type;
		synchronized (this) {
			if (path.startsWith(API)) {
				JsonObject reply = api(path.substring(API.length()), params(ex.getRequestURI().getRawQuery()));
				body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
				type = "application/json;charset=UTF-8";
			} else if (path.matches("/restdemo/images/[\\w.-]+\\.png")) {
				body = read(new File(dir, "server/images/" + path.substring("/restdemo/images/".length())));
				type = "image/png";
			} else if (path.equals("/restdemo" + str(data.getAsJsonObject("update"), "downloadUrl"))) {
				body = read(new File(dir, str(data.getAsJsonObject("update"), "apkFile")));
				type = "application/vnd.android.package-archive";
			} else {
				body = null;
				type = null;
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject api(String name, Map<String, String> p) {
		switch (name) {
		case "installedCapacity":
			return count("installed", p, "installedDate");
		case "activeCapacity":
			return count("active", p, "activeDate");
		case "autoUpdate":
			return autoUpdate(p);
		case "adPicture":
			return adPicture(p);
		case "login":
			return login(p);
		case "register/pushMessageReg":
			return pushMessageReg(p);
		case "bindphoneno/pushMessageBinding":
			return pushMessageBinding(p);
		case "customerData":
			return customerData(p);
		case "customerDataM":
			return customerDataM(p);
		case "bill":
			return bill(p);
		case "business":
			return business(p);
		case "detailBill":
			return detailBill(p);
		case "smsAuthenticationCode":
			return smsAuthenticationCode(p);
		case "password":
			return password(p);
		default:
			return null;
		}
	}

	// 安装量、活跃量统计
	private JsonObject count(String counter, Map<String, String> p, String dateKey) {
		if (empty(p, "mobilePhoneOS", "currentAppName", "currentAppVersion", "deviceNum", dateKey)) {
			return fail("100001", "参数不完整");
		}
		JsonObject counters = data.getAsJsonObject("counters");
		counters.addProperty(counter, counters.get(counter).getAsInt() + 1);
		return ok();
	}

	// 版本检测：返回该系统的最新版本
	private JsonObject autoUpdate(Map<String, String> p) {
		JsonObject update = data.getAsJsonObject("update");
		if (empty(p, "currentAppVersion")) {
			return fail("100001", "参数不完整");
		}
		if (!str(update, "mobilePhoneOS").equals(p.get("mobilePhoneOS"))) {
			return fail("100005", "暂不支持该系统");
		}
		JsonObject r = ok();
		copy(update, r, "newestAppVersion", "downloadUrl", "newestAppDes");
		return r;
	}

	// 广告图：该类型的广告，按 adSortID 排序
	private JsonObject adPicture(Map<String, String> p) {
		if (empty(p, "adType")) {
			return fail("100001", "参数不完整");
		}
		List<JsonObject> ads = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (str(ad, "adType").equals(p.get("adType"))) {
				ads.add(ad);
			}
		}
		ads.sort((a, b) -> Integer.parseInt(str(a, "adSortID")) - Integer.parseInt(str(b, "adSortID")));
		JsonArray list = new JsonArray();
		for (JsonObject ad : ads) {
			JsonObject item = new JsonObject();
			copy(ad, item, "adID", "adPicUrl", "adSortID", "adTitle", "adWebUrl");
			list.add(item);
		}
		JsonObject r = ok();
		r.add("adList", list);
		return r;
	}

	// 登录：loginType 0 为手机号+服务密码，1 为商城账号
	private JsonObject login(Map<String, String> p) {
		if (empty(p, "loginType", "userName", "password")) {
			return fail("100001", "参数不完整");
		}
		JsonObject user;
		if ("0".equals(p.get("loginType"))) {
			user = account(p.get("userName"));
		} else if ("1".equals(p.get("loginType"))) {
			user = find(data.getAsJsonArray("mallAccounts"), "userName", p.get("userName"));
		} else {
			return fail("100001", "登录类型错误");
		}
		if (user == null || !str(user, "password").equals(p.get("password"))) {
			return fail("100003", "用户名或密码错误");
		}
		JsonObject r = ok();
		r.addProperty("sessionID", UUID.randomUUID().toString());
		r.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		r.addProperty("info", "登录成功");
		copy(user, r, "pwdInvalinDateCount");
		if ("0".equals(p.get("loginType"))) {
			r.addProperty("userID", str(user, "phoneNum"));
		} else {
			copy(user, r, "userID", "phoneNum");
		}
		return r;
	}

	// 注册推送账号
	private JsonObject pushMessageReg(Map<String, String> p) {
		if (empty(p, "id", "appID")) {
			return fail("100001", "参数不完整");
		}
		if (!data.getAsJsonArray("pushApps").contains(new JsonPrimitive(p.get("appID")))) {
			return fail("100006", "应用未注册");
		}
		JsonArray accounts = data.getAsJsonArray("pushAccounts");
		if (find(accounts, "id", p.get("id")) != null) {
			return fail("100007", "该ID已注册");
		}
		JsonObject a = new JsonObject();
		a.addProperty("id", p.get("id"));
		a.addProperty("appID", p.get("appID"));
		a.addProperty("account", "ty" + p.get("id"));
		a.addProperty("password", String.format("%08d", random.nextInt(100000000)));
		a.addProperty("phoneNum", "");
		accounts.add(a);
		JsonObject r = ok();
		copy(a, r, "id", "account", "password");
		return r;
	}

	// 推送账号与手机号绑定（status 1 绑定，0 解除）
	private JsonObject pushMessageBinding(Map<String, String> p) {
		if (empty(p, "appID", "account", "password", "phoneNum", "status")) {
			return fail("100001", "参数不完整");
		}
		JsonObject a = find(data.getAsJsonArray("pushAccounts"), "account", p.get("account"));
		if (a == null || !str(a, "password").equals(p.get("password")) || !str(a, "appID").equals(p.get("appID"))) {
			return fail("100003", "推送账号或密码错误");
		}
		if (account(p.get("phoneNum")) == null) {
			return fail("100002", "用户不存在");
		}
		if ("1".equals(p.get("status"))) {
			a.addProperty("phoneNum", p.get("phoneNum"));
		} else if ("0".equals(p.get("status"))) {
			a.addProperty("phoneNum", "");
		} else {
			return fail("100001", "绑定状态错误");
		}
		return ok();
	}

	// 客户资料
	private JsonObject customerData(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject r = ok();
		for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("customer").entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
		return r;
	}

	// 修改客户资料：没有给出或为 "null" 的项不变
	private JsonObject customerDataM(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject customer = user.getAsJsonObject("customer");
		if (!str(customer, "custID").equals(p.get("custID"))) {
			return fail("100004", "客户编号不符");
		}
		for (String key : new String[] { "education", "email", "custLove", "custAddress" }) {
			if (p.get(key) != null && !"null".equals(p.get(key))) {
				customer.addProperty(key, p.get(key));
			}
		}
		return ok();
	}

	// 月账单：账期由 monthsAgo 按今天算出，新的在前
	private JsonObject bill(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		List<JsonObject> bills = new ArrayList<JsonObject>();
		for (JsonElement e : user.getAsJsonArray("bills")) {
			bills.add(e.getAsJsonObject());
		}
		bills.sort((a, b) -> a.get("monthsAgo").getAsInt() - b.get("monthsAgo").getAsInt());
		JsonArray list = new JsonArray();
		for (JsonObject b : bills) {
			JsonObject item = new JsonObject();
			item.addProperty("code", "000000");
			copy(b, item, "totalFee", "msg");
			item.addProperty("yearMonth", LocalDate.now().minusMonths(b.get("monthsAgo").getAsInt())
					.format(DateTimeFormatter.ofPattern("yyyyMM")));
			list.add(item);
		}
		JsonObject r = ok();
		r.add("billList", list);
		return r;
	}

	// 在用业务
	private JsonObject business(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject r = ok();
		r.add("businessList", user.getAsJsonArray("business"));
		return r;
	}

	// 详单：1002 语音、1003 短信、1001 上网；取 beginDate..endDate（yyyyMMdd，含两端）内的记录，新的在前，分页
	private JsonObject detailBill(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		String listKey = "1002".equals(p.get("type")) ? "voiceDetailBillList"
				: "1003".equals(p.get("type")) ? "smsDetailBillList"
				: "1001".equals(p.get("type")) ? "broadbandDetailBillList" : null;
		LocalDate begin = day(p.get("beginDate"));
		LocalDate end = day(p.get("endDate"));
		int page = number(p.get("currentPage"));
		int size = number(p.get("pageSize"));
		if (listKey == null || begin == null || end == null || begin.isAfter(end) || page < 1 || size < 1) {
			return fail("100001", "查询参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : user.getAsJsonObject("details").getAsJsonArray(p.get("type"))) {
			JsonObject rec = e.getAsJsonObject();
			LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(rec.get("monthsAgo").getAsInt());
			LocalDate date = month.withDayOfMonth(Math.min(rec.get("day").getAsInt(), month.lengthOfMonth()));
			if (date.isBefore(begin) || date.isAfter(end)) {
				continue;
			}
			JsonObject item = rec.deepCopy();
			item.remove("monthsAgo");
			item.remove("day");
			item.remove("time");
			item.addProperty("beginDate", date + " " + str(rec, "time"));
			found.add(item);
		}
		found.sort((a, b) -> str(b, "beginDate").compareTo(str(a, "beginDate")));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			list.add(found.get(i));
		}
		JsonObject r = ok();
		r.addProperty("isExistNextPage", page * size < found.size() ? "yes" : "no");
		r.add(listKey, list);
		return r;
	}

	// 下发短信验证码（验证码由客户端生成）
	private JsonObject smsAuthenticationCode(Map<String, String> p) {
		if (account(p.get("userID")) == null) {
			return fail("100002", "用户不存在");
		}
		String code = p.get("authenticationCode");
		if (code == null || !code.matches("\\d+")) {
			return fail("100001", "验证码格式错误");
		}
		authCodes.put(p.get("userID"), code);
		smsSent.put(p.get("userID"), "您的验证码是" + code);
		return ok();
	}

	// 找回密码：先下发过验证码的号码，把服务密码以短信发给它
	private JsonObject password(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		if (authCodes.remove(p.get("userID")) == null) {
			return fail("100008", "请先获取验证码");
		}
		smsSent.put(p.get("userID"), "您的服务密码是" + str(user, "password"));
		return ok();
	}

	private JsonObject account(String phoneNum) {
		return find(data.getAsJsonArray("accounts"), "phoneNum", phoneNum);
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String key : keys) {
			to.addProperty(key, str(from, key));
		}
	}

	private static boolean empty(Map<String, String> p, String... keys) {
		for (String key : keys) {
			if (p.get(key) == null || p.get(key).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static LocalDate day(String s) {
		try {
			return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject ok() {
		return fail("000000", "成功");
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("resCode", code);
		r.addProperty("resMsg", msg);
		return r;
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query == null) {
			return p;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				// 不是合法的 URL 编码，按原样使用
			}
			p.put(key, value);
		}
		return p;
	}

	private static byte[] read(File file) throws IOException {
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	/** 单独运行：java stubs.BackendServer [stubs 目录] */
	public static void main(String[] args) throws IOException {
		new BackendServer(new File(args.length > 0 ? args[0] : "stubs")).start();
		System.out.println("后台替身已启动，端口 " + PORT);
	}
}
