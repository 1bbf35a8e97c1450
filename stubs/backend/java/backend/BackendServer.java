// 代替厂商的 PHP 后台与广告服务器（后台接口替身）：JDK HttpServer + Gson。
// 接口地址 /index.php?g=Api&m=模块&a=动作（或 /index.php/g/Api/m/模块/a/动作），按 (m, a) 分派；
// 数据来自类路径上的 backend-seed.json，每次 start 载入一份新副本，写操作只改内存中的数据。
// 成功应答 {"result":1,...}，拒绝应答 {"result":0,"error":"中文原因"}。
// 设置：系统属性 backend.theme（主题 JSON 文件路径，或覆盖 homeStyle 的风格名）、backend.version（最新版本号），
// 测试中也可用 setTheme / setVersion / data()。
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	/** 默认端口（即 R.string.HttpHostURL 指向的端口） */
	public static final int DEFAULT_PORT = 8088;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Api> ROUTES = new HashMap<>();
	private static final Map<String, byte[]> UPLOADS = new HashMap<>();
	/** 占位图的颜色: 每个图片地址取其一, 不同的图互相分得开 */
	private static final int[] PNG_COLORS = { 0x90CAF9, 0xEF9A9A, 0xA5D6A7, 0xFFCC80, 0xCE93D8, 0x80CBC4, 0xBCAAA4, 0xFFE082 };
	private static final Random RANDOM = new Random();
	private static JsonObject store;
	private static String theme = System.getProperty("backend.theme");
	private static Integer version = Integer.getInteger("backend.version");

	private final HttpServer server;
	private final ExecutorService pool;

	/** 一个接口的处理 */
	interface Api {
		JsonObject call(Req r) throws Exception;
	}

	/** 拒绝请求，应答 {"result":0,"error":message} */
	static class Refuse extends RuntimeException {
		Refuse(String message) {
			super(message);
		}
	}

	/** 一次请求：参数（查询串、路径、表单字段）与上传的文件 */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		/** 依次取第一个非空的参数，都没有时返回 "" */
		String get(String... names) {
			for (String n : names) {
				String v = p.get(n);
				if (v != null && !v.isEmpty())
					return v;
			}
			return "";
		}
	}

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-" + port);
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 载入新的种子数据 (主题、版本回到系统属性的设置) 并在 127.0.0.1:port 启动 */
	public static synchronized BackendServer start(int port) {
		load();
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 停止服务 */
	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** 单独运行：参数或系统属性 backend.port 为端口，默认 8088 */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
		start(port);
		System.out.println("backend: http://127.0.0.1:" + port + "/index.php?g=Api&m=WapIndex&a=getAppTheme");
	}

	/** 当前数据（可在测试中直接修改） */
	public static JsonObject data() {
		return store;
	}

	/** 主题：JSON 文件路径（其字段覆盖种子主题）或 homeStyle 名；null 恢复系统属性的设置（到下次启动为止） */
	public static synchronized void setTheme(String themeFileOrHomeStyle) {
		theme = themeFileOrHomeStyle != null ? themeFileOrHomeStyle : System.getProperty("backend.theme");
		applySettings();
	}

	/** checkUpgrade 使用的最新版本号 */
	public static synchronized void setVersion(int newest) {
		version = newest;
		applySettings();
	}

	private static synchronized void load() {
		try (Reader in = new InputStreamReader(Objects.requireNonNull(BackendServer.class.getResourceAsStream("/backend-seed.json"), "backend-seed.json"), UTF_8)) {
			store = times(JsonParser.parseReader(in)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		UPLOADS.clear();
		theme = System.getProperty("backend.theme");
		version = Integer.getInteger("backend.version");
		applySettings();
	}

	private static void applySettings() {
		if (store == null)
			return;
		JsonObject t = obj("theme");
		if (!blank(theme)) {
			File f = new File(theme);
			if (f.isFile()) {
				try {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject().entrySet())
						t.add(e.getKey(), e.getValue());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			} else
				t.addProperty("homeStyle", theme);
		}
		if (version != null)
			obj("version").addProperty("newest", version);
	}

	private static final Pattern TIME = Pattern.compile("@(now|date)(?:([+-]\\d+)([mhd]))?");

	/** 把 "@now+3d"、"@date-1h" 之类换成相对当前的时间 */
	private static JsonElement times(JsonElement e) {
		if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
				x.setValue(times(x.getValue()));
		else if (e.isJsonArray())
			for (int i = 0; i < e.getAsJsonArray().size(); i++)
				e.getAsJsonArray().set(i, times(e.getAsJsonArray().get(i)));
		else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = TIME.matcher(e.getAsString());
			if (m.matches()) {
				long minutes = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("d".equals(m.group(3)) ? 1440 : "h".equals(m.group(3)) ? 60 : 1);
				Date d = new Date(System.currentTimeMillis() + minutes * 60000L);
				return new JsonPrimitive(new SimpleDateFormat("now".equals(m.group(1)) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(d));
			}
		}
		return e;
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange x) throws IOException {
		String host = "http://" + Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + getPort());
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			synchronized (BackendServer.class) {
				if (path.startsWith("/img/") || path.equals("/imgsmall.php")) {
					// /imgsmall.php 代替缩略图服务 (Utils.creatImageUrl 的外部主机, 经 AppRun 设置的代理到达)
					out = png(x.getRequestURI().toString());
					type = "image/png";
				} else if (path.startsWith("/apk/")) {
					out = apk();
					type = "application/vnd.android.package-archive";
				} else if (path.startsWith("/upload/")) {
					out = UPLOADS.getOrDefault(path, new byte[0]);
					code = UPLOADS.containsKey(path) ? 200 : 404;
					type = "application/octet-stream";
				} else {
					Req r = parse(x);
					String text;
					if (path.startsWith("/act/")) {
						text = activityPage(path.substring(5), r);
						type = "text/html; charset=utf-8";
					} else if (path.equals("/ads/list")) {
						text = GSON.toJson(ok("list", arr("ads")));
					} else if ("Wap".equals(r.get("g"))) {
						JsonObject a = one("articles", "articleId", r.get("id"));
						text = page(a == null ? "文章不存在" : s(a, "title"), a == null ? "" : s(a, "body"));
						type = "text/html; charset=utf-8";
					} else {
						Api api = ROUTES.get(r.get("m") + "/" + r.get("a"));
						JsonObject o;
						if (api == null) {
							code = 404;
							o = fail("接口不存在");
						} else {
							try {
								o = api.call(r);
							} catch (Refuse e) {
								o = fail(e.getMessage());
							}
						}
						text = GSON.toJson(o);
					}
					out = text.replace("{host}", host).getBytes(UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = GSON.toJson(fail("服务器内部错误")).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(out);
		}
	}

	private static Req parse(HttpExchange x) throws IOException {
		Req r = new Req();
		URI u = x.getRequestURI();
		form(u.getRawQuery(), r.p);
		String[] seg = u.getRawPath().split("/");
		if (seg.length > 2 && seg[1].equals("index.php"))
			for (int i = 2; i + 1 < seg.length; i += 2)
				r.p.put(dec(seg[i]), dec(seg[i + 1]));
		byte[] body = x.getRequestBody().readAllBytes();
		String ct = Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase();
		if (ct.startsWith("multipart/"))
			multipart(body, x.getRequestHeaders().getFirst("Content-Type"), r);
		else if (body.length > 0)
			form(new String(body, UTF_8), r.p);
		return r;
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	private static void form(String s, Map<String, String> m) {
		if (blank(s))
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty())
				m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	/** multipart/form-data：文本字段进参数，文件进 files */
	private static void multipart(byte[] body, String contentType, Req r) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!bm.find())
			return;
		byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(body, start, head - start, UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers), f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			if (n.find()) {
				if (f.find()) {
					r.files.put(n.group(1), data);
					r.fileNames.put(n.group(1), f.group(1));
				} else
					r.p.put(n.group(1), new String(data, UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** 96x72 的纯色 PNG, 颜色随地址而定 */
	private static byte[] png(String uri) throws IOException {
		BufferedImage image = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		int color = PNG_COLORS[Math.floorMod(uri.hashCode(), PNG_COLORS.length)];
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** 升级下载用的安装包（占位内容） */
	private static byte[] apk() {
		byte[] b = new byte[16 * 1024];
		b[0] = 'P';
		b[1] = 'K';
		return b;
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	/** 抽奖活动页（大转盘在 WebView 中打开）：/act/活动id?userId=..，“开始抽奖”链接 /act/活动id/draw?userId=.. 抽一次并显示结果 */
	private static String activityPage(String path, Req r) {
		String[] p = path.split("/");
		r.p.put("activityId", p[0]);
		JsonObject a = one("activities", "activityId", p[0]);
		if (a == null)
			return page("活动已结束", "");
		StringBuilder b = new StringBuilder();
		try {
			activity(r);
			if (p.length > 1 && "draw".equals(p[1])) {
				JsonObject d = draw(r);
				b.append("<p><b>").append(n(d, "isWinning") == 1 ? "恭喜您获得" + s(d, "prize") + "，兑奖码：" + s(d, "prizesSN") : "很遗憾，没有中奖").append("</b></p>");
			}
			if (!blank(r.get("userId")))
				b.append("<p><a href=\"/act/").append(p[0]).append("/draw?userId=").append(r.get("userId")).append("\">开始抽奖</a></p>");
		} catch (Refuse e) {
			b.append("<p><b>").append(e.getMessage()).append("</b></p>");
		}
		b.append("<p>").append(s(a, "activityInfo")).append("</p><p>活动时间：").append(s(a, "startTime")).append(" 至 ").append(s(a, "endTime")).append("</p><ul>");
		for (JsonElement e : a.getAsJsonArray("prizes"))
			b.append("<li>").append(s(e.getAsJsonObject(), "level")).append("：").append(s(e.getAsJsonObject(), "prize")).append("</li>");
		return page(s(a, "activityName"), b + "</ul>");
	}

	// ------------------------------------------------------------------ 数据工具

	static JsonObject obj(String name) {
		return store.getAsJsonObject(name);
	}

	static JsonArray arr(String name) {
		JsonElement e = store.get(name);
		if (e == null || !e.isJsonArray())
			store.add(name, e = new JsonArray());
		return e.getAsJsonArray();
	}

	static List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : arr(name))
			l.add(e.getAsJsonObject());
		return l;
	}

	/** 按 键,值,键,值... 筛选（按字符串比较） */
	static List<JsonObject> filter(List<JsonObject> l, String... kv) {
		List<JsonObject> out = new ArrayList<>();
		outer: for (JsonObject o : l) {
			for (int i = 0; i < kv.length; i += 2)
				if (!s(o, kv[i]).equals(kv[i + 1]))
					continue outer;
			out.add(o);
		}
		return out;
	}

	static List<JsonObject> where(String name, String... kv) {
		return filter(all(name), kv);
	}

	static JsonObject one(String name, String... kv) {
		List<JsonObject> l = where(name, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject need(String name, String refusal, String... kv) {
		JsonObject o = one(name, kv);
		if (o == null)
			throw new Refuse(refusal);
		return o;
	}

	static String s(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String s(JsonObject o, String k) {
		return o == null ? "" : s(o.get(k));
	}

	static double d(JsonObject o, String k) {
		return num(s(o, k));
	}

	static int n(JsonObject o, String k) {
		return (int) d(o, k);
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int i(String v, int def) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static boolean blank(String v) {
		return v == null || v.isEmpty();
	}

	static String or(String v, String def) {
		return blank(v) ? def : v;
	}

	static String nextId(String name, String key) {
		int max = 0;
		for (JsonObject o : all(name))
			max = Math.max(max, i(s(o, key), 0));
		return String.valueOf(max + 1);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String sn() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	static String md5(String v) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 密码按 32 位小写 MD5 保存；已是 MD5 的原样使用 */
	static String pwd(String v) {
		return v.matches("[0-9a-f]{32}") ? v : md5(v);
	}

	static JsonObject copy(JsonObject o) {
		return o.deepCopy();
	}

	static JsonObject fail(String error) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("error", error);
		return o;
	}

	static JsonObject ok(Object... kv) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		return put(o, kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v)
				a.add(json(x));
			return a;
		}
		if (v instanceof Number)
			return new JsonPrimitive((Number) v);
		if (v instanceof Boolean)
			return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v.toString());
	}

	/** 投影：取 "新键=原键" 或 "键" 列出的字段 */
	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			String[] p = k.split("=");
			JsonElement e = src == null ? null : src.get(p[p.length - 1]);
			if (e != null)
				o.add(p[0], e.deepCopy());
		}
		return o;
	}

	/** 按字段排序（两边都是数字时按数值） */
	static List<JsonObject> sort(List<JsonObject> l, String key, boolean desc) {
		Comparator<JsonObject> c = (a, b) -> {
			String x = s(a, key), y = s(b, key);
			return x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+") ? Double.compare(num(x), num(y)) : x.compareTo(y);
		};
		l.sort(desc ? c.reversed() : c);
		return l;
	}

	/**
	 * 分页：按 currentPage / pageRecords（缺省每页 8 条；两者都没有或为空时不分页）放入 listKey，
	 * 分页信息 {currentPage, totalPages, totalRecords} 放入 pageKeys
	 */
	static JsonObject paged(JsonObject out, String listKey, List<JsonObject> items, Req r, String... pageKeys) {
		String ps = r.get("pageRecords"), cp = r.get("currentPage");
		int size = blank(ps) ? (blank(cp) ? 0 : 8) : Math.max(1, i(ps, 8)), page = Math.max(1, i(cp, 1)), total = items.size();
		List<JsonObject> slice = size == 0 ? items : items.subList(Math.min((page - 1) * size, total), Math.min(page * size, total));
		int pages = size == 0 ? (total > 0 ? 1 : 0) : (total + size - 1) / size;
		put(out, listKey, slice);
		for (String k : pageKeys)
			put(out, k, put(new JsonObject(), "currentPage", page, "totalPages", pages, "totalRecords", total));
		return out;
	}

	private static void on(String route, Api api) {
		ROUTES.put(route, api);
	}

	// ------------------------------------------------------------------ 业务工具

	/** 当前用户（参数 userId / user_id / userid） */
	static JsonObject user(Req r) {
		String id = r.get("userId", "user_id", "userid");
		if (blank(id))
			throw new Refuse("请先登录");
		return need("users", "用户不存在，请重新登录", "userid", id);
	}

	static String uid(Req r) {
		return s(user(r), "userid");
	}

	static String fullAddr(JsonObject a) {
		return (s(a, "province") + " " + s(a, "city") + " " + s(a, "district") + " " + s(a, "address")).replaceAll(" +", " ").trim();
	}

	static JsonObject userInfo(JsonObject u) {
		JsonObject o = pick(u, "userid", "username", "userImg", "integral_amount", "password");
		JsonObject a = one("addresses", "userId", s(u, "userid"), "is_default", "1");
		if (a != null)
			o.add("defaultAddress", put(pick(a, "address_id", "consignee", "mobile", "best_time"), "addressdetail", fullAddr(a)));
		return o;
	}

	/** 某父分类下显示的分类（含子分类 childList） */
	static List<JsonObject> cates(String parentId, String... kv) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : sort(filter(where("categories", "parentId", parentId), kv), "sortorder", false))
			if (!"0".equals(s(c, "isshow")) && forHomeStyle(c)) {
				List<JsonObject> kids = cates(s(c, "cateId"));
				l.add(put(copy(c), "childList", kids, "leafnum", kids.size()));
			}
		return l;
	}

	/** 分类的 homeStyles（逗号分隔）列出它所属的首页风格时，只在主题为这些风格时提供（如 4S 店首页的服务预约、车生活助手） */
	static boolean forHomeStyle(JsonObject c) {
		String styles = s(c, "homeStyles");
		return styles.isEmpty() || List.of(styles.split(",")).contains(s(obj("theme"), "homeStyle"));
	}

	/** 商城分类树：ShopCategory {id,name,icon,child} 或首页分类 Category 形式 */
	static List<JsonObject> shopCates(String parent, boolean asCategory) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : where("shopCategories", "parentId", parent)) {
			List<JsonObject> kids = shopCates(s(c, "id"), asCategory);
			l.add(asCategory ? put(pick(c, "cateId=id", "cateName=name", "imageUrl=icon", "bindid=id", "parentId"), "tag", "102", "disposition", "0", "des", "", "bgcolor", "", "webUrl", "",
					"childList", kids) : put(copy(c), "child", kids));
		}
		return l;
	}

	static Set<String> subCates(String id, Set<String> into) {
		into.add(id);
		for (JsonObject c : where("shopCategories", "parentId", id))
			subCates(s(c, "id"), into);
		return into;
	}

	static JsonObject article(JsonObject a) {
		return pick(a, "articleId", "title", "desc", "pubdate", "litpic");
	}

	static double average(String goodsId) {
		List<JsonObject> cs = where("goodsComments", "goodId", goodsId);
		double sum = 0;
		for (JsonObject c : cs)
			sum += d(c, "commentRank");
		return cs.isEmpty() ? 0 : Math.round(sum / cs.size() * 10) / 10.0;
	}

	/** 商品列表项（GoodsItem）；积分商品的 integration 是兑换积分，其它是赠送积分 */
	static JsonObject item(JsonObject g) {
		return put(pick(g, "id=goodsId", "name=goods_name", "imgUrl=goods_img", "nowPrice=shop_price", "marketPrice=market_price", "is_shopping"),
				"integration", n(g, "1".equals(s(g, "is_integral")) ? "score" : "giveIntegral"), "haveSpec", g.getAsJsonArray("spec").size() > 0 ? 1 : 0,
				"state", n(g, "goods_number") > 0 ? 0 : 1, "average", (int) average(s(g, "goodsId")), "specs", new JsonObject());
	}

	/** 商品的某个规格（GoodSpac），没有时 null */
	static JsonObject spec(JsonObject g, String specId) {
		for (JsonElement e : g.getAsJsonArray("spec"))
			if (s(e.getAsJsonObject(), "spec_id").equals(specId))
				return specText(put(e.getAsJsonObject().deepCopy(), "goods_id", s(g, "goodsId")), "spec_%d", "spec_%d_name");
		return null;
	}

	/** 未给出的规格文字字段（如 spec_2、specName3）补成 ""，客户端直接拼接这些字段 */
	static JsonObject specText(JsonObject o, String... formats) {
		for (String f : formats)
			for (int i = 1; i <= 4; i++)
				if (!o.has(String.format(f, i)))
					o.addProperty(String.format(f, i), "");
		return o;
	}

	/** 改库存（有规格时同时改规格库存）与销量 */
	static void stock(String goodsId, String specId, int delta) {
		JsonObject g = one("goods", "goodsId", goodsId);
		if (g == null)
			return;
		put(g, "goods_number", n(g, "goods_number") + delta, "sales", n(g, "sales") - delta);
		for (JsonElement e : g.getAsJsonArray("spec"))
			if (s(e.getAsJsonObject(), "spec_id").equals(specId))
				e.getAsJsonObject().addProperty("stock", n(e.getAsJsonObject(), "stock") + delta);
	}

	/** 团购/秒杀活动项（BenefitActivities），商品名、图、原价取自商品 */
	static JsonObject campaign(JsonObject c) {
		JsonObject g = one("goods", "goodsId", s(c, "goodsId"));
		return put(copy(c), "goodsName", s(g, "goods_name"), "goodsImg", s(g, "goods_img"), "localPrice", d(g, "shop_price"), "views", n(g, "views"),
				"state", now().compareTo(s(c, "endTime")) < 0 ? 1 : 0);
	}

	/** 请求的订单（order_id / orderid）；带用户参数时须是该用户的 */
	static JsonObject order(Req r) {
		JsonObject o = need("orders", "订单不存在", "order_id", r.get("order_id", "orderid"));
		String u = r.get("user_id");
		if (!blank(u) && !u.equals(s(o, "userId")))
			throw new Refuse("订单不存在");
		return o;
	}

	/** 取消订单：退回积分、优惠券与库存 */
	static void refund(JsonObject o) {
		JsonObject u = one("users", "userid", s(o, "userId")), c = one("userCoupons", "id", s(o, "coupon_id"));
		if (u != null)
			u.addProperty("integral_amount", n(u, "integral_amount") + n(o, "integral"));
		if (c != null)
			c.addProperty("state", 0);
		for (JsonElement e : o.getAsJsonArray("goodsList"))
			stock(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "spec_id"), n(e.getAsJsonObject(), "goodsNum"));
	}

	/** 用请求中的字段填写收货地址（省市区名称取自地区表） */
	static void address(JsonObject a, Req r) {
		if (blank(r.get("consignee")) || blank(r.get("address")) || blank(r.get("mobile")))
			throw new Refuse("请填写完整的收货人、详细地址和手机号码");
		put(a, "consignee", r.get("consignee"), "address", r.get("address"), "mobile", r.get("mobile"), "tel", r.get("tel"), "zipcode", r.get("zipcode"),
				"best_time", r.get("bestTime"), "address_name", r.get("addressName"), "provinceId", r.get("province"), "cityId", r.get("city"),
				"districtId", r.get("district"), "province", s(one("regions", "region_id", r.get("province")), "region_name"),
				"city", s(one("regions", "region_id", r.get("city")), "region_name"), "district", s(one("regions", "region_id", r.get("district")), "region_name"));
	}

	static List<JsonObject> regions(String key, String value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject g : where("regions", key, value))
			l.add(pick(g, "id=region_id", "name=region_name"));
		return l;
	}

	/** 进行中的抽奖活动 */
	static JsonObject activity(Req r) {
		JsonObject a = one("activities", "activityId", r.get("activityId"));
		if (a == null || now().compareTo(s(a, "endTime")) > 0)
			throw new Refuse("活动已结束");
		if (now().compareTo(s(a, "startTime")) < 0)
			throw new Refuse("活动尚未开始");
		return a;
	}

	/** 抽一次奖：按奖品的中奖率 rate（%）与剩余数量 num 抽取，记入 draws；次数达到活动的 limit 时拒绝 */
	static JsonObject draw(Req r) {
		JsonObject a = activity(r);
		String u = uid(r);
		if (where("draws", "activityId", s(a, "activityId"), "userId", u).size() >= n(a, "limit"))
			throw new Refuse("您的抽奖次数已用完");
		JsonObject prize = null;
		double roll = RANDOM.nextDouble() * 100, sum = 0;
		for (JsonElement e : a.getAsJsonArray("prizes"))
			if (n(e.getAsJsonObject(), "num") > 0 && roll < (sum += d(e.getAsJsonObject(), "rate"))) {
				prize = e.getAsJsonObject();
				break;
			}
		String id = nextId("draws", "resultId");
		if (prize != null)
			prize.addProperty("num", n(prize, "num") - 1);
		JsonObject d = put(new JsonObject(), "resultId", id, "activityId", s(a, "activityId"), "activityName", s(a, "activityName"), "userId", u,
				"token", r.get("token"), "partakeTime", now(), "isWinning", prize == null ? 0 : 1, "prize", prize == null ? "" : s(prize, "level") + "：" + s(prize, "prize"),
				"prizesSN", prize == null ? "" : "SN" + sn() + id, "state", 0);
		arr("draws").add(d);
		return d;
	}

	static String hotelState(int i) {
		return arr("hotelOrderStates").get(i).getAsString();
	}

	// ------------------------------------------------------------------ 接口表

	static {
		// ---------------- 启动：升级、主题、分类 ----------------
		on("WapIndex/checkUpgrade", r -> {
			JsonObject v = obj("version");
			int newest = n(v, "newest");
			return ok("newVersion", newest > i(r.get("appVersion"), 0) ? newest : 0, "desc", s(v, "desc"), "downloadurl", s(v, "downloadurl"));
		});
		on("WapIndex/getAppTheme", r -> ok("themeInfo", obj("theme")));
		on("WapIndex/getCarStoryInfo", r -> ok("storeBaseInfo", obj("carStory")));
		on("WapIndex/lbs", r -> ok("info", arr("lbs").get(0), "list", arr("lbs")));
		on("WapIndex/getAboutUs", r -> ok("introduction", s(obj("aboutUs"), "introduction")));
		on("WapIndex/getCategorys", r -> {
			String pid = or(r.get("parentId"), "0");
			return ok("cateList", cates(pid), "slides", where("banners", "cateId", pid));
		});
		on("WapIndex/get3GCategorys", r -> {
			String pid = r.get("parentId");
			return ok("cateList", cates(blank(pid) || "0".equals(pid) ? r.get("navId") : pid), "slides", where("banners", "cateId", r.get("navId")));
		});
		on("WapIndex/getEPortalHomeInfo", r -> {
			JsonObject e = obj("eportal");
			List<JsonObject> secs = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray("sections")) {
				JsonObject sec = x.getAsJsonObject();
				List<JsonObject> items = new ArrayList<>();
				if ("4".equals(s(sec, "tag")))
					for (JsonObject a : sort(where("articles", "typeId", s(sec, "bindId")), "pubdate", true))
						items.add(pick(a, "itemId=articleId", "itemName=title", "itemImage=litpic", "desc"));
				secs.add(put(copy(sec), "contentList", items));
			}
			return ok("cateList", cates("0", "disposition", "0"), "eportalBaseInfo", e.get("eportalBaseInfo"), "slides", where("banners", "cateId", "0"),
					"eportalHomeInfo", secs);
		});
		on("WapIndex/getMallCategoryListHome", r -> ok("mallCategoryTelemplate",
				put(new JsonObject(), "slides", where("banners", "cateId", "mall"), "funcList", arr("mallFuncs"), "categoryList", shopCates("0", true))));

		// ---------------- 资讯：文章、相册、全景、留言 ----------------
		on("WapIndex/getArticleList", r -> {
			String type = r.get("typeId");
			if (blank(type) || "0".equals(type))
				type = s(one("categories", "cateId", r.get("navId")), "bindid");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : sort(where("articles", "typeId", type), "pubdate", !"asc".equals(r.get("ordertype"))))
				l.add(article(a));
			return paged(ok("slides", where("banners", "cateId", r.get("navId"))), "aritcleList", l, r, "pageinfo");
		});
		on("WapIndex/getArticleDetail", r -> {
			JsonObject a = need("articles", "文章不存在", "articleId", r.get("articleId"));
			String u = r.get("userId");
			return ok("articleinfo", put(copy(a), "isCollet", !blank(u) && one("articleCollects", "userId", u, "articleId", s(a, "articleId")) != null ? 1 : 0));
		});
		on("WapIndex/getAppSearch", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : sort(all("articles"), "pubdate", true))
				if ((s(a, "title") + s(a, "desc") + s(a, "body").replaceAll("<[^>]*>", "")).contains(r.get("keyword")))
					l.add(put(pick(a, "id=articleId", "title", "desc", "litpic"), "type", "0"));
			return paged(ok(), "resultInfo", l, r, "pageinfo");
		});
		on("WapIndex/getAlbumList", r -> paged(ok(), "albumList", all("albums"), r, "pageinfo"));
		on("WapIndex/getTheAlbum", r -> ok("album", need("albums", "相册不存在", "albumId", r.get("albumId"))));
		on("WapIndex/getPanoramaList", r -> paged(ok("slides", where("banners", "cateId", r.get("navId"))), "listItem", all("panoramas"), r, "pageinfo"));
		on("WapIndex/getThePanorama", r -> ok("panora", need("panoramas", "全景不存在", "panoraId", r.get("panoraId"))));
		on("WapIndex/getOnlineMsgList", r -> paged(ok(), "listItem", sort(all("messages"), "msgId", true), r, "pageinfo"));
		on("WapIndex/sendOlineMSG", r -> {
			JsonObject u = user(r), m = put(new JsonObject(), "msgId", nextId("messages", "msgId"), "userId", s(u, "userid"), "userName", s(u, "username"),
					"messageTime", now(), "recoveryContent", "", "recoveryTime", "");
			if (r.files.containsKey("speech")) {
				String name = r.fileNames.get("speech"), path = "/upload/speech_" + m.get("msgId").getAsString() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".amr");
				UPLOADS.put(path, r.files.get("speech"));
				put(m, "type", "speech", "msgContent", "{host}" + path);
			} else if (blank(r.get("content")))
				throw new Refuse("留言内容不能为空");
			else
				put(m, "type", "text", "msgContent", r.get("content"));
			arr("messages").add(m);
			return ok();
		});
		on("WapIndex/sendAppMsg", r -> {
			if (blank(r.get("msg")))
				throw new Refuse("反馈内容不能为空");
			arr("feedback").add(put(new JsonObject(), "name", r.get("name"), "email", r.get("email"), "msg", r.get("msg"), "time", now()));
			return ok();
		});
		on("WapIndex/sendEmailToEnterprise", r -> {
			if (blank(r.get("emailContent")))
				throw new Refuse("邮件内容不能为空");
			arr("emails").add(put(new JsonObject(), "emailAddr", r.get("emailAddr"), "emailTitle", r.get("emailTitle"), "emailContent", r.get("emailContent"), "time", now()));
			return ok();
		});

		// ---------------- 抽奖活动 ----------------
		on("WapIndex/getActiveInfos", r -> {
			JsonObject a = activity(r);
			List<JsonObject> mine = where("draws", "activityId", s(a, "activityId"), "userId", uid(r)), won = filter(mine, "isWinning", "1");
			JsonObject w = won.isEmpty() ? null : won.get(0);
			return ok("activitiesInfo", put(new JsonObject(), "sn", s(w, "prizesSN"), "prizesInfo", s(w, "prize"), "againCount", Math.max(0, n(a, "limit") - mine.size()),
					"activityInfo", s(a, "activityInfo"), "activityUrl", "/act/" + s(a, "activityId") + "?userId=" + uid(r), "activityName", s(a, "activityName")));
		});
		on("WapIndex/getActiveInfosopen", r -> ok("actresult", draw(r)));

		// ---------------- 用户 ----------------
		on("Usercenter/mall_login", r -> {
			JsonObject u = one("users", "username", r.get("username"));
			if (u == null || !s(u, "password").equals(pwd(r.get("password"))))
				throw new Refuse("用户名或密码错误");
			return ok("userInfo", userInfo(u));
		});
		on("Registration/mall_reguser", r -> {
			String name = r.get("username", "phoneNum", "email");
			if (blank(name) || blank(r.get("password")))
				throw new Refuse("用户名和密码不能为空");
			if (one("users", "username", name) != null)
				throw new Refuse("该用户名已被注册");
			JsonObject u = put(new JsonObject(), "userid", nextId("users", "userid"), "username", name, "password", pwd(r.get("password")), "userImg", "{host}/img/avatar.png",
					"integral_amount", 0, "email", r.get("email"), "phoneNum", r.get("phoneNum"));
			arr("users").add(u);
			return ok("userInfo", userInfo(u));
		});
		on("Shops/mall_resetpwd", r -> {
			JsonObject u = user(r);
			if (!s(u, "password").equals(pwd(r.get("oldpassword"))))
				throw new Refuse("原密码错误");
			if (blank(r.get("password")))
				throw new Refuse("新密码不能为空");
			u.addProperty("password", pwd(r.get("password")));
			return ok();
		});
		on("Usercenter/app_Usercenter", r -> {
			user(r);
			return ok("userCenter", obj("userCenter"));
		});
		on("Usercenter/changeUserImg", r -> {
			JsonObject u = user(r);
			if (!r.files.containsKey("userImg"))
				throw new Refuse("请选择头像图片");
			String path = "/upload/userImg_" + s(u, "userid") + "_" + (UPLOADS.size() + 1) + ".jpg";
			UPLOADS.put(path, r.files.get("userImg"));
			u.addProperty("userImg", "{host}" + path);
			return ok("userImg", "{host}" + path);
		});

		// ---------------- 文章收藏与评论 ----------------
		on("Usercenter/collectArticle", r -> {
			String u = uid(r), a = s(need("articles", "文章不存在", "articleId", r.get("articleId")), "articleId");
			if (one("articleCollects", "userId", u, "articleId", a) != null)
				throw new Refuse("您已收藏过该文章");
			arr("articleCollects").add(put(new JsonObject(), "userId", u, "articleId", a));
			return ok();
		});
		on("Usercenter/delcollectArticle", r -> {
			arr("articleCollects").remove(need("articleCollects", "您未收藏该文章", "userId", uid(r), "articleId", r.get("articleId")));
			return ok();
		});
		on("Usercenter/collectArticleList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : where("articleCollects", "userId", uid(r))) {
				JsonObject a = one("articles", "articleId", s(c, "articleId"));
				if (a != null)
					l.add(article(a));
			}
			return paged(ok(), "acticleList", l, r, "pageinfo");
		});
		on("Usercenter/manageReview", r -> {
			JsonObject u = user(r);
			String op = or(r.get("operation"), "add");
			if ("add".equals(op)) {
				JsonObject a = need("articles", "文章不存在", "articleId", r.get("articleId"));
				if (blank(r.get("reviewMsg")))
					throw new Refuse("评论内容不能为空");
				arr("articleReviews").add(put(new JsonObject(), "reviewId", nextId("articleReviews", "reviewId"), "articleId", s(a, "articleId"), "userId", s(u, "userid"),
						"userName", s(u, "username"), "reviewMsg", r.get("reviewMsg"), "reviewTime", now()));
			} else {
				JsonObject v = need("articleReviews", "评论不存在", "reviewId", r.get("reviewId"), "userId", s(u, "userid"));
				if ("edit".equals(op))
					put(v, "reviewMsg", r.get("reviewMsg"), "reviewTime", now());
				else
					arr("articleReviews").remove(v);
			}
			return ok();
		});
		on("Usercenter/getArticleReview", r -> paged(ok(), "reviewList", sort(where("articleReviews", "articleId", r.get("articleId")), "reviewId", true), r, "pageInfo", "pageinfo"));
		on("Usercenter/reviewArticleList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject v : sort(where("articleReviews", "userId", uid(r)), "reviewId", true))
				l.add(put(copy(v), "articleTitle", s(one("articles", "articleId", s(v, "articleId")), "title")));
			return paged(ok(), "reviewList", l, r, "pageInfo", "pageinfo");
		});

		// ---------------- 商城：首页、分类、品牌、商品 ----------------
		on("Shops/mall_getappmain", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : where("goods", "recommend", "1"))
				l.add(item(g));
			return ok("miandata", put(new JsonObject(), "banners", arr("mallBanners"), "goodsList", l, "activitys", arr("mallActivitys")));
		});
		on("Shops/mall_getcategorylist", r -> ok("cateslist", shopCates(or(r.get("parentId"), "0"), false)));
		on("Shops/mall_gethotkeyword", r -> paged(ok(), "keywordslist", sort(all("hotKeywords"), "count", true), r, "pageinfo"));
		on("Shops/mall_getbrandlist", r -> paged(ok(), "brandslist", all("brands"), r, "pageinfo"));
		on("Shops/mall_getProvincesAndCities", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : where("regions", "parent_id", or(r.get("parentId"), "0")))
				l.add(pick(g, "region_id", "region_name"));
			return ok("citiesList", l);
		});
		on("Shops/mall_getGoodsSendType", r -> ok("sendTypeList", arr("express")));
		on("Shops/mall_getgoodslist", r -> {
			JsonObject q = JsonParser.parseString(or(r.get("params"), "{}")).getAsJsonObject();
			Map<String, String> f = new HashMap<>();
			if (q.has("params"))
				for (JsonElement e : q.getAsJsonArray("params"))
					for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
						f.put(x.getKey(), s(x.getValue()));
			r.p.put("currentPage", s(q, "currentPage"));
			r.p.put("pageRecords", s(q, "pageRecords"));
			String brand = f.getOrDefault("brandId", ""), cate = f.getOrDefault("cateId", ""), key = f.getOrDefault("keyword", "");
			Set<String> cs = blank(cate) ? null : subCates(cate, new HashSet<>());
			boolean score = "integration".equals(f.get("function"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : all("goods"))
				if ((blank(brand) || brand.equals(s(g, "brandId"))) && (cs == null || cs.contains(s(g, "cateId"))) && s(g, "goods_name").contains(key)
						&& score == "1".equals(s(g, "is_integral")))
					l.add(g);
			String by = Map.of("releasetime", "addTime", "sales", "sales", "popularity", "views", "price", "shop_price").getOrDefault(f.getOrDefault("sorttype", ""), "goodsId");
			List<JsonObject> items = new ArrayList<>();
			for (JsonObject g : sort(l, by, !"asc".equals(f.get("sort"))))
				items.add(item(g));
			JsonObject out = paged(ok("token", s(q, "token")), "goodsList", items, r, "pageinfo");
			out.add("pagecount", out.getAsJsonObject("pageinfo").get("totalPages"));
			return out;
		});
		on("Goodsdetail/mall_getgooddetail", r -> {
			JsonObject g = need("goods", "商品不存在或已下架", "goodsId", r.get("goodsId")), d = copy(g);
			JsonArray spec = d.remove("spec").getAsJsonArray();
			for (JsonElement e : spec)
				specText(e.getAsJsonObject(), "spec_%d", "spec_%d_name").addProperty("goods_id", s(g, "goodsId"));
			specText(d, "specName%d");
			if (n(g, "is_integral") == 1)
				d.addProperty("is_integral", n(g, "score"));// 积分商品详情中 is_integral 是兑换所需积分（客户端直接显示）
			String u = r.get("userId"), id = s(g, "goodsId");
			put(d, "iscollect", !blank(u) && one("favorites", "userId", u, "goodsId", id) != null ? 1 : 0, "comments", where("goodsComments", "goodId", id).size(),
					"average", average(id), "collects", where("favorites", "goodsId", id).size());
			return ok("detail", d, "spec", spec);
		});
		on("Goodsdetail/mall_getevaluates", r -> paged(ok(), "evaluateslist", sort(where("goodsComments", "goodId", r.get("goodsId")), "id", true), r, "pageinfo"));
		on("Shops/mall_getminutedealslist", r -> {
			String op = r.get("operating");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : blank(op) ? all("campaigns") : where("campaigns", "type", op))
				l.add(campaign(c));
			String by = Map.of("sales", "soldAmount", "releasetime", "startTime").getOrDefault(r.get("sorttype"), "views");
			return paged(ok(), "actlist", sort(l, by, !"asc".equals(r.get("sort"))), r, "pageinfo");
		});

		// ---------------- 商城：优惠券 ----------------
		on("Shops/mall_getcouponlist", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : sort(all("coupons"), "sort", false))
				if (n(c, "num") > 0)
					l.add(c);
			return paged(ok(), "couponslist", l, r, "pageinfo");
		});
		on("Usercenter/mall_getCoupons", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject uc : where("userCoupons", "userId", uid(r))) {
				JsonObject c = one("coupons", "id", s(uc, "couponId"));
				if (c != null && (blank(r.get("state")) || r.get("state").equals(s(uc, "state"))))
					l.add(put(copy(c), "id", s(uc, "id"), "couponSn", s(uc, "couponSn"), "state", n(uc, "state"), "num", 1));
			}
			return paged(ok(), "couponslist", l, r, "pageinfo");
		});
		on("Usercenter/mall_getcoupon", r -> {
			String u = uid(r);
			JsonObject c = need("coupons", "优惠券不存在", "id", r.get("coupon_id"));
			if (one("userCoupons", "userId", u, "couponId", s(c, "id")) != null)
				throw new Refuse("您已经领取过该优惠券");
			if (n(c, "num") <= 0)
				throw new Refuse("优惠券已领完");
			String id = nextId("userCoupons", "id");
			c.addProperty("num", n(c, "num") - 1);
			arr("userCoupons").add(put(new JsonObject(), "id", id, "userId", u, "couponId", s(c, "id"), "couponSn", s(c, "couponSn") + "-" + id, "state", 0));
			return ok();
		});

		// ---------------- 商城：收藏、购物车、地址 ----------------
		on("Usercenter/mall_getFavorites", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject f : where("favorites", "userId", uid(r))) {
				JsonObject g = one("goods", "goodsId", s(f, "goodsId"));
				if (g != null)
					l.add(item(g));
			}
			return paged(ok(), "goodsList", l, r, "pageinfo");
		});
		on("Usercenter/mall_usedFavorites", r -> {
			String u = uid(r), gid = r.get("goodsId");
			JsonObject f = one("favorites", "userId", u, "goodsId", gid);
			if ("delete".equals(r.get("operating"))) {
				if (f == null)
					throw new Refuse("您未收藏该商品");
				arr("favorites").remove(f);
			} else {
				need("goods", "商品不存在或已下架", "goodsId", gid);
				if (f != null)
					throw new Refuse("您已收藏过该商品");
				arr("favorites").add(put(new JsonObject(), "userId", u, "goodsId", gid));
			}
			return ok();
		});
		on("Usercenter/mall_getShoppingCart", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : where("cart", "userId", uid(r))) {
				JsonObject g = one("goods", "goodsId", s(c, "goodsId"));
				if (g == null)
					continue;
				JsonObject sp = spec(g, s(c, "spec_id")), it = put(item(g), "goodsNum", n(c, "goodsNum"), "integration", n(g, "giveIntegral"), "spec_id", s(c, "spec_id"));
				if (sp != null)
					put(it, "specs", sp, "nowPrice", d(sp, "price"), "state", n(sp, "stock") > 0 ? 0 : 1);
				l.add(it);
			}
			return paged(ok(), "goodsList", l, r, "pageinfo");
		});
		on("Usercenter/mall_usedShoppiungCart", r -> {
			String u = uid(r), gid = r.get("goodsId"), sid = or(r.get("spec_id"), "0"), op = r.get("operating");
			JsonObject row = one("cart", "userId", u, "goodsId", gid, "spec_id", sid);
			if ("delete".equals(op)) {
				if (row == null)
					throw new Refuse("购物车中没有该商品");
				arr("cart").remove(row);
				return ok();
			}
			JsonObject g = need("goods", "商品不存在或已下架", "goodsId", gid), sp = spec(g, sid);
			int num = i(r.get("good_num"), 1) + ("add".equals(op) && row != null ? n(row, "goodsNum") : 0);
			if (num < 1)
				throw new Refuse("商品数量不正确");
			if (num > (sp != null ? n(sp, "stock") : n(g, "goods_number")))
				throw new Refuse("库存不足");
			if (row == null) {
				if (!"add".equals(op))
					throw new Refuse("购物车中没有该商品");
				arr("cart").add(row = put(new JsonObject(), "userId", u, "goodsId", gid, "spec_id", sid));
			}
			row.addProperty("goodsNum", num);
			return ok();
		});
		on("Usercenter/mall_getAddress", r -> ok("addressList", sort(where("addresses", "userId", uid(r)), "is_default", true)));
		on("Usercenter/mall_userAddress", r -> {
			String u = uid(r);
			if ("delete".equals(r.get("operating"))) {
				JsonObject a = need("addresses", "收货地址不存在", "userId", u, "address_id", r.get("addressId"));
				arr("addresses").remove(a);
				List<JsonObject> rest = where("addresses", "userId", u);
				if ("1".equals(s(a, "is_default")) && !rest.isEmpty())
					rest.get(0).addProperty("is_default", 1);
				return ok();
			}
			JsonObject a = put(new JsonObject(), "address_id", nextId("addresses", "address_id"), "userId", u, "is_default", where("addresses", "userId", u).isEmpty() ? 1 : 0);
			address(a, r);
			arr("addresses").add(a);
			return ok("address_id", s(a, "address_id"));
		});
		on("Usercenter/update_userAddress", r -> {
			String u = uid(r);
			JsonObject a = need("addresses", "收货地址不存在", "userId", u, "address_id", r.get("addressId"));
			address(a, r);
			if ("1".equals(r.get("setDefault")))
				for (JsonObject o : where("addresses", "userId", u))
					o.addProperty("is_default", o == a ? 1 : 0);
			return ok();
		});

		// ---------------- 商城：订单 ----------------
		on("Usercenter/mall_addOrder", r -> {
			JsonObject q = JsonParser.parseString(or(r.get("params"), "{}")).getAsJsonObject(), dt = q.has("detail") ? q.getAsJsonObject("detail") : new JsonObject();
			r.p.put("userid", s(dt, "userid"));
			JsonObject u = user(r), a = one("addresses", "userId", s(u, "userid"), "address_id", s(dt, "addressid")), ex = one("express", "sendtype_id", s(dt, "shippingid"));
			JsonArray lines = q.getAsJsonArray("goods");
			if (a == null)
				throw new Refuse("请选择收货地址");
			if (ex == null)
				throw new Refuse("请选择配送方式");
			if (lines == null || lines.size() == 0)
				throw new Refuse("请选择要购买的商品");
			String code = s(dt, "extensioncode");
			JsonObject act = blank(s(dt, "extensionid")) ? null : one("campaigns", "actId", s(dt, "extensionid"));
			if (act != null && now().compareTo(s(act, "endTime")) > 0)
				throw new Refuse("活动已结束");
			boolean score = "integralMall".equals(code);
			double amount = 0;
			int integral = 0, give = 0, count = 0;
			boolean free = false;
			JsonArray gl = new JsonArray();
			for (JsonElement e : lines) {
				JsonObject l = e.getAsJsonObject(), g = need("goods", "商品不存在或已下架", "goodsId", s(l, "goodsid"));
				String sid = or(s(l, "specid"), "0");
				int num = Math.max(1, i(s(l, "goodsnumber"), 1));
				JsonObject sp = spec(g, sid);
				// 单价取自后台数据：积分商品的兑换积分、活动商品的活动价、规格价或商城价
				double price = score ? d(g, "score") : act != null && s(act, "goodsId").equals(s(g, "goodsId")) ? d(act, "activityPrice") : sp != null ? d(sp, "price") : d(g, "shop_price");
				free |= n(g, "is_shopping") == 1;
				if (num > (sp != null ? n(sp, "stock") : n(g, "goods_number")))
					throw new Refuse(s(g, "goods_name") + " 库存不足");
				if (score)
					integral += (int) price * num;
				else
					amount += price * num;
				give += n(g, "giveIntegral") * num;
				count += num;
				gl.add(put(item(g), "nowPrice", price, "goodsNum", num, "spec_id", sid, "isEvaluation", 0, "specs", sp == null ? new JsonObject() : sp));
			}
			if (integral > n(u, "integral_amount"))
				throw new Refuse("积分不足");
			JsonObject cp = blank(s(dt, "couponid")) ? null : one("userCoupons", "id", s(dt, "couponid"), "userId", s(u, "userid"), "state", "0");
			if (!blank(s(dt, "couponid")) && cp == null)
				throw new Refuse("优惠券不可用");
			// 运费：有包邮商品时减免 10 元（与确认订单界面的算法相同）
			double coupon = cp == null ? 0 : d(one("coupons", "id", s(cp, "couponId")), "amount"), ship = free ? Math.max(0, d(ex, "price") - 10) : d(ex, "price");
			if (cp != null && amount < d(one("coupons", "id", s(cp, "couponId")), "min_amount"))
				throw new Refuse("未满足优惠券的使用条件");
			double pay = Math.max(0, amount + ship - coupon);
			// 写入：扣积分、用券、减库存、清购物车、活动销量
			u.addProperty("integral_amount", n(u, "integral_amount") - integral);
			if (cp != null)
				cp.addProperty("state", 2);
			for (JsonElement e : gl) {
				JsonObject l = e.getAsJsonObject();
				stock(s(l, "id"), s(l, "spec_id"), -n(l, "goodsNum"));
				JsonObject row = one("cart", "userId", s(u, "userid"), "goodsId", s(l, "id"), "spec_id", s(l, "spec_id"));
				if (row != null)
					arr("cart").remove(row);
			}
			if (act != null)
				act.addProperty("soldAmount", n(act, "soldAmount") + count);
			String id = nextId("orders", "order_id");
			JsonObject o = put(new JsonObject(), "order_id", id, "order_sn", sn() + id, "userId", s(u, "userid"), "add_time", now(), "consignee", s(a, "consignee"),
					"address", fullAddr(a), "mobile", s(a, "mobile"), "tel", s(a, "tel"), "zipcode", s(a, "zipcode"), "best_time", s(a, "best_time"), "email", s(u, "email"),
					"goods_amount", amount, "shipping_fee", ship, "coupon_price", coupon, "coupon_id", s(cp, "id"), "discount", 0, "integral", integral, "integral_money", "0",
					"order_amount", pay, "order_status", pay > 0 ? 0 : 1, "shipping_status", 0, "shipping_name", s(ex, "name"), "shipping_time", "", "invoice_no", "",
					"pay_name", pay > 0 ? "支付宝" : "无需支付", "pay_time", pay > 0 ? "" : now(), "pay_note", "", "postscript", s(dt, "postscript"), "to_buyer", "",
					"extension_code", code, "extension_id", s(dt, "extensionid"), "evaluation_status", "0", "give_integral", give, "goodsList", gl);
			arr("orders").add(o);
			return ok("detail", o);
		});
		on("Usercenter/mall_orderlist", r -> {
			String t = r.get("orderType");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : sort(where("orders", "userId", uid(r)), "order_id", true)) {
				int st = n(o, "order_status"), sh = n(o, "shipping_status");
				if (!blank(t) && !t.equals(st == 0 ? "bepaid" : st == 1 && sh != 2 ? "uponreceipt" : "other"))
					continue;
				JsonArray gl = o.getAsJsonArray("goodsList");
				JsonObject g0 = gl.size() > 0 ? gl.get(0).getAsJsonObject() : new JsonObject();
				l.add(put(pick(o, "orderId=order_id", "orderStatus=order_status", "shippingStatus=shipping_status", "orderAmount=order_amount", "goodsAmount=goods_amount",
						"ordersn=order_sn", "integral", "time=add_time", "discount=coupon_price"), "evaluation", "1".equals(s(o, "evaluation_status")) ? 1 : 0,
						"goodImg", s(g0, "imgUrl"), "orderTitle", s(g0, "name") + (gl.size() > 1 ? " 等" + gl.size() + "件商品" : "")));
			}
			return paged(ok(), "orderList", l, r, "pageinfo");
		});
		on("Usercenter/mall_getOrderDetail", r -> ok("detail", order(r)));
		on("Usercenter/mall_setOrderPayed", r -> {
			JsonObject o = order(r);
			if (n(o, "order_status") != 0)
				throw new Refuse("该订单不是待付款订单");
			put(o, "order_status", 1, "pay_time", now());
			return ok("detail", o);
		});
		on("Usercenter/mall_setOrderOpera", r -> {
			JsonObject o = order(r), u = one("users", "userid", s(o, "userId"));
			int st = n(o, "order_status"), sh = n(o, "shipping_status");
			switch (r.get("operating")) {
			case "cancel":
				if (st != 0)
					throw new Refuse("该订单不能取消");
				o.addProperty("order_status", 2);
				refund(o);
				break;
			case "receipt":
				if (st != 1 || sh == 2)
					throw new Refuse("该订单不能确认收货");
				put(o, "shipping_status", 2, "shipping_time", or(s(o, "shipping_time"), now()));
				u.addProperty("integral_amount", n(u, "integral_amount") + n(o, "give_integral"));
				break;
			default:
				throw new Refuse("不支持的订单操作");
			}
			return ok("detail", o);
		});
		on("Usercenter/mall_setEvaluate", r -> {
			JsonObject o = order(r), u = user(r);
			String content = r.get("content"), gid = r.get("goodsId");
			if (n(o, "order_status") != 1)
				throw new Refuse("订单未付款，不能评价");
			if (blank(content))
				throw new Refuse("评价内容不能为空");
			boolean done = false, all = true;
			for (JsonElement e : o.getAsJsonArray("goodsList")) {
				JsonObject g = e.getAsJsonObject();
				if ((blank(gid) || gid.equals(s(g, "id"))) && n(g, "isEvaluation") == 0) {
					g.addProperty("isEvaluation", 1);
					arr("goodsComments").add(put(new JsonObject(), "id", nextId("goodsComments", "id"), "goodId", s(g, "id"), "userId", s(u, "userid"), "userName", s(u, "username"),
							"content", content, "commentRank", Math.max(1, Math.min(5, i(r.get("commentRank"), 5))), "addTime", now(), "reply", "", "ipAddress", "127.0.0.1"));
					done = true;
				}
				all &= n(g, "isEvaluation") == 1;
			}
			if (!done)
				throw new Refuse("您已评价过该商品");
			if (all)
				o.addProperty("evaluation_status", "1");
			return ok();
		});
		on("Usercenter/ReviewGoodsList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : sort(where("goodsComments", "userId", uid(r)), "id", true))
				l.add(put(pick(c, "evaluation=commentRank", "reviewMsg=content", "userName", "reviewTime=addTime", "reply", "goodsId=goodId"),
						"goodsName", s(one("goods", "goodsId", s(c, "goodId")), "goods_name")));
			return paged(ok(), "reviewList", l, r, "pageInfo", "pageinfo");
		});

		// ---------------- 酒店 ----------------
		on("Hotel/cities", r -> ok("list", regions("region_type", "2")));
		on("Hotel/hotel", r -> {
			String city = r.get("city");
			double lo = num(r.get("startprice")), hi = blank(r.get("endprice")) ? Double.MAX_VALUE : num(r.get("endprice"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject h : all("hotels"))
				if ((blank(city) || city.equals(s(h, "city"))) && (s(h, "nameCh") + s(h, "address")).contains(r.get("keyword")) && d(h, "startPrice") >= lo && d(h, "startPrice") <= hi)
					l.add(pick(h, "id", "nameCh", "img", "address", "latitude", "longitude", "startPrice", "tel", "starLevel"));
			return paged(ok(), "list", l, r, "page");
		});
		on("Hotel/room", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : where("rooms", "hotelId", r.get("id")))
				l.add(pick(m, "id", "name", "img", "userPrice", "webPrice", "area", "floor", "bedsize", "integral", "breakfast", "attr"));
			return paged(ok(), "list", l, r, "page");
		});
		on("Hotel/hotelinfo", r -> ok("info", need("hotels", "酒店不存在", "id", r.get("id"))));
		on("Hotel/roomInfo", r -> ok("info", need("rooms", "房间不存在", "id", r.get("id"))));
		on("Hotel/reserve_hotel", r -> {
			JsonObject u = user(r), m = need("rooms", "房间不存在", "id", r.get("productId")), h = one("hotels", "id", s(m, "hotelId"));
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			long days;
			try {
				days = (f.parse(r.get("departDate")).getTime() - f.parse(r.get("occupyDate")).getTime()) / 86400000L;
			} catch (ParseException e) {
				throw new Refuse("请选择入住和离店日期");
			}
			if (days < 0)
				throw new Refuse("离店日期不能早于入住日期");
			if (blank(r.get("names")) || blank(r.get("phone")))
				throw new Refuse("请填写入住人和联系电话");
			int count = Math.max(1, i(r.get("orderCount"), 1));
			String id = nextId("hotelOrders", "id");
			arr("hotelOrders").add(put(new JsonObject(), "id", id, "order_id", "H" + sn() + id, "userId", s(u, "userid"), "product_id", s(m, "id"), "entity_name", s(h, "nameCh"),
					"housename", s(m, "name"), "house_img", s(m, "img"), "user_price", m.get("userPrice"), "ordercount", count,
					"deal_price", String.format("%.2f", d(m, "userPrice") * Math.max(1, days) * count), "integral", String.valueOf(n(m, "integral") * count), "createtime", now(),
					"names", r.get("names"), "name", r.get("contacts"), "phone", r.get("phone"), "people", r.get("people"), "occupyDate", r.get("occupyDate"),
					"departDate", r.get("departDate"), "reachTime", r.get("reachTime"), "LeaveTime", r.get("LeaveTime"), "attr", r.get("attr"), "des", r.get("des"),
					"trade_status", hotelState(0)));
			return ok("orderId", id);
		});
		on("Hotel/myOrders", r -> {
			int t = i(r.get("trade_status"), 0);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : sort(where("hotelOrders", "userId", uid(r)), "id", true))
				if (t <= 0 || t > arr("hotelOrderStates").size() || hotelState(t - 1).equals(s(o, "trade_status")))
					l.add(o);
			return paged(ok(), "list", l, r, "page");
		});
		on("Hotel/orderinfo", r -> ok("info", need("hotelOrders", "订单不存在", "id", r.get("id"))));
		on("Hotel/unorder", r -> {
			JsonObject o = need("hotelOrders", "订单不存在", "id", r.get("id"));
			if (!hotelState(0).equals(s(o, "trade_status")))
				throw new Refuse("该订单不能取消");
			o.addProperty("trade_status", hotelState(2));
			return ok();
		});
	}
}
