// Stand-in for the app's server: the Kotlin app's sign-in by phone code, the home page (user info, lesson
// comments, start report), the user centre's avatar upload, coins, lesson statistics and notices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

final class HomeEndpoints {
	private static final String API = "baby/api/zj_baice/";
	/** Lesson comments on one page of comment_history/. */
	static final int PAGE_SIZE = 3;
	private static final SecureRandom RANDOM = new SecureRandom();

	private HomeEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-home.json");
		// The schools (branches) and babies on a phone; an unknown phone has none.
		s.route(API + "mobile_select/", req -> {
			JsonArray lists = new JsonArray();
			synchronized (s.store()) {
				for (JsonElement e : home(s).getAsJsonArray("accounts")) {
					JsonObject a = e.getAsJsonObject();
					if (a.get("mobile").getAsString().equals(req.dataString("mobile"))) {
						JsonObject m = new JsonObject();
						m.add("branch_id", a.get("branch_id"));
						m.add("branch_title", branch(s, a).get("title"));
						m.add("babyname", a.get("babyname"));
						lists.add(m);
					}
				}
			}
			return StubServer.ok(with("lists", lists));
		});
		// Sends (here: keeps) a new 4-digit code for a known phone.
		s.route(API + "auth_send/", req -> {
			String mobile = req.dataString("mobile");
			synchronized (s.store()) {
				if (account(s, mobile, null) == null) return StubServer.fail("该手机号没有注册", "mobile");
				home(s).getAsJsonObject("codes").addProperty(mobile, String.format("%04d", RANDOM.nextInt(10000)));
			}
			return StubServer.ok(null);
		});
		// Checks the code sent to the phone; the account is the phone's at the chosen school. Success sets the
		// login cookie ci123 and answers the school's page.
		s.route(API + "auth_login/", req -> {
			String mobile = req.dataString("mobile"), token = "s" + Long.toHexString(RANDOM.nextLong());
			synchronized (s.store()) {
				JsonObject codes = home(s).getAsJsonObject("codes");
				String userid = account(s, mobile, req.dataString("branch_id"));
				if (userid == null) return StubServer.fail("请选择校区", "branch");
				if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(req.dataString("auth"))) {
					return StubServer.fail("验证码错误", "auth");
				}
				codes.remove(mobile);
				home(s).getAsJsonObject("sessions").addProperty(token, userid);
			}
			StubServer.Reply reply = StubServer.json(200,
					StubServer.ok(with("branch_url", s.baseUrl() + "home/branch?id=" + req.dataString("branch_id"))));
			reply.headers.put("Set-Cookie", "ci123=" + token + "; Path=/");
			return reply;
		});
		s.route(API + "userinfo/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				if (a == null) return notLoggedIn();
				JsonObject b = branch(s, a), lessons = lessons(a), info = new JsonObject();
				info.add("userid", a.get("userid"));
				info.addProperty("avatar", image(s, a.get("avatar").getAsString()));
				info.add("name", a.get("babyname"));
				info.add("branch_id", a.get("branch_id"));
				info.add("branch_tel", b.get("tel"));
				info.add("branch_title", b.get("title"));
				info.add("lesson_left", lessons.get("left"));
				info.add("lesson_used", lessons.get("cost"));
				info.add("coin_left", coins(a).get("coin_left"));
				return StubServer.ok(with("info", info));
			}
		});
		// One page (1-based) of the lesson comments, newest first; a page past the end is empty.
		s.route(API + "comment_history/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				if (a == null) return notLoggedIn();
				int page = req.data.has("page") ? req.data.get("page").getAsInt() : 1;
				JsonArray all = a.getAsJsonArray("comments"), lists = new JsonArray();
				for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(all.size(), page * PAGE_SIZE); i++) {
					JsonObject c = all.get(i).getAsJsonObject().deepCopy();
					for (JsonElement p : c.getAsJsonArray("photos")) {
						p.getAsJsonObject().addProperty("url", image(s, p.getAsJsonObject().get("url").getAsString()));
					}
					lists.add(c);
				}
				return StubServer.ok(with("lists", lists));
			}
		});
		s.route(API + "coin_change/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				if (a == null) return notLoggedIn();
				JsonObject data = with("coin", coins(a));
				data.add("lists", a.get("coins"));
				return StubServer.ok(data);
			}
		});
		s.route(API + "consume/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				return a == null ? notLoggedIn() : StubServer.ok(with("consume", lessons(a)));
			}
		});
		s.route(API + "notice_list/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				if (a == null) return notLoggedIn();
				JsonElement lists = home(s).getAsJsonObject("notices").get(a.get("branch_id").getAsString());
				return StubServer.ok(with("lists", lists == null ? new JsonArray() : lists));
			}
		});
		// Keeps each start report (push registration id, device id) with the account that sent it.
		s.route(API + "start/", req -> {
			synchronized (s.store()) {
				JsonObject a = loggedIn(s, req);
				if (a == null) return notLoggedIn();
				JsonObject report = req.data.deepCopy();
				report.add("userid", a.get("userid"));
				home(s).getAsJsonArray("starts").add(report);
			}
			return StubServer.ok(with("suc", "1"));
		});
		// The uploaded image (multipart part "Img") becomes the user's avatar under a new name (on the school account
		// when the user has one, whose avatar is the one shown).
		s.route("app/api/all/user_update_avatar.php", req -> {
			Request.Upload img = req.files.get("Img");
			BufferedImage read = img == null ? null : ImageIO.read(new ByteArrayInputStream(img.bytes));
			if (read == null) return StubServer.fail("请上传图片", "img");
			synchronized (s.store()) {
				JsonObject user = AccountEndpoints.user(s, req);
				if (user == null) return notLoggedIn();
				JsonObject school = AccountEndpoints.schoolAccount(s, user), a = school != null ? school : user;
				JsonObject images = home(s).getAsJsonObject("images");
				String name = "avatar-" + user.get("user_id").getAsString() + "-" + images.size();
				images.addProperty(name, Base64.getEncoder().encodeToString(img.bytes));
				a.addProperty("avatar", name);
				JsonObject data = with("url", image(s, name));
				data.addProperty("width", String.valueOf(read.getWidth()));
				data.addProperty("height", String.valueOf(read.getHeight()));
				return StubServer.ok(data);
			}
		});
		// An uploaded image by name, else a plain square whose colour comes from the name.
		s.route("home/img", req -> {
			String name = String.valueOf(req.param("name"));
			synchronized (s.store()) {
				JsonElement up = home(s).getAsJsonObject("images").get(name);
				if (up != null) return new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(up.getAsString()));
			}
			return new StubServer.Reply(200, "image/png", Endpoints.solidPng(120, 120, new Color(name.hashCode() & 0xFFFFFF)));
		});
		s.route("home/branch", req -> {
			JsonObject b;
			synchronized (s.store()) {
				b = home(s).getAsJsonObject("branches").getAsJsonObject(String.valueOf(req.param("id")));
			}
			if (b == null) return new StubServer.Reply(404, "text/plain", new byte[0]);
			String html = "<html><body><h1>" + b.get("title").getAsString() + "</h1><p>" + b.get("tel").getAsString() + "</p></body></html>";
			return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
	}

	private static JsonObject home(StubServer s) {
		return s.store().db().getAsJsonObject("home");
	}

	/** The userid of the phone's account (at the given school, or at any when branchId is null); null when none. */
	private static String account(StubServer s, String mobile, String branchId) {
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("mobile").getAsString().equals(mobile) && (branchId == null || a.get("branch_id").getAsString().equals(branchId))) {
				return a.get("userid").getAsString();
			}
		}
		return null;
	}

	/** The account whose session the login cookie ci123 names; null when not logged in. */
	static JsonObject loggedIn(StubServer s, Request req) {
		JsonElement userid = home(s).getAsJsonObject("sessions").get(String.valueOf(req.cookies.get("ci123")));
		for (JsonElement e : home(s).getAsJsonArray("accounts")) {
			if (e.getAsJsonObject().get("userid").equals(userid)) return e.getAsJsonObject();
		}
		return null;
	}

	private static Map<String, Object> notLoggedIn() {
		return StubServer.fail("请先登录", "login");
	}

	static JsonObject branch(StubServer s, JsonObject account) {
		return home(s).getAsJsonObject("branches").getAsJsonObject(account.get("branch_id").getAsString());
	}

	/** Bought, given, used, left (bought + given - used) and valid-until. */
	static JsonObject lessons(JsonObject account) {
		JsonObject l = account.getAsJsonObject("lessons").deepCopy();
		l.addProperty("left", String.valueOf(l.get("buy").getAsInt() + l.get("give").getAsInt() - l.get("cost").getAsInt()));
		return l;
	}

	/** Coins in ("get" other than "0"), out, and left, summed from the account's changes. */
	private static JsonObject coins(JsonObject account) {
		int in = 0, out = 0;
		for (JsonElement e : account.getAsJsonArray("coins")) {
			JsonObject c = e.getAsJsonObject();
			if ("0".equals(c.get("get").getAsString())) out += c.get("coin_num").getAsInt();
			else in += c.get("coin_num").getAsInt();
		}
		JsonObject coin = new JsonObject();
		coin.addProperty("coin_left", String.valueOf(in - out));
		coin.addProperty("coin_in", String.valueOf(in));
		coin.addProperty("coin_out", String.valueOf(out));
		coin.add("coin_lesson", account.get("coin_lesson"));
		return coin;
	}

	private static String image(StubServer s, String name) {
		return s.baseUrl() + "home/img?name=" + name;
	}

	private static JsonObject with(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else o.addProperty(key, String.valueOf(value));
		return o;
	}
}
