/*
 * 代替运营商后台服务器：api.example、billing.example、service.example、api.service.example、backend.example、
 * mall-api.example、update.example、push.example 的 10093 端口（路径 /restdemo/rest/v1/...），
 * 以及它们提供的广告图片（/restdemo/images/）和新版安装包（/restdemo + downloadUrl）。
 * 80 端口上另有 m.telecom-portal.example 的套餐变更（/m/v1/product/changepkg）。POST 的报文体为 JSON。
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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
	/** 实名登记、号卡激活、一证通查接口 */
	private TrueRegApi trueReg;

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
		trueReg = TrueRegApi.register(server, this, dir);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		web.setExecutor(executor);
		web.createContext("/m/v1/product/", this::handleWeb);
		web.createContext("/api/", new AdServer(dir));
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

	/** 实名登记、号卡激活、一证通查接口，供测试查看 */
	public synchronized TrueRegApi trueReg() {
		return trueReg;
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
				Map<String, String> p = params(ex.getRequestURI().getRawQuery());
				// POST 的报文体为 JSON，其各项与查询参数合并
				if ("POST".equals(ex.getRequestMethod())) {
					p.putAll(body(ex));
				}
				JsonObject reply = api(path.substring(API.length()), p);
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
		send(ex, body, type);
	}

	/** 回复 body（为 null 时回 404） */
	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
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

	/** JSON 报文体的各项（非 JSON 对象时为空） */
	private static Map<String, String> body(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		try (InputStream in = ex.getRequestBody()) {
			JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (e.isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
					if (entry.getValue().isJsonPrimitive()) {
						p.put(entry.getKey(), entry.getValue().getAsString());
					}
				}
			}
		} catch (RuntimeException e) {
			// 不是 JSON，按没有报文体处理
		}
		return p;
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
		case "recharge/checkPhoneNum":
			return rechargeCheckPhoneNum(p);
		case "recharge/phoneNumDiscount":
			return rechargePhoneNumDiscount(p);
		case "recharge/cardPay":
			return rechargeCardPay(p);
		case "recharge/wxPayOrder":
		case "recharge/alipayOrder":
		case "recharge/qqPayOrder":
			return rechargeOrder(name.substring("recharge/".length(), name.length() - "Order".length()), p);
		case "stopRetainPhoneNum":
			return stopRetainPhoneNum(p);
		case "stopRetainPhoneNumS":
			return stopRetainPhoneNumS(p);
		case "reportLossOrCancelLoss":
			return reportLossOrCancelLoss(p);
		case "reportLossOrCancelLossS":
			return reportLossOrCancelLossS(p);
		case "modifyPassword":
			return modifyPassword(p);
		case "viceCard":
			return viceCard(p);
		case "getReceiptInfo":
			return getReceiptInfo(p);
		case "commitReceiptInfo":
			return commitReceiptInfo(p);
		case "payHistory":
			return payHistory(p);
		case "balance":
			return balance(p);
		case "packages":
			return packages(p);
		case "currentPackage":
			return currentPackage(p);
		case "queryUserInfo4G":
			return queryUserInfo4G(p);
		case "convertTo4GUser":
			return convertTo4GUser(p);
		case "orderList":
			return orderList(p);
		case "orderGoodsList":
			return orderGoodsList(p);
		case "opinions":
			return opinions(p);
		case "score":
			return score(p);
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
			if (p.get(key) != null) {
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

	// 充值：号码能否充值
	private JsonObject rechargeCheckPhoneNum(Map<String, String> p) {
		if (account(p.get("phoneNum")) == null) {
			return fail("100002", "号码不存在");
		}
		JsonObject r = ok();
		r.addProperty("isTellingAccount", "1");
		return r;
	}

	// 充值：号码的优惠折扣（没有则为 1），并发给一个签名，下单时凭它按此折扣计价
	private JsonObject rechargePhoneNumDiscount(Map<String, String> p) {
		if (account(p.get("phoneNum")) == null) {
			return fail("100002", "号码不存在");
		}
		JsonObject recharge = data.getAsJsonObject("recharge");
		JsonObject d = find(recharge.getAsJsonArray("discounts"), "phoneNum", p.get("phoneNum"));
		String sign = UUID.randomUUID().toString().replace("-", "");
		recharge.getAsJsonObject("signs").addProperty(p.get("phoneNum"), sign);
		JsonObject r = ok();
		r.addProperty("isTellingAccount", "1");
		r.addProperty("discount", d == null ? "1" : str(d, "discount"));
		r.addProperty("rspSign", sign);
		return r;
	}

	// 充值卡充值：卡号、密码相符且未用过，记入充值记录
	private JsonObject rechargeCardPay(Map<String, String> p) {
		if (account(p.get("phoneNum")) == null) {
			return fail("100002", "号码不存在");
		}
		JsonObject recharge = data.getAsJsonObject("recharge");
		JsonObject card = find(recharge.getAsJsonArray("cards"), "cardNo", p.get("cardNo"));
		if (card == null || !str(card, "cardPwd").equals(p.get("cardPwd"))) {
			return fail("100003", "充值卡卡号或密码错误");
		}
		if (!str(card, "usedBy").isEmpty()) {
			return fail("100011", "该充值卡已使用");
		}
		card.addProperty("usedBy", p.get("phoneNum"));
		JsonObject order = rechargeRecord("card", p.get("phoneNum"), str(card, "amount"), str(card, "amount"), "paid");
		return fail("000000", "充值成功，已为" + p.get("phoneNum") + "充值" + yuan(str(order, "amount")) + "元");
	}

	// 充值下单（wxPay、alipay、qqPay）：按签名对应的折扣计价，订单待支付，返回调起支付所需参数
	private JsonObject rechargeOrder(String payType, Map<String, String> p) {
		if (account(p.get("phoneNum")) == null) {
			return fail("100002", "号码不存在");
		}
		int amount = number(p.get("amount"));
		if (amount <= 0) {
			return fail("100001", "充值金额错误");
		}
		JsonObject recharge = data.getAsJsonObject("recharge");
		if (!str(recharge.getAsJsonObject("signs"), p.get("phoneNum")).equals(p.get("rspSign"))) {
			return fail("100010", "优惠签名校验失败");
		}
		JsonObject d = find(recharge.getAsJsonArray("discounts"), "phoneNum", p.get("phoneNum"));
		String payAmount = new java.math.BigDecimal(amount).multiply(new java.math.BigDecimal(d == null ? "1" : str(d, "discount")))
				.setScale(0, java.math.RoundingMode.CEILING).toPlainString();
		JsonObject order = rechargeRecord(payType, p.get("phoneNum"), "" + amount, payAmount, "unpaid");
		String orderId = str(order, "orderId");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = "" + System.currentTimeMillis() / 1000;
		JsonObject r = ok();
		if ("wxPay".equals(payType)) {
			r.addProperty("appId", str(recharge, "wxAppId"));
			r.addProperty("partnerId", str(recharge, "wxPartnerId"));
			r.addProperty("prePayId", "wx" + orderId);
			r.addProperty("nonceStr", nonce);
			r.addProperty("timeStamp", time);
			r.addProperty("sign", md5("appid=" + str(recharge, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
					+ str(recharge, "wxPartnerId") + "&prepayid=wx" + orderId + "&timestamp=" + time));
		} else if ("alipay".equals(payType)) {
			String info = "partner=\"" + str(recharge, "alipayPartner") + "\"&out_trade_no=\"" + orderId + "\"&subject=\"话费充值\"&body=\""
					+ p.get("phoneNum") + "充值" + yuan("" + amount) + "元\"&total_fee=\"" + yuan(payAmount) + "\"";
			r.addProperty("order", info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"");
		} else {
			r.addProperty("bargainorId", str(recharge, "qqBargainorId"));
			r.addProperty("tokenId", "qq" + orderId);
			r.addProperty("sigType", "MD5");
			r.addProperty("nonce", nonce);
			r.addProperty("timeStamp", time);
			r.addProperty("sig", md5("bargainorId=" + str(recharge, "qqBargainorId") + "&nonce=" + nonce + "&timeStamp=" + time
					+ "&tokenId=qq" + orderId));
		}
		return r;
	}

	private JsonObject rechargeRecord(String payType, String phoneNum, String amount, String payAmount, String status) {
		JsonArray orders = data.getAsJsonObject("recharge").getAsJsonArray("orders");
		JsonObject order = new JsonObject();
		order.addProperty("orderId", String.format("R%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), orders.size() + 1));
		order.addProperty("payType", payType);
		order.addProperty("phoneNum", phoneNum);
		order.addProperty("amount", amount);
		order.addProperty("payAmount", payAmount);
		order.addProperty("status", status);
		orders.add(order);
		return order;
	}

	private static String yuan(String cent) {
		return new java.math.BigDecimal(cent).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	private static String md5(String s) {
		try {
			return String.format("%032X", new java.math.BigInteger(1,
					java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// 停机保号状态：OPType 0 保号，1 恢复（正常）
	private JsonObject stopRetainPhoneNum(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject r = ok();
		r.addProperty("OPType", str(user, "stopRetain"));
		return r;
	}

	// 办理停机保号（OPType 0）或复机（1），保存新状态
	private JsonObject stopRetainPhoneNumS(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		String type = p.get("OPType");
		if (!"0".equals(type) && !"1".equals(type)) {
			return fail("100001", "办理类型错误");
		}
		if (type.equals(str(user, "stopRetain"))) {
			return fail("100012", "0".equals(type) ? "该号码已是保号状态" : "该号码已是正常状态");
		}
		user.addProperty("stopRetain", type);
		return ok();
	}

	// 号码状态：numStateCode 0 正常，3 挂失
	private JsonObject reportLossOrCancelLoss(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject r = ok();
		r.addProperty("numStateCode", str(user, "numState"));
		r.addProperty("numStateCodeName", "3".equals(str(user, "numState")) ? "挂失" : "正常");
		return r;
	}

	// 挂失（OpCode 3，号码须为正常）或解挂（OpCode 4，号码须已挂失）
	private JsonObject reportLossOrCancelLossS(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		boolean lost = "3".equals(str(user, "numState"));
		if ("3".equals(p.get("OpCode")) && !lost) {
			user.addProperty("numState", "3");
			return fail("000000", "挂失成功");
		}
		if ("4".equals(p.get("OpCode")) && lost) {
			user.addProperty("numState", "0");
			return fail("000000", "解挂成功");
		}
		return fail("100012", lost ? "该号码已挂失" : "该号码未挂失，无需解挂");
	}

	// 修改服务密码：旧密码须相符，新密码为6位数字
	private JsonObject modifyPassword(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		if (!str(user, "password").equals(p.get("oldPassword"))) {
			return fail("100003", "旧密码错误");
		}
		if (p.get("newPassword") == null || !p.get("newPassword").matches("\\d{6}")) {
			return fail("100001", "新密码须为6位数字");
		}
		user.addProperty("password", p.get("newPassword"));
		return ok();
	}

	// 副卡：号码在某个账户的 viceCards 里的为副卡（isMainOrViceCard 1），否则为主卡（0），返回绑定的副卡号码
	private JsonObject viceCard(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject r = ok();
		boolean vice = false;
		for (JsonElement a : data.getAsJsonArray("accounts")) {
			JsonArray cards = a.getAsJsonObject().getAsJsonArray("viceCards");
			vice |= cards != null && cards.contains(new JsonPrimitive(p.get("userID")));
		}
		r.addProperty("isMainOrViceCard", vice ? "1" : "0");
		JsonArray list = new JsonArray();
		if (user.has("viceCards")) {
			for (JsonElement e : user.getAsJsonArray("viceCards")) {
				JsonObject item = new JsonObject();
				item.add("viceCardNum", e);
				list.add(item);
			}
		}
		r.add("viceCardList", list);
		return r;
	}

	// 发票邮寄信息及可预约月份（monthsAgo 按今天算出 yyyyMM）
	private JsonObject getReceiptInfo(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null || !user.has("receipt")) {
			return fail("100002", "用户不存在");
		}
		JsonObject receipt = user.getAsJsonObject("receipt");
		JsonObject r = ok();
		copy(receipt, r, "isAutoMail", "attribution", "recipent", "connactNumber", "postalCode", "postAddress");
		JsonArray list = new JsonArray();
		for (JsonElement e : receipt.getAsJsonArray("months")) {
			JsonObject item = new JsonObject();
			item.addProperty("month", month(e.getAsJsonObject()));
			copy(e.getAsJsonObject(), item, "monthOrderFlag");
			list.add(item);
		}
		r.add("appointmentMonthList", list);
		return r;
	}

	// 提交发票预约：months 为逗号分隔的月份（须为可预约月份），999999 表示自动邮寄；保存邮寄信息
	private JsonObject commitReceiptInfo(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null || !user.has("receipt")) {
			return fail("100002", "用户不存在");
		}
		if (empty(p, "isAutoMail", "attribution", "recipent", "connactNumber", "postalCode", "postAddress", "months")) {
			return fail("100001", "参数不完整");
		}
		JsonObject receipt = user.getAsJsonObject("receipt");
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		if (!"999999".equals(p.get("months"))) {
			for (String m : p.get("months").split(",")) {
				JsonObject found = null;
				for (JsonElement e : receipt.getAsJsonArray("months")) {
					if (month(e.getAsJsonObject()).equals(m) && "0".equals(str(e.getAsJsonObject(), "monthOrderFlag"))) {
						found = e.getAsJsonObject();
					}
				}
				if (found == null) {
					return fail("100013", m + "不可预约");
				}
				chosen.add(found);
			}
		}
		for (JsonObject m : chosen) {
			m.addProperty("monthOrderFlag", "1");
		}
		for (String key : new String[] { "isAutoMail", "attribution", "recipent", "connactNumber", "postalCode", "postAddress" }) {
			receipt.addProperty(key, p.get(key));
		}
		return ok();
	}

	// 交费记录：queryMonth（yyyyMM）当月的记录，新的在前，分页；没有记录时不返回列表
	private JsonObject payHistory(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		int page = number(p.get("currentPage"));
		int size = number(p.get("pageSize"));
		if (user == null) {
			return fail1("100002", "用户不存在");
		}
		if (p.get("queryMonth") == null || !p.get("queryMonth").matches("\\d{6}") || page < 1 || size < 1) {
			return fail1("100001", "查询参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : user.getAsJsonArray("payments")) {
			JsonObject pay = e.getAsJsonObject();
			if (month(pay).equals(p.get("queryMonth"))) {
				LocalDate m = LocalDate.now().withDayOfMonth(1).minusMonths(pay.get("monthsAgo").getAsInt());
				JsonObject item = new JsonObject();
				copy(pay, item, "fee", "paymentType");
				item.addProperty("paymentDate", m.withDayOfMonth(Math.min(pay.get("day").getAsInt(), m.lengthOfMonth())) + " " + str(pay, "time"));
				found.add(item);
			}
		}
		found.sort((a, b) -> str(b, "paymentDate").compareTo(str(a, "paymentDate")));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			list.add(found.get(i));
		}
		JsonObject d = new JsonObject();
		d.addProperty("totalCount", "" + found.size());
		d.addProperty("isExistNextPage", page * size < found.size() ? "yes" : "no");
		d.add("payHistoryList", list);
		JsonObject r = fail1("000000", "成功");
		r.add("data", d);
		return r;
	}

	// 余额（POST accNbr）：可用余额 = 账户余额 - 本月未出账话费
	private JsonObject balance(Map<String, String> p) {
		JsonObject user = account(p.get("accNbr"));
		if (user == null || !user.has("balance")) {
			return fail1("100002", "用户不存在");
		}
		if (empty(p, "sign")) {
			return fail1("100010", "缺少签名");
		}
		JsonObject b = user.getAsJsonObject("balance");
		JsonObject d = new JsonObject();
		d.addProperty("accNbr", p.get("accNbr"));
		copy(b, d, "acctID", "unbillFee", "cashBalance");
		d.addProperty("remainBalance", new java.math.BigDecimal(str(b, "cashBalance")).subtract(new java.math.BigDecimal(str(b, "unbillFee"))).toPlainString());
		d.addProperty("orderFlag", false);
		JsonObject r = fail1("000000", "成功");
		r.add("data", d);
		return r;
	}

	// 套餐余量：本月（queryTime 须为当月 yyyyMM）的套餐使用量
	private JsonObject packages(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		if (!LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")).equals(p.get("queryTime"))) {
			return fail("100001", "只能查询本月套餐余量");
		}
		JsonObject r = ok();
		r.add("packageList", user.has("packages") ? user.getAsJsonArray("packages") : new JsonArray());
		return r;
	}

	// 当前套餐及待生效套餐（POST acctNbr、serviceType 4）；失败时 data 里也带 retMsg
	private JsonObject currentPackage(Map<String, String> p) {
		JsonObject user = account(p.get("acctNbr"));
		String msg = user == null || !user.has("packageInfo") ? "用户不存在"
				: !"4".equals(p.get("serviceType")) ? "业务类型错误" : empty(p, "sign") ? "缺少签名" : null;
		JsonObject r = fail1(msg == null ? "000000" : "100002", msg == null ? "成功" : msg);
		if (msg == null) {
			r.add("data", user.getAsJsonObject("packageInfo"));
		} else {
			JsonObject d = new JsonObject();
			d.addProperty("retMsg", msg);
			r.add("data", d);
		}
		return r;
	}

	// 套餐变更（m.telecom-portal.example:80 /m/v1/product/changepkg）：OperatorType 1 订购，3 退订（到失效日）；
	// 订购的生效时间已到的进当前套餐，否则进待生效套餐；流量包与日包的编号、日期用 "__" 连接
	private void handleWeb(HttpExchange ex) throws IOException {
		JsonObject reply;
		synchronized (this) {
			reply = "/m/v1/product/changepkg".equals(ex.getRequestURI().getPath())
					? changePackage(params(ex.getRequestURI().getRawQuery())) : null;
		}
		send(ex, reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	private JsonObject changePackage(Map<String, String> p) {
		JsonObject user = account(p.get("userID"));
		if (user == null || !user.has("packageInfo")) {
			return fail1("100002", "用户不存在");
		}
		JsonObject info = user.getAsJsonObject("packageInfo");
		boolean data1 = "1".equals(p.get("dataOperatorType")) || "3".equals(p.get("dataOperatorType"));
		boolean voice1 = "1".equals(p.get("voiceOperatorType")) || "3".equals(p.get("voiceOperatorType"));
		if (!data1 && !voice1) {
			return fail1("100001", "请选择要办理的套餐");
		}
		List<String> done = new ArrayList<String>();
		String[][] kinds = { { "data", "prodOfferDataID" }, { "voice", "voiceProdOfferVoiceID" } };
		for (String[] kind : kinds) {
			String op = p.get(kind[0] + "OperatorType");
			if (!"1".equals(op) && !"3".equals(op)) {
				continue;
			}
			String[] ids = p.get(kind[1]) == null ? new String[0] : p.get(kind[1]).split("__");
			String[] effs = (p.get(kind[0] + "EffectiveDate") + "").split("__");
			String[] exps = (p.get(kind[0] + "ExpiryDate") + "").split("__");
			for (int i = 0; i < ids.length; i++) {
				JsonObject offer = data.getAsJsonObject("offers").getAsJsonObject(ids[i]);
				if (offer == null) {
					return fail1("100014", "套餐" + ids[i] + "不存在");
				}
				String list = "day".equals(str(offer, "kind")) ? "trafficDayPackageList" : str(offer, "kind") + "PackageList";
				String exp = exps[Math.min(i, exps.length - 1)];
				if ("3".equals(op)) {
					// 退订当前或待生效的包；预退订（preCancelOf，如 600003）须持有所列的某个包，不改动套餐
					JsonArray targets = offer.has("preCancelOf") ? offer.getAsJsonArray("preCancelOf") : new JsonArray();
					if (targets.size() == 0) {
						targets.add(ids[i]);
					}
					JsonObject held = null;
					for (JsonElement t : targets) {
						held = held != null ? held : find(info.getAsJsonObject("currentPackage").getAsJsonArray(list), "offerId", t.getAsString());
						JsonArray pending = info.getAsJsonObject("effectPackage").getAsJsonArray(list);
						held = held != null || pending == null ? held : find(pending, "offerId", t.getAsString());
					}
					if (held == null) {
						return fail1("100015", "未订购" + str(offer, "offerName"));
					}
					if (!offer.has("preCancelOf")) {
						held.addProperty("expTime", exp);
					}
					done.add("退订" + str(offer, "offerName"));
				} else {
					String eff = effs[Math.min(i, effs.length - 1)];
					if (!eff.matches("\\d{14}")) {
						return fail1("100001", "生效时间错误");
					}
					boolean now = eff.compareTo(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))) <= 0;
					JsonObject entry = new JsonObject();
					entry.addProperty("offerId", ids[i]);
					copy(offer, entry, "offerName", "offerDesc");
					entry.addProperty("effTime", eff);
					entry.addProperty("expTime", exp);
					entry.addProperty("offerType", str(offer, "kind"));
					entry.addProperty("login_no", p.get("userID"));
					entry.addProperty("role_cd", "1");
					JsonObject group = info.getAsJsonObject(now ? "currentPackage" : "effectPackage");
					if (!group.has(list)) {
						group.add(list, new JsonArray());
					}
					group.getAsJsonArray(list).add(entry);
					done.add((now ? "订购" : "预约下月生效") + str(offer, "offerName"));
				}
			}
		}
		return fail1("000000", "办理成功：" + String.join("，", done));
	}

	// 联通4G：查询用户信息（成功码为 0000000）
	private JsonObject queryUserInfo4G(Map<String, String> p) {
		JsonObject user = account(p.get("accNbr"));
		if (user == null || !user.has("user4G")) {
			return fail("1000002", "非联通用户，无法查询");
		}
		JsonObject q = user.getAsJsonObject("user4G").deepCopy();
		q.addProperty("ACC_NBR", p.get("accNbr"));
		JsonObject svc = new JsonObject();
		svc.add("QueryUserInfo", q);
		JsonObject r = fail("0000000", "成功");
		r.add("SvcCont", svc);
		return r;
	}

	// 联通3G用户转4G：本地网、区域、渠道须与查询所得相符；已是4G用户的不能再转
	private JsonObject convertTo4GUser(Map<String, String> p) {
		JsonObject user = account(p.get("accNbr"));
		if (user == null || !user.has("user4G")) {
			return fail("1000002", "非联通用户，无法办理");
		}
		JsonObject u = user.getAsJsonObject("user4G");
		if (!str(u, "LAN_ID").equals(p.get("lanId")) || !str(u, "COMMON_REGION_ID").equals(p.get("commonRegionId"))
				|| !str(u, "CHANNEL_ID").equals(p.get("channelId"))) {
			return fail("1000001", "用户信息不符");
		}
		if ("1".equals(str(u, "USERFLAG_4G"))) {
			return fail("1000003", "该号码已是4G用户");
		}
		u.addProperty("USERFLAG_4G", "1");
		JsonObject convert = new JsonObject();
		convert.addProperty("CustOrderId", String.format("4G%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), random.nextInt(10000)));
		convert.addProperty("BusiAccept", "1");
		JsonObject svc = new JsonObject();
		svc.add("ConvertUser", convert);
		JsonObject r = fail("0000000", "成功");
		r.add("SvcCont", svc);
		return r;
	}

	// 商城订单：loginType 4 为手机号登录（loginNum 为号码），10 为商城账号；新的在前，分页
	private JsonObject orderList(Map<String, String> p) {
		int page = number(p.get("currentPage"));
		int size = number(p.get("pageSize"));
		boolean known = "4".equals(p.get("loginType")) ? account(p.get("loginNum")) != null
				: "10".equals(p.get("loginType")) && find(data.getAsJsonArray("mallAccounts"), "userName", p.get("loginNum")) != null;
		if (!known) {
			return fail("100002", "用户不存在");
		}
		if (page < 1 || size < 1) {
			return fail("100001", "查询参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			if (str(e.getAsJsonObject(), "loginNum").equals(p.get("loginNum"))) {
				found.add(e.getAsJsonObject());
			}
		}
		found.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			JsonObject item = new JsonObject();
			copy(found.get(i), item, "orderId", "status", "remark", "type", "totalPrice", "payStatus", "createTime", "address");
			list.add(item);
		}
		JsonObject r = ok();
		r.addProperty("isExistNextPage", page * size < found.size() ? "yes" : "no");
		r.add("orderList", list);
		return r;
	}

	// 订单商品
	private JsonObject orderGoodsList(Map<String, String> p) {
		JsonObject order = find(data.getAsJsonArray("orders"), "orderId", p.get("orderId"));
		if (order == null) {
			return fail("100016", "订单不存在");
		}
		JsonObject r = ok();
		r.addProperty("isExistNextPage", "no");
		r.add("orderGoodsList", order.getAsJsonArray("goods"));
		return r;
	}

	// 意见反馈：内容不能为空，记入 opinions
	private JsonObject opinions(Map<String, String> p) {
		if (empty(p, "content")) {
			return fail("100001", "意见内容不能为空");
		}
		if (!empty(p, "userID") && account(p.get("userID")) == null) {
			return fail("100002", "用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("userID", p.get("userID") == null ? "" : p.get("userID"));
		o.addProperty("contact", p.get("contact") == null ? "" : p.get("contact"));
		o.addProperty("content", p.get("content"));
		data.getAsJsonArray("opinions").add(o);
		return ok();
	}

	// 广告墙积分提交：商城账号的积分加 appScore
	private JsonObject score(Map<String, String> p) {
		JsonObject user = find(data.getAsJsonArray("mallAccounts"), "userName", p.get("userName"));
		if (user == null) {
			return fail("100002", "用户不存在");
		}
		if (empty(p, "appName", "scoreTime") || number(p.get("appScore")) <= 0) {
			return fail("100001", "参数不完整");
		}
		user.addProperty("score", number(str(user, "score")) + number(p.get("appScore")));
		return ok();
	}

	/** monthsAgo 所指的月份 yyyyMM */
	private static String month(JsonObject o) {
		return LocalDate.now().minusMonths(o.get("monthsAgo").getAsInt()).format(DateTimeFormatter.ofPattern("yyyyMM"));
	}

	private static JsonObject fail1(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("retCode", code);
		r.addProperty("retMsg", msg);
		return r;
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
			return (int) Double.parseDouble(s); // 积分等按 float 送来，如 20.0
		} catch (NumberFormatException | NullPointerException e) {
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
