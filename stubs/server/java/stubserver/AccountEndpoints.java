// Stand-in for the app's server: the Java app's accounts (login by name and password, register, codes sent to
// a phone, bind phone, profile, password) and the class binding of the school accounts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Users live under "account" (seed-account.json); a login is a token that the cookie ci123 names, in the
 * school side's "home.sessions" (so one login serves both sides) or in "account.sessions" for users with no
 * school account. A school account (home.accounts) that has no
 * user yet gets one made from it the first time it asks.
 */
final class AccountEndpoints {
	private static final String API = "app/api/all/";
	/** Seconds before another code may be sent to a phone. */
	static final int RESEND_TIME = 60;
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-account.json");
		// Sends (here: keeps) a 4-digit code for the phone; types: 1 register, 2 forgotten password, 5 bind
		// phone, 6 class binding (kept where the school login checks it).
		s.route(API + "auth.php", req -> {
			String mobile = String.valueOf(req.dataString("mobile")), types = String.valueOf(req.dataString("types"));
			if (!mobile.matches("1\\d{10}")) return StubServer.fail("请输入正确的手机号", "mobile");
			String code = String.format("%04d", RANDOM.nextInt(10000));
			synchronized (s.store()) {
				JsonObject user = byMobile(s, mobile);
				switch (types) {
					case "1":
						if (user != null) return StubServer.fail("该手机号已注册", "mobile");
						break;
					case "2":
						if (user == null) return StubServer.fail("该手机号没有注册", "mobile");
						break;
					case "5":
						if (user != null) return StubServer.fail("该手机号已绑定其他账号", "mobile");
						break;
					case "6":
						if (!schoolMobile(s, mobile)) return StubServer.fail("该手机号没有在校区登记", "mobile");
						home(s).getAsJsonObject("codes").addProperty(mobile, code);
						break;
					default:
						return StubServer.fail("未知的验证码类型", "types");
				}
				codes(s).addProperty(types + ":" + mobile, code);
			}
			JsonObject data = new JsonObject();
			data.addProperty("resend_time", RESEND_TIME);
			return StubServer.ok(data);
		});
		// Binds the phone whose code (types 5) was sent to the logged-in user.
		s.route(API + "bind_phone.php", req -> {
			String mobile = String.valueOf(req.dataString("mobile"));
			synchronized (s.store()) {
				JsonObject user = loggedIn(s, req);
				if (user == null) return notLoggedIn();
				if (!useCode(s, "5", mobile, req.dataString("auth"))) return StubServer.fail("验证码错误", "auth");
				user.addProperty("mobile", mobile);
			}
			return StubServer.ok(null);
		});
		// Class binding: the baby of the phone's account at the school whose code is branch_id.
		s.route("baby/api/zj_baice/reg/", req -> {
			String mobile = String.valueOf(req.dataString("mobile")), branch = String.valueOf(req.dataString("branch_id"));
			synchronized (s.store()) {
				for (JsonElement e : home(s).getAsJsonArray("accounts")) {
					JsonObject a = e.getAsJsonObject();
					if (mobile.equals(a.get("mobile").getAsString()) && branch.equals(a.get("branch_id").getAsString())) {
						JsonObject data = new JsonObject();
						data.addProperty("suc", "1");
						data.add("baby_name", a.get("babyname"));
						return StubServer.ok(data);
					}
				}
			}
			return StubServer.fail("该手机号没有在该校区登记", "mobile");
		});
		// The logged-in user (types "0" of user_data, and user).
		StubServer.Handler profile = req -> {
			synchronized (s.store()) {
				JsonObject user = loggedIn(s, req);
				if (user == null) return notLoggedIn();
				JsonArray list = new JsonArray();
				list.add(shown(s, user));
				return StubServer.ok(userinfos(list));
			}
		};
		s.route(API + "user_data.php", profile);
		// With a phone and its code (types "2"), the accounts of that phone, whose passwords this client may
		// then reset (cookie "reset"); else the logged-in user.
		s.route(API + "user.php", req -> {
			String mobile = req.dataString("mobile");
			if (mobile == null) return profile.handle(req);
			String token = "r" + Long.toHexString(RANDOM.nextLong());
			JsonArray list = new JsonArray(), ids = new JsonArray();
			synchronized (s.store()) {
				if (!useCode(s, "2", mobile, req.dataString("auth"))) return StubServer.fail("验证码错误", "auth");
				for (JsonElement e : account(s).getAsJsonArray("users")) {
					if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
						list.add(shown(s, e.getAsJsonObject()));
						ids.add(e.getAsJsonObject().get("user_id"));
					}
				}
				account(s).getAsJsonObject("resets").add(token, ids);
			}
			StubServer.Reply reply = StubServer.json(200, StubServer.ok(userinfos(list)));
			reply.headers.put("Set-Cookie", "reset=" + token + "; Path=/");
			return reply;
		});
		// An account's name (or phone) and password log in.
		s.route(API + "ci123_login.php", req -> {
			String name = String.valueOf(req.dataString("username")), password = String.valueOf(req.dataString("password"));
			synchronized (s.store()) {
				for (JsonElement e : account(s).getAsJsonArray("users")) {
					JsonObject u = e.getAsJsonObject();
					boolean named = name.equals(u.get("username").getAsString()) || name.equals(u.get("mobile").getAsString());
					if (named && !password.isEmpty() && password.equals(u.get("password").getAsString())) return loggedInReply(s, u, null);
				}
			}
			return StubServer.fail("用户名或密码错误", "password");
		});
		// A new account on a phone whose code (types "1") was sent; it is logged in at once.
		s.route(API + "register.php", req -> {
			String mobile = String.valueOf(req.dataString("mobile")), password = String.valueOf(req.dataString("password"));
			synchronized (s.store()) {
				if (byMobile(s, mobile) != null) return StubServer.fail("该手机号已注册", "mobile");
				if (!validPassword(password)) return StubServer.fail("密码为6-16位字母或数字", "password");
				if (!useCode(s, "1", mobile, req.dataString("auth"))) return StubServer.fail("验证码错误", "auth");
				int id = account(s).get("next_user").getAsInt();
				account(s).addProperty("next_user", id + 1);
				JsonObject u = new JsonObject();
				u.addProperty("user_id", String.valueOf(id));
				u.addProperty("info_id", "1" + id);
				u.addProperty("username", mobile);
				u.addProperty("password", password);
				u.addProperty("mobile", mobile);
				u.addProperty("nickname", "用户" + mobile.substring(7));
				u.addProperty("avatar", "avatar-" + id);
				u.addProperty("level", "1");
				u.addProperty("sex", "0");
				u.addProperty("baby_st", "0");
				u.addProperty("baby_birth", "");
				u.addProperty("mod_pwd", "1");
				account(s).getAsJsonArray("users").add(u);
				return loggedInReply(s, u, null);
			}
		});
		// Checks one field of a form: a password has 6 to 16 letters or digits.
		s.route(API + "validate.php", req -> {
			String field = String.valueOf(req.dataString("field")), value = String.valueOf(req.dataString("value"));
			if (!"password".equals(field)) return StubServer.fail("未知的字段", "field");
			if (!validPassword(value)) return StubServer.fail("密码为6-16位字母或数字", "password");
			JsonObject data = new JsonObject();
			data.addProperty("is_valid", "1");
			data.addProperty("msg_valid", "");
			return StubServer.ok(data);
		});
		// types "0": the logged-in user changes the password, giving the old one; types "1": an account of the
		// phone proved by its code (cookie "reset") gets a new password and is logged in.
		s.route(API + "modify_password.php", req -> {
			String password = String.valueOf(req.dataString("password"));
			synchronized (s.store()) {
				if ("1".equals(req.dataString("types"))) {
					JsonElement ids = account(s).getAsJsonObject("resets").get(String.valueOf(req.cookies.get("reset")));
					JsonObject user = user(s, String.valueOf(req.dataString("userid")));
					if (ids == null || user == null || !ids.getAsJsonArray().contains(user.get("user_id"))) {
						return StubServer.fail("请先验证手机号", "auth");
					}
					if (!validPassword(password)) return StubServer.fail("密码为6-16位字母或数字", "password");
					user.addProperty("password", password);
					user.addProperty("mod_pwd", "1");
					account(s).getAsJsonObject("resets").remove(String.valueOf(req.cookies.get("reset")));
					JsonObject data = new JsonObject();
					data.addProperty("need_login", "0");
					return loggedInReply(s, user, data);
				}
				JsonObject user = loggedIn(s, req);
				if (!"0".equals(req.dataString("types"))) return StubServer.fail("未知的修改方式", "types");
				if (user == null) return notLoggedIn();
				if (!user.get("password").getAsString().equals(req.dataString("old_password"))) {
					return StubServer.fail("原密码错误", "old_password");
				}
				if (!validPassword(password)) return StubServer.fail("密码为6-16位字母或数字", "password");
				user.addProperty("password", password);
			}
			JsonObject data = new JsonObject();
			data.addProperty("need_login", "0");
			return StubServer.ok(data);
		});
	}

	/** Logs the user in: a new token in the sessions (the school side's when the user has a school account). */
	private static StubServer.Reply loggedInReply(StubServer s, JsonObject user, Object data) {
		String token = "s" + Long.toHexString(RANDOM.nextLong());
		boolean school = false;
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			school |= e.getAsJsonObject().get("userid").equals(user.get("user_id"));
		}
		(school ? home(s) : account(s)).getAsJsonObject("sessions").add(token, user.get("user_id"));
		StubServer.Reply reply = StubServer.json(200, StubServer.ok(data));
		reply.headers.put("Set-Cookie", "ci123=" + token + "; Path=/");
		return reply;
	}

	private static boolean validPassword(String password) {
		return password.matches("[A-Za-z0-9]{6,16}");
	}

	/** A user as the app sees it: no password, the avatar as a URL. */
	private static JsonObject shown(StubServer s, JsonObject user) {
		JsonObject u = user.deepCopy();
		u.remove("password");
		u.addProperty("avatar", avatar(s, user));
		String birth = u.get("baby_birth").getAsString();
		String[] ymd = birth.split("-");
		u.addProperty("baby_birth_y", ymd.length == 3 ? ymd[0] : "");
		u.addProperty("baby_birth_m", ymd.length == 3 ? ymd[1] : "");
		u.addProperty("baby_birth_d", ymd.length == 3 ? ymd[2] : "");
		return u;
	}

	private static JsonObject userinfos(JsonArray list) {
		JsonObject data = new JsonObject();
		data.addProperty("num", String.valueOf(list.size()));
		data.add("userinfos", list);
		return data;
	}

	static JsonObject account(StubServer s) {
		return s.store().db().getAsJsonObject("account");
	}

	private static JsonObject home(StubServer s) {
		return s.store().db().getAsJsonObject("home");
	}

	private static JsonObject codes(StubServer s) {
		return account(s).getAsJsonObject("codes");
	}

	/** True when the code matches the last one sent for the phone and kind; a used code is gone. */
	private static boolean useCode(StubServer s, String types, String mobile, String code) {
		JsonElement sent = codes(s).get(types + ":" + mobile);
		if (sent == null || !sent.getAsString().equals(code)) return false;
		codes(s).remove(types + ":" + mobile);
		return true;
	}

	private static JsonObject byMobile(StubServer s, String mobile) {
		for (JsonElement e : account(s).getAsJsonArray("users")) {
			if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	private static boolean schoolMobile(StubServer s, String mobile) {
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return true;
		}
		return false;
	}

	/** The user's avatar as a URL: the school account's when the user has one. */
	static String avatar(StubServer s, JsonObject user) {
		JsonObject school = schoolAccount(s, user);
		return s.baseUrl() + "home/img?name=" + (school != null ? school : user).get("avatar").getAsString();
	}

	/** The school account (home.accounts) of the user; null when there is none. */
	static JsonObject schoolAccount(StubServer s, JsonObject user) {
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			if (e.getAsJsonObject().get("userid").equals(user.get("user_id"))) return e.getAsJsonObject();
		}
		return null;
	}

	/**
	 * The user a request of the Java app is for (the app sends one head token for every user): the login the cookie
	 * ci123 names; with no such cookie, the seeds' default user (the one a screen opened by intent is for); null when
	 * the cookie names no login.
	 */
	static JsonObject user(StubServer s, Request req) {
		return req.cookies.containsKey("ci123") ? loggedIn(s, req) : user(s, account(s).get("default_user").getAsString());
	}

	/** The user of the login the cookie ci123 names; null when not logged in. */
	static JsonObject loggedIn(StubServer s, Request req) {
		String token = String.valueOf(req.cookies.get("ci123"));
		JsonElement userid = home(s).getAsJsonObject("sessions").get(token);
		if (userid == null) userid = account(s).getAsJsonObject("sessions").get(token);
		return userid == null ? null : user(s, userid.getAsString());
	}

	/** The user by id; a school account without one gets a user made from it. */
	static JsonObject user(StubServer s, String userid) {
		JsonArray users = account(s).getAsJsonArray("users");
		for (JsonElement e : users) {
			if (userid.equals(e.getAsJsonObject().get("user_id").getAsString())) return e.getAsJsonObject();
		}
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (userid.equals(a.get("userid").getAsString())) {
				JsonObject u = new JsonObject();
				u.addProperty("user_id", userid);
				u.addProperty("info_id", "1" + userid);
				u.add("username", a.get("mobile"));
				u.addProperty("password", "");
				u.add("mobile", a.get("mobile"));
				u.addProperty("nickname", a.get("babyname").getAsString() + "家长");
				u.add("avatar", a.get("avatar"));
				u.addProperty("level", "1");
				u.addProperty("sex", "0");
				u.addProperty("baby_st", "2");
				u.addProperty("baby_birth", "");
				u.addProperty("mod_pwd", "0");
				users.add(u);
				return u;
			}
		}
		return null;
	}

	private static Map<String, Object> notLoggedIn() {
		return StubServer.fail("请先登录", "login");
	}
}
