// Stand-in for the school's server that the app talks to: it answers the app's
// app!*.action and sport!*.action requests (DES-encrypted "data" field in, DES-encrypted JSON out)
// and the picture uploads, and serves the files its replies point to. It keeps its state in memory,
// starting from seed.json beside this file. Run alone, main() listens on 127.0.0.1:80 until killed.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class SchoolServer {
	/** Key of the app! requests (IjActivity etc.), of their replies (CommonData.ENCRYPTION_KEY), and of the sport! paths both ways. */
	static final String REQUEST_KEY = "DES_KEY_PLACEHOLDER", REPLY_KEY = "YOUR_ENCRYPTION_KEY", SPORT_KEY = "YOUR_DES_KEY";
	/** Runs per page of sport!getSportDataList (RunningRecordsAnalysisActivity.everyPageCount). */
	static final int SPORT_PAGE = 20;
	private static final Pattern METHOD = Pattern.compile("(app|sport)!(\\w+)\\.action");
	private static final Pattern MIN_SEC = Pattern.compile("(\\d+)['′:](\\d+)\\D*");

	private static HttpServer server;
	private static JsonObject seed, db;
	private static final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int nextId;
	private static final Random random = new Random();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("School server stand-in listening on http://127.0.0.1:80/");
	}

	/** Starts the server on 127.0.0.1:80 with the seed, once per JVM (one copy even when a Robolectric sandbox loads this class again). */
	public static void start() throws IOException {
		Class<?> c = systemCopy();
		if (c != null) {
			call(c, "start");
			return;
		}
		synchronized (SchoolServer.class) {
			if (server == null) {
				reset();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				server.createContext("/", SchoolServer::serve);
				server.start();
			}
		}
	}

	/** Puts the state back to the seed: accounts, passwords, tokens, SMS codes, self tests, runs, pictures. */
	public static void reset() throws IOException {
		Class<?> c = systemCopy();
		if (c != null) {
			call(c, "reset");
			return;
		}
		synchronized (SchoolServer.class) {
			if (seed == null) {
				String path = System.getProperty("schoolserver.seed", "stubs/schoolserver/seed.json");
				InputStream in = Files.exists(Paths.get(path)) ? Files.newInputStream(Paths.get(path)) : SchoolServer.class.getResourceAsStream("seed.json");
				if (in == null) {
					throw new IOException("seed.json not found: run from the project directory or set -Dschoolserver.seed");
				}
				seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				in.close();
			}
			db = seed.deepCopy();
			tokens.clear();
			smsCodes.clear();
			uploads.clear();
			nextId = 1;
		}
	}

	/** The copy of this class in the system class loader, when this one is another. */
	private static Class<?> systemCopy() {
		try {
			Class<?> c = Class.forName(SchoolServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			return c == SchoolServer.class ? null : c;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void call(Class<?> c, String method) throws IOException {
		try {
			c.getMethod(method).invoke(null);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// ---- DES as the app's util.DesUtil does it

	static String encrypt(String data, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return c;
	}

	// ---- HTTP: routes on the last path segment, whatever host and prefix the caller used

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getRawPath(), host = ex.getRequestHeaders().getFirst("Host");
			String name = path.substring(path.lastIndexOf('/') + 1), dir = path.substring(0, path.lastIndexOf('/') + 1);
			String base = "http://" + (host == null ? "127.0.0.1" : host) + dir.replaceAll("school/$", "");
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			readParams(ex, p, files);
			Matcher m = METHOD.matcher(name);
			synchronized (SchoolServer.class) {
				if (m.matches()) {
					boolean sport = m.group(1).equals("sport");
					JsonObject reply = null;
					if (p.containsKey("data")) {
						try {
							// A "+" of the cipher text that a caller left unencoded arrives as a space.
							JsonObject in = JsonParser.parseString(decrypt(p.remove("data"), sport ? SPORT_KEY : REQUEST_KEY)).getAsJsonObject();
							for (Map.Entry<String, JsonElement> e : in.entrySet()) {
								p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
							}
						} catch (Exception e) {
							reply = fail("请求数据无法解密");
						}
					}
					reply = reply != null ? reply : answer(m.group(2), p, files, base);
					// The upload callers read the reply as plain JSON; all others decrypt it.
					String text = m.group(2).equals("uploadFace") ? reply.toString() : encrypt(reply.toString(), sport ? SPORT_KEY : REPLY_KEY);
					out = text.getBytes(StandardCharsets.UTF_8);
				} else if (name.equals("uploadFace.jsp")) {
					out = answer("uploadFace", p, files, base).toString().getBytes(StandardCharsets.UTF_8);
				} else if (name.equals("survey.jsp")) {
					type = "text/html; charset=utf-8";
					out = survey(p, ex.getRequestMethod().equals("POST")).getBytes(StandardCharsets.UTF_8);
				} else if (dir.endsWith("/upload/") && uploads.containsKey(name)) {
					type = name.endsWith(".png") ? "image/png" : "image/jpeg";
					out = uploads.get(name);
				} else if (dir.endsWith("/pic/") && name.endsWith(".png")) {
					type = "image/png";
					out = picture(name);
				} else if (dir.endsWith("/download/") && name.endsWith(".apk")) {
					type = "application/vnd.android.package-archive";
					out = updatePackage();
				} else {
					status = 404;
					out = "Not Found".getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The query, then the body: form fields, or multipart fields and files. */
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || !ct.startsWith("multipart/")) {
			form(new String(body, StandardCharsets.UTF_8), p);
			return;
		}
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !n.find() || n.start() > h) {
				continue;
			}
			byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (f.find() && f.start() < h) {
				files.put(f.group(1), content);
			} else {
				p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static void form(String s, Map<String, String> p) {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	// ---- the methods

	private static JsonObject answer(String method, Map<String, String> p, Map<String, byte[]> files, String base) {
		switch (method) {
			case "getSchoolDataList": {
				JsonArray list = new JsonArray();
				for (JsonObject school : objects(db.getAsJsonArray("schools"))) {
					list.add(pick(school, "schoolname", "schoolcode", "schoolurl"));
				}
				return ok("成功", "data", list);
			}
			case "getSchoolList": {
				JsonArray list = new JsonArray();
				for (JsonObject school : objects(db.getAsJsonArray("schools"))) {
					if (student(str(school, "schoolcode"), p.get("no")) != null) {
						list.add(pick(school, "schoolcode", "schoolname"));
					}
				}
				return list.size() == 0 ? fail("没有找到该学号/身份证号所在的学校") : ok("成功", "data", list);
			}
			case "getInfo": {
				JsonObject s = student(p.get("schoolcode"), p.get("no"));
				return s == null ? fail("没有找到该学生，请核对学号/身份证号") : s.has("password") ? fail("该学号已注册，请直接登录")
						: ok("成功", "data", pick(s, "name", "gradeno", "classname", "gradename", "studentno"));
			}
			case "sendSMS": {
				if (p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}")) {
					return fail("手机号格式不正确");
				}
				// No text message is sent: the six-digit code is only kept in memory for this
				// mobile number and handed back in the reply's smsCode field, so a client reads it
				// from the reply rather than from an SMS.
				smsCodes.put(p.get("mobile"), String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
				return ok("验证码已发送", "smsCode", smsCodes.get(p.get("mobile")));
			}
			case "bind": {
				JsonObject s = student(p.get("schoolcode"), p.get("studentno"));
				String error = s == null ? "没有找到该学生" : s.has("password") ? "该学号已注册，请直接登录" : checkCode(p);
				if (error != null) {
					return fail(error);
				}
				s.addProperty("password", p.get("password"));
				s.addProperty("mobile", p.get("mobile"));
				return ok("注册成功");
			}
			case "forgetPassword": {
				JsonObject s = student(p.get("schoolcode"), p.get("no"));
				String error = s == null ? "用户不存在" : !s.has("password") ? "该学号尚未注册，请先注册"
						: !str(s, "mobile").equals(p.get("mobile")) ? "手机号与注册时的手机号不一致" : checkCode(p);
				if (error != null) {
					return fail(error);
				}
				s.addProperty("password", p.get("password"));
				return ok("密码已重置，请用新密码登录");
			}
			case "login": {
				JsonObject s = student(p.get("schoolcode"), p.get("username"));
				String error = s == null ? "用户不存在" : !s.has("password") ? "该学号尚未注册，请先注册"
						: !str(s, "password").equals(p.get("password")) ? "密码错误" : null;
				if (error != null) {
					return fail(error);
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, s);
				JsonObject school = school(str(s, "schoolcode")), data = pick(s, "name", "birthday", "gradeno", "gradename", "classname", "nationality", "sex");
				boolean survey = s.has("surveyed") && !s.get("surveyed").getAsBoolean();
				put(data, "age", String.valueOf(age(str(s, "birthday"))), "picture", face(s, base), "access_token", token,
						"redirectUrl", str(school, "schoolurl") + "/", "statement", str(school, "statement"),
						"tags", str(s, "schoolcode") + "," + str(s, "gradeno"), "hasSportFunction", str(school, "hasSportFunction"),
						"isSurvey", survey ? "1" : "0", "surveyURL", str(school, "schoolurl") + "/school/survey.jsp?access_token=" + token);
				return ok("登录成功", "data", data);
			}
			case "appUpdateInfo": {
				JsonObject u = db.getAsJsonObject("update");
				if (num(p.get("verCode"), 0) >= u.get("versionCode").getAsInt()) {
					return ok("已是最新版本");
				}
				return ok("有新版本", "updateInfo", put(pick(u, "updateInfo", "forceUpdateCode"), "optionalUpdateCode", u.get("versionCode"),
						"updateUrl", base + "download/eldevia-" + str(u, "versionName") + ".apk"));
			}
			default:
		}
		JsonObject s = tokens.get(p.get("access_token"));
		if (s == null) {
			return reply("-1", "登录已失效，请重新登录");
		}
		switch (method) {
			case "logout":
				tokens.remove(p.get("access_token"));
				return ok("已退出登录");
			case "changePassword":
				if (!str(s, "password").equals(p.get("password"))) {
					return fail("原密码错误");
				} else if (empty(p.get("newpassword"))) {
					return fail("新密码不能为空");
				}
				s.addProperty("password", p.get("newpassword"));
				return ok("密码修改成功");
			case "uploadFace": {
				if (files.isEmpty()) {
					return fail("没有收到图片");
				}
				Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
				// A new name for every upload, also after a reset: the app caches pictures by their URL.
				String name = "face_" + str(s, "studentno") + "_" + UUID.randomUUID().toString().substring(0, 8) + (f.getKey().toLowerCase().endsWith(".png") ? ".png" : ".jpg");
				uploads.put(name, f.getValue());
				s.addProperty("picture", name);
				return ok("上传成功", "picture", face(s, base));
			}
			case "getFace":
				return ok("成功", "picture", face(s, base));
			case "getScore": {
				JsonArray grades = array(s, "grades");
				return grades.size() == 0 ? fail("暂无体质测试成绩") : ok("成功", "data", items(grades.get(grades.size() - 1).getAsJsonObject(), s, true));
			}
			case "getScoreHistory": {
				JsonArray list = new JsonArray();
				double sum = 0, last = 0;
				for (JsonObject g : objects(array(s, "grades"))) {
					list.add(put(items(g, s, false), "gradeno", str(g, "gradeno"), "gradename", str(g, "gradename")));
					last = num(str(list.get(list.size() - 1).getAsJsonObject().getAsJsonObject("zongfen"), "score"), 0);
					sum += last;
				}
				JsonObject data = put(new JsonObject(), "dataList", list);
				if (list.size() > 0) {
					// The graduation score: the last year's total counts half, the mean of the other years the other half.
					double finish = list.size() == 1 ? last : last / 2 + (sum - last) / (list.size() - 1) / 2;
					put(data, "finishScore", fmt(finish, 1), "finishLevelName", level(finish)[1]);
				}
				return ok("成功", "data", data);
			}
			case "getSelfTestList": {
				JsonArray tests = array(s, "selftests"), list = new JsonArray();
				for (int i = tests.size() - 1; i >= 0; i--) {
					JsonObject t = tests.get(i).getAsJsonObject(), total = items(t, s, false).getAsJsonObject("zongfen");
					list.add(put(pick(t, "testid", "date"), "levelname", str(total, "levelname"), "result", str(total, "score") + "分"));
				}
				return ok("成功", "data", list);
			}
			case "addSelfTest": {
				JsonObject t = new JsonObject();
				for (Map.Entry<String, String> e : p.entrySet()) {
					if (db.getAsJsonObject("standards").has(e.getKey()) && !empty(e.getValue())) {
						t.addProperty(e.getKey(), e.getValue().trim());
					}
				}
				if (!scores(t, female(s)).containsKey("zongfen")) {
					return fail("请至少填写一项可以评分的测试成绩");
				}
				put(t, "testid", String.valueOf(nextId++), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "gradeno", str(s, "gradeno"));
				array(s, "selftests").add(t);
				return ok("提交成功", "testid", str(t, "testid"));
			}
			case "deleteSelfTestInfo":
				return remove(array(s, "selftests"), "testid", p.get("testid")) ? ok("删除成功") : fail("该自测记录不存在");
			case "getSelfTestScore": {
				JsonObject t = find(array(s, "selftests"), "testid", p.get("testid"));
				return t == null ? fail("该自测记录不存在") : ok("成功", "data", put(items(t, s, true), "gradeno", str(t, "gradeno")));
			}
			case "getPrescriptionList": {
				JsonObject pr = db.getAsJsonObject("prescriptions");
				JsonArray all = pr.getAsJsonArray("list"), list = new JsonArray();
				int page = (int) num(p.get("p"), 1), size = pr.get("pageSize").getAsInt();
				for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
					// The list adapter URL-decodes the instruction and each row's content, GetPrescriptionActivity the content.
					JsonObject row = all.get(i).getAsJsonObject();
					list.add(put(pick(row, "id", "title"), "content", URLEncoder.encode(str(row, "summary"), StandardCharsets.UTF_8)));
				}
				return ok("成功", "data", list, "title", str(pr, "title"), "instruction", URLEncoder.encode(instruction(s), StandardCharsets.UTF_8),
						"bgimg", base + "pic/prescription_bg.png", "nextpage", page * size < all.size() ? String.valueOf(page + 1) : "0");
			}
			case "getPrescription": {
				JsonObject pr = find(db.getAsJsonObject("prescriptions").getAsJsonArray("list"), "id", p.get("id"));
				return pr == null ? fail("该运动处方不存在")
						: ok("成功", "title", str(pr, "title"), "content", URLEncoder.encode(str(pr, "content"), StandardCharsets.UTF_8),
								"share", str(pr, "title") + "：" + str(pr, "content"));
			}
			case "getCommonSenseNewsList": {
				JsonObject news = db.getAsJsonObject("news");
				JsonArray all = news.getAsJsonArray("list"), list = new JsonArray(), broadCast = new JsonArray();
				int page = (int) num(p.get("p"), 1), size = news.get("pageSize").getAsInt();
				for (int i = 0; i < all.size(); i++) {
					JsonObject n = all.get(i).getAsJsonObject(), row = put(pick(n, "id", "title", "content"), "image", base + "pic/news_" + str(n, "id") + ".png");
					if (i >= (page - 1) * size && i < page * size) {
						list.add(row);
					}
					if (n.has("broadcast") && n.get("broadcast").getAsBoolean()) {
						broadCast.add(pick(row, "id", "title", "image"));
					}
				}
				boolean last = page * size >= all.size();
				return ok("成功", "dataList", list, "broadCast", broadCast, "isLastPage", last ? "1" : "0", "nextpage", String.valueOf(last ? page : page + 1));
			}
			case "getMessageList": {
				JsonArray messages = db.getAsJsonArray("messages"), list = new JsonArray();
				for (int i = messages.size() - 1; i >= 0; i--) {
					JsonObject msg = messages.get(i).getAsJsonObject();
					if (str(msg, "schoolcode").equals(str(s, "schoolcode"))) {
						// MyMessageActivity URL-decodes the title and the content.
						list.add(put(pick(msg, "time"), "Title", URLEncoder.encode(str(msg, "Title"), StandardCharsets.UTF_8),
								"content", URLEncoder.encode(str(msg, "content"), StandardCharsets.UTF_8)));
					}
				}
				return ok("成功", "data", list);
			}
			default:
				return sport(method, p, s);
		}
	}

	private static JsonObject sport(String method, Map<String, String> p, JsonObject s) {
		JsonArray runs = array(s, "runs");
		switch (method) {
			case "uploadSportData": {
				JsonObject run = find(runs, "begin_time", p.get("begin_time"));
				if (run != null) {
					return ok("该记录已上传", "id", str(run, "id"));
				} else if (empty(p.get("begin_time")) || num(p.get("distance"), -1) < 0) {
					return fail("跑步数据不完整");
				}
				run = new JsonObject();
				for (Map.Entry<String, String> e : p.entrySet()) {
					if (!e.getKey().equals("access_token")) {
						run.addProperty(e.getKey(), e.getValue());
					}
				}
				runs.add(put(run, "id", String.valueOf(nextId++)));
				return ok("上传成功", "id", str(run, "id"));
			}
			case "deleteSportData":
				return remove(runs, "id", p.get("id")) ? ok("删除成功") : fail("该跑步记录不存在");
			case "getTotalSportData": {
				double km = 0;
				for (JsonObject run : objects(runs)) {
					km += num(str(run, "distance"), 0);
				}
				return ok("成功", "data", put(new JsonObject(), "distance", put(new JsonObject(), "value", fmt(km, 2), "unit", "公里"),
						"times", put(new JsonObject(), "value", String.valueOf(runs.size()), "unit", "次")));
			}
			case "getSportDataList": {
				List<JsonObject> sorted = objects(runs);
				sorted.sort((a, b) -> str(b, "begin_time").compareTo(str(a, "begin_time")));
				JsonArray list = new JsonArray();
				int page = (int) num(p.get("p"), 1);
				for (int i = Math.max(0, (page - 1) * SPORT_PAGE); i < sorted.size() && i < page * SPORT_PAGE; i++) {
					list.add(put(pick(sorted.get(i), "id", "distance", "speed", "calorie", "duration"), "date", str(sorted.get(i), "begin_time")));
				}
				return ok("成功", "data", put(new JsonObject(), "dataList", list));
			}
			case "getSportReport":
				return ok("成功", "data", report(s));
			default:
				return fail("不支持的接口：" + method);
		}
	}

	/** Best distance, speed and time with their dates; today's totals and rank in the school; the last seven days. */
	private static JsonObject report(JsonObject s) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		JsonObject best = put(new JsonObject(), "distance", "0", "distance_date", "", "speed", "0", "speed_date", "", "duration", "00:00:00", "duration_date", "");
		Map<String, Double> days = new LinkedHashMap<String, Double>();
		Calendar c = Calendar.getInstance();
		for (c.add(Calendar.DAY_OF_MONTH, -6); days.size() < 7; c.add(Calendar.DAY_OF_MONTH, 1)) {
			days.put(day.format(c.getTime()), 0.0);
		}
		double cal = 0, steps = 0, secs = 0;
		for (JsonObject r : objects(array(s, "runs"))) {
			String date = str(r, "begin_time").length() >= 10 ? str(r, "begin_time").substring(0, 10) : "";
			for (String k : new String[] {"distance", "speed", "duration"}) {
				if (num(str(r, k), 0) > num(str(best, k), 0)) {
					put(best, k, k.equals("duration") ? str(r, k) : fmt(num(str(r, k), 0), 2), k + "_date", date);
				}
			}
			if (days.containsKey(date)) {
				days.put(date, days.get(date) + num(str(r, "distance"), 0));
			}
			if (date.equals(today)) {
				cal += num(str(r, "calorie"), 0);
				steps += num(str(r, "run_step"), 0);
				secs += num(str(r, "duration"), 0);
			}
		}
		int rank = 1;
		for (JsonObject o : objects(db.getAsJsonArray("students"))) {
			if (o != s && str(o, "schoolcode").equals(str(s, "schoolcode")) && todayKm(o, today) > days.get(today)) {
				rank++;
			}
		}
		JsonArray list = new JsonArray();
		double max = 0, sum = 0;
		for (Map.Entry<String, Double> d : days.entrySet()) {
			list.add(put(new JsonObject(), "date", d.getKey().substring(5), "distance", fmt(d.getValue(), 2)));
			max = Math.max(max, d.getValue());
			sum += d.getValue();
		}
		String duration = String.format(Locale.ROOT, "%02d:%02d:%02d", (int) secs / 3600, (int) secs / 60 % 60, (int) secs % 60);
		return put(new JsonObject(), "max", best,
				"today", put(new JsonObject(), "distance", fmt(days.get(today), 2), "rank", String.valueOf(rank), "step", fmt(steps, 0), "calorie", fmt(cal, 1), "duration", duration),
				"week", put(new JsonObject(), "list", list, "max", Double.parseDouble(fmt(max, 2)), "average", fmt(sum / 7, 2)));
	}

	private static double todayKm(JsonObject student, String today) {
		double km = 0;
		for (JsonObject run : objects(array(student, "runs"))) {
			km += str(run, "begin_time").startsWith(today) ? num(str(run, "distance"), 0) : 0;
		}
		return km;
	}

	// ---- scores

	/** Every item of a student's test (value, score, level) and the total; with the ranks in the class if asked. */
	private static JsonObject items(JsonObject test, JsonObject student, boolean ranked) {
		Map<String, Double> mine = scores(test, female(student));
		List<Map<String, Double>> others = new ArrayList<Map<String, Double>>();
		for (JsonObject o : ranked ? objects(db.getAsJsonArray("students")) : new ArrayList<JsonObject>()) {
			JsonArray g = array(o, "grades");
			if (o != student && g.size() > 0 && str(o, "schoolcode").equals(str(student, "schoolcode")) && str(o, "classname").equals(str(student, "classname"))) {
				others.add(scores(g.get(g.size() - 1).getAsJsonObject(), female(o)));
			}
		}
		JsonObject out = new JsonObject(), std = db.getAsJsonObject("standards");
		List<String> keys = new ArrayList<String>(std.keySet());
		keys.add("zongfen");
		for (String k : keys) {
			Double score = mine.get(k);
			String[] level = score == null ? new String[] {"", ""} : level(score);
			if (score != null && k.equals("bmi")) {
				level[1] = band(std.getAsJsonObject(k), num(bmi(test), 0)).get(2).getAsString();
			}
			int above = 0, below = 0;
			for (Map<String, Double> o : others) {
				above += score != null && o.get(k) != null && o.get(k) > score ? 1 : 0;
				below += score != null && o.get(k) != null && o.get(k) < score ? 1 : 0;
			}
			JsonObject item = put(new JsonObject(), "itemid", k.equals("zongfen") ? "0" : str(std.getAsJsonObject(k), "itemid"),
					"value", k.equals("zongfen") ? (score == null ? "" : fmt(score, 1)) : k.equals("bmi") ? bmi(test) : str(test, k),
					"score", score == null ? "" : fmt(score, 1), "levelno", level[0], "levelname", level[1],
					"rank", score == null || !ranked ? "" : String.valueOf(above + 1));
			if (k.equals("zongfen") && ranked && score != null) {
				put(item, "rankNum", String.valueOf(others.size() + 1), "rankDes", "超过了本班" + (others.isEmpty() ? 100 : 100 * below / others.size()) + "%的同学");
			}
			out.add(k, item);
		}
		return out;
	}

	/** The score of each measured item by the standards, and "zongfen", the weighted total. */
	private static Map<String, Double> scores(JsonObject test, boolean female) {
		Map<String, Double> out = new HashMap<String, Double>();
		double sum = 0, weights = 0;
		for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("standards").entrySet()) {
			JsonObject d = e.getValue().getAsJsonObject();
			double v = num(e.getKey().equals("bmi") ? bmi(test) : str(test, e.getKey()), Double.NaN);
			if (Double.isNaN(v) || !d.has("weight")) {
				continue;
			}
			double v60 = d.has("v60") ? bySex(d.get("v60"), female) : 0, v100 = d.has("v100") ? bySex(d.get("v100"), female) : 0;
			double score = d.has("bands") ? band(d, v).get(1).getAsDouble() : Math.round(Math.max(0, Math.min(100, 60 + 40 * (v - v60) / (v100 - v60))));
			out.put(e.getKey(), score);
			sum += score * d.get("weight").getAsDouble();
			weights += d.get("weight").getAsDouble();
		}
		if (weights > 0) {
			out.put("zongfen", Math.round(sum / weights * 10) / 10.0);
		}
		return out;
	}

	/** The band [upper bound, score, level] of a value; the last band takes any value above. */
	private static JsonArray band(JsonObject standard, double v) {
		JsonArray bands = standard.getAsJsonArray("bands");
		for (JsonElement b : bands) {
			if (v <= b.getAsJsonArray().get(0).getAsDouble()) {
				return b.getAsJsonArray();
			}
		}
		return bands.get(bands.size() - 1).getAsJsonArray();
	}

	private static double bySex(JsonElement e, boolean female) {
		return e.isJsonArray() ? e.getAsJsonArray().get(female ? 1 : 0).getAsDouble() : e.getAsDouble();
	}

	private static boolean female(JsonObject student) {
		return "女".equals(str(student, "sex"));
	}

	private static String bmi(JsonObject test) {
		double h = num(str(test, "shengao"), 0) / 100, w = num(str(test, "tizhong"), 0);
		return h > 0 && w > 0 ? fmt(w / h / h, 1) : "";
	}

	/** {levelno, levelname} of a score. */
	private static String[] level(double score) {
		return score >= 90 ? new String[] {"1", "优秀"} : score >= 80 ? new String[] {"2", "良好"} : score >= 60 ? new String[] {"3", "及格"} : new String[] {"4", "不及格"};
	}

	/** The guidance above the prescriptions: the weakest item of the latest test. */
	private static String instruction(JsonObject s) {
		JsonArray grades = array(s, "grades");
		Map<String, Double> sc = grades.size() == 0 ? new HashMap<String, Double>() : scores(grades.get(grades.size() - 1).getAsJsonObject(), female(s));
		String weakest = null;
		for (Map.Entry<String, Double> e : sc.entrySet()) {
			weakest = !e.getKey().equals("zongfen") && (weakest == null || e.getValue() < sc.get(weakest)) ? e.getKey() : weakest;
		}
		return weakest == null ? "暂无体质测试成绩，请先参加学校的体质测试。" : "根据你最近一次体质测试的成绩（总分" + fmt(sc.get("zongfen"), 1) + "，"
				+ level(sc.get("zongfen"))[1] + "），你最需要提高的项目是" + str(db.getAsJsonObject("standards").getAsJsonObject(weakest), "name") + "，请参照下面的运动处方锻炼。";
	}

	// ---- pages and files

	/** The survey that login's surveyURL names: the form; its post keeps the answers, marks the survey done and tells the app (WebJavaScriptInterface). */
	private static String survey(Map<String, String> p, boolean post) {
		JsonObject s = tokens.get(p.remove("access_token"));
		String body = s == null ? "<p>登录已失效，请重新登录。</p>" : post ? "<p>感谢你完成问卷！</p><script>if (window.android) android.surveyFinish();</script>"
				: "<form method=\"post\"><p>1. 你每周锻炼几次？</p><p><label><input type=\"radio\" name=\"q1\" value=\"0\">不锻炼</label> "
				+ "<label><input type=\"radio\" name=\"q1\" value=\"1-2\">1至2次</label> <label><input type=\"radio\" name=\"q1\" value=\"3+\">3次以上</label></p>"
				+ "<p>2. 你最喜欢的运动：<input name=\"q2\"></p><p><button type=\"submit\">提交</button></p></form>";
		if (s != null && post) {
			put(s, "surveyed", true, "survey", new Gson().toJson(p));
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>问卷调查</title></head>"
				+ "<body><h3>问卷调查</h3>" + body + "</body></html>";
	}

	/** A solid picture, its colour taken from its name. */
	private static byte[] picture(String name) throws IOException {
		// No stored picture is served: every /pic/ name ending in .png gets a generated 320×200
		// PNG in one colour, taken from the name's hash, so the same name always gives the same
		// image.
		BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int i = 0; i < 320 * 200; i++) {
			img.setRGB(i % 320, i / 320, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The update package that appUpdateInfo names: an archive with the release notes. */
	private static byte[] updatePackage() throws IOException {
		// The archive is served as an Android package but holds only RELEASE.txt with the update
		// notes. With no manifest or code in it, Android's package installer cannot install it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("RELEASE.txt"));
		zip.write(str(db.getAsJsonObject("update"), "updateInfo").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}

	// ---- helpers

	/** A student of the school by student number or ID card number; of any school when the code names none. */
	private static JsonObject student(String schoolcode, String no) {
		for (JsonObject s : objects(db.getAsJsonArray("students"))) {
			if ((school(schoolcode) == null || str(s, "schoolcode").equals(schoolcode)) && no != null
					&& (str(s, "studentno").equals(no.trim()) || str(s, "idcard").equalsIgnoreCase(no.trim()))) {
				return s;
			}
		}
		return null;
	}

	private static JsonObject school(String code) {
		return find(db.getAsJsonArray("schools"), "schoolcode", code);
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonObject o : objects(list)) {
			if (str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static boolean remove(JsonArray list, String key, String value) {
		return list.remove(find(list, key, value));
	}

	/** null when the SMS code is the one issued to the mobile and a password is given (the code is then used up), else the error. */
	private static String checkCode(Map<String, String> p) {
		String code = smsCodes.get(p.get("mobile"));
		if (code == null || !code.equals(p.get("verifycode"))) {
			return "验证码错误";
		} else if (empty(p.get("password"))) {
			return "密码不能为空";
		}
		smsCodes.remove(p.get("mobile"));
		return null;
	}

	private static String face(JsonObject s, String base) {
		return empty(str(s, "picture")) ? "" : base + "upload/" + str(s, "picture");
	}

	private static int age(String birthday) {
		try {
			Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			born.set(Calendar.YEAR, now.get(Calendar.YEAR));
			return now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)) - (now.before(born) ? 1 : 0);
		} catch (Exception e) {
			return 0;
		}
	}

	private static List<JsonObject> objects(JsonArray list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonArray array(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from.has(k)) {
				o.add(k, from.get(k).deepCopy());
			}
		}
		return o;
	}

	/** Adds key, value, key, value ... to o: JSON elements as they are, numbers and booleans as such, the rest as text. */
	private static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** A number from text; "3'55" (minutes and seconds) and "00:25:10" count as seconds. */
	private static double num(String s, double otherwise) {
		if (empty(s)) {
			return otherwise;
		}
		Matcher m = MIN_SEC.matcher(s.trim());
		try {
			if (s.trim().matches("\\d+:\\d+:\\d+")) {
				String[] hms = s.trim().split(":");
				return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
			}
			return m.matches() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The number with at most the given decimals, without trailing zeros. */
	private static String fmt(double v, int decimals) {
		String s = String.format(Locale.ROOT, "%." + decimals + "f", v);
		return s.contains(".") ? s.replaceAll("0+$", "").replaceAll("\\.$", "") : s;
	}

	private static JsonObject reply(String result, String message, Object... kv) {
		return put(put(new JsonObject(), "result", result, "message", message), kv);
	}

	private static JsonObject ok(String message, Object... kv) {
		return reply("1", message, kv);
	}

	private static JsonObject fail(String message) {
		return reply("0", message);
	}
}
