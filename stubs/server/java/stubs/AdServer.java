/*
 * 代替广告 SDK 的服务器（ads.example、stats.adsdk.example、exp.wall.example 的 80 端口，路径 /api/sdk/...）
 * 和 vj 任务服务器（vj.example，路径 /api/vj/...）。内容取自 stubs/ad-data.json，图片与安装包取自 stubs/ads/；
 * 统计上报（/api/sdk/stat/...）与 vj 的请求按名称计数，最后一次请求的参数留给测试查看。
 * 在 BackendServer.start() 中注册到 80 端口的 /api/。
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer implements HttpHandler {

	private static final Map<String, Integer> counts = new HashMap<String, Integer>();
	private static final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();

	private final File dir;
	private final JsonObject data;

	public AdServer(File stubsDir) throws IOException {
		this.dir = stubsDir;
		try (Reader reader = Files.newBufferedReader(new File(dir, "ad-data.json").toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		synchronized (counts) {
			counts.clear();
			lastParams.clear();
		}
	}

	/** 某个统计或 vj 请求（如 "displayed"、"exchange/submit"）收到的次数 */
	public static int count(String name) {
		synchronized (counts) {
			Integer n = counts.get(name);
			return n == null ? 0 : n;
		}
	}

	/** 某个统计或 vj 请求最后一次的参数，没有则为 null */
	public static Map<String, String> lastParams(String name) {
		synchronized (counts) {
			return lastParams.get(name);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		}
		byte[] body = null;
		String type = "application/json;charset=UTF-8";
		if (path.matches("/api/img/\\w+\\.png")) {
			body = file(path.substring("/api/img/".length()));
			type = "image/png";
		} else if (path.matches("/api/apk/\\w+\\.apk")) {
			body = file(path.substring("/api/apk/".length()));
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/api/page/")) {
			JsonElement page = data.getAsJsonObject("pages").get(path.substring("/api/page/".length()).replace(".html", ""));
			body = page == null ? null : page.getAsString().getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (path.equals("/api/sdk/wallboard/indexNew")) {
			body = knownApp(p) ? wallPage().getBytes(StandardCharsets.UTF_8) : null;
			type = "text/html; charset=utf-8";
		} else if (path.startsWith("/api/sdk/")) {
			JsonObject reply = sdk(path.substring("/api/sdk/".length()), p);
			body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/api/vj/")) {
			JsonObject reply = vj(path.substring("/api/vj/".length()), p);
			body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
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

	private JsonObject sdk(String name, Map<String, String> p) {
		JsonObject reply = new JsonObject();
		if (!knownApp(p)) {
			reply.addProperty("state", "fail");
			return reply;
		}
		if (name.startsWith("stat/")) {
			record(name.substring("stat/".length()), p);
			reply.addProperty("state", adExists(p.get("ad_id")) ? "success" : "fail");
			return reply;
		}
		switch (name) {
		case "config": {
			JsonObject d = data.getAsJsonObject("config").deepCopy();
			d.addProperty("ipdata", app(p).get("ipdata").getAsString());
			reply.addProperty("state", "success");
			reply.add("data", d);
			return reply;
		}
		case "ad/gets": {
			JsonObject list = data.getAsJsonObject("intercut".equals(p.get("from")) ? "intercut" : "banner");
			reply.addProperty("state", "success");
			reply.add("data", list);
			return reply;
		}
		case "ad/get": {
			// 单条广告：横幅队列中的第一条
			JsonObject banner = data.getAsJsonObject("banner");
			JsonObject ad = find(banner.getAsJsonObject("addata"), banner.getAsJsonArray("adqueue").get(0).getAsString()).deepCopy();
			ad.addProperty("ad_id", ad.get("ad_id").getAsString());
			ad.addProperty("layout_format", 1);
			reply.addProperty("state", "success");
			reply.add("data", ad);
			return reply;
		}
		default:
			return null;
		}
	}

	/** 积分墙页面：每个应用一行，下载链接带 ad_id、app_name、package_name、track_id */
	private String wallPage() throws IOException {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>积分墙</h3>\n");
		for (JsonElement e : data.getAsJsonArray("wall")) {
			JsonObject ad = e.getAsJsonObject();
			String id = ad.get("ad_id").getAsString();
			sb.append("<p>").append(ad.get("app_name").getAsString()).append(" +").append(ad.get("points").getAsString())
					.append(" <a href=\"http://exp.wall.example/api/apk/").append(id).append(".apk?ad_id=").append(id)
					.append("&app_name=").append(URLEncoder.encode(ad.get("app_name").getAsString(), "UTF-8"))
					.append("&package_name=").append(ad.get("package_name").getAsString())
					.append("&track_id=").append(ad.get("track_id").getAsString()).append("\">下载</a></p>\n");
		}
		return sb.append("</body></html>").toString();
	}

	private JsonObject vj(String name, Map<String, String> p) {
		JsonObject vj = data.getAsJsonObject("vj");
		JsonObject reply = new JsonObject();
		boolean ok;
		switch (name) {
		case "task/action":
			ok = contains(vj.getAsJsonArray("actions"), p.get("action_id"));
			break;
		case "exchange/options": {
			JsonArray options = vj.getAsJsonObject("options").getAsJsonArray(String.valueOf(p.get("type")));
			ok = options != null;
			if (ok) {
				reply.add("data", options);
			}
			break;
		}
		case "exchange/submit": {
			// 话费（3）要手机号，Q币（1）要QQ号；价格须是该类的选项之一
			JsonArray options = vj.getAsJsonObject("options").getAsJsonArray(String.valueOf(p.get("type")));
			String account = "3".equals(p.get("type")) ? p.get("phone") : p.get("qq");
			ok = options != null && account != null && !account.isEmpty() && priceIn(options, p.get("price"));
			break;
		}
		case "user/info":
			// 微信号：字母开头，6 到 20 位字母、数字、下划线或减号
			ok = p.get("wechat") != null && p.get("wechat").matches("[A-Za-z][-_A-Za-z0-9]{5,19}") && p.get("interest") != null && !p.get("interest").isEmpty();
			break;
		default:
			return null;
		}
		record(name, p);
		reply.addProperty("result", ok ? "1" : "0");
		reply.addProperty("msg", ok ? "ok" : "参数错误");
		return reply;
	}

	private static void record(String name, Map<String, String> p) {
		synchronized (counts) {
			counts.put(name, count(name) + 1);
			lastParams.put(name, p);
		}
	}

	private JsonObject app(Map<String, String> p) {
		for (JsonElement e : data.getAsJsonArray("apps")) {
			JsonObject app = e.getAsJsonObject();
			if (app.get("app_code").getAsString().equals(p.get("app_code"))
					&& app.get("app_secretkey").getAsString().equals(p.get("app_secretkey"))) {
				return app;
			}
		}
		return null;
	}

	private boolean knownApp(Map<String, String> p) {
		return app(p) != null;
	}

	private boolean adExists(String adId) {
		for (String list : new String[] { "banner", "intercut" }) {
			if (find(data.getAsJsonObject(list).getAsJsonObject("addata"), adId) != null) {
				return true;
			}
		}
		for (JsonElement e : data.getAsJsonArray("wall")) {
			if (e.getAsJsonObject().get("ad_id").getAsString().equals(adId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject find(JsonObject addata, String adId) {
		for (Map.Entry<String, JsonElement> e : addata.entrySet()) {
			if (e.getValue().getAsJsonObject().get("ad_id").getAsString().equals(adId)) {
				return e.getValue().getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean priceIn(JsonArray options, String price) {
		for (JsonElement e : options) {
			if (e.getAsJsonObject().get("price").getAsString().equals(price)) {
				return true;
			}
		}
		return false;
	}

	private byte[] file(String name) throws IOException {
		File f = new File(dir, "ads/" + name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** 解析 a=1&b=2，容许 && 与空段 */
	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (query == null) {
			return p;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
