/*
 * LawServer: the stand-in for the app's backend, which can't be had.
 *
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Its data live in
 * memory, seeded from seed.json beside this class (read from the class path). It serves the API
 * paths under /v2/ the way analysis/area-http.md section 4 describes them: every reply is HTTP 200,
 * application/json; charset=utf-8, {code, message, data}; params come from the query string and
 * the urlencoded form body alike; "sid" comes from login and an unknown sid gives code 40100.
 * Answers are computed from what was stored or sent. It also takes the picture upload
 * (/picUpload/mobile/multiUpload) and serves the stored files under /files/.
 *
 * The app is pointed at it with the system property law.server = baseUrl().
 * Start: LawServer.start(0) in tests; "java com.meldero.server.LawServer [port]" by hand.
 */
package com.meldero.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LawServer {

	/** Codes of HttpCode in the app. */
	static final int OK = 200;
	static final int USER_EXISTS = 40002;
	static final int BAD_PARAMS = 40003;
	static final int ROLE_CONFLICT = 40004;
	static final int LATEST_VERSION = 40014;
	static final int NOT_LOGGED_IN = 40100;
	static final int LOGGED_IN_ELSEWHERE = 40103;
	static final int BAD_LOGIN = 40101;
	static final int BAD_CAPTION = 40102;
	static final int NOT_ALLOWED = 40301;
	static final int NO_SUCH_USER = 40400;
	static final int NO_SUCH_URL = 40411;

	static final int ROLE_USER = 1;
	static final int ROLE_LAWYER = 2;

	/** Ends a handler with an error code; the reply is still HTTP 200. */
	static final class Refusal extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Handler {
		/** @return the reply's data: a JSONObject, a JSONArray, a number, or null for {} */
		Object handle(Call call) throws Refusal;
	}

	private static final class Route {
		final String method;
		final String[] segments;
		final int holes;
		final Handler handler;

		Route(String method, String pattern, Handler handler) {
			this.method = method;
			this.segments = pattern.split("/");
			int n = 0;
			for (String s : segments) {
				if (s.startsWith("{")) {
					n++;
				}
			}
			this.holes = n;
			this.handler = handler;
		}

		/** Fills args from the {n} segments when the path matches. */
		boolean matches(String[] path, String[] args) {
			if (path.length != segments.length) {
				return false;
			}
			for (int i = 0; i < path.length; i++) {
				if (segments[i].startsWith("{")) {
					continue;
				}
				if (!segments[i].equals(path[i])) {
					return false;
				}
			}
			for (int i = 0; i < path.length; i++) {
				if (segments[i].startsWith("{")) {
					args[Integer.parseInt(segments[i].substring(1, segments[i].length() - 1))] = path[i];
				}
			}
			return true;
		}
	}

	/** Every key of the Login, LawyerInfo and UserInfo rows, with the value of a new account. */
	private static final Object[] ACCOUNT_KEYS = {
			"uid", 0, "mobile", "", "pwd", "", "role", 0, "name", "", "email", "", "gender", 0,
			"leanId", "", "cityId", 0, "cityName", "", "avatar", "", "channels", null,
			// user
			"feeTimes", 0, "bornDate", "",
			// lawyer
			"soldTimes", 0, "checkState", 0, "office", "", "license", "", "licenseUrl", "", "degree", "",
			"workYears", 0, "workYearsText", "", "intro", "", "payAccount", "", "isStar", 0, "userType", 0,
			"subject", "", "subjectText", "", "servicePrice", 0, "adoptionRate", "0%", "averageScore", 0.0,
			"broadcastingCount", 0 };

	/** Keys that PUT accounts/{1} does not change. */
	private static final String[] FIXED_KEYS = { "uid", "mobile", "pwd", "role", "leanId", "channels" };

	private final HttpServer server;
	private final List<Route> routes = new ArrayList<Route>();
	private final SecureRandom random = new SecureRandom();

	private JSONObject versions;
	private final Map<Integer, JSONObject> accounts = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** Sessions ended by a later login of the same account: they answer 40103. */
	private final Set<String> replacedSessions = new HashSet<String>();
	private final Map<String, String> captions = new HashMap<String, String>();
	private final Map<String, Call.Part> files = new HashMap<String, Call.Part>();
	private int nextUid = 1;
	private int nextFile = 1;

	private LawServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v2/", this::serveApi);
		server.createContext("/picUpload/mobile/multiUpload", this::serveUpload);
		server.createContext("/files/", this::serveFile);
		addRoutes();
		loadSeed();
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static LawServer start(int port) {
		try {
			LawServer s = new LawServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend stand-in", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:8080, the value for the system property law.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code sent by "POST caption" or "POST caption/pwd-reset" to the mobile (no SMS here). */
	public synchronized String captionFor(String mobile) {
		return captions.get(mobile);
	}

	/** Sets the newest version of a platform of the seed's "versions" ("android"), e.g. above the app's own. */
	public synchronized void setLatestVersion(String from, int latestVersion) {
		put(versions.optJSONObject(from), "latestVersion", latestVersion);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		LawServer s = start(port);
		System.out.println(s.baseUrl());
	}

	// -------------------- routing table --------------------

	/** Paths are below /v2/; {1} and {2} are read with call.args[1] / call.args[2]. */
	private void addRoutes() {
		route("POST", "caption", this::caption);
		route("POST", "caption/pwd-reset", this::captionPwdReset);
		route("POST", "accounts", this::register);
		route("POST", "sessions", this::login);
		route("GET", "sessions", this::lawyerIndexInfo);
		route("DELETE", "sessions", this::logout);
		route("PUT", "accounts/pwd-reset", this::resetPwd);
		route("POST", "accounts/pwd-reset", this::resetPwd);
		route("PUT", "accounts/{1}/pwd-change", this::changePwd);
		route("GET", "accounts/{1}", this::accountInfo);
		route("PUT", "accounts/{1}", this::modifyProfile);
		route("GET", "jsons/versions", this::version);
		route("GET", "cases/new-count", this::casesCount);
		route("GET", "broadcastings/unread", this::broadcastingsUnreadTotal);
		route("GET", "relations", this::relations);
		route("GET", "relations/{1}", this::relationQuery);
		route("POST", "relations/{1}", this::follow);
		route("DELETE", "relations/{1}", this::unfollow);
		route("GET", "jsons/hot-services", this::hotServices);
		route("GET", "jsons/home-picture", this::homePictures);
		route("GET", "lawyers/home-lawyer", this::homeLawyers);
		route("GET", "jsons/config-info/{1}", this::configInfo);
		route("GET", "jsons/user-tools", this::userTools);
		// questions, answers, fast consultation and complaints
		route("POST", "broadcastings", this::askQuestion);
		route("GET", "broadcastings", this::listQuestions);
		route("GET", "broadcastings/{1}", this::questionDetail);
		route("DELETE", "broadcastings/{1}", this::removeQuestion);
		route("POST", "broadcastings/{1}/replies-v3", this::answerQuestion);
		route("GET", "broadcastings/{1}/replies-with-info", this::questionWithAnswers);
		route("GET", "broadcastings/{1}/replies-detail", this::publicQuestionWithAnswers);
		route("PUT", "broadcastings/{1}/replies/{2}/adopt", this::adoptAnswer);
		route("PUT", "broadcastings/{1}/unread", this::clearUnreadAnswers);
		route("GET", "broadcastings/question-list", this::publicQuestions);
		route("GET", "jsons/fast-service-amount", this::fastServiceAmount);
		route("POST", "orders/fast_services", this::fastService);
		route("GET", "accounts/cloud-id/{1}", this::consultLawyerByLeanId);
		route("POST", "relations/user-complain", this::complain);
	}

	void route(String method, String pattern, Handler handler) {
		routes.add(new Route(method, pattern, handler));
	}

	private void serveApi(HttpExchange exchange) throws IOException {
		JSONObject reply;
		try {
			Call call = new Call(exchange);
			String path = exchange.getRequestURI().getPath().substring("/v2/".length());
			reply = dispatch(call, path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = envelope(50000, "服务器错误: " + e, null);
		}
		send(exchange, 200, "application/json; charset=utf-8",
				reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Of the routes that match, the one with the fewest {n} segments wins (accounts/pwd-reset over accounts/{1}). */
	private synchronized JSONObject dispatch(Call call, String path) {
		String[] parts = path.split("/");
		Route best = null;
		for (Route r : routes) {
			if (r.method.equals(call.method) && r.matches(parts, new String[3])
					&& (best == null || r.holes < best.holes)) {
				best = r;
			}
		}
		if (best == null) {
			return envelope(NO_SUCH_URL, "没有这个接口: " + call.method + " " + path, null);
		}
		best.matches(parts, call.args);
		try {
			Object data = best.handler.handle(call);
			return envelope(OK, call.message, data);
		} catch (Refusal r) {
			return envelope(r.code, r.getMessage(), null);
		}
	}

	private static JSONObject envelope(int code, String message, Object data) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("message", message);
			o.put("data", data == null ? new JSONObject() : data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// -------------------- helpers for handlers --------------------

	static String require(Call call, String name) throws Refusal {
		String v = call.param(name);
		if (v == null || v.length() == 0) {
			throw new Refusal(BAD_PARAMS, "缺少参数 " + name);
		}
		return v;
	}

	static int requireInt(Call call, String name) throws Refusal {
		try {
			return Integer.parseInt(require(call, name).trim());
		} catch (NumberFormatException e) {
			throw new Refusal(BAD_PARAMS, "参数 " + name + " 不是数字");
		}
	}

	/** The account of the call's sid; 40100 when the sid is missing or unknown. */
	JSONObject session(Call call) throws Refusal {
		String sid = call.param("sid");
		Integer uid = sid == null ? null : sessions.get(sid);
		if (replacedSessions.contains(sid)) {
			throw new Refusal(LOGGED_IN_ELSEWHERE, "账号已在其他设备登录");
		}
		if (uid == null || !accounts.containsKey(uid)) {
			throw new Refusal(NOT_LOGGED_IN, "未登录或登录已过期");
		}
		return accounts.get(uid);
	}

	/** The account whose uid is the path's {1}; 40400 when there is none. */
	JSONObject accountOfPath(Call call) throws Refusal {
		JSONObject account = null;
		try {
			account = accounts.get(Integer.valueOf(call.args[1]));
		} catch (NumberFormatException e) {
		}
		if (account == null) {
			throw new Refusal(NO_SUCH_USER, "用户不存在");
		}
		return account;
	}

	/** The session's own account, which must be the path's {1}. */
	JSONObject ownAccountOfPath(Call call) throws Refusal {
		JSONObject account = session(call);
		if (!String.valueOf(account.optInt("uid")).equals(call.args[1])) {
			throw new Refusal(NOT_ALLOWED, "不能修改其他用户的信息");
		}
		return account;
	}

	JSONObject accountByMobile(String mobile) {
		for (JSONObject a : accounts.values()) {
			if (mobile.equals(a.optString("mobile"))) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the account's owner sees (login, profile change): every key, password included. */
	static JSONObject ownView(JSONObject account) {
		return copy(account);
	}

	/** What others see (GET accounts/{1}): every key but the password. */
	static JSONObject publicView(JSONObject account) {
		JSONObject o = copy(account);
		o.remove("pwd");
		return o;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject newAccount(int uid, String mobile, String pwd) {
		JSONObject a = new JSONObject();
		for (int i = 0; i < ACCOUNT_KEYS.length; i += 2) {
			put(a, (String) ACCOUNT_KEYS[i], ACCOUNT_KEYS[i + 1] == null ? new JSONArray() : ACCOUNT_KEYS[i + 1]);
		}
		put(a, "uid", uid);
		put(a, "mobile", mobile);
		put(a, "pwd", pwd);
		put(a, "leanId", "lean" + uid);
		return a;
	}

	/**
	 * Sets the role and the push channels that follow from it: "user" or "lawyer" for the notices
	 * of that side, and for a lawyer "lawyer_*", whose last part the app's ChannelsManager turns
	 * into 1 or 0 (whether the lawyer takes users' questions).
	 */
	private static void setRole(JSONObject account, int role) {
		put(account, "role", role);
		JSONArray channels = new JSONArray();
		if (role == ROLE_LAWYER) {
			channels.put("lawyer");
			channels.put("lawyer_*");
		} else {
			channels.put("user");
		}
		put(account, "channels", channels);
	}

	private String newCaption(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		captions.put(mobile, code);
		return code;
	}

	private void checkCaption(String mobile, String caption) throws Refusal {
		if (!caption.equals(captions.get(mobile))) {
			throw new Refusal(BAD_CAPTION, "验证码错误");
		}
	}

	// -------------------- account handlers --------------------

	/** POST caption: mobile. The code goes to captionFor(mobile) instead of an SMS. */
	Object caption(Call call) throws Refusal {
		newCaption(require(call, "mobile"));
		return null;
	}

	/** POST caption/pwd-reset: mobile; 40400 when no account has it. */
	Object captionPwdReset(Call call) throws Refusal {
		String mobile = require(call, "mobile");
		if (accountByMobile(mobile) == null) {
			throw new Refusal(NO_SUCH_USER, "用户不存在");
		}
		newCaption(mobile);
		return null;
	}

	/** POST accounts: caption, mobile, pwd. The account has no role until its first login. */
	Object register(Call call) throws Refusal {
		String mobile = require(call, "mobile");
		String pwd = require(call, "pwd");
		checkCaption(mobile, require(call, "caption"));
		if (accountByMobile(mobile) != null) {
			throw new Refusal(USER_EXISTS, "该手机号已注册");
		}
		captions.remove(mobile);
		int uid = nextUid++;
		accounts.put(uid, newAccount(uid, mobile, pwd));
		call.message = "注册成功";
		return null;
	}

	/**
	 * POST sessions: mobile, password (or pwd), role 1/2. The first login gives a new account its
	 * role; a login with the other role is refused with 40004.
	 */
	Object login(Call call) throws Refusal {
		String mobile = require(call, "mobile");
		String pwd = call.param("password") != null ? call.param("password") : call.param("pwd");
		int role = requireInt(call, "role");
		JSONObject account = accountByMobile(mobile);
		if (account == null || pwd == null || !pwd.equals(account.optString("pwd"))) {
			throw new Refusal(BAD_LOGIN, "手机号或密码错误");
		}
		if (role != ROLE_USER && role != ROLE_LAWYER) {
			throw new Refusal(BAD_PARAMS, "参数 role 有误");
		}
		if (account.optInt("role") == 0) {
			setRole(account, role);
		} else if (account.optInt("role") != role) {
			throw new Refusal(ROLE_CONFLICT, "该账号已注册为其他角色");
		}
		for (Iterator<Map.Entry<String, Integer>> it = sessions.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Integer> e = it.next();
			if (e.getValue() == account.optInt("uid")) {
				replacedSessions.add(e.getKey());
				it.remove();
			}
		}
		String sid;
		do {
			sid = String.format("%016x%016x", random.nextLong(), random.nextLong());
		} while (sessions.containsKey(sid));
		sessions.put(sid, account.optInt("uid"));

		JSONObject data = new JSONObject();
		put(data, "uid", account.optInt("uid"));
		put(data, "sid", sid);
		put(data, "timestamp", System.currentTimeMillis());
		put(data, "user", ownView(account));
		call.message = "登录成功";
		return data;
	}

	/** GET sessions: sid; the session's account. */
	Object lawyerIndexInfo(Call call) throws Refusal {
		JSONObject data = new JSONObject();
		put(data, "user", ownView(session(call)));
		return data;
	}

	/** DELETE sessions: sid; the sid stops working. */
	Object logout(Call call) throws Refusal {
		session(call);
		sessions.remove(call.param("sid"));
		return null;
	}

	/** PUT accounts/pwd-reset: caption, mobile, newpwd. */
	Object resetPwd(Call call) throws Refusal {
		String mobile = require(call, "mobile");
		String newpwd = require(call, "newpwd");
		checkCaption(mobile, require(call, "caption"));
		JSONObject account = accountByMobile(mobile);
		if (account == null) {
			throw new Refusal(NO_SUCH_USER, "用户不存在");
		}
		captions.remove(mobile);
		put(account, "pwd", newpwd);
		return null;
	}

	/** PUT accounts/{1}/pwd-change: sid, oldpwd, newpwd; 40101 when oldpwd is wrong. */
	Object changePwd(Call call) throws Refusal {
		JSONObject account = ownAccountOfPath(call);
		String oldpwd = require(call, "oldpwd");
		String newpwd = require(call, "newpwd");
		if (!oldpwd.equals(account.optString("pwd"))) {
			throw new Refusal(BAD_LOGIN, "原密码错误");
		}
		put(account, "pwd", newpwd);
		return null;
	}

	/** GET accounts/{1}: sid; every key of the LawyerInfo and UserInfo rows. */
	Object accountInfo(Call call) throws Refusal {
		session(call);
		JSONObject data = publicView(accountOfPath(call));
		put(data, "isFollowed", false);
		return data;
	}

	/**
	 * PUT accounts/{1}: sid and &lt;field&gt;=&lt;content&gt; pairs (or field=..&amp;content=..), stored into the
	 * session's own account. Keys the account does not have are ignored; a number field takes
	 * numbers only.
	 */
	Object modifyProfile(Call call) throws Refusal {
		JSONObject account = ownAccountOfPath(call);
		Map<String, String> changes = new LinkedHashMap<String, String>(call.params);
		if (changes.containsKey("field") && changes.containsKey("content")) {
			changes.put(changes.get("field"), changes.get("content"));
		}
		for (String key : FIXED_KEYS) {
			changes.remove(key);
		}
		for (Map.Entry<String, String> e : changes.entrySet()) {
			Object old = account.opt(e.getKey());
			if (old == null || old instanceof JSONArray) {
				continue;
			}
			Object value = e.getValue();
			if (old instanceof Number) {
				try {
					value = Integer.valueOf(e.getValue().trim());
				} catch (NumberFormatException notInt) {
					try {
						value = Double.valueOf(e.getValue().trim());
					} catch (NumberFormatException notNumber) {
						throw new Refusal(BAD_PARAMS, "参数 " + e.getKey() + " 不是数字");
					}
				}
			}
			try {
				account.put(e.getKey(), value);
			} catch (JSONException bad) {
				throw new Refusal(BAD_PARAMS, "参数 " + e.getKey() + " 有误");
			}
		}
		JSONObject data = new JSONObject();
		put(data, "user", ownView(account));
		return data;
	}

	// -------------------- common --------------------

	/**
	 * GET jsons/versions: from, version. 40014 when the client's version is not below the seed's
	 * latestVersion; else the latest version, its url, and is_stated (a forced update) when the
	 * client is below the seed's minVersion.
	 */
	Object version(Call call) throws Refusal {
		String from = require(call, "from");
		int version = requireInt(call, "version");
		JSONObject latest = versions.optJSONObject(from);
		if (latest == null) {
			throw new Refusal(BAD_PARAMS, "未知的平台 " + from);
		}
		int latestVersion = latest.optInt("latestVersion");
		if (version >= latestVersion) {
			throw new Refusal(LATEST_VERSION, "已是最新版本");
		}
		JSONObject data = new JSONObject();
		put(data, "is_stated", version < latest.optInt("minVersion"));
		put(data, "latestVersion", latestVersion);
		put(data, "url", latest.optString("url"));
		call.message = latest.optString("message");
		return data;
	}

	// -------------------- relations --------------------

	/** Per account uid, the uids it follows (its contacts), in the order they were added. */
	private final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();

	/** The followed uids of the session's account; created empty on first use. */
	private Set<Integer> followsOf(JSONObject account) {
		Set<Integer> set = follows.get(account.optInt("uid"));
		if (set == null) {
			set = new java.util.LinkedHashSet<Integer>();
			follows.put(account.optInt("uid"), set);
		}
		return set;
	}

	/**
	 * GET relations: sid, role. role is the side the caller lists for, which the app sends as its
	 * own role: a user (1) gets the lawyers it follows, a lawyer (2) the users it follows. Each row
	 * has the keys RelationListResponse reads: uid, office, name, avatar, leanId, cityName (and isStar).
	 */
	Object relations(Call call) throws Refusal {
		JSONObject account = session(call);
		int role = requireInt(call, "role");
		if (role != ROLE_USER && role != ROLE_LAWYER) {
			throw new Refusal(BAD_PARAMS, "参数 role 有误");
		}
		int listed = role == ROLE_USER ? ROLE_LAWYER : ROLE_USER;
		JSONArray list = new JSONArray();
		for (Integer uid : followsOf(account)) {
			JSONObject other = accounts.get(uid);
			if (other == null || other.optInt("role") != listed) {
				continue;
			}
			JSONObject row = new JSONObject();
			put(row, "uid", other.optInt("uid"));
			put(row, "office", other.optString("office"));
			put(row, "name", other.optString("name"));
			put(row, "avatar", other.optString("avatar"));
			put(row, "leanId", other.optString("leanId"));
			put(row, "cityName", other.optString("cityName"));
			put(row, "isStar", other.optInt("isStar"));
			list.put(row);
		}
		return list;
	}

	/** GET relations/{1}: sid; {is_followed} for the path's account. */
	Object relationQuery(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject other = accountOfPath(call);
		JSONObject data = new JSONObject();
		put(data, "is_followed", followsOf(account).contains(other.optInt("uid")));
		return data;
	}

	/** POST relations/{1}: sid; the session's account follows the path's account (40400 when none). */
	Object follow(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject other = accountOfPath(call);
		followsOf(account).add(other.optInt("uid"));
		return null;
	}

	/** DELETE relations/{1}: sid; the session's account stops following the path's account. */
	Object unfollow(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject other = accountOfPath(call);
		followsOf(account).remove(other.optInt("uid"));
		return null;
	}

	// -------------------- badge counts of the "my" tab --------------------

	/**
	 * Stored cases, rows of GET cases: id, uid (the lawyer who keeps the case), customerId (the
	 * user's uid as text, "" until related), isNew (1 while the case has news the user has not seen), ...
	 */
	private final List<JSONObject> cases = new ArrayList<JSONObject>();

	/**
	 * Stored questions, rows of GET broadcastings: id, uid (the user who asked), unread (answers the
	 * asker has not read yet), ...
	 */
	private final List<JSONObject> broadcastings = new ArrayList<JSONObject>();

	/** GET cases/new-count: sid; a bare int, the session account's cases (kept or related) with isNew set. */
	Object casesCount(Call call) throws Refusal {
		JSONObject account = session(call);
		int uid = account.optInt("uid");
		int count = 0;
		for (JSONObject c : cases) {
			boolean own = c.optInt("uid") == uid || String.valueOf(uid).equals(c.optString("customerId"));
			if (own && c.optInt("isNew") != 0) {
				count++;
			}
		}
		return count;
	}

	/** GET broadcastings/unread: sid; {count}, the unread answers to the session account's questions. */
	Object broadcastingsUnreadTotal(Call call) throws Refusal {
		JSONObject account = session(call);
		int count = 0;
		for (JSONObject b : broadcastings) {
			if (b.optInt("uid") == account.optInt("uid")) {
				count += b.optInt("unread");
			}
		}
		JSONObject data = new JSONObject();
		put(data, "count", count);
		return data;
	}

	// -------------------- home tab and find tab --------------------

	/**
	 * seed.json's hotServices, homePictures, configs, tools and pages, read on first use. The pages
	 * ("pages": name to HTML) and a placeholder PNG for each picture are stored under /files/.
	 */
	private JSONObject homeSeed;

	private JSONObject homeSeed() throws Refusal {
		if (homeSeed != null) {
			return homeSeed;
		}
		try {
			InputStream in = LawServer.class.getResourceAsStream("seed.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			homeSeed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
			JSONObject pages = homeSeed.optJSONObject("pages");
			Iterator<String> names = pages == null ? new ArrayList<String>().iterator() : pages.keys();
			while (names.hasNext()) {
				String name = names.next();
				files.put(name, new Call.Part(name, name, "text/html; charset=utf-8",
						pages.optString(name).getBytes(StandardCharsets.UTF_8)));
			}
			JSONArray pictures = homeSeed.optJSONArray("homePictures");
			for (int i = 0; pictures != null && i < pictures.length(); i++) {
				String image = pictures.getJSONObject(i).optString("imageUrl");
				if (image.startsWith("/files/")) {
					files.put(image.substring("/files/".length()),
							new Call.Part(image, image, "image/png", placeholderPng(i + 7)));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed.json: " + e.getMessage(), e);
		}
		return homeSeed;
	}

	/** GET jsons/hot-services: the seed's hot services, [{id, name}]. */
	Object hotServices(Call call) throws Refusal {
		JSONArray seed = homeSeed().optJSONArray("hotServices");
		JSONArray list = new JSONArray();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.optJSONObject(i);
			JSONObject row = new JSONObject();
			put(row, "id", s.optInt("id"));
			put(row, "name", s.optString("name"));
			list.put(row);
		}
		return list;
	}

	/**
	 * GET jsons/home-picture: the seed's banner pictures by displayOrder, [{accessAddress,
	 * displayOrder, typeUrl, imageUrl}]; typeUrl 1 = accessAddress is a web URL, 2 = a lawyer uid,
	 * 3 = an article id. /files/ values become URLs of this server.
	 */
	Object homePictures(Call call) throws Refusal {
		JSONArray seed = homeSeed().optJSONArray("homePictures");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.optJSONObject(i);
			JSONObject row = new JSONObject();
			put(row, "accessAddress", absolute(s.optString("accessAddress")));
			put(row, "displayOrder", s.optInt("displayOrder"));
			put(row, "typeUrl", s.optInt("typeUrl"));
			put(row, "imageUrl", absolute(s.optString("imageUrl")));
			rows.add(row);
		}
		rows.sort((a, b) -> Integer.compare(a.optInt("displayOrder"), b.optInt("displayOrder")));
		return new JSONArray(rows);
	}

	/**
	 * GET lawyers/home-lawyer: the certified lawyers (checkState 2), starred first, then by sales,
	 * [{accessAddress: uid as text, displayOrder, imageUrl: avatar}].
	 */
	Object homeLawyers(Call call) throws Refusal {
		List<JSONObject> lawyers = new ArrayList<JSONObject>();
		for (JSONObject a : accounts.values()) {
			if (a.optInt("role") == ROLE_LAWYER && a.optInt("checkState") == 2) {
				lawyers.add(a);
			}
		}
		lawyers.sort((a, b) -> a.optInt("isStar") != b.optInt("isStar")
				? Integer.compare(b.optInt("isStar"), a.optInt("isStar"))
				: Integer.compare(b.optInt("soldTimes"), a.optInt("soldTimes")));
		JSONArray list = new JSONArray();
		for (int i = 0; i < lawyers.size(); i++) {
			JSONObject row = new JSONObject();
			put(row, "accessAddress", String.valueOf(lawyers.get(i).optInt("uid")));
			put(row, "displayOrder", i + 1);
			put(row, "imageUrl", lawyers.get(i).optString("avatar"));
			list.put(row);
		}
		return list;
	}

	/** GET jsons/config-info/{1}: {url} of the seed's config with that type name ("business"). */
	Object configInfo(Call call) throws Refusal {
		JSONObject configs = homeSeed().optJSONObject("configs");
		String url = configs == null ? null : configs.optString(call.args[1], null);
		if (url == null) {
			throw new Refusal(BAD_PARAMS, "没有这项配置 " + call.args[1]);
		}
		JSONObject data = new JSONObject();
		put(data, "url", absolute(url));
		return data;
	}

	/** GET jsons/user-tools: sid, from; the seed's tools of that platform, [{title, url}]. */
	Object userTools(Call call) throws Refusal {
		session(call);
		String from = require(call, "from");
		JSONObject tools = homeSeed().optJSONObject("tools");
		JSONArray seed = tools == null ? null : tools.optJSONArray(from);
		if (seed == null) {
			throw new Refusal(BAD_PARAMS, "未知的平台 " + from);
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject s = seed.optJSONObject(i);
			JSONObject row = new JSONObject();
			put(row, "title", s.optString("title"));
			put(row, "url", absolute(s.optString("url")));
			list.put(row);
		}
		return list;
	}

	// -------------------- questions, answers, fast consultation and complaints --------------------

	static final int ANSWER_CLOSED = 40011;
	static final int QUESTION_CLOSED = 40012;
	static final int NO_FREE_LAWYER = 40020;
	static final int SENSITIVE_WORDS = 40201;
	static final int QUESTION_GONE = 50001;

	/** Rows of the question lists ("old" pages shorter than this end the paging). */
	static final int QUESTION_PAGE = 20;

	/*
	 * A stored question (in broadcastings, above): id, uid (who asked), context, createdAt, closed
	 * (1 once an answer is adopted), unread (answers the asker has not read), uuid (of the ask),
	 * answers: [{id, uid (the lawyer), context, createdAt, adopted, score, uuid}].
	 */
	private int nextQuestion = 1;
	private int nextAnswer = 1;

	/**
	 * Fast consultations, with the keys of a consultation order: id, buyer (the user), seller (the
	 * lawyer), context, amount, createdAt, state (3 = in service).
	 */
	private final List<JSONObject> fastServices = new ArrayList<JSONObject>();
	private int nextFastService = 1;

	/** Complaints: id, uid (who complains), respondentId, reason, images [urls], createdAt. */
	private final List<JSONObject> complaints = new ArrayList<JSONObject>();

	/** The complaints stored about the account, in the order they came. */
	public synchronized JSONArray complaintsAbout(int respondentId) {
		JSONArray list = new JSONArray();
		for (JSONObject c : complaints) {
			if (c.optInt("respondentId") == respondentId) {
				list.put(copy(c));
			}
		}
		return list;
	}

	/** A copy of the stored question with that id (its answers, their scores), or null. */
	public synchronized JSONObject question(int id) {
		JSONObject question = questionById(String.valueOf(id));
		return question == null ? null : copy(question);
	}

	/** 40201 when the text holds one of the seed's sensitiveWords. */
	private void checkWords(String text) throws Refusal {
		JSONArray words = homeSeed().optJSONArray("sensitiveWords");
		for (int i = 0; words != null && i < words.length(); i++) {
			if (text.contains(words.optString(i))) {
				throw new Refusal(SENSITIVE_WORDS, "内容含有敏感词");
			}
		}
	}

	private JSONObject questionById(String id) {
		for (JSONObject b : broadcastings) {
			if (String.valueOf(b.optInt("id")).equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The path's question; the code when there is none. */
	private JSONObject questionOfPath(Call call, int code) throws Refusal {
		JSONObject question = questionById(call.args[1]);
		if (question == null) {
			throw new Refusal(code, "问题不存在或已被删除");
		}
		return question;
	}

	private static void requireRole(JSONObject account, int role) throws Refusal {
		if (account.optInt("role") != role) {
			throw new Refusal(NOT_ALLOWED, role == ROLE_LAWYER ? "只有律师可以回答问题" : "只有用户可以这样做");
		}
	}

	/** The stored questions, newest first, whose id lies between the bounds (exclusive; 0 = none). */
	private List<JSONObject> questionsBetween(int above, int below, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject b : broadcastings) {
			int id = b.optInt("id");
			if (id > above && (below <= 0 || id < below) && (uid == 0 || b.optInt("uid") == uid)) {
				list.add(b);
			}
		}
		list.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
		return list;
	}

	/** POST broadcastings: sid, context, uuid; a user asks a question, {id}. The same uuid gives the same question. */
	Object askQuestion(Call call) throws Refusal {
		JSONObject account = session(call);
		requireRole(account, ROLE_USER);
		String context = require(call, "context");
		checkWords(context);
		String uuid = call.param("uuid");
		JSONObject question = null;
		for (JSONObject b : broadcastings) {
			if (uuid != null && uuid.equals(b.optString("uuid")) && b.optInt("uid") == account.optInt("uid")) {
				question = b;
			}
		}
		if (question == null) {
			question = new JSONObject();
			put(question, "id", nextQuestion++);
			put(question, "uid", account.optInt("uid"));
			put(question, "context", context);
			put(question, "createdAt", System.currentTimeMillis());
			put(question, "closed", 0);
			put(question, "unread", 0);
			put(question, "uuid", uuid == null ? "" : uuid);
			put(question, "answers", new JSONArray());
			broadcastings.add(question);
		}
		JSONObject data = new JSONObject();
		put(data, "id", question.optInt("id"));
		return data;
	}

	/**
	 * GET broadcastings: sid. A lawyer (operation new/old, maxId, minId) pages through every
	 * user's questions: "new" the newest 20 above maxId, "old" the newest 20 between minId and
	 * maxId; {counts: the questions of that range left out of the page, list}. A user (operation,
	 * id) pages through the own questions, newest first: "new" above id, "old" below id; an array
	 * with each question's unread answers.
	 */
	Object listQuestions(Call call) throws Refusal {
		JSONObject account = session(call);
		String operation = require(call, "operation");
		if (!operation.equals("new") && !operation.equals("old")) {
			throw new Refusal(BAD_PARAMS, "参数 operation 有误");
		}
		boolean newer = operation.equals("new");
		if (account.optInt("role") == ROLE_LAWYER) {
			int maxId = requireInt(call, "maxId");
			List<JSONObject> range = newer ? questionsBetween(maxId, 0, 0)
					: questionsBetween(requireInt(call, "minId"), maxId, 0);
			JSONArray list = new JSONArray();
			for (int i = 0; i < range.size() && i < QUESTION_PAGE; i++) {
				JSONObject b = range.get(i);
				JSONObject row = new JSONObject();
				put(row, "id", b.optInt("id"));
				put(row, "uid", b.optInt("uid"));
				put(row, "createdAt", b.optLong("createdAt"));
				put(row, "context", b.optString("context"));
				put(row, "closed", b.optInt("closed"));
				list.put(row);
			}
			JSONObject data = new JSONObject();
			put(data, "counts", range.size() - list.length());
			put(data, "list", list);
			return data;
		}
		int id = requireInt(call, "id");
		List<JSONObject> range = newer ? questionsBetween(id, 0, account.optInt("uid"))
				: questionsBetween(0, id, account.optInt("uid"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < range.size() && i < QUESTION_PAGE; i++) {
			JSONObject b = range.get(i);
			JSONObject row = new JSONObject();
			put(row, "id", b.optInt("id"));
			put(row, "uid", b.optInt("uid"));
			put(row, "createdAt", b.optLong("createdAt"));
			put(row, "context", b.optString("context"));
			put(row, "unread", b.optInt("unread"));
			put(row, "closed", b.optInt("closed"));
			list.put(row);
		}
		return list;
	}

	/** GET broadcastings/{1}: sid; {questionId, fromUserId, content, date}. */
	Object questionDetail(Call call) throws Refusal {
		session(call);
		JSONObject question = questionOfPath(call, NO_SUCH_USER);
		JSONObject data = new JSONObject();
		put(data, "questionId", question.optInt("id"));
		put(data, "fromUserId", question.optInt("uid"));
		put(data, "content", question.optString("context"));
		put(data, "date", question.optLong("createdAt"));
		return data;
	}

	/** DELETE broadcastings/{1}: sid; the asker deletes the question (40400 when there is none). */
	Object removeQuestion(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject question = questionOfPath(call, NO_SUCH_USER);
		if (question.optInt("uid") != account.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "只能删除自己的问题");
		}
		broadcastings.remove(question);
		return null;
	}

	/**
	 * POST broadcastings/{1}/replies-v3: sid, context, uuid; a lawyer answers, {id, date}. 40400
	 * when the question is gone, 40012 once it has an adopted answer. The asker's unread answers
	 * and the lawyer's broadcastingCount go up by one.
	 */
	Object answerQuestion(Call call) throws Refusal {
		JSONObject account = session(call);
		requireRole(account, ROLE_LAWYER);
		JSONObject question = questionOfPath(call, NO_SUCH_USER);
		if (question.optInt("closed") == 1) {
			throw new Refusal(QUESTION_CLOSED, "问题已采纳其他回答");
		}
		String context = require(call, "context");
		checkWords(context);
		String uuid = call.param("uuid");
		JSONArray answers = question.optJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject a = answers.optJSONObject(i);
			if (uuid != null && uuid.equals(a.optString("uuid")) && a.optInt("uid") == account.optInt("uid")) {
				JSONObject data = new JSONObject();
				put(data, "id", a.optInt("id"));
				put(data, "date", a.optLong("createdAt"));
				return data;
			}
		}
		JSONObject answer = new JSONObject();
		put(answer, "id", nextAnswer++);
		put(answer, "uid", account.optInt("uid"));
		put(answer, "context", context);
		put(answer, "createdAt", System.currentTimeMillis());
		put(answer, "adopted", 0);
		put(answer, "score", 0);
		put(answer, "uuid", uuid == null ? "" : uuid);
		answers.put(answer);
		put(question, "unread", question.optInt("unread") + 1);
		put(account, "broadcastingCount", account.optInt("broadcastingCount") + 1);
		JSONObject data = new JSONObject();
		put(data, "id", answer.optInt("id"));
		put(data, "date", answer.optLong("createdAt"));
		return data;
	}

	/** The question with its asker, and its answers with their lawyers: {info, answers}. */
	private JSONObject withAnswers(JSONObject question) {
		JSONObject asker = accounts.get(question.optInt("uid"));
		JSONObject info = new JSONObject();
		put(info, "id", question.optInt("id"));
		put(info, "context", question.optString("context"));
		put(info, "createdAt", question.optLong("createdAt"));
		put(info, "uid", question.optInt("uid"));
		put(info, "avatar", asker == null ? "" : asker.optString("avatar"));
		put(info, "leanId", asker == null ? "" : asker.optString("leanId"));
		put(info, "name", asker == null ? "" : asker.optString("name"));
		put(info, "closed", question.optInt("closed"));
		JSONArray answers = new JSONArray();
		JSONArray stored = question.optJSONArray("answers");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject a = stored.optJSONObject(i);
			JSONObject lawyer = accounts.get(a.optInt("uid"));
			JSONObject row = new JSONObject();
			put(row, "id", a.optInt("id"));
			put(row, "uid", a.optInt("uid"));
			put(row, "context", a.optString("context"));
			put(row, "createdAt", a.optLong("createdAt"));
			put(row, "adopted", a.optInt("adopted"));
			put(row, "avatar", lawyer == null ? "" : lawyer.optString("avatar"));
			put(row, "name", lawyer == null ? "" : lawyer.optString("name"));
			put(row, "userType", lawyer == null ? 0 : lawyer.optInt("userType"));
			put(row, "leanId", lawyer == null ? "" : lawyer.optString("leanId"));
			put(row, "degree", lawyer == null ? "" : lawyer.optString("degree"));
			answers.put(row);
		}
		JSONObject data = new JSONObject();
		put(data, "info", info);
		put(data, "answers", answers);
		return data;
	}

	/** GET broadcastings/{1}/replies-with-info: sid; {info, answers}, 50001 when the question is gone. */
	Object questionWithAnswers(Call call) throws Refusal {
		session(call);
		return withAnswers(questionOfPath(call, QUESTION_GONE));
	}

	/** GET broadcastings/{1}/replies-detail: no sid; as replies-with-info. */
	Object publicQuestionWithAnswers(Call call) throws Refusal {
		return withAnswers(questionOfPath(call, QUESTION_GONE));
	}

	/**
	 * PUT broadcastings/{1}/replies/{2}/adopt: sid, score 1..5; the asker adopts one answer, which
	 * closes the question. 40011 when it already has an adopted answer, 40400 when the question or
	 * the answer is gone.
	 */
	Object adoptAnswer(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject question = questionOfPath(call, NO_SUCH_USER);
		if (question.optInt("uid") != account.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "只能采纳自己问题的回答");
		}
		if (question.optInt("closed") == 1) {
			throw new Refusal(ANSWER_CLOSED, "问题已采纳其他回答");
		}
		int score = requireInt(call, "score");
		if (score < 1 || score > 5) {
			throw new Refusal(BAD_PARAMS, "参数 score 有误");
		}
		JSONArray answers = question.optJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject a = answers.optJSONObject(i);
			if (String.valueOf(a.optInt("id")).equals(call.args[2])) {
				put(a, "adopted", 1);
				put(a, "score", score);
				put(question, "closed", 1);
				return null;
			}
		}
		throw new Refusal(NO_SUCH_USER, "回答不存在");
	}

	/** PUT broadcastings/{1}/unread: sid; the asker has read every answer (others have nothing to clear). */
	Object clearUnreadAnswers(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject question = questionOfPath(call, NO_SUCH_USER);
		if (question.optInt("uid") == account.optInt("uid")) {
			put(question, "unread", 0);
		}
		return null;
	}

	/** GET broadcastings/question-list: sid, p (from 1); 20 questions a page, newest first, {list}. */
	Object publicQuestions(Call call) throws Refusal {
		session(call);
		int page = requireInt(call, "p");
		if (page < 1) {
			throw new Refusal(BAD_PARAMS, "参数 p 有误");
		}
		List<JSONObject> all = questionsBetween(0, 0, 0);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * QUESTION_PAGE; i < all.size() && i < page * QUESTION_PAGE; i++) {
			JSONObject b = all.get(i);
			JSONObject asker = accounts.get(b.optInt("uid"));
			JSONObject row = new JSONObject();
			put(row, "id", b.optInt("id"));
			put(row, "uid", b.optInt("uid"));
			put(row, "createdAt", b.optLong("createdAt"));
			put(row, "context", b.optString("context"));
			put(row, "count", b.optJSONArray("answers").length());
			put(row, "name", asker == null ? "" : asker.optString("name"));
			list.put(row);
		}
		JSONObject data = new JSONObject();
		put(data, "list", list);
		return data;
	}

	/** GET jsons/fast-service-amount: {price} of the seed's fastService. */
	Object fastServiceAmount(Call call) throws Refusal {
		JSONObject fast = homeSeed().optJSONObject("fastService");
		if (fast == null) {
			throw new Refusal(BAD_PARAMS, "没有快速咨询的配置");
		}
		JSONObject data = new JSONObject();
		put(data, "price", fast.optInt("price"));
		return data;
	}

	/** True while the lawyer has a fast consultation in service. */
	private boolean inFastService(int lawyerUid) {
		for (JSONObject f : fastServices) {
			if (f.optInt("seller") == lawyerUid && f.optInt("state") == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * POST orders/fast_services: sid, context; a user's fast consultation goes to a free lawyer:
	 * a certified one (checkState 2) without a fast consultation in service, starred first, then
	 * by sales. The stand-in takes no payments, so no order to pay is made: {orderId: 0, leanId of
	 * the lawyer}; the consultation is stored in service. 40020 when no lawyer is free.
	 */
	Object fastService(Call call) throws Refusal {
		JSONObject account = session(call);
		requireRole(account, ROLE_USER);
		String context = require(call, "context");
		checkWords(context);
		List<JSONObject> lawyers = new ArrayList<JSONObject>();
		for (JSONObject a : accounts.values()) {
			if (a.optInt("role") == ROLE_LAWYER && a.optInt("checkState") == 2 && !inFastService(a.optInt("uid"))) {
				lawyers.add(a);
			}
		}
		if (lawyers.isEmpty()) {
			throw new Refusal(NO_FREE_LAWYER, "暂时没有空闲的律师");
		}
		lawyers.sort((a, b) -> a.optInt("isStar") != b.optInt("isStar")
				? Integer.compare(b.optInt("isStar"), a.optInt("isStar"))
				: Integer.compare(b.optInt("soldTimes"), a.optInt("soldTimes")));
		JSONObject lawyer = lawyers.get(0);
		JSONObject fast = new JSONObject();
		put(fast, "id", nextFastService++);
		put(fast, "buyer", account.optInt("uid"));
		put(fast, "seller", lawyer.optInt("uid"));
		put(fast, "context", context);
		put(fast, "amount", homeSeed().optJSONObject("fastService") == null ? 0
				: homeSeed().optJSONObject("fastService").optInt("price"));
		put(fast, "createdAt", System.currentTimeMillis());
		put(fast, "state", 3);
		fastServices.add(fast);
		JSONObject data = new JSONObject();
		put(data, "orderId", 0);
		put(data, "leanId", lawyer.optString("leanId"));
		return data;
	}

	/** GET accounts/cloud-id/{1}: sid; the account of that leanId (every key but the password), with isFollowed. */
	Object consultLawyerByLeanId(Call call) throws Refusal {
		JSONObject account = session(call);
		for (JSONObject a : accounts.values()) {
			if (a.optString("leanId").equals(call.args[1])) {
				JSONObject data = publicView(a);
				put(data, "isFollowed", followsOf(account).contains(a.optInt("uid")));
				return data;
			}
		}
		throw new Refusal(NO_SUCH_USER, "用户不存在");
	}

	/**
	 * POST relations/user-complain: sid, respondentId, reason, imageUrl (the uploaded pictures'
	 * URLs joined by ", ", or ""); stored with the URLs as a list. 40400 when the respondent does
	 * not exist.
	 */
	Object complain(Call call) throws Refusal {
		JSONObject account = session(call);
		int respondentId = requireInt(call, "respondentId");
		if (!accounts.containsKey(respondentId)) {
			throw new Refusal(NO_SUCH_USER, "被投诉的用户不存在");
		}
		String reason = require(call, "reason");
		JSONArray images = new JSONArray();
		String imageUrl = call.param("imageUrl");
		for (String url : imageUrl == null ? new String[0] : imageUrl.split(",")) {
			if (url.trim().length() > 0) {
				images.put(url.trim());
			}
		}
		JSONObject complaint = new JSONObject();
		put(complaint, "id", complaints.size() + 1);
		put(complaint, "uid", account.optInt("uid"));
		put(complaint, "respondentId", respondentId);
		put(complaint, "reason", reason);
		put(complaint, "images", images);
		put(complaint, "createdAt", System.currentTimeMillis());
		complaints.add(complaint);
		return null;
	}

	// -------------------- files --------------------

	/** POST multipart, file parts file0..n: {result:0, msg, files:[urls served under /files/]}. */
	private void serveUpload(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		JSONObject reply = new JSONObject();
		JSONArray urls = new JSONArray();
		synchronized (this) {
			for (Call.Part part : call.files) {
				urls.put(baseUrl() + "/files/" + storeFile(part.fileName, part.contentType, part.bytes));
			}
		}
		put(reply, "result", urls.length() > 0 ? 0 : 1);
		put(reply, "msg", urls.length() > 0 ? "ok" : "没有收到文件");
		put(reply, "files", urls);
		send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps the bytes; returns the name under /files/. */
	private String storeFile(String fileName, String contentType, byte[] bytes) {
		String ext = "";
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.length() - dot <= 6) {
			ext = fileName.substring(dot).toLowerCase();
		}
		String name = (nextFile++) + ext;
		files.put(name, new Call.Part(name, fileName, contentType, bytes));
		return name;
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		Call.Part part;
		synchronized (this) {
			part = files.get(name);
		}
		if (part == null) {
			send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, part.contentType, part.bytes);
		}
	}

	// -------------------- seed --------------------

	/**
	 * Reads seed.json: "versions" as it is, "accounts" filled up to every key. A seed value that
	 * starts with "/files/" becomes a URL of this server; for an avatar a small solid-colour PNG is
	 * stored under that name.
	 */
	private void loadSeed() throws IOException {
		JSONObject seed;
		InputStream in = LawServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("seed.json is not on the class path beside LawServer");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("seed.json: " + e.getMessage(), e);
		} finally {
			in.close();
		}

		versions = seed.optJSONObject("versions");
		if (versions == null) {
			versions = new JSONObject();
		}
		Iterator<String> platforms = versions.keys();
		while (platforms.hasNext()) {
			JSONObject v = versions.optJSONObject(platforms.next());
			if (v != null) {
				put(v, "url", absolute(v.optString("url")));
			}
		}

		JSONArray list = seed.optJSONArray("accounts");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject s = list.optJSONObject(i);
			int uid = s.optInt("uid");
			JSONObject account = newAccount(uid, s.optString("mobile"), s.optString("pwd"));
			Iterator<String> keys = s.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				put(account, key, s.opt(key));
			}
			setRole(account, s.optInt("role"));
			String avatar = account.optString("avatar");
			if (avatar.startsWith("/files/")) {
				files.put(avatar.substring("/files/".length()),
						new Call.Part(avatar, avatar, "image/png", placeholderPng(uid)));
				put(account, "avatar", absolute(avatar));
			}
			accounts.put(uid, account);
			nextUid = Math.max(nextUid, uid + 1);
		}
	}

	private String absolute(String value) {
		return value.startsWith("/files/") ? baseUrl() + value : value;
	}

	/** A 48x48 PNG of one colour, picked from the uid. */
	private static byte[] placeholderPng(int uid) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((uid * 0.37f) % 1f, 0.45f, 0.85f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
