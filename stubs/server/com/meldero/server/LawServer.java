/*
 * LawServer: the stand-in for the app's backend, which can't be had.
 *
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Its data live in
 * memory, seeded from seed.json beside this class (read from the class path). It serves the API
 * paths under /v2/ that the app's requests use: every reply is HTTP 200,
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
import java.math.BigDecimal;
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
		/** The reply's data with the code, or null for {}. */
		Object data;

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
		server.createContext("/v2/pay/", this::servePayPage);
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
		// enterprise services
		route("GET", "users/{1}/company-auth", this::companyAuth);
		route("PUT", "users/{1}/company-auth", this::updateCompanyAuth);
		route("POST", "users/{1}/company-auth", this::updateCompanyAuth);
		route("GET", "jsons/company-services-cities", this::companyServicesCities);
		route("GET", "jsons/company-services", this::companyServicesCatalogue);
		route("GET", "lawyers/{1}/company-auth", this::lawyerCompanyAuth);
		route("POST", "company_services", this::addCompanyService);
		route("GET", "lawyers/{1}/company_services", this::lawyerCompanyServices);
		route("GET", "company_services/{1}/recommend-lawyers", this::recommendLawyer);
		// orders for users and lawyers
		route("POST", "orders", this::submitOrder);
		route("GET", "orders", this::listOrders);
		route("GET", "orders/orders-v3", this::listOrdersV3);
		route("GET", "orders/{1}", this::orderDetails);
		route("PUT", "orders/{1}", this::updateOrder);
		route("DELETE", "orders/{1}", this::deleteOrder);
		route("POST", "orders/{1}/one-to-one-services", this::oneToOneOrder);
		route("GET", "orders/{1}/orders", this::checkOrders);
		route("POST", "comments", this::addComment);
		route("GET", "comments", this::serviceComments);
		// news and articles, business alliances (home tab, news, find tab)
		route("GET", "article/cates", this::articleCategories);
		route("GET", "article", this::articleList);
		route("GET", "article/detail", this::articleDetail);
		route("GET", "article/comments", this::articleComments);
		route("POST", "article/add-comment", this::addArticleComment);
		route("POST", "article/thumb", this::thumbArticleComment);
		route("GET", "jsons/business-alliances", this::businessAlliances);
		// contacts, finding lawyers, lawyer and user details
		route("GET", "lawyers", this::queryLawyers);
		route("GET", "jsons/subjects", this::subjects);
		route("GET", "jsons/subjects/{1}", this::subjectsById);
		route("GET", "jsons/hot-subjects", this::hotSubjects);
		route("GET", "accounts/{1}/subjects", this::lawyerSubjects);
		route("GET", "jsons/regions", this::regions);
		route("GET", "jsons/work-years-types", this::workYearsTypes);
		route("GET", "jsons/city-by-name", this::cityByName);
		route("GET", "jsons/city-by-ip", this::cityByIp);
		route("GET", "relations/recommend", this::recommendedLawyers);
		route("GET", "users/single", this::usersSingle);
		route("GET", "accounts/cloud-id/{1}", this::accountInfoByLeanId);
		route("GET", "lawyers/{1}/comments", this::lawyerComments);
		// the "my" tab: profile editors, lawyer certification, pay account
		route("PUT", "lawyers/{1}", this::submitLawyerInfo);
		route("POST", "caption/credit-card", this::captionCard);
		route("GET", "jsons/credit-card-info", this::creditCardInfo);
		// cases: a lawyer keeps cases, links each to a user, writes its logs and files it
		route("POST", "cases", this::addCase);
		route("GET", "cases", this::listCases);
		route("GET", "cases/{1}", this::caseDetails);
		route("PUT", "cases/{1}", this::updateCase);
		route("POST", "cases/{1}/logs", this::addCaseLog);
		route("PUT", "cases/{1}/relation", this::caseRelation);
		route("PUT", "cases/{1}/state", this::caseState);
		// push inbox (我的消息): the notices behind the NOTICE pushes
		route("GET", "notices", this::listNotices);
		// chat: the consultation order between a lawyer and a user
		route("POST", "orders/consult-orders-byleanid", this::consultOrderByLeanIds);
		route("POST", "orders/service-orders-byleanid", this::completeConsultOrder);
		route("PUT", "orders/{1}/consult-orders", this::updateConsultOrder);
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
		route("POST", "relations/user-complain", this::complain);
		// lawyer services and one-to-one consultation
		route("GET", "jsons/services-define-list", this::serviceDefines);
		route("GET", "lawyers/{1}/services", this::lawyerServices);
		route("POST", "services", this::addService);
		route("GET", "services/{1}", this::serviceDetail);
		route("PUT", "services/{1}", this::editService);
		route("PUT", "services/{1}/state", this::serviceState);
		route("GET", "company_services/{1}/hot-service-detail", this::hotServiceDetail);
		route("POST", "oneToOneServices/{1}/oneToOne_service", this::startOneToOne);
		route("PUT", "oneToOneServices/{1}/status", this::cancelOneToOne);
		route("GET", "oneToOneServices/{1}/checkStatus", this::checkOneToOne);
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
			return envelope(r.code, r.getMessage(), r.data);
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
		return intOf(name, require(call, name));
	}

	static double requireDouble(Call call, String name) throws Refusal {
		try {
			return Double.parseDouble(require(call, name).trim());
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

	/** GET accounts/{1}: sid; every key of the LawyerInfo and UserInfo rows, isFollowed by the session's account. */
	Object accountInfo(Call call) throws Refusal {
		JSONObject own = session(call);
		JSONObject data = publicView(accountOfPath(call));
		put(data, "isFollowed", followsOf(own).contains(data.optInt("uid")));
		return data;
	}

	/**
	 * PUT accounts/{1}: sid and &lt;field&gt;=&lt;content&gt; pairs (or field=..&amp;content=..), stored into the
	 * session's own account. Keys the account does not have are ignored; a number field takes
	 * numbers only. workYears, subject and cityId also set the texts shown for them (profileTexts).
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
		changes.putAll(profileTexts(changes));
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

	/** GET cases/new-count: sid; a bare int, the cases related to the session account with isNew set. */
	Object casesCount(Call call) throws Refusal {
		JSONObject account = session(call);
		int uid = account.optInt("uid");
		int count = 0;
		for (JSONObject c : cases) {
			boolean own = String.valueOf(uid).equals(c.optString("customerId"));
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
			homeSeed = readSeed();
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
		return seedRows("hotServices", "id", "name");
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

	// -------------------- news and articles --------------------

	static final int NO_SUCH_ARTICLE = 40400;
	static final int ALREADY_THUMBED = 40501;

	/** Articles and comments come in pages of this size (FragmentNewsInformation and FragmentArticleComments stop below it). */
	static final int ARTICLE_PAGE_SIZE = 20;

	/** The seed's articles by id; each keeps its categoryId and the uids of its lawyers; hits grow with each read. */
	private Map<Integer, JSONObject> articles;
	/** Stored comments, in the order they came: id, articleId, uid, context, createdAt, praises. */
	private final List<JSONObject> articleComments = new ArrayList<JSONObject>();
	/** Per comment id, the uids that gave it a thumb up. */
	private final Map<Integer, Set<Integer>> commentThumbs = new HashMap<Integer, Set<Integer>>();
	private int nextCommentId = 1;

	/**
	 * Reads seed.json's articles and articleComments on first use. Each article gets its page
	 * (/files/article-{id}.html, built from its title and content) and a placeholder PNG for its
	 * /files/ picture.
	 */
	private Map<Integer, JSONObject> articles() throws Refusal {
		if (articles != null) {
			return articles;
		}
		articles = new LinkedHashMap<Integer, JSONObject>();
		JSONArray seed = homeSeed().optJSONArray("articles");
		try {
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject a = copy(seed.getJSONObject(i));
				int id = a.getInt("id");
				String page = "article-" + id + ".html";
				String html = "<html><body><h3>" + a.optString("title") + "</h3><p>" + a.optString("content")
						+ "</p><p>" + a.optString("source") + "</p></body></html>";
				files.put(page, new Call.Part(page, page, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)));
				put(a, "page", "/files/" + page);
				String image = a.optString("image");
				if (image.startsWith("/files/") && !files.containsKey(image.substring("/files/".length()))) {
					files.put(image.substring("/files/".length()),
							new Call.Part(image, image, "image/png", placeholderPng(100 + a.optInt("categoryId"))));
				}
				articles.put(id, a);
			}
			JSONArray comments = homeSeed().optJSONArray("articleComments");
			for (int i = 0; comments != null && i < comments.length(); i++) {
				JSONObject c = copy(comments.getJSONObject(i));
				put(c, "id", nextCommentId++);
				articleComments.add(c);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed.json articles: " + e.getMessage(), e);
		}
		return articles;
	}

	/** The article whose id is the param "articleId"; 40400 when there is none (or it was removed). */
	private JSONObject articleOf(Call call) throws Refusal {
		JSONObject article = articles().get(requireInt(call, "articleId"));
		if (article == null) {
			throw new Refusal(NO_SUCH_ARTICLE, "该资讯已被删除");
		}
		return article;
	}

	/** Page p (from 1; below 1 counts as 1) of the rows. */
	private static <T> List<T> page(List<T> rows, Call call) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(call.param("p").trim()));
		} catch (RuntimeException e) {
		}
		int from = Math.min(rows.size(), (p - 1) * ARTICLE_PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + ARTICLE_PAGE_SIZE));
	}

	/** Removes an article, as an editor would; later reads of it give 40400. */
	public synchronized void removeArticle(int articleId) {
		try {
			articles().remove(articleId);
		} catch (Refusal e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET article/cates: the seed's categories, [{id, title}]. */
	Object articleCategories(Call call) throws Refusal {
		return seedRows("articleCategories", "id", "title");
	}

	/** GET article: categoryId, p; that category's articles, newest first, [{id, hits, createdAt, image, subtitle, title}]. */
	Object articleList(Call call) throws Refusal {
		int categoryId = requireInt(call, "categoryId");
		boolean known = false;
		JSONArray cates = homeSeed().optJSONArray("articleCategories");
		for (int i = 0; cates != null && i < cates.length(); i++) {
			known |= cates.optJSONObject(i).optInt("id") == categoryId;
		}
		if (!known) {
			throw new Refusal(BAD_PARAMS, "没有这个分类 " + categoryId);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : articles().values()) {
			if (a.optInt("categoryId") == categoryId) {
				rows.add(a);
			}
		}
		rows.sort((a, b) -> Long.compare(b.optLong("createdAt"), a.optLong("createdAt")));
		JSONArray list = new JSONArray();
		for (JSONObject a : page(rows, call)) {
			JSONObject row = new JSONObject();
			put(row, "id", a.optInt("id"));
			put(row, "hits", a.optInt("hits"));
			put(row, "createdAt", a.optLong("createdAt"));
			put(row, "image", absolute(a.optString("image")));
			put(row, "subtitle", a.optString("subtitle"));
			put(row, "title", a.optString("title"));
			list.put(row);
		}
		return list;
	}

	/**
	 * GET article/detail: articleId; counts one more read. comments is the number stored, lawyers
	 * the article's lawyers as their accounts show them; clientUrl and shareUrl are its page here.
	 */
	Object articleDetail(Call call) throws Refusal {
		JSONObject a = articleOf(call);
		put(a, "hits", a.optInt("hits") + 1);
		int comments = 0;
		for (JSONObject c : articleComments) {
			if (c.optInt("articleId") == a.optInt("id")) {
				comments++;
			}
		}
		JSONArray lawyers = new JSONArray();
		JSONArray uids = a.optJSONArray("lawyers");
		for (int i = 0; uids != null && i < uids.length(); i++) {
			JSONObject lawyer = accounts.get(uids.optInt(i));
			if (lawyer != null) {
				JSONObject row = new JSONObject();
				put(row, "uid", lawyer.optInt("uid"));
				put(row, "name", lawyer.optString("name"));
				put(row, "avatar", lawyer.optString("avatar"));
				lawyers.put(row);
			}
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] { "id", "title", "subtitle", "content", "hits", "source", "createdAt" }) {
			put(data, key, a.opt(key));
		}
		put(data, "image", absolute(a.optString("image")));
		put(data, "comments", comments);
		put(data, "clientUrl", absolute(a.optString("page")));
		put(data, "shareUrl", absolute(a.optString("page")));
		put(data, "lawyers", lawyers);
		return data;
	}

	/**
	 * GET article/comments: sid, articleId, p; newest first, [{id, articleId, praises, uid,
	 * createdAt, context, avatar, name, isThumb}], isThumb 1 when the session's account gave a thumb up.
	 */
	Object articleComments(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject a = articleOf(call);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : articleComments) {
			if (c.optInt("articleId") == a.optInt("id")) {
				rows.add(c);
			}
		}
		rows.sort((x, y) -> x.optLong("createdAt") != y.optLong("createdAt")
				? Long.compare(y.optLong("createdAt"), x.optLong("createdAt"))
				: Integer.compare(y.optInt("id"), x.optInt("id")));
		JSONArray list = new JSONArray();
		for (JSONObject c : page(rows, call)) {
			JSONObject author = accounts.get(c.optInt("uid"));
			Set<Integer> thumbs = commentThumbs.get(c.optInt("id"));
			JSONObject row = new JSONObject();
			put(row, "id", c.optInt("id"));
			put(row, "articleId", c.optInt("articleId"));
			put(row, "praises", c.optInt("praises"));
			put(row, "uid", c.optInt("uid"));
			put(row, "createdAt", c.optLong("createdAt"));
			put(row, "context", c.optString("context"));
			put(row, "avatar", author == null ? "" : author.optString("avatar"));
			put(row, "name", author == null ? "" : author.optString("name"));
			put(row, "isThumb", thumbs != null && thumbs.contains(account.optInt("uid")) ? 1 : 0);
			list.put(row);
		}
		return list;
	}

	/** POST article/add-comment: sid, articleId, context; a blank comment is refused (40003). */
	Object addArticleComment(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject a = articleOf(call);
		String context = call.param("context") == null ? "" : call.param("context").trim();
		if (context.length() == 0) {
			throw new Refusal(BAD_PARAMS, "评论内容不能为空");
		}
		JSONObject c = new JSONObject();
		put(c, "id", nextCommentId++);
		put(c, "articleId", a.optInt("id"));
		put(c, "uid", account.optInt("uid"));
		put(c, "context", context);
		put(c, "createdAt", System.currentTimeMillis());
		put(c, "praises", 0);
		articleComments.add(c);
		return null;
	}

	/** POST article/thumb: sid, articleId, commentId; one thumb up per account (40501 for a second), 40400 for no such comment. */
	Object thumbArticleComment(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject a = articleOf(call);
		int commentId = requireInt(call, "commentId");
		JSONObject comment = null;
		for (JSONObject c : articleComments) {
			if (c.optInt("id") == commentId && c.optInt("articleId") == a.optInt("id")) {
				comment = c;
			}
		}
		if (comment == null) {
			throw new Refusal(NO_SUCH_ARTICLE, "该评论已被删除");
		}
		Set<Integer> thumbs = commentThumbs.get(commentId);
		if (thumbs == null) {
			thumbs = new HashSet<Integer>();
			commentThumbs.put(commentId, thumbs);
		}
		if (!thumbs.add(account.optInt("uid"))) {
			throw new Refusal(ALREADY_THUMBED, "您已经赞过了");
		}
		put(comment, "praises", comment.optInt("praises") + 1);
		return null;
	}

	/**
	 * GET jsons/business-alliances: p; the seed's business alliances by displayOrder,
	 * [{accessAddress, imageUrl, displayOrder, title, instruction}]; /files/ pictures get a placeholder PNG.
	 */
	Object businessAlliances(Call call) throws Refusal {
		JSONArray seed = homeSeed().optJSONArray("businessAlliances");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			rows.add(seed.optJSONObject(i));
		}
		rows.sort((a, b) -> Integer.compare(a.optInt("displayOrder"), b.optInt("displayOrder")));
		JSONArray list = new JSONArray();
		try {
			for (JSONObject s : page(rows, call)) {
				String image = s.optString("imageUrl");
				if (image.startsWith("/files/") && !files.containsKey(image.substring("/files/".length()))) {
					files.put(image.substring("/files/".length()),
							new Call.Part(image, image, "image/png", placeholderPng(200 + s.optInt("displayOrder"))));
				}
				JSONObject row = new JSONObject();
				put(row, "accessAddress", absolute(s.optString("accessAddress")));
				put(row, "imageUrl", absolute(image));
				put(row, "displayOrder", s.optInt("displayOrder"));
				put(row, "title", s.optString("title"));
				put(row, "instruction", s.optString("instruction"));
				list.put(row);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	// -------------------- contacts, finding lawyers, lawyer and user details --------------------

	/** Lawyers whose profile is certified (checkState 2): the ones that are found and recommended. */
	private List<JSONObject> certifiedLawyers() {
		List<JSONObject> lawyers = new ArrayList<JSONObject>();
		for (JSONObject a : accounts.values()) {
			if (a.optInt("role") == ROLE_LAWYER && a.optInt("checkState") == 2) {
				lawyers.add(a);
			}
		}
		// starred first, then by sales
		lawyers.sort((a, b) -> a.optInt("isStar") != b.optInt("isStar")
				? Integer.compare(b.optInt("isStar"), a.optInt("isStar"))
				: Integer.compare(b.optInt("soldTimes"), a.optInt("soldTimes")));
		return lawyers;
	}

	/** The ids of a subject list as the app writes it, "[1,2]" or "1,2"; empty for none. */
	private static List<Integer> subjectIds(String text) throws Refusal {
		List<Integer> ids = new ArrayList<Integer>();
		if (text == null) {
			return ids;
		}
		for (String part : text.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
			if (part.trim().length() == 0) {
				continue;
			}
			try {
				ids.add(Integer.valueOf(part.trim()));
			} catch (NumberFormatException e) {
				throw new Refusal(BAD_PARAMS, "参数 subject 有误");
			}
		}
		return ids;
	}

	/** An int param that may be left out; 0 (no condition) then. */
	private static int optionalInt(Call call, String name) throws Refusal {
		String v = call.param(name);
		return v == null || v.trim().length() == 0 ? 0 : intOf(name, v);
	}

	/** A row of the lawyer lists (QueryLawyers, Relations): uid, office, name, avatar, leanId, cityName, isStar. */
	private static JSONObject lawyerRow(JSONObject lawyer) {
		JSONObject row = new JSONObject();
		put(row, "uid", lawyer.optInt("uid"));
		put(row, "office", lawyer.optString("office"));
		put(row, "name", lawyer.optString("name"));
		put(row, "avatar", lawyer.optString("avatar"));
		put(row, "leanId", lawyer.optString("leanId"));
		put(row, "cityName", lawyer.optString("cityName"));
		put(row, "isStar", lawyer.optInt("isStar"));
		return row;
	}

	/**
	 * GET lawyers: sid, cityId, subject ("[id,...]"), workyearsId. The certified lawyers in that city,
	 * with that work-years type and with at least one of those subjects; a 0 (or left out) condition
	 * is no condition.
	 */
	Object queryLawyers(Call call) throws Refusal {
		session(call);
		int cityId = optionalInt(call, "cityId");
		int workYears = optionalInt(call, "workyearsId");
		List<Integer> subjects = subjectIds(call.param("subject"));
		JSONArray list = new JSONArray();
		for (JSONObject lawyer : certifiedLawyers()) {
			if (cityId != 0 && lawyer.optInt("cityId") != cityId) {
				continue;
			}
			if (workYears != 0 && lawyer.optInt("workYears") != workYears) {
				continue;
			}
			if (!subjects.isEmpty()) {
				List<Integer> own = subjectIds(lawyer.optString("subject"));
				own.retainAll(subjects);
				if (own.isEmpty()) {
					continue;
				}
			}
			list.put(lawyerRow(lawyer));
		}
		return list;
	}

	/** seed.json's "subjects": the main subjects, each with its "children" (the subjects lawyers have). */
	private JSONArray subjectTree() throws Refusal {
		JSONArray tree = homeSeed().optJSONArray("subjects");
		return tree == null ? new JSONArray() : tree;
	}

	private static JSONObject idName(JSONObject o) {
		JSONObject row = new JSONObject();
		put(row, "id", o.optInt("id"));
		put(row, "name", o.optString("name"));
		return row;
	}

	/** GET jsons/subjects: the main subjects, [{id, name}]. */
	Object subjects(Call call) throws Refusal {
		JSONArray tree = subjectTree();
		JSONArray list = new JSONArray();
		for (int i = 0; i < tree.length(); i++) {
			list.put(idName(tree.optJSONObject(i)));
		}
		return list;
	}

	/** GET jsons/subjects/{1}: the subjects under that main subject, [{id, name}]; 40400 for an unknown one. */
	Object subjectsById(Call call) throws Refusal {
		JSONArray tree = subjectTree();
		for (int i = 0; i < tree.length(); i++) {
			JSONObject main = tree.optJSONObject(i);
			if (String.valueOf(main.optInt("id")).equals(call.args[1])) {
				JSONArray children = main.optJSONArray("children");
				JSONArray list = new JSONArray();
				for (int j = 0; children != null && j < children.length(); j++) {
					list.put(idName(children.optJSONObject(j)));
				}
				return list;
			}
		}
		throw new Refusal(NO_SUCH_USER, "没有这个领域");
	}

	/** The subjects lawyers have (the children of every main subject), in the seed's order. */
	private List<JSONObject> leafSubjects() throws Refusal {
		List<JSONObject> leaves = new ArrayList<JSONObject>();
		JSONArray tree = subjectTree();
		for (int i = 0; i < tree.length(); i++) {
			JSONArray children = tree.optJSONObject(i).optJSONArray("children");
			for (int j = 0; children != null && j < children.length(); j++) {
				leaves.add(children.optJSONObject(j));
			}
		}
		return leaves;
	}

	/** GET jsons/hot-subjects: the subjects that certified lawyers have, most lawyers first, [{id, name}]. */
	Object hotSubjects(Call call) throws Refusal {
		final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (JSONObject lawyer : certifiedLawyers()) {
			for (Integer id : subjectIds(lawyer.optString("subject"))) {
				counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
			}
		}
		List<JSONObject> hot = new ArrayList<JSONObject>();
		for (JSONObject leaf : leafSubjects()) {
			if (counts.containsKey(leaf.optInt("id"))) {
				hot.add(leaf);
			}
		}
		hot.sort((a, b) -> Integer.compare(counts.get(b.optInt("id")), counts.get(a.optInt("id"))));
		JSONArray list = new JSONArray();
		for (JSONObject leaf : hot) {
			list.put(idName(leaf));
		}
		return list;
	}

	/** GET accounts/{1}/subjects: sid; the main subjects, each with how many of the lawyer's subjects lie under it, [{id, name, counts}]. */
	Object lawyerSubjects(Call call) throws Refusal {
		session(call);
		List<Integer> own = subjectIds(accountOfPath(call).optString("subject"));
		JSONArray tree = subjectTree();
		JSONArray list = new JSONArray();
		for (int i = 0; i < tree.length(); i++) {
			JSONObject main = tree.optJSONObject(i);
			JSONArray children = main.optJSONArray("children");
			int counts = 0;
			for (int j = 0; children != null && j < children.length(); j++) {
				if (own.contains(children.optJSONObject(j).optInt("id"))) {
					counts++;
				}
			}
			JSONObject row = idName(main);
			put(row, "counts", counts);
			list.put(row);
		}
		return list;
	}

	/** seed.json's "regions": cities with id, cityName and their pinyin. */
	private List<JSONObject> regionList() throws Refusal {
		JSONArray seed = homeSeed().optJSONArray("regions");
		List<JSONObject> cities = new ArrayList<JSONObject>();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			cities.add(seed.optJSONObject(i));
		}
		cities.sort((a, b) -> a.optString("pinyin").compareTo(b.optString("pinyin")));
		return cities;
	}

	/** GET jsons/regions: the cities by pinyin, [{id, cityName, sortName}]; sortName is the pinyin's first letter, upper case. */
	Object regions(Call call) throws Refusal {
		JSONArray list = new JSONArray();
		for (JSONObject city : regionList()) {
			JSONObject row = new JSONObject();
			put(row, "id", city.optInt("id"));
			put(row, "cityName", city.optString("cityName"));
			put(row, "sortName", city.optString("pinyin").substring(0, 1).toUpperCase());
			list.put(row);
		}
		return list;
	}

	/** GET jsons/work-years-types: seed.json's "workYearsTypes", [{id, workYearsText}]. */
	Object workYearsTypes(Call call) throws Refusal {
		return seedRows("workYearsTypes", "id", "workYearsText");
	}

	/**
	 * GET jsons/city-by-name: key, a city name as a locating service gives it ("北京市" or "北京").
	 * {id, cityName} of that city; 40400 when there is none.
	 */
	Object cityByName(Call call) throws Refusal {
		String key = require(call, "key").trim();
		String bare = key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
		for (JSONObject city : regionList()) {
			if (city.optString("cityName").equals(key) || city.optString("cityName").equals(bare)) {
				JSONObject data = new JSONObject();
				put(data, "id", city.optInt("id"));
				put(data, "cityName", city.optString("cityName"));
				return data;
			}
		}
		throw new Refusal(NO_SUCH_USER, "没有这个城市");
	}

	/** GET jsons/city-by-ip: {cityId, cityName} of the caller's address, by seed.json's "cityByIp" prefixes; 40400 when none fits. */
	Object cityByIp(Call call) throws Refusal {
		JSONArray prefixes = homeSeed().optJSONArray("cityByIp");
		for (int i = 0; prefixes != null && i < prefixes.length(); i++) {
			JSONObject p = prefixes.optJSONObject(i);
			if (call.remoteAddress.startsWith(p.optString("prefix"))) {
				for (JSONObject city : regionList()) {
					if (city.optInt("id") == p.optInt("cityId")) {
						JSONObject data = new JSONObject();
						put(data, "cityId", city.optInt("id"));
						put(data, "cityName", city.optString("cityName"));
						return data;
					}
				}
			}
		}
		throw new Refusal(NO_SUCH_USER, "无法确定所在城市");
	}

	/** How many lawyers relations/recommend gives at a time. */
	static final int RECOMMENDED_LAWYERS = 5;

	/**
	 * GET relations/recommend: sid; certified lawyers the session's account does not follow yet
	 * (itself left out), starred first, then by sales, at most RECOMMENDED_LAWYERS of them.
	 */
	Object recommendedLawyers(Call call) throws Refusal {
		JSONObject account = session(call);
		Set<Integer> followed = followsOf(account);
		JSONArray list = new JSONArray();
		for (JSONObject lawyer : certifiedLawyers()) {
			int uid = lawyer.optInt("uid");
			if (uid == account.optInt("uid") || followed.contains(uid)) {
				continue;
			}
			if (list.length() < RECOMMENDED_LAWYERS) {
				list.put(lawyerRow(lawyer));
			}
		}
		return list;
	}

	/** GET users/single: sid, uid; the account with that uid, [{uid, name, avatar, leanId, role}], empty when there is none. */
	Object usersSingle(Call call) throws Refusal {
		session(call);
		JSONObject account = accounts.get(requireInt(call, "uid"));
		JSONArray list = new JSONArray();
		if (account != null) {
			JSONObject row = new JSONObject();
			put(row, "uid", account.optInt("uid"));
			put(row, "name", account.optString("name"));
			put(row, "avatar", account.optString("avatar"));
			put(row, "leanId", account.optString("leanId"));
			put(row, "role", account.optInt("role"));
			list.put(row);
		}
		return list;
	}

	/** GET accounts/cloud-id/{1}: sid; as GET accounts/{1}, for the account with that LeanCloud id (40400 when none). */
	Object accountInfoByLeanId(Call call) throws Refusal {
		JSONObject own = session(call);
		for (JSONObject a : accounts.values()) {
			if (a.optString("leanId").equals(call.args[1])) {
				JSONObject data = publicView(a);
				put(data, "isFollowed", followsOf(own).contains(a.optInt("uid")));
				return data;
			}
		}
		throw new Refusal(NO_SUCH_USER, "用户不存在");
	}

	/** Comments on lawyers: id, lawyer (uid), uid (the user who wrote it), grade -1/0/1, content, createdAt. */
	private List<JSONObject> comments;

	/** The stored comments; seed.json's "comments" on first use. */
	private List<JSONObject> comments() throws Refusal {
		if (comments == null) {
			comments = new ArrayList<JSONObject>();
			JSONArray seed = homeSeed().optJSONArray("comments");
			for (int i = 0; seed != null && i < seed.length(); i++) {
				comments.add(copy(seed.optJSONObject(i)));
			}
		}
		return comments;
	}

	/** How many comments a page of lawyers/{1}/comments holds. */
	static final int COMMENTS_PAGE = 10;

	/**
	 * GET lawyers/{1}/comments: sid, p (from 1). The lawyer's comments, newest first, COMMENTS_PAGE a
	 * page, [{id, name, avatar, grade, content, createdAt}] with the writer's name and avatar; an
	 * empty page after the last.
	 */
	Object lawyerComments(Call call) throws Refusal {
		session(call);
		JSONObject lawyer = accountOfPath(call);
		int page = Math.max(1, optionalInt(call, "p"));
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject c : comments()) {
			if (c.optInt("lawyer") == lawyer.optInt("uid")) {
				own.add(c);
			}
		}
		return commentPage(own, page, COMMENTS_PAGE);
	}

	/** One page of comments, newest first: [{id, name, avatar, grade, content, createdAt}] with the writer's name and avatar. */
	private JSONArray commentPage(List<JSONObject> own, int page, int size) {
		own.sort((a, b) -> b.optString("createdAt").compareTo(a.optString("createdAt")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(own.size(), page * size); i++) {
			JSONObject c = own.get(i);
			JSONObject writer = accounts.get(c.optInt("uid"));
			JSONObject row = new JSONObject();
			put(row, "id", c.optInt("id"));
			put(row, "name", writer == null ? "" : writer.optString("name"));
			put(row, "avatar", writer == null ? "" : writer.optString("avatar"));
			put(row, "grade", c.optInt("grade"));
			put(row, "content", c.optString("content"));
			put(row, "createdAt", c.optString("createdAt"));
			list.put(row);
		}
		return list;
	}

	// -------------------- the "my" tab: profile editors, certification, pay account --------------------

	static final int CHECKING = 40005;
	static final int CHECKED = 40006;

	/** Per uid, the last certification a lawyer submitted (PUT lawyers/{1}), as sent. */
	private final Map<Integer, JSONObject> certifications = new HashMap<Integer, JSONObject>();

	/** The seed's list under key whose "id" is the given one, or null. */
	private JSONObject seedItem(String key, int id) throws Refusal {
		JSONArray list = homeSeed().optJSONArray(key);
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optInt("id") == id) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	/** The seed's list under key, each row cut down to the given fields. */
	private JSONArray seedRows(String key, String... fields) throws Refusal {
		JSONArray seed = homeSeed().optJSONArray(key);
		JSONArray list = new JSONArray();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject row = new JSONObject();
			for (String field : fields) {
				put(row, field, seed.optJSONObject(i).opt(field));
			}
			list.put(row);
		}
		return list;
	}

	/** The subject (a child of a seed "subjects" category) with the id, or null. */
	private JSONObject subject(int id) throws Refusal {
		JSONArray categories = homeSeed().optJSONArray("subjects");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONArray children = categories.optJSONObject(i).optJSONArray("children");
			for (int j = 0; children != null && j < children.length(); j++) {
				if (children.optJSONObject(j).optInt("id") == id) {
					return children.optJSONObject(j);
				}
			}
		}
		return null;
	}

	private static int intOf(String name, String value) throws Refusal {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Refusal(BAD_PARAMS, "参数 " + name + " 不是数字");
		}
	}

	/**
	 * For PUT accounts/{1}: the text fields that follow from the ids being changed, from the seed:
	 * workYears gives workYearsText, subject ("[1,5]", up to 3 subjects) gives subjectText (names
	 * joined with "、"), cityId gives cityName. gender must be 1 or 2. Unknown ids give 40003.
	 */
	private Map<String, String> profileTexts(Map<String, String> changes) throws Refusal {
		Map<String, String> texts = new LinkedHashMap<String, String>();
		if (changes.containsKey("workYears")) {
			JSONObject w = seedItem("workYearsTypes", intOf("workYears", changes.get("workYears")));
			if (w == null) {
				throw new Refusal(BAD_PARAMS, "没有这个执业年限");
			}
			texts.put("workYearsText", w.optString("workYearsText"));
		}
		if (changes.containsKey("subject")) {
			List<Integer> ids = subjectIds(changes.get("subject"));
			if (ids.size() > 3) {
				throw new Refusal(BAD_PARAMS, "擅长领域最多3个");
			}
			StringBuilder names = new StringBuilder();
			for (Integer id : ids) {
				JSONObject subject = subject(id);
				if (subject == null) {
					throw new Refusal(BAD_PARAMS, "没有这个领域 " + id);
				}
				names.append(names.length() > 0 ? "、" : "").append(subject.optString("name"));
			}
			texts.put("subjectText", names.toString());
		}
		if (changes.containsKey("cityId")) {
			JSONObject city = seedItem("regions", intOf("cityId", changes.get("cityId")));
			if (city == null) {
				throw new Refusal(BAD_PARAMS, "没有这个城市");
			}
			texts.put("cityName", city.optString("cityName"));
		}
		if (changes.containsKey("gender")) {
			int gender = intOf("gender", changes.get("gender"));
			if (gender != 1 && gender != 2) {
				throw new Refusal(BAD_PARAMS, "参数 gender 有误");
			}
		}
		return texts;
	}

	/**
	 * PUT lawyers/{1}: sid, cityId, degree, license, licenseUrl, name, office, userType (4 practising,
	 * 3 intern, 2 volunteer). The session's own lawyer account applies for that type: 40005 while an
	 * application is under review, 40006 when the account already holds that type or a higher one.
	 * The account takes the sent name, office, license, its photo and the city, and goes under
	 * review: check state 1, or 3 for a certified lawyer moving up (who keeps the type held until
	 * then). A degree "wuxueli_*" means none was asked for.
	 */
	Object submitLawyerInfo(Call call) throws Refusal {
		JSONObject account = ownAccountOfPath(call);
		if (account.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NOT_ALLOWED, "只有律师可以提交认证");
		}
		int userType = requireInt(call, "userType");
		if (userType < 2 || userType > 4) {
			throw new Refusal(BAD_PARAMS, "参数 userType 有误");
		}
		int checkState = account.optInt("checkState");
		if (checkState == 1 || checkState == 3) {
			throw new Refusal(CHECKING, "认证资料正在审核中");
		}
		if (checkState == 2 && userType <= account.optInt("userType")) {
			throw new Refusal(CHECKED, "已通过该类认证");
		}
		JSONObject city = seedItem("regions", requireInt(call, "cityId"));
		if (city == null) {
			throw new Refusal(BAD_PARAMS, "没有这个城市");
		}
		JSONObject application = new JSONObject();
		for (String key : new String[] { "name", "license", "licenseUrl", "office", "degree" }) {
			put(application, key, require(call, key));
		}
		put(application, "cityId", city.optInt("id"));
		put(application, "userType", userType);
		certifications.put(account.optInt("uid"), application);

		for (String key : new String[] { "name", "license", "licenseUrl", "office" }) {
			put(account, key, application.optString(key));
		}
		if (!application.optString("degree").startsWith("wuxueli_")) {
			put(account, "degree", application.optString("degree"));
		}
		put(account, "cityId", city.optInt("id"));
		put(account, "cityName", city.optString("cityName"));
		if (checkState == 2) {
			put(account, "checkState", 3);
		} else {
			put(account, "userType", userType);
			put(account, "checkState", 1);
		}
		return null;
	}

	/** POST caption/credit-card: sid; a code for binding a bank card goes to captionFor(the account's mobile). */
	Object captionCard(Call call) throws Refusal {
		newCaption(session(call).optString("mobile"));
		return null;
	}

	/**
	 * GET jsons/credit-card-info: sid, caption (from POST caption/credit-card), card. A card number
	 * of 15 to 19 digits that passes the Luhn check gives {bank, type} of the seed's "cardBins"
	 * entry with the longest prefix of it; 40102 for a wrong code, 40003 for a card it cannot tell.
	 */
	Object creditCardInfo(Call call) throws Refusal {
		JSONObject account = session(call);
		checkCaption(account.optString("mobile"), require(call, "caption"));
		String card = require(call, "card").trim();
		if (!card.matches("\\d{15,19}") || !luhn(card)) {
			throw new Refusal(BAD_PARAMS, "银行卡号有误");
		}
		JSONArray bins = homeSeed().optJSONArray("cardBins");
		JSONObject best = null;
		for (int i = 0; bins != null && i < bins.length(); i++) {
			JSONObject bin = bins.optJSONObject(i);
			if (card.startsWith(bin.optString("prefix"))
					&& (best == null || bin.optString("prefix").length() > best.optString("prefix").length())) {
				best = bin;
			}
		}
		if (best == null) {
			throw new Refusal(BAD_PARAMS, "无法识别该银行卡");
		}
		JSONObject data = new JSONObject();
		put(data, "bank", best.optString("bank"));
		put(data, "type", best.optString("type"));
		return data;
	}

	/** The Luhn check of a card number (its last digit is the check digit). */
	private static boolean luhn(String card) {
		int sum = 0;
		for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = card.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	// -------------------- cases --------------------

	/**
	 * A stored case (in the list "cases" above) holds: id, uid (the lawyer who keeps it),
	 * customerId (the related user's uid as text, "" when none), caseCustomer, caseCustomerNumber,
	 * caseSummary, content (the app's JSON text of the custom rows), createdAt, state (0 ongoing;
	 * the app files a case with 1; 2 is also "filed" in ICasesManager's words), isNew (1 while the
	 * related user has news of it unread), uuid (of the POST that made it) and logs, newest first:
	 * [{id, content, createdAt, uuid}].
	 */
	private int nextCaseId = 1;
	private int nextCaseLogId = 1;

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** The session account, which must be a lawyer (only lawyers keep cases); 40301 otherwise. */
	private JSONObject lawyerSession(Call call) throws Refusal {
		JSONObject account = session(call);
		if (account.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NOT_ALLOWED, "只有律师可以管理案件");
		}
		return account;
	}

	/** The case of the path's {1}: 40400 when there is none, 40301 when it is not the account's own or related one. */
	private JSONObject caseOfPath(Call call, JSONObject account, boolean keeperOnly) throws Refusal {
		JSONObject found = null;
		for (JSONObject c : cases) {
			if (String.valueOf(c.optInt("id")).equals(call.args[1])) {
				found = c;
			}
		}
		if (found == null) {
			throw new Refusal(NO_SUCH_USER, "案件不存在");
		}
		int uid = account.optInt("uid");
		boolean keeper = found.optInt("uid") == uid;
		boolean related = String.valueOf(uid).equals(found.optString("customerId"));
		if (!keeper && !(related && !keeperOnly)) {
			throw new Refusal(NOT_ALLOWED, "不能查看或修改其他律师的案件");
		}
		return found;
	}

	/** Changes go only to an ongoing case: a filed one answers 40400, which the app shows as "filed, can't modify". */
	private static void requireOngoing(JSONObject c) throws Refusal {
		if (c.optInt("state") != 0) {
			throw new Refusal(NO_SUCH_USER, "案件已归档，不能修改");
		}
	}

	/** Takes the four fields of POST cases / PUT cases/{1} into the case; the first three must not be empty. */
	private static void putCaseFields(Call call, JSONObject c) throws Refusal {
		put(c, "caseCustomer", require(call, "caseCustomer"));
		put(c, "caseCustomerNumber", require(call, "caseCustomerNumber"));
		put(c, "caseSummary", require(call, "caseSummary"));
		put(c, "content", call.param("content") == null ? "" : call.param("content"));
	}

	/** POST cases: sid, caseCustomer, caseCustomerNumber, caseSummary, content, uuid; {id}. A repeated uuid gives the case it made. */
	Object addCase(Call call) throws Refusal {
		JSONObject lawyer = lawyerSession(call);
		String uuid = call.param("uuid");
		JSONObject c = null;
		for (JSONObject old : cases) {
			if (uuid != null && uuid.length() > 0 && uuid.equals(old.optString("uuid"))
					&& old.optInt("uid") == lawyer.optInt("uid")) {
				c = old;
			}
		}
		if (c == null) {
			c = new JSONObject();
			putCaseFields(call, c);
			put(c, "id", nextCaseId++);
			put(c, "uid", lawyer.optInt("uid"));
			put(c, "customerId", "");
			put(c, "createdAt", now());
			put(c, "state", 0);
			put(c, "isNew", 0);
			put(c, "uuid", uuid == null ? "" : uuid);
			put(c, "logs", new JSONArray());
			cases.add(c);
		}
		JSONObject data = new JSONObject();
		put(data, "id", c.optInt("id"));
		return data;
	}

	/**
	 * GET cases: sid, state. A lawyer gets the cases he keeps, a user the cases related to him;
	 * state 0 gives the ongoing ones, 1 the filed ones. Newest first. "name" is the other side's
	 * name (for the lawyer the related user's, "" when none; for the user the lawyer's), and
	 * lastLogText / lastLogCreatedAt are of the newest log ("" when none).
	 */
	Object listCases(Call call) throws Refusal {
		JSONObject account = session(call);
		int state = requireInt(call, "state");
		int uid = account.optInt("uid");
		boolean lawyer = account.optInt("role") == ROLE_LAWYER;
		JSONArray list = new JSONArray();
		for (int i = cases.size() - 1; i >= 0; i--) {
			JSONObject c = cases.get(i);
			boolean mine = lawyer ? c.optInt("uid") == uid : String.valueOf(uid).equals(c.optString("customerId"));
			if (!mine || (state == 0) != (c.optInt("state") == 0)) {
				continue;
			}
			JSONObject row = caseRow(c);
			JSONObject other = lawyer ? relatedUser(c) : accounts.get(c.optInt("uid"));
			put(row, "name", other == null ? "" : other.optString("name"));
			put(row, "isNew", lawyer ? 0 : c.optInt("isNew"));
			JSONObject last = c.optJSONArray("logs").optJSONObject(0);
			put(row, "lastLogText", last == null ? "" : last.optString("content"));
			put(row, "lastLogCreatedAt", last == null ? "" : last.optString("createdAt"));
			list.put(row);
		}
		return list;
	}

	private JSONObject relatedUser(JSONObject c) {
		try {
			return accounts.get(Integer.valueOf(c.optString("customerId")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The keys that GET cases and GET cases/{1} share. */
	private static JSONObject caseRow(JSONObject c) {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "id", "uid", "customerId", "caseCustomer", "caseCustomerNumber", "createdAt", "caseSummary" }) {
			put(row, key, c.opt(key));
		}
		return row;
	}

	/** GET cases/{1}: sid; the case with content and caseLogs [{id, content, createdAt}], newest first. The related user reading it clears isNew. */
	Object caseDetails(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject c = caseOfPath(call, account, false);
		if (String.valueOf(account.optInt("uid")).equals(c.optString("customerId"))) {
			put(c, "isNew", 0);
		}
		JSONObject data = caseRow(c);
		put(data, "content", c.optString("content"));
		JSONArray logs = new JSONArray();
		JSONArray stored = c.optJSONArray("logs");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject log = stored.optJSONObject(i);
			JSONObject row = new JSONObject();
			put(row, "id", log.optInt("id"));
			put(row, "content", log.optString("content"));
			put(row, "createdAt", log.optString("createdAt"));
			logs.put(row);
		}
		put(data, "caseLogs", logs);
		return data;
	}

	/** PUT cases/{1}: sid, caseCustomer, caseCustomerNumber, caseSummary, content; the keeping lawyer edits an ongoing case. */
	Object updateCase(Call call) throws Refusal {
		JSONObject c = caseOfPath(call, lawyerSession(call), true);
		requireOngoing(c);
		putCaseFields(call, c);
		return null;
	}

	/** POST cases/{1}/logs: sid, content, uuid; a new log on top of an ongoing case, news for its related user. A repeated uuid adds nothing. */
	Object addCaseLog(Call call) throws Refusal {
		JSONObject c = caseOfPath(call, lawyerSession(call), true);
		requireOngoing(c);
		String content = require(call, "content");
		String uuid = call.param("uuid");
		JSONArray stored = c.optJSONArray("logs");
		for (int i = 0; i < stored.length(); i++) {
			if (uuid != null && uuid.length() > 0 && uuid.equals(stored.optJSONObject(i).optString("uuid"))) {
				return null;
			}
		}
		JSONObject log = new JSONObject();
		put(log, "id", nextCaseLogId++);
		put(log, "content", content);
		put(log, "createdAt", now());
		put(log, "uuid", uuid == null ? "" : uuid);
		JSONArray logs = new JSONArray();
		logs.put(log);
		for (int i = 0; i < stored.length(); i++) {
			logs.put(stored.opt(i));
		}
		put(c, "logs", logs);
		if (c.optString("customerId").length() > 0) {
			put(c, "isNew", 1);
		}
		return null;
	}

	/**
	 * PUT cases/{1}/relation: sid, customerId (left out to unlink). The user must exist (40400);
	 * a newly linked case is news for that user.
	 */
	Object caseRelation(Call call) throws Refusal {
		JSONObject c = caseOfPath(call, lawyerSession(call), true);
		requireOngoing(c);
		String customerId = call.param("customerId");
		if (customerId == null || customerId.length() == 0) {
			put(c, "customerId", "");
			put(c, "isNew", 0);
			return null;
		}
		JSONObject user = null;
		try {
			user = accounts.get(Integer.valueOf(customerId.trim()));
		} catch (NumberFormatException e) {
		}
		if (user == null || user.optInt("role") != ROLE_USER) {
			throw new Refusal(NO_SUCH_USER, "用户不存在");
		}
		if (!String.valueOf(user.optInt("uid")).equals(c.optString("customerId"))) {
			put(c, "customerId", String.valueOf(user.optInt("uid")));
			put(c, "isNew", 1);
		}
		return null;
	}

	/** PUT cases/{1}/state: sid, state 0 (ongoing, restores a filed case), 1 or 2 (filed). */
	Object caseState(Call call) throws Refusal {
		JSONObject c = caseOfPath(call, lawyerSession(call), true);
		int state = requireInt(call, "state");
		if (state < 0 || state > 2) {
			throw new Refusal(BAD_PARAMS, "参数 state 有误");
		}
		put(c, "state", state);
		return null;
	}

	// -------------------- push inbox: notices --------------------

	/** Notices per page of GET notices. */
	static final int NOTICES_PAGE = 20;

	/**
	 * Stored notices in the order they were sent: id (rising), channel (who sees them: "user",
	 * "lawyer" or "all"), title, context, pushTime (ms). Filled from seed.json's "notices" on first
	 * use, then by addNotice.
	 */
	private List<JSONObject> notices;

	private List<JSONObject> notices() {
		if (notices == null) {
			notices = new ArrayList<JSONObject>();
			JSONArray seeded = readSeed().optJSONArray("notices");
			for (int i = 0; seeded != null && i < seeded.length(); i++) {
				JSONObject s = seeded.optJSONObject(i);
				storeNotice(s.optString("channel"), s.optString("title"), s.optString("context"),
						s.optLong("pushTime"));
			}
		}
		return notices;
	}

	private JSONObject storeNotice(String channel, String title, String context, long pushTime) {
		JSONObject n = new JSONObject();
		put(n, "id", notices.size() + 1);
		put(n, "channel", channel);
		put(n, "title", title);
		put(n, "context", context);
		put(n, "pushTime", pushTime);
		notices.add(n);
		return n;
	}

	/**
	 * Stores a notice for the channel's side ("user", "lawyer" or "all"), sent now, and returns
	 * what the backend pushes with it: the JSON of the NOTICE push (_channel, title, content, date),
	 * for PushService.deliver of the LeanCloud stand-in.
	 */
	public synchronized String addNotice(String channel, String title, String content) {
		notices();
		JSONObject n = storeNotice(channel, title, content, System.currentTimeMillis());
		JSONObject push = new JSONObject();
		put(push, "_channel", channel);
		put(push, "title", title);
		put(push, "content", content);
		put(push, "date", n.optLong("pushTime"));
		return push.toString();
	}

	/**
	 * GET notices: sid, from, to. The notices the session's side sees with from < id < to (no upper
	 * bound when to is 0), newest first, at most NOTICES_PAGE: {sync, notices:[{id, title, context,
	 * pushTime}]}. sync is true when the page reaches down to from, i.e. nothing between from and
	 * the page was left out.
	 */
	Object listNotices(Call call) throws Refusal {
		JSONObject account = session(call);
		String side = account.optInt("role") == ROLE_LAWYER ? "lawyer" : "user";
		int from = requireInt(call, "from");
		int to = requireInt(call, "to");
		List<JSONObject> matching = new ArrayList<JSONObject>();
		List<JSONObject> all = notices();
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject n = all.get(i);
			int id = n.optInt("id");
			String channel = n.optString("channel");
			if (id > from && (to <= 0 || id < to) && (channel.equals(side) || channel.equals("all"))) {
				matching.add(n);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = 0; i < matching.size() && i < NOTICES_PAGE; i++) {
			JSONObject n = matching.get(i);
			JSONObject row = new JSONObject();
			put(row, "id", n.optInt("id"));
			put(row, "title", n.optString("title"));
			put(row, "context", n.optString("context"));
			put(row, "pushTime", n.optLong("pushTime"));
			page.put(row);
		}
		JSONObject data = new JSONObject();
		put(data, "sync", matching.size() <= NOTICES_PAGE);
		put(data, "notices", page);
		return data;
	}

	/** seed.json as read from the class path. */
	private static JSONObject readSeed() {
		try {
			InputStream in = LawServer.class.getResourceAsStream("seed.json");
			try {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed.json: " + e.getMessage(), e);
		}
	}

	// -------------------- chat: consultation orders --------------------

	/** ConsultOrders: no open consultation order between the two. */
	static final int NO_CONSULT_ORDER = 40013;

	/** Order state of a consultation in service; completing it moves it to waiting for evaluation. */
	static final int ORDER_ACCEPTED = 3;
	static final int ORDER_WAIT_EVALUATION = 5;

	/**
	 * Consultation orders between a user (buyer uid) and a lawyer (seller uid): id, buyer, seller,
	 * state (order states: 3 in service, 5 waiting for the user's evaluation, 6 done, ...). Seeded
	 * from seed.json's "consultOrders" on first use; paid one-to-one consultations join them.
	 */
	private List<JSONObject> consultOrders;

	private List<JSONObject> consultOrders() throws Refusal {
		if (consultOrders == null) {
			consultOrders = new ArrayList<JSONObject>();
			JSONArray seed = homeSeed().optJSONArray("consultOrders");
			for (int i = 0; seed != null && i < seed.length(); i++) {
				consultOrders.add(copy(seed.optJSONObject(i)));
			}
		}
		return consultOrders;
	}

	/** The account whose leanId is the param's value and whose role is the given one; 40400 when none. */
	private JSONObject accountByLeanId(Call call, String name, int role) throws Refusal {
		String leanId = require(call, name);
		for (JSONObject a : accounts.values()) {
			if (leanId.equals(a.optString("leanId")) && a.optInt("role") == role) {
				return a;
			}
		}
		throw new Refusal(NO_SUCH_USER, "用户不存在");
	}

	/** The newest consultation order of the user with the lawyer, or null. */
	private JSONObject latestConsultOrder(JSONObject user, JSONObject lawyer) throws Refusal {
		JSONObject latest = null;
		for (JSONObject o : consultOrders()) {
			if (o.optInt("buyer") == user.optInt("uid") && o.optInt("seller") == lawyer.optInt("uid")
					&& (latest == null || o.optInt("id") > latest.optInt("id"))) {
				latest = o;
			}
		}
		return latest;
	}

	/**
	 * POST orders/consult-orders-byleanid: lawyerLeanId, userLeanId (no sid). The newest
	 * consultation order between them: {is_stated: whether it is in service, orderId}; 40013 when
	 * they have none.
	 */
	Object consultOrderByLeanIds(Call call) throws Refusal {
		JSONObject lawyer = accountByLeanId(call, "lawyerLeanId", ROLE_LAWYER);
		JSONObject user = accountByLeanId(call, "userLeanId", ROLE_USER);
		JSONObject order = latestConsultOrder(user, lawyer);
		if (order == null) {
			throw new Refusal(NO_CONSULT_ORDER, "没有咨询订单");
		}
		JSONObject data = new JSONObject();
		put(data, "is_stated", order.optInt("state") == ORDER_ACCEPTED);
		put(data, "orderId", order.optInt("id"));
		return data;
	}

	/**
	 * POST orders/service-orders-byleanid: lawyerLeanId, userLeanId (no sid). Completes the
	 * consultation in service between them (it then waits for the user's evaluation):
	 * {is_stated: true}, or {is_stated: false} when none is in service.
	 */
	Object completeConsultOrder(Call call) throws Refusal {
		JSONObject lawyer = accountByLeanId(call, "lawyerLeanId", ROLE_LAWYER);
		JSONObject user = accountByLeanId(call, "userLeanId", ROLE_USER);
		JSONObject order = latestConsultOrder(user, lawyer);
		boolean completed = order != null && order.optInt("state") == ORDER_ACCEPTED;
		if (completed) {
			put(order, "state", ORDER_WAIT_EVALUATION);
		}
		JSONObject data = new JSONObject();
		put(data, "is_stated", completed);
		return data;
	}

	/**
	 * PUT orders/{1}/consult-orders: sid, state. Sets the state of the consultation order {1}, which
	 * must be the session account's own (as buyer or seller); 40400 when there is no such order.
	 */
	Object updateConsultOrder(Call call) throws Refusal {
		JSONObject account = session(call);
		int state = requireInt(call, "state");
		for (JSONObject o : consultOrders()) {
			if (String.valueOf(o.optInt("id")).equals(call.args[1])) {
				int uid = account.optInt("uid");
				if (o.optInt("buyer") != uid && o.optInt("seller") != uid) {
					throw new Refusal(NOT_ALLOWED, "不能修改其他用户的订单");
				}
				put(o, "state", state);
				return null;
			}
		}
		throw new Refusal(NO_SUCH_USER, "订单不存在");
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

	/** Fast consultations: consultation orders (type 2) of the fast amount, the question as serviceIntro. */
	private final List<JSONObject> fastServices = new ArrayList<JSONObject>();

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
			if (f.optInt("seller") == lawyerUid && f.optInt("state") == ORDER_ACCEPTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * POST orders/fast_services: sid, context; a user's fast consultation goes to a free lawyer:
	 * a certified one (checkState 2) without a fast consultation in service, starred first, then
	 * by sales. An order of the fast amount with that lawyer is made, waiting for payment:
	 * {orderId, leanId of the lawyer}. 40020 when no lawyer is free.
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
		JSONObject fast = newConsultOrder(account, lawyer, TYPE_CONSULT, "快速咨询", context,
				homeSeed().optJSONObject("fastService") == null ? 0 : homeSeed().optJSONObject("fastService").optInt("price"));
		fastServices.add(fast);
		JSONObject data = new JSONObject();
		put(data, "orderId", fast.optInt("id"));
		put(data, "leanId", lawyer.optString("leanId"));
		return data;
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

	// -------------------- enterprise services --------------------

	/** Enterprise data: 40007 never submitted, 40008 under review, 40009 refused. */
	static final int COMPANY_NOT_SUBMITTED = 40007;
	static final int COMPANY_REVIEWING = 40008;
	static final int COMPANY_REFUSED = 40009;
	/** No lawyer offers the enterprise service. */
	static final int NO_MATCHING_LAWYER = 40020;

	static final String[] COMPANY_KEYS = { "companyName", "companyAddress", "contactName", "contactNumber",
			"contactEmail", "licenseUrl", "corporateIdUrl" };

	/** Per user uid: the 7 company keys, "state" (a code above, or OK once approved) and "reason". */
	private final Map<Integer, JSONObject> companyAuths = new HashMap<Integer, JSONObject>();
	/** Services that lawyers added from the enterprise catalogue; seeded from "lawyerCompanyServices". */
	private List<JSONObject> lawyerCompanyServices;
	private final Set<String> companyServiceUuids = new HashSet<String>();
	private int nextCompanyServiceId = 1;

	/** Ends a review of a user's enterprise data (what the operators do): approved, or refused with the reason. */
	public synchronized void reviewCompanyAuth(int uid, boolean approved, String reason) {
		JSONObject auth = companyAuths.get(uid);
		if (auth == null) {
			throw new IllegalStateException("no enterprise data of " + uid);
		}
		put(auth, "state", approved ? OK : COMPANY_REFUSED);
		put(auth, "reason", approved ? "" : reason);
	}

	/** The enterprise data of the account, or a Refusal telling where its review stands. */
	private JSONObject approvedCompanyAuth(JSONObject account) throws Refusal {
		JSONObject auth = companyAuths.get(account.optInt("uid"));
		if (auth == null) {
			throw new Refusal(COMPANY_NOT_SUBMITTED, "您还没有提交企业信息");
		}
		int state = auth.optInt("state");
		if (state == COMPANY_REVIEWING) {
			throw new Refusal(COMPANY_REVIEWING, "企业信息正在审核中");
		}
		if (state == COMPANY_REFUSED) {
			throw new Refusal(COMPANY_REFUSED, auth.optString("reason"));
		}
		return auth;
	}

	/** GET users/{1}/company-auth: sid. The 7 company keys once approved; 40007/40008/40009 before. */
	Object companyAuth(Call call) throws Refusal {
		JSONObject auth = approvedCompanyAuth(ownAccountOfPath(call));
		JSONObject data = new JSONObject();
		for (String key : COMPANY_KEYS) {
			put(data, key, auth.optString(key));
		}
		return data;
	}

	/**
	 * PUT/POST users/{1}/company-auth: sid + the 7 company keys. Stores them and puts the data under
	 * review; an empty photo URL keeps the photo stored before (the app sends "" for an unchanged one).
	 */
	Object updateCompanyAuth(Call call) throws Refusal {
		JSONObject account = ownAccountOfPath(call);
		JSONObject auth = companyAuths.get(account.optInt("uid"));
		if (auth == null) {
			auth = new JSONObject();
		}
		for (String key : COMPANY_KEYS) {
			String value = call.param(key);
			if (key.endsWith("Url") && (value == null || value.length() == 0)) {
				value = auth.optString(key);
			} else if (!key.equals("contactEmail") && !key.endsWith("Url")) {
				value = require(call, key);
			}
			put(auth, key, value == null ? "" : value);
		}
		put(auth, "state", COMPANY_REVIEWING);
		put(auth, "reason", "");
		companyAuths.put(account.optInt("uid"), auth);
		return null;
	}

	/** GET jsons/company-services-cities: sid. [{id, name}] of seed "companyServiceCities" (region ids), for approved companies only. */
	Object companyServicesCities(Call call) throws Refusal {
		approvedCompanyAuth(session(call));
		JSONArray ids = homeSeed().optJSONArray("companyServiceCities");
		JSONArray regions = homeSeed().optJSONArray("regions");
		JSONArray list = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			for (int j = 0; regions != null && j < regions.length(); j++) {
				JSONObject r = regions.optJSONObject(j);
				if (r.optInt("id") == ids.optInt(i)) {
					JSONObject row = new JSONObject();
					put(row, "id", r.optInt("id"));
					put(row, "name", r.optString("cityName"));
					list.put(row);
				}
			}
		}
		return list;
	}

	/** The enterprise catalogue of seed.json ("companyServices"), most stuck first. */
	private List<JSONObject> companyCatalogue() throws Refusal {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray seed = homeSeed().optJSONArray("companyServices");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject c = seed.optJSONObject(i);
			String image = c.optString("image");
			// each service icon is served as a small picture of its own colour
			if (image.startsWith("/files/") && !files.containsKey(image.substring("/files/".length()))) {
				try {
					files.put(image.substring("/files/".length()),
							new Call.Part(image, image, "image/png", placeholderPng(c.optInt("id") + 30)));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			list.add(c);
		}
		java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byStick = b.optInt("stick") - a.optInt("stick");
				return byStick != 0 ? byStick : a.optInt("id") - b.optInt("id");
			}
		});
		return list;
	}

	/** GET jsons/company-services: sid. [{id, image, name, promotionType, promotionDesc, amount, stick, descr}]. */
	Object companyServicesCatalogue(Call call) throws Refusal {
		session(call);
		JSONArray list = new JSONArray();
		for (JSONObject c : companyCatalogue()) {
			JSONObject row = new JSONObject();
			put(row, "id", c.optInt("id"));
			put(row, "image", absolute(c.optString("image")));
			put(row, "name", c.optString("name"));
			put(row, "promotionType", c.optInt("promotionType"));
			put(row, "promotionDesc", c.optString("promotionDesc"));
			put(row, "amount", c.optDouble("amount"));
			put(row, "stick", c.optInt("stick"));
			put(row, "descr", c.optString("descr"));
			list.put(row);
		}
		return list;
	}

	/** GET lawyers/{1}/company-auth: sid. Whether the lawyer may offer enterprise services (seed "companyLawyers"); 40007 when not. */
	Object lawyerCompanyAuth(Call call) throws Refusal {
		session(call);
		JSONObject lawyer = accountOfPath(call);
		JSONArray allowed = homeSeed().optJSONArray("companyLawyers");
		for (int i = 0; allowed != null && i < allowed.length(); i++) {
			if (allowed.optInt(i) == lawyer.optInt("uid") && lawyer.optInt("role") == ROLE_LAWYER) {
				return null;
			}
		}
		throw new Refusal(COMPANY_NOT_SUBMITTED, "该律师还不能提供企业服务");
	}

	private List<JSONObject> lawyerCompanyServices() throws Refusal {
		if (lawyerCompanyServices == null) {
			lawyerCompanyServices = new ArrayList<JSONObject>();
			JSONArray seed = homeSeed().optJSONArray("lawyerCompanyServices");
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject s = copy(seed.optJSONObject(i));
				try {
					storeServiceImage(s);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				lawyerCompanyServices.add(s);
				nextCompanyServiceId = Math.max(nextCompanyServiceId, s.optInt("id") + 1);
			}
		}
		return lawyerCompanyServices;
	}

	/**
	 * POST company_services: sid, name, intro, price, uuid. A lawyer allowed to offer enterprise
	 * services adds the catalogue service of that name at his price; the same uuid adds it once.
	 */
	Object addCompanyService(Call call) throws Refusal {
		JSONObject lawyer = session(call);
		if (lawyer.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NOT_ALLOWED, "只有律师可以添加服务");
		}
		call.args[1] = String.valueOf(lawyer.optInt("uid"));
		lawyerCompanyAuth(call);
		String name = require(call, "name");
		double price = requireDouble(call, "price");
		JSONObject catalogue = null;
		for (JSONObject c : companyCatalogue()) {
			if (c.optString("name").equals(name)) {
				catalogue = c;
			}
		}
		if (catalogue == null) {
			throw new Refusal(BAD_PARAMS, "没有这项企业服务: " + name);
		}
		List<JSONObject> services = lawyerCompanyServices();
		String uuid = call.param("uuid");
		if (uuid != null && !companyServiceUuids.add(uuid)) {
			return null;
		}
		JSONObject s = new JSONObject();
		put(s, "id", nextCompanyServiceId++);
		put(s, "lawyer", lawyer.optInt("uid"));
		put(s, "catalogueId", catalogue.optInt("id"));
		put(s, "name", name);
		put(s, "intro", call.param("intro") == null ? "" : call.param("intro"));
		put(s, "price", price);
		put(s, "img", catalogue.optString("image"));
		put(s, "state", SERVICE_UP);
		put(s, "type", 1);
		put(s, "promotionType", catalogue.optInt("promotionType"));
		put(s, "createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		services.add(s);
		return null;
	}

	/** GET lawyers/{1}/company_services: sid. [{id, name, price, img, state, type, promotionType, createdAt}] of the lawyer. */
	Object lawyerCompanyServices(Call call) throws Refusal {
		session(call);
		JSONObject lawyer = accountOfPath(call);
		JSONArray list = new JSONArray();
		for (JSONObject s : lawyerCompanyServices()) {
			if (s.optInt("lawyer") == lawyer.optInt("uid")) {
				JSONObject row = new JSONObject();
				for (String key : new String[] { "id", "name", "price", "state", "type", "promotionType", "createdAt" }) {
					put(row, key, s.opt(key));
				}
				put(row, "img", absolute(s.optString("img")));
				list.put(row);
			}
		}
		return list;
	}

	/**
	 * GET company_services/{1}/recommend-lawyers: sid, promotionType. Of the lawyers who offer the
	 * catalogue service {1} (on the shelf), the best rated: the lawyer's keys, tag (0 = the caller
	 * already consults him: straight to the chat, 1 = his detail first) and his offer (servicesId,
	 * serviceSnapsId, svcAmount, svcDescr, svcImage, svcName, with the catalogue's isBuy and
	 * hotline). 40020 when nobody offers it.
	 */
	Object recommendLawyer(Call call) throws Refusal {
		JSONObject caller = session(call);
		JSONObject catalogue = null;
		for (JSONObject c : companyCatalogue()) {
			if (String.valueOf(c.optInt("id")).equals(call.args[1])) {
				catalogue = c;
			}
		}
		if (catalogue == null) {
			throw new Refusal(NO_SUCH_USER, "没有这项企业服务");
		}
		JSONObject best = null;
		JSONObject offer = null;
		for (JSONObject s : lawyerCompanyServices()) {
			JSONObject lawyer = accounts.get(s.optInt("lawyer"));
			if (lawyer == null || s.optInt("catalogueId") != catalogue.optInt("id") || s.optInt("state") != SERVICE_UP) {
				continue;
			}
			if (best == null || lawyer.optDouble("averageScore") > best.optDouble("averageScore")) {
				best = lawyer;
				offer = s;
			}
		}
		if (best == null) {
			throw new Refusal(NO_MATCHING_LAWYER, "没有匹配到律师");
		}
		JSONObject data = new JSONObject();
		put(data, "uid", best.optInt("uid"));
		put(data, "name", best.optString("name"));
		put(data, "subjectText", best.optString("subjectText"));
		put(data, "adoptionRate", best.optString("adoptionRate"));
		put(data, "averageScore", best.optDouble("averageScore"));
		put(data, "broadcastingCount", String.valueOf(best.optInt("broadcastingCount")));
		put(data, "avatar", best.optString("avatar"));
		put(data, "leanId", best.optString("leanId"));
		JSONObject order = latestConsultOrder(caller, best);
		put(data, "tag", order != null && order.optInt("state") == ORDER_ACCEPTED ? 0 : 1);
		put(data, "servicesId", offer.optInt("id"));
		put(data, "serviceSnapsId", offer.optInt("id"));
		put(data, "svcAmount", (int) offer.optDouble("price"));
		put(data, "svcDescr", offer.optString("intro").length() > 0 ? offer.optString("intro") : catalogue.optString("descr"));
		put(data, "svcImage", absolute(offer.optString("img")));
		put(data, "svcName", offer.optString("name"));
		put(data, "isBuy", catalogue.optInt("isBuy"));
		put(data, "hotline", catalogue.optString("hotline"));
		return data;
	}

	// -------------------- orders for users and lawyers --------------------

	/** PUT orders/{1} sent again with the same state (a reminder) within this many seconds: 40310. */
	static final int REMIND_INTERVAL = 600;
	static final int TOO_OFTEN = 40310;
	static final int COMMENT_FAILED = 40001;
	static final int ORDERS_PAGE = 20;
	static final int ORDER_WAIT_ACCEPT = 2;
	static final int ORDER_WAIT_CONFIRM = 4;
	static final int ORDER_DONE = 6;
	/** Order types: 0 personal service, 1 enterprise service, 2 chat consultation, 3 one-to-one consultation. */
	static final int TYPE_CONSULT = 2;
	static final int TYPE_ONE_TO_ONE = 3;

	/**
	 * Orders by id, with these keys: id, serviceId, type, promotionType, state, buyer,
	 * seller, totalFee, serviceName, serviceIntro, serviceImg, createTime; a comment adds
	 * commentContent, commentGrade, commentCreatedAt. An order starts waiting for payment (state
	 * 1); no payment is taken here, and only pay() marks it paid.
	 */
	private final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
	private int nextOrderId = 1;
	/** Per order id, when its state last changed or a reminder was sent (ms). */
	private final Map<Integer, Long> orderTouched = new HashMap<Integer, Long>();

	private JSONObject newOrder(JSONObject buyer, JSONObject seller, int type, int serviceId, String name,
			String intro, String img, double fee) {
		JSONObject o = new JSONObject();
		int id = nextOrderId++;
		put(o, "id", id);
		put(o, "serviceId", serviceId);
		put(o, "type", type);
		put(o, "promotionType", 0);
		put(o, "state", ORDER_PAYING);
		put(o, "buyer", buyer.optInt("uid"));
		put(o, "seller", seller.optInt("uid"));
		put(o, "totalFee", fee);
		put(o, "serviceName", name);
		put(o, "serviceIntro", intro);
		put(o, "serviceImg", img);
		put(o, "createTime", now());
		orders.put(id, o);
		orderTouched.put(id, System.currentTimeMillis());
		return o;
	}

	/** Every order: the stored ones and the consultation orders (type 2 chat, type 3 one-to-one). */
	private List<JSONObject> allOrders() throws Refusal {
		List<JSONObject> all = new ArrayList<JSONObject>(orders.values());
		for (JSONObject c : consultOrders()) {
			if (!c.has("type")) {
				JSONObject lawyer = accounts.get(c.optInt("seller"));
				put(c, "type", TYPE_CONSULT);
				put(c, "serviceId", 0);
				put(c, "serviceName", "在线咨询");
				put(c, "serviceIntro", "与律师在线文字、语音咨询");
				put(c, "serviceImg", "");
				put(c, "totalFee", lawyer == null ? 0 : lawyer.optDouble("servicePrice", 0));
			}
			all.add(c);
		}
		return all;
	}

	/** The order {1}, which must be the session account's own (as buyer or seller). */
	private JSONObject ownOrder(Call call, JSONObject account) throws Refusal {
		for (JSONObject o : allOrders()) {
			if (String.valueOf(o.optInt("id")).equals(call.args[1])) {
				int uid = account.optInt("uid");
				if (o.optInt("buyer") != uid && o.optInt("seller") != uid) {
					throw new Refusal(NOT_ALLOWED, "不能查看其他用户的订单");
				}
				return o;
			}
		}
		throw new Refusal(NO_SUCH_USER, "订单不存在");
	}

	/** An order as the lists and details send it: the union of the user's and the lawyer's keys. */
	private JSONObject orderView(JSONObject o) {
		JSONObject v = new JSONObject();
		for (String k : new String[] { "id", "serviceId", "type", "state", "serviceName", "serviceIntro",
				"createTime", "buyer", "seller" }) {
			put(v, k, o.opt(k) == null ? "" : o.opt(k));
		}
		put(v, "serviceImg", absolute(o.optString("serviceImg")));
		put(v, "totalFee", o.optDouble("totalFee", 0));
		JSONObject seller = accounts.get(o.optInt("seller"));
		JSONObject buyer = accounts.get(o.optInt("buyer"));
		put(v, "sellerName", seller == null ? "" : seller.optString("name"));
		put(v, "sellerAvatar", seller == null ? "" : seller.optString("avatar"));
		put(v, "sellerUserType", seller == null ? 0 : seller.optInt("userType"));
		put(v, "sellerDegree", seller == null ? "" : seller.optString("degree"));
		put(v, "lawyerLeanId", seller == null ? "" : seller.optString("leanId"));
		put(v, "buyerName", buyer == null ? "" : buyer.optString("name"));
		put(v, "buyerAvatar", buyer == null ? "" : buyer.optString("avatar"));
		put(v, "userLeanId", buyer == null ? "" : buyer.optString("leanId"));
		if (o.has("commentGrade")) {
			put(v, "commentContent", o.optString("commentContent"));
			put(v, "commentGrade", o.optInt("commentGrade"));
			put(v, "commentCreatedAt", o.optString("commentCreatedAt"));
		}
		return v;
	}

	/** POST orders: sid, serviceId, type, promotionType. The user buys a lawyer's service: {orderId}. */
	Object submitOrder(Call call) throws Refusal {
		JSONObject user = session(call);
		JSONObject service = services().get(requireInt(call, "serviceId"));
		if (service == null) {
			throw new Refusal(NO_SUCH_USER, "服务不存在");
		}
		if (service.optInt("state") != SERVICE_UP) {
			throw new Refusal(DB_FAIL, "该服务已下架");
		}
		JSONObject lawyer = accounts.get(service.optInt("lawyer"));
		if (lawyer == null || lawyer.optInt("uid") == user.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "不能购买此服务");
		}
		JSONObject o = newOrder(user, lawyer, optionalInt(call, "type"), service.optInt("id"),
				service.optString("name"), service.optString("intro"), service.optString("img"),
				service.optDouble("price", 0));
		put(o, "promotionType", optionalInt(call, "promotionType"));
		JSONObject data = new JSONObject();
		put(data, "orderId", o.optInt("id"));
		return data;
	}

	/** GET orders: sid, p, state (-1000 all). The session account's orders, as buyer or seller by role, newest first. */
	Object listOrders(Call call) throws Refusal {
		return orderList(call, false);
	}

	/** GET orders/orders-v3: as GET orders, plus type: 2 the open orders (states 1..5), 1 the ended ones. */
	Object listOrdersV3(Call call) throws Refusal {
		return orderList(call, true);
	}

	private Object orderList(Call call, boolean v3) throws Refusal {
		JSONObject account = session(call);
		String side = account.optInt("role") == ROLE_LAWYER ? "seller" : "buyer";
		int state = call.param("state") == null ? -1000 : requireInt(call, "state");
		int group = v3 ? optionalInt(call, "type") : 0;
		int page = Math.max(1, optionalInt(call, "p"));
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject o : allOrders()) {
			int s = o.optInt("state");
			boolean open = s >= 1 && s <= 5;
			if (o.optInt(side) == account.optInt("uid") && (state == -1000 || s == state)
					&& (group != 2 || open) && (group != 1 || !open)) {
				own.add(o);
			}
		}
		own.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")) != 0
				? b.optString("createTime").compareTo(a.optString("createTime")) : b.optInt("id") - a.optInt("id"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * ORDERS_PAGE; i < Math.min(own.size(), page * ORDERS_PAGE); i++) {
			list.put(orderView(own.get(i)));
		}
		return list;
	}

	/** GET orders/{1}: sid. One of the session account's orders, with its comment once commented. */
	Object orderDetails(Call call) throws Refusal {
		return orderView(ownOrder(call, session(call)));
	}

	/**
	 * PUT orders/{1}: sid, state. The lawyer accepts (2 to 3) and completes (3 to 4); the user
	 * confirms (4 to 5). The same state again is a reminder to the other side: 40310 with the
	 * seconds left as data while the last change or reminder is under REMIND_INTERVAL old. Any
	 * other change is refused.
	 */
	Object updateOrder(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject o = ownOrder(call, account);
		int state = requireInt(call, "state");
		int cur = o.optInt("state");
		boolean seller = o.optInt("seller") == account.optInt("uid");
		Integer id = o.optInt("id");
		if (state == cur && cur >= ORDER_WAIT_ACCEPT && cur <= ORDER_WAIT_CONFIRM) {
			Long last = orderTouched.get(id);
			long left = last == null ? 0 : REMIND_INTERVAL - (System.currentTimeMillis() - last) / 1000;
			if (left > 0) {
				Refusal r = new Refusal(TOO_OFTEN, "提醒过于频繁");
				r.data = (int) left;
				throw r;
			}
		} else if (!(seller && cur == ORDER_WAIT_ACCEPT && state == ORDER_ACCEPTED)
				&& !(seller && cur == ORDER_ACCEPTED && state == ORDER_WAIT_CONFIRM)
				&& !(!seller && cur == ORDER_WAIT_CONFIRM && state == ORDER_WAIT_EVALUATION)) {
			throw new Refusal(NOT_ALLOWED, "订单当前状态不能进行此操作");
		}
		put(o, "state", state);
		orderTouched.put(id, System.currentTimeMillis());
		return null;
	}

	/** DELETE orders/{1}: sid. Removes one of the session account's orders. */
	Object deleteOrder(Call call) throws Refusal {
		JSONObject o = ownOrder(call, session(call));
		if (orders.remove(o.optInt("id")) == null) {
			consultOrders().remove(o);
		}
		return null;
	}

	/** A consultation order (type 2 or 3), kept among the chat's consultation orders; it waits for payment. */
	private JSONObject newConsultOrder(JSONObject user, JSONObject lawyer, int type, String name, String intro,
			double fee) throws Refusal {
		JSONObject o = newOrder(user, lawyer, type, 0, name, intro, "", fee);
		orders.remove(o.optInt("id"));
		consultOrders().add(o);
		return o;
	}

	/**
	 * Marks an order waiting for payment paid, as the payment service would: a service order then
	 * waits for the lawyer (2), a consultation (type 2 or 3) is in service (3). Only a test calls
	 * this; no HTTP path reaches it. False when the order does not wait for payment.
	 */
	public synchronized boolean pay(int orderId) {
		try {
			for (JSONObject o : allOrders()) {
				if (o.optInt("id") == orderId && o.optInt("state") == ORDER_PAYING) {
					put(o, "state", o.optInt("type") >= TYPE_CONSULT ? ORDER_ACCEPTED : ORDER_WAIT_ACCEPT);
					orderTouched.put(orderId, System.currentTimeMillis());
					return true;
				}
			}
		} catch (Refusal r) {
			throw new IllegalStateException(r);
		}
		return false;
	}

	/**
	 * GET /v2/pay/{order id}: sid. The order's pay page: a plain page naming the order, its service
	 * and its fee, and saying that payment is not available here.
	 */
	private void servePayPage(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		call.args[1] = exchange.getRequestURI().getPath().substring("/v2/pay/".length());
		String body;
		synchronized (this) {
			try {
				JSONObject o = ownOrder(call, session(call));
				body = "<h3>订单 " + o.optInt("id") + "</h3><p>服务：" + o.optString("serviceName") + "</p><p>金额：¥"
						+ BigDecimal.valueOf(o.optDouble("totalFee", 0)).stripTrailingZeros().toPlainString()
						+ "</p><p>此处不能支付。</p>";
			} catch (Refusal r) {
				body = "<p>" + r.getMessage() + "</p>";
			}
		}
		send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * POST orders/{1}/one-to-one-services: sid. The user's one-to-one consultation order with the
	 * lawyer {1}: {orderId}. The lawyer confirmed the request before the user pays, so once paid the
	 * order is the consultation in service between them (the chat's consultation order).
	 */
	Object oneToOneOrder(Call call) throws Refusal {
		JSONObject user = session(call);
		JSONObject lawyer = accountOfPath(call);
		if (lawyer.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NO_SUCH_USER, "律师不存在");
		}
		JSONObject o = newConsultOrder(user, lawyer, TYPE_ONE_TO_ONE, "一对一咨询", "与律师一对一在线咨询",
				lawyer.optDouble("servicePrice", 0));
		JSONObject data = new JSONObject();
		put(data, "orderId", o.optInt("id"));
		return data;
	}

	/** GET orders/{1}/orders: sid. Whether the user has an order with the lawyer {1} in service (states 2..4): {is_stated}. */
	Object checkOrders(Call call) throws Refusal {
		JSONObject user = session(call);
		JSONObject lawyer = accountOfPath(call);
		boolean open = false;
		for (JSONObject o : allOrders()) {
			int s = o.optInt("state");
			open |= o.optInt("buyer") == user.optInt("uid") && o.optInt("seller") == lawyer.optInt("uid")
					&& s >= ORDER_WAIT_ACCEPT && s <= ORDER_WAIT_CONFIRM;
		}
		JSONObject data = new JSONObject();
		put(data, "is_stated", open);
		return data;
	}

	/**
	 * POST comments: sid, orderId, grade (-1/0/1), content. The buyer evaluates an order waiting
	 * for it (state 5), which then is done (6); the comment joins the lawyer's comments. 40310 when
	 * the order is already evaluated, 40001 when it is not waiting for an evaluation.
	 */
	Object addComment(Call call) throws Refusal {
		JSONObject user = session(call);
		call.args[1] = require(call, "orderId");
		JSONObject o = ownOrder(call, user);
		int grade = requireInt(call, "grade");
		if (o.optInt("buyer") != user.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "只有买家可以评价");
		}
		if (o.has("commentGrade")) {
			throw new Refusal(TOO_OFTEN, "该订单已评价");
		}
		if (o.optInt("state") != ORDER_WAIT_EVALUATION || grade < -1 || grade > 1) {
			throw new Refusal(COMMENT_FAILED, "订单不能评价");
		}
		String at = now();
		put(o, "state", ORDER_DONE);
		put(o, "commentContent", call.param("content") == null ? "" : call.param("content"));
		put(o, "commentGrade", grade);
		put(o, "commentCreatedAt", at);
		JSONObject c = new JSONObject();
		int id = 0;
		for (JSONObject old : comments()) {
			id = Math.max(id, old.optInt("id"));
		}
		put(c, "id", id + 1);
		put(c, "lawyer", o.optInt("seller"));
		put(c, "uid", user.optInt("uid"));
		put(c, "orderId", o.optInt("id"));
		put(c, "serviceId", o.optInt("serviceId"));
		put(c, "grade", grade);
		put(c, "content", o.optString("commentContent"));
		put(c, "createdAt", at);
		comments().add(c);
		return null;
	}

	/** GET comments: sid, serviceId, p (optional). The comments on the orders of a service, newest first. */
	Object serviceComments(Call call) throws Refusal {
		session(call);
		int serviceId = requireInt(call, "serviceId");
		int page = Math.max(1, optionalInt(call, "p"));
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject c : comments()) {
			if (c.has("serviceId") && c.optInt("serviceId") == serviceId) {
				own.add(c);
			}
		}
		return commentPage(own, page, ORDERS_PAGE);
	}

	// -------------------- lawyer services and one-to-one consultation --------------------

	/** Services: adding or editing one with a price outside the seed's servicePriceRange. */
	static final int DB_FAIL = 40001;

	/** Service states: 3 off the shelf, 5 on it. */
	static final int SERVICE_DOWN = 3;
	static final int SERVICE_UP = 5;

	/** Order states: 1 paying; 2 and above paid. */
	static final int ORDER_PAYING = 1;
	static final int ORDER_TYPE_SERVICE = 1;

	/**
	 * Lawyers' services by id: id, lawyer (the owner's uid), name, price, img, intro, type (0
	 * personal, 1 enterprise), state (3/5), promotionType, createdAt, updatedAt, uuid. Seeded from
	 * seed.json's "services" on first use.
	 */
	private Map<Integer, JSONObject> services;
	private int nextServiceId = 1;

	/** One-to-one consultation requests by id: id, user, lawyer, state (0 waiting, 1 cancelled), createTime. */
	private final Map<Integer, JSONObject> oneToOnes = new LinkedHashMap<Integer, JSONObject>();
	private int nextOneToOneId = 1;

	private Map<Integer, JSONObject> services() throws Refusal {
		if (services == null) {
			services = new LinkedHashMap<Integer, JSONObject>();
			JSONArray seed = homeSeed().optJSONArray("services");
			try {
				for (int i = 0; seed != null && i < seed.length(); i++) {
					JSONObject s = copy(seed.getJSONObject(i));
					storeServiceImage(s);
					services.put(s.getInt("id"), s);
					nextServiceId = Math.max(nextServiceId, s.getInt("id") + 1);
				}
			} catch (JSONException | IOException e) {
				throw new IllegalStateException("seed.json services: " + e.getMessage(), e);
			}
		}
		return services;
	}

	/** A placeholder PNG for a "/files/" picture of a service or service name. */
	private void storeServiceImage(JSONObject s) throws IOException {
		String image = s.optString("img");
		if (image.startsWith("/files/") && !files.containsKey(image.substring("/files/".length()))) {
			files.put(image.substring("/files/".length()),
					new Call.Part(image, image, "image/png", placeholderPng(300 + image.length() * 7)));
		}
	}

	private JSONObject serviceOfPath(Call call) throws Refusal {
		JSONObject s = null;
		try {
			s = services().get(Integer.valueOf(call.args[1]));
		} catch (NumberFormatException e) {
		}
		if (s == null) {
			throw new Refusal(NO_SUCH_USER, "服务不存在");
		}
		return s;
	}

	/** The path's service, which must be the session lawyer's own. */
	private JSONObject ownServiceOfPath(Call call) throws Refusal {
		JSONObject account = session(call);
		JSONObject s = serviceOfPath(call);
		if (s.optInt("lawyer") != account.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "不能修改其他律师的服务");
		}
		return s;
	}

	/** The service fields name, price, intro of the call; 40001 when the price is outside the seed's servicePriceRange. */
	private void readServiceFields(Call call, JSONObject s) throws Refusal {
		String name = require(call, "name");
		String intro = require(call, "intro");
		double price = requireDouble(call, "price");
		JSONObject range = homeSeed().optJSONObject("servicePriceRange");
		double min = range == null ? 1 : range.optDouble("min", 1);
		double max = range == null ? Double.MAX_VALUE : range.optDouble("max", Double.MAX_VALUE);
		if (price < min || price > max) {
			throw new Refusal(DB_FAIL, "服务价格须在" + (int) min + "到" + (int) max + "元之间");
		}
		put(s, "name", name);
		put(s, "intro", intro);
		put(s, "price", price);
		put(s, "updatedAt", now());
	}

	/** The picture of a service named like a predefined one, else the first predefined one's. */
	private String serviceImage(String name) throws Refusal {
		JSONArray defines = homeSeed().optJSONArray("serviceDefines");
		for (int i = 0; defines != null && i < defines.length(); i++) {
			if (name.equals(defines.optJSONObject(i).optString("name"))) {
				return defines.optJSONObject(i).optString("img");
			}
		}
		return defines == null || defines.length() == 0 ? "" : defines.optJSONObject(0).optString("img");
	}

	/** GET jsons/services-define-list: the seed's predefined service names, [{id, name, img}]. */
	Object serviceDefines(Call call) throws Refusal {
		JSONArray defines = homeSeed().optJSONArray("serviceDefines");
		JSONArray list = new JSONArray();
		try {
			for (int i = 0; defines != null && i < defines.length(); i++) {
				JSONObject d = copy(defines.getJSONObject(i));
				storeServiceImage(d);
				put(d, "img", absolute(d.optString("img")));
				list.put(d);
			}
		} catch (JSONException | IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	/**
	 * GET lawyers/{1}/services: sid. The lawyer's personal services, oldest first: every one for the
	 * lawyer, those on the shelf for others. [{id, name, price, img, type, state, createdAt}]
	 */
	Object lawyerServices(Call call) throws Refusal {
		JSONObject viewer = session(call);
		JSONObject lawyer = accountOfPath(call);
		boolean own = viewer.optInt("uid") == lawyer.optInt("uid");
		JSONArray list = new JSONArray();
		for (JSONObject s : services().values()) {
			if (s.optInt("lawyer") != lawyer.optInt("uid") || s.optInt("type") != 0
					|| (!own && s.optInt("state") != SERVICE_UP)) {
				continue;
			}
			JSONObject row = new JSONObject();
			for (String key : new String[] { "id", "name", "price", "type", "state", "createdAt" }) {
				put(row, key, s.opt(key));
			}
			put(row, "img", absolute(s.optString("img")));
			list.put(row);
		}
		return list;
	}

	/** POST services: sid, name, price, intro, uuid. A new personal service of the session lawyer, on the shelf; a repeated uuid adds nothing. */
	Object addService(Call call) throws Refusal {
		JSONObject lawyer = session(call);
		if (lawyer.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NOT_ALLOWED, "只有律师可以添加服务");
		}
		String uuid = call.param("uuid");
		for (JSONObject s : services().values()) {
			if (uuid != null && uuid.length() > 0 && uuid.equals(s.optString("uuid"))) {
				return null;
			}
		}
		JSONObject s = new JSONObject();
		readServiceFields(call, s);
		int id = nextServiceId++;
		put(s, "id", id);
		put(s, "lawyer", lawyer.optInt("uid"));
		put(s, "img", serviceImage(s.optString("name")));
		put(s, "type", 0);
		put(s, "promotionType", 0);
		put(s, "state", SERVICE_UP);
		put(s, "createdAt", s.optString("updatedAt"));
		put(s, "uuid", uuid == null ? "" : uuid);
		services().put(id, s);
		call.message = "添加成功";
		return null;
	}

	/** PUT services/{1}: sid, name, price, intro. Only the owner may edit. */
	Object editService(Call call) throws Refusal {
		JSONObject s = ownServiceOfPath(call);
		readServiceFields(call, s);
		put(s, "img", serviceImage(s.optString("name")));
		call.message = "修改成功";
		return null;
	}

	/** PUT services/{1}/state: sid, state 3 (off the shelf) or 5 (on it). Only the owner may. */
	Object serviceState(Call call) throws Refusal {
		JSONObject s = ownServiceOfPath(call);
		int state = requireInt(call, "state");
		if (state != SERVICE_DOWN && state != SERVICE_UP) {
			throw new Refusal(BAD_PARAMS, "参数 state 有误");
		}
		put(s, "state", state);
		put(s, "updatedAt", now());
		return null;
	}

	/**
	 * GET services/{1}: sid, promotionType. {id, intro, name, price, img, state, type,
	 * promotionType, updatedAt, grade: {radio, list: {-1, 0, 1}} counted from the evaluations
	 * (commentGrade) of its completed orders}; an enterprise service (type 1) adds isBuy (whether
	 * the session account has a paid order of it) and the seed's hotline.
	 */
	Object serviceDetail(Call call) throws Refusal {
		JSONObject viewer = session(call);
		JSONObject s = serviceOfPath(call);
		JSONObject data = new JSONObject();
		for (String key : new String[] { "id", "intro", "name", "price", "state", "type", "promotionType", "updatedAt" }) {
			put(data, key, s.opt(key));
		}
		put(data, "img", absolute(s.optString("img")));
		int[] counts = new int[3];
		boolean bought = false;
		for (JSONObject o : orders.values()) {
			if (o.optInt("serviceId") != s.optInt("id") || o.optInt("type") != ORDER_TYPE_SERVICE) {
				continue;
			}
			if (o.has("commentGrade")) {
				counts[o.optInt("commentGrade") + 1]++;
			}
			if (o.optInt("buyer") == viewer.optInt("uid") && o.optInt("state") >= 2) {
				bought = true;
			}
		}
		int total = counts[0] + counts[1] + counts[2];
		JSONObject list = new JSONObject();
		put(list, "-1", counts[0]);
		put(list, "0", counts[1]);
		put(list, "1", counts[2]);
		JSONObject grade = new JSONObject();
		put(grade, "radio", total == 0 ? 0.0 : counts[2] * 1.0 / total);
		put(grade, "list", list);
		put(data, "grade", grade);
		if (s.optInt("type") == 1) {
			put(data, "isBuy", bought ? 1 : 0);
			put(data, "hotline", homeSeed().optString("hotline"));
		}
		return data;
	}

	/**
	 * GET company_services/{1}/hot-service-detail (no sid): the hot service {1} of the seed's
	 * hotServices with its hotServiceDetails row: {name, descr, amount, imageUrl, mobile}.
	 */
	Object hotServiceDetail(Call call) throws Refusal {
		JSONArray hot = homeSeed().optJSONArray("hotServices");
		JSONArray details = homeSeed().optJSONArray("hotServiceDetails");
		for (int i = 0; hot != null && i < hot.length(); i++) {
			JSONObject h = hot.optJSONObject(i);
			if (!String.valueOf(h.optInt("id")).equals(call.args[1])) {
				continue;
			}
			for (int j = 0; details != null && j < details.length(); j++) {
				JSONObject d = details.optJSONObject(j);
				if (d.optInt("id") == h.optInt("id")) {
					String image = "hot-service-" + h.optInt("id") + ".png";
					if (!files.containsKey(image)) {
						try {
							files.put(image, new Call.Part(image, image, "image/png", placeholderPng(400 + h.optInt("id"))));
						} catch (IOException e) {
							throw new IllegalStateException(e);
						}
					}
					JSONObject data = new JSONObject();
					put(data, "name", h.optString("name"));
					put(data, "descr", d.optString("descr"));
					put(data, "amount", d.optString("amount"));
					put(data, "mobile", d.optString("mobile"));
					put(data, "imageUrl", baseUrl() + "/files/" + image);
					return data;
				}
			}
		}
		throw new Refusal(NO_SUCH_USER, "服务不存在");
	}


	private JSONObject oneToOneOfPath(Call call, JSONObject account) throws Refusal {
		JSONObject c = null;
		try {
			c = oneToOnes.get(Integer.valueOf(call.args[1]));
		} catch (NumberFormatException e) {
		}
		if (c == null) {
			throw new Refusal(NO_SUCH_USER, "咨询不存在");
		}
		if (c.optInt("user") != account.optInt("uid") && c.optInt("lawyer") != account.optInt("uid")) {
			throw new Refusal(NOT_ALLOWED, "不是您的咨询");
		}
		return c;
	}

	/** POST oneToOneServices/{1}/oneToOne_service: sid. The session user asks lawyer {1}: {oneToOneServiceId}. */
	Object startOneToOne(Call call) throws Refusal {
		JSONObject user = session(call);
		JSONObject lawyer = accountOfPath(call);
		if (lawyer.optInt("role") != ROLE_LAWYER) {
			throw new Refusal(NO_SUCH_USER, "律师不存在");
		}
		JSONObject c = new JSONObject();
		int id = nextOneToOneId++;
		put(c, "id", id);
		put(c, "user", user.optInt("uid"));
		put(c, "lawyer", lawyer.optInt("uid"));
		put(c, "state", 0);
		put(c, "createTime", now());
		oneToOnes.put(id, c);
		JSONObject data = new JSONObject();
		put(data, "oneToOneServiceId", id);
		return data;
	}

	/** PUT oneToOneServices/{1}/status: sid. The user cancels the request {1}. */
	Object cancelOneToOne(Call call) throws Refusal {
		JSONObject c = oneToOneOfPath(call, session(call));
		put(c, "state", 1);
		return null;
	}

	/** GET oneToOneServices/{1}/checkStatus: sid. {is_status: whether the request {1} still waits (not cancelled)}. */
	Object checkOneToOne(Call call) throws Refusal {
		JSONObject c = oneToOneOfPath(call, session(call));
		JSONObject data = new JSONObject();
		put(data, "is_status", c.optInt("state") == 0);
		return data;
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
		JSONObject seed = readSeed();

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
