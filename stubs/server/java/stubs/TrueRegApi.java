/*
 * 代替运营商后台的实名登记（/restdemo/rest/v1/trueReg/...）、号卡激活（cardActive/...）和一证通查（yztc/...）接口，
 * 与 BackendServer 同在 api.example:10093。POST 的报文体为 JSON。数据在 stubs/truereg-data.json（证件、号卡订单），
 * 号码的服务密码、客户资料和通话记录取自 BackendServer 的 accounts。替身不做图像识别：证件照、人像须为非空的
 * Base64；拍照识别出的证件是该号码（或号卡订单开户人）登记的证件；人脸比对所用的证件照须是本号码先前上传的正面照。
 * 上传的证件照、人脸核验结果、登记记录和订单状态的变化只保存在内存中。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrueRegApi {

	private static final String API = "/restdemo/rest/v1/";

	private final BackendServer backend;
	private final JsonObject data;
	/** 上传的证件正面照：号码或证件号 -> Base64 */
	private final Map<String, String> frontPhotos = new HashMap<String, String>();
	/** 人脸核验通过的号码 */
	private final Set<String> faceVerified = new HashSet<String>();
	/** 实名登记记录 */
	private final List<JsonObject> registrations = new ArrayList<JsonObject>();

	private TrueRegApi(BackendServer backend, File dir) throws IOException {
		this.backend = backend;
		try (Reader reader = Files.newBufferedReader(new File(dir, "truereg-data.json").toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/** 读入数据并在 server 上登记三组路径 */
	public static TrueRegApi register(HttpServer server, BackendServer backend, File dir) throws IOException {
		TrueRegApi api = new TrueRegApi(backend, dir);
		for (String group : new String[] { "trueReg/", "cardActive/", "yztc/" }) {
			server.createContext(API + group, api::handle);
		}
		return api;
	}

	/** 已完成的实名登记（副本），供测试查看 */
	public synchronized List<JsonObject> registrations() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : registrations) {
			list.add(r.deepCopy());
		}
		return list;
	}

	/** 号卡订单当前状态，供测试查看 */
	public synchronized String orderStatus(String intelligentCard) {
		JsonObject order = find(data.getAsJsonArray("cardOrders"), "intelligentCard", intelligentCard);
		return order == null ? null : str(order, "status");
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(API.length());
		JsonObject req;
		if ("GET".equals(ex.getRequestMethod())) {
			req = query(ex.getRequestURI().getRawQuery());
		} else {
			try (InputStream in = ex.getRequestBody()) {
				JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			} catch (RuntimeException e) {
				req = new JsonObject();
			}
		}
		JsonObject reply;
		synchronized (this) {
			reply = api(name, req);
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject api(String name, JsonObject req) {
		if (!name.equals("cardActive/orderInfo") && empty(req, "sign")) {
			return fail("100010", "缺少签名");
		}
		switch (name) {
		case "trueReg/userConfirm":
			return userConfirm(req);
		case "trueReg/checkPasswd":
			return checkPasswd(req);
		case "trueReg/checkPhoneNum":
			return checkPhoneNum(req);
		case "trueReg/takePhotoOnline":
			return takePhotoOnline(req);
		case "trueReg/certImgInfo":
			return certImgInfo(req);
		case "trueReg/faceRecognition":
			return faceRecognition(req);
		case "trueReg/cbs":
			return cbs(req);
		case "cardActive/orderInfo":
			return orderInfo(req);
		case "cardActive/checkIccid":
			return checkIccid(req);
		case "yztc/checkCertCode":
			return checkCertCode(req);
		case "yztc/uploadCertImg":
			return uploadCertImg(req);
		case "yztc/checkActImgAndQueryUserInfo":
			return checkActImgAndQueryUserInfo(req);
		default:
			return null;
		}
	}

	// 用户确认：号码、机主姓名与证件号码相符
	private JsonObject userConfirm(JsonObject req) {
		JsonObject customer = customer(str(req, "acctNbr"));
		if (customer == null) {
			return fail("100002", "用户不存在");
		}
		if (!str(customer, "custName").equals(str(req, "custName")) || !str(customer, "certCode").equals(str(req, "certCode"))) {
			return fail("100003", "机主姓名或证件号码不符");
		}
		return ok();
	}

	// 密码确认：服务密码正确
	private JsonObject checkPasswd(JsonObject req) {
		JsonObject account = account(str(req, "acctNbr"));
		if (account == null) {
			return fail("100002", "用户不存在");
		}
		if (!str(account, "password").equals(str(req, "passWord"))) {
			return fail("100003", "服务密码错误");
		}
		return ok();
	}

	// 主叫确认：三个号码都是本号码的通话记录中主叫拨打过的号码
	private JsonObject checkPhoneNum(JsonObject req) {
		JsonObject account = account(str(req, "acctNbr"));
		if (account == null) {
			return fail("100002", "用户不存在");
		}
		Set<String> called = new HashSet<String>();
		for (JsonElement e : account.getAsJsonObject("details").getAsJsonArray("1002")) {
			if ("主叫".equals(str(e.getAsJsonObject(), "callType"))) {
				called.add(str(e.getAsJsonObject(), "calledAccNbr"));
			}
		}
		for (String key : new String[] { "acctNbr1", "acctNbr2", "acctNbr3" }) {
			if (!called.contains(str(req, key))) {
				return fail("100003", "主叫号码不符");
			}
		}
		return ok();
	}

	// 在线拍照：保存正面照
	private JsonObject takePhotoOnline(JsonObject req) {
		if (customer(str(req, "acctNbr")) == null) {
			return fail("100002", "用户不存在");
		}
		if (!image(req, "certImgP") || !image(req, "certImgN")) {
			return fail("100004", "证件照片无效");
		}
		frontPhotos.put(str(req, "acctNbr"), str(req, "certImgP"));
		return ok();
	}

	// 证件照识别：返回该号码登记的证件；号卡激活（busFlag CARDSALE）时为订单开户人的证件，订单转为激活中
	private JsonObject certImgInfo(JsonObject req) {
		if (!image(req, "certImgP") || !image(req, "certImgN")) {
			return fail("100004", "证件照片无效");
		}
		JsonObject cert;
		JsonObject order = null;
		if ("CARDSALE".equals(str(req, "busFlag"))) {
			order = find(data.getAsJsonArray("cardOrders"), "telephone", str(req, "acctNbr"));
			if (order == null || !("2".equals(str(order, "status")) || "10".equals(str(order, "status")) || "13".equals(str(order, "status")))) {
				return fail("100005", "该号码没有待激活的订单");
			}
			cert = idCard(holder(order));
		} else {
			JsonObject customer = customer(str(req, "acctNbr"));
			if (customer == null) {
				return fail("100002", "用户不存在");
			}
			cert = new JsonObject();
			cert.addProperty("certNo", str(customer, "certCode"));
			cert.addProperty("certName", str(customer, "custName"));
			cert.addProperty("certAddress", str(customer, "custAddress"));
		}
		if (cert == null) {
			return fail("100006", "无法识别证件");
		}
		if (order != null) {
			order.addProperty("status", "9");
		}
		frontPhotos.put(str(req, "acctNbr"), str(req, "certImgP"));
		JsonObject r = ok();
		JsonObject d = new JsonObject();
		d.addProperty("certName", str(cert, "certName"));
		d.addProperty("certAddress", str(cert, "certAddress"));
		d.addProperty("certNo", str(cert, "certNo"));
		r.add("data", d);
		return r;
	}

	// 人脸识别：人像有效，比对的证件照是本号码上传的正面照
	private JsonObject faceRecognition(JsonObject req) {
		String acctNbr = str(req, "acctNbr");
		if (customer(acctNbr) == null) {
			return fail("100002", "用户不存在");
		}
		if (!image(req, "databaseImageContent")) {
			return fail("100007", "人像照片无效");
		}
		if (!image(req, "qryImageContent") || !str(req, "qryImageContent").equals(frontPhotos.get(acctNbr))) {
			return fail("100008", "请先上传证件照");
		}
		faceVerified.add(acctNbr);
		return ok();
	}

	// 登记：人脸核验已通过，姓名为机主姓名，通知号码为11位手机号
	private JsonObject cbs(JsonObject req) {
		String acctNbr = str(req, "acctNbr");
		JsonObject customer = customer(acctNbr);
		if (customer == null) {
			return fail("100002", "用户不存在");
		}
		if (!faceVerified.contains(acctNbr)) {
			return fail("100009", "人脸核验未通过");
		}
		if (!str(customer, "custName").equals(str(req, "custName"))) {
			return fail("100003", "机主姓名不符");
		}
		if (!str(req, "mobilePhone").matches("1\\d{10}") || !str(req, "busFlag").matches("ZZFJ|SMZBL")) {
			return fail("100001", "参数错误");
		}
		JsonObject reg = new JsonObject();
		for (String key : new String[] { "acctNbr", "custName", "certAddress", "mobilePhone", "busFlag" }) {
			reg.addProperty(key, str(req, key));
		}
		registrations.add(reg);
		faceVerified.remove(acctNbr);
		return ok();
	}

	// 号卡订单查询（GET）：签名为 MD5(条码 + 密钥)
	private JsonObject orderInfo(JsonObject req) {
		String code = str(req, "intelligentCard");
		if (!md5(code + str(data, "eshopSignKey")).equals(str(req, "sign"))) {
			return fail("100010", "签名错误");
		}
		JsonObject order = find(data.getAsJsonArray("cardOrders"), "intelligentCard", code);
		if (order == null) {
			return fail("100011", "未查到该卡的订单");
		}
		JsonObject r = ok();
		for (String key : new String[] { "isNetSaleCard", "orderId", "status", "telephone", "regionName", "createTime" }) {
			r.addProperty(key, str(order, key));
		}
		if ("Y".equals(str(order, "isNetSaleCard"))) {
			JsonObject info = new JsonObject();
			JsonObject cert = idCard(str(order, "idcardCode"));
			info.addProperty("idcardCode", str(order, "idcardCode"));
			info.addProperty("idcardAddress", cert == null ? "" : str(cert, "certAddress"));
			info.addProperty("telephone", str(order, "telephone"));
			JsonArray infos = new JsonArray();
			infos.add(info);
			r.add("eshopNetworkInfoList", infos);
			r.addProperty("totalPrice", str(order, "totalPrice"));
			r.addProperty("mainPackg", str(order, "mainPackg"));
			r.add("eshopOrderItemAttrs", order.getAsJsonArray("eshopOrderItemAttrs"));
		} else {
			r.addProperty("intelligentCard", str(order, "iccid"));
		}
		return r;
	}

	// ICCID 校验：普通卡待激活订单的卡号，返回其号码
	private JsonObject checkIccid(JsonObject req) {
		JsonObject order = find(data.getAsJsonArray("cardOrders"), "iccid", str(req, "iccid"));
		if (order == null || !"2".equals(str(order, "status"))) {
			return fail("100012", "ICCID无效");
		}
		JsonObject r = ok();
		JsonObject d = new JsonObject();
		d.addProperty("acctNbr", str(order, "telephone"));
		r.add("data", d);
		return r;
	}

	// 一证通查：证件号码与姓名相符
	private JsonObject checkCertCode(JsonObject req) {
		if (!person(req)) {
			return fail("100003", "证件号码与姓名不符");
		}
		return ok();
	}

	// 一证通查：上传证件照
	private JsonObject uploadCertImg(JsonObject req) {
		if (idCard(decode(str(req, "certCode"))) == null) {
			return fail("100006", "证件不存在");
		}
		if (!image(req, "certImgP") || !image(req, "certImgN")) {
			return fail("100004", "证件照片无效");
		}
		frontPhotos.put(decode(str(req, "certCode")), str(req, "certImgP"));
		return ok();
	}

	// 活体照核验并查询证件名下号码；该证件激活中的号卡订单由此完成激活
	private JsonObject checkActImgAndQueryUserInfo(JsonObject req) {
		if (!image(req, "activityImg")) {
			return fail("100007", "人像照片无效");
		}
		if (!person(req)) {
			return fail("100003", "证件号码与姓名不符");
		}
		String certNo = decode(str(req, "certCode"));
		Map<String, String> status = new HashMap<String, String>();
		for (JsonElement e : backend.data().getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (certNo.equals(str(a.getAsJsonObject("customer"), "certCode"))) {
				status.put(str(a, "phoneNum"), "在用");
			}
		}
		for (JsonElement e : data.getAsJsonArray("cardOrders")) {
			JsonObject order = e.getAsJsonObject();
			if (certNo.equals(holder(order))) {
				if ("9".equals(str(order, "status"))) {
					order.addProperty("status", "11");
				}
				if ("11".equals(str(order, "status"))) {
					status.put(str(order, "telephone"), "在用");
				}
			}
		}
		if (status.isEmpty()) {
			return fail("100013", "该证件名下没有号码");
		}
		JsonObject numberStatus = data.getAsJsonObject("numberStatus");
		JsonArray list = new JsonArray();
		for (String nbr : new java.util.TreeSet<String>(status.keySet())) {
			JsonObject item = new JsonObject();
			item.addProperty("accNbr", nbr);
			item.addProperty("groupName", str(idCard(certNo), "certName"));
			item.addProperty("statusCdType", numberStatus.has(nbr) ? str(numberStatus, nbr) : status.get(nbr));
			list.add(item);
		}
		JsonObject r = ok();
		JsonObject d = new JsonObject();
		d.add("userInfoList", list);
		r.add("data", d);
		return r;
	}

	/** 证件号码（客户端可能做过 URL 编码）与姓名是登记的证件 */
	private boolean person(JsonObject req) {
		JsonObject cert = idCard(decode(str(req, "certCode")));
		return cert != null && str(cert, "certName").equals(str(req, "custName"));
	}

	private static String holder(JsonObject order) {
		return "Y".equals(str(order, "isNetSaleCard")) ? str(order, "idcardCode") : str(order, "holderCertNo");
	}

	private JsonObject idCard(String certNo) {
		return find(data.getAsJsonArray("idCards"), "certNo", certNo);
	}

	private JsonObject account(String phoneNum) {
		return find(backend.data().getAsJsonArray("accounts"), "phoneNum", phoneNum);
	}

	private JsonObject customer(String phoneNum) {
		JsonObject account = account(phoneNum);
		return account == null ? null : account.getAsJsonObject("customer");
	}

	/** 非空且是合法的 Base64 */
	private static boolean image(JsonObject req, String key) {
		try {
			return Base64.getDecoder().decode(str(req, key)).length > 0;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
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
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean empty(JsonObject o, String key) {
		return str(o, key).isEmpty();
	}

	private static JsonObject ok() {
		return fail("000000", "成功");
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("retCode", code);
		r.addProperty("retMsg", msg);
		return r;
	}

	private static JsonObject query(String query) {
		JsonObject p = new JsonObject();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				p.addProperty(i < 0 ? pair : pair.substring(0, i), decode(i < 0 ? "" : pair.substring(i + 1)));
			}
		}
		return p;
	}
}
