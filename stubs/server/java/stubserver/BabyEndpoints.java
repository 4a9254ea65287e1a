// Stand-in for the app's server: the Java app's baby family and invitations, cover, show square, shows and
// likes, and naming. The user is the one the request's token names.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BabyEndpoints {
	private static final String API = "app/api/all/";
	private static final SecureRandom RANDOM = new SecureRandom();

	private BabyEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-baby.json");
		// The baby, one tile per relation (the six named ones, then the others who joined) and who came to see it.
		s.route(API + "baby_family.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				JsonObject b = baby(s, req.dataString("baby_id"));
				if (b == null || member(b, uid) == null) return StubServer.fail("您不是宝宝的亲友", "baby");
				JsonObject baby = new JsonObject();
				baby.addProperty("baby_id", req.dataString("baby_id"));
				for (String k : new String[] {"name", "birth", "sex", "bstate"}) baby.add(k, b.get(k));
				baby.addProperty("avatar", image(s, b.get("avatar").getAsString()));
				JsonArray rels = new JsonArray(), careinfo = new JsonArray();
				JsonArray names = baby(s).getAsJsonArray("relations");
				for (int i = 1; i <= names.size(); i++) {
					JsonObject m = memberByRel(b, String.valueOf(i));
					rels.add(m != null ? tile(s, b, m) : empty(String.valueOf(i), names.get(i - 1).getAsString()));
				}
				for (JsonElement e : b.getAsJsonArray("members")) {
					JsonObject m = e.getAsJsonObject();
					if (Integer.parseInt(m.get("rel_id").getAsString()) > names.size()) rels.add(tile(s, b, m));
					careinfo.add(tile(s, b, m));
				}
				JsonObject data = with("baby", baby);
				data.addProperty("isbaby", "1");
				data.add("rels", rels);
				data.add("careinfo", careinfo);
				return StubServer.ok(data);
			}
		});
		// A new 6-character code for a relation's place: its first letter names the relation (b..g for the six,
		// a for another one the invited person names).
		s.route(API + "baby_invite_code.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				String babyId = req.dataString("baby_id"), relId = req.dataString("rel_id");
				JsonObject b = baby(s, babyId);
				if (b == null || member(b, uid) == null) return StubServer.fail("您不是宝宝的亲友", "baby");
				JsonArray names = baby(s).getAsJsonArray("relations");
				int rel = relId == null ? -1 : Integer.parseInt(relId);
				if (rel < 0 || rel > names.size()) return StubServer.fail("没有这个亲友", "rel_id");
				if (rel > 0 && memberByRel(b, relId) != null) return StubServer.fail("这位亲友已经应邀了", "rel_id");
				String code;
				do {
					code = (char) ('a' + rel) + String.format("%05d", RANDOM.nextInt(100000));
				} while (baby(s).getAsJsonObject("invites").has(code));
				JsonObject invite = new JsonObject();
				invite.addProperty("baby_id", babyId);
				invite.addProperty("rel_id", relId);
				baby(s).getAsJsonObject("invites").add(code, invite);
				String who = rel == 0 ? "亲友" : names.get(rel - 1).getAsString(), name = b.get("name").getAsString();
				JsonObject data = with("code", code);
				data.addProperty("title", name + "的" + member(b, uid).get("rel_name").getAsString() + "邀请您加入亲友团");
				data.addProperty("content", "邀请您成为" + name + "的" + who + "，邀请码：" + code);
				data.addProperty("url", s.baseUrl() + "baby/invite?code=" + code);
				return StubServer.ok(data);
			}
		});
		// Joins the user to the baby as the code's relation (or the one typed for an "a" code); a code is used once.
		s.route(API + "baby_invite_verify.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				String code = String.valueOf(req.dataString("code")).toLowerCase(), relName = req.dataString("rel_name");
				JsonObject invites = baby(s).getAsJsonObject("invites");
				if (!invites.has(code)) return StubServer.fail("邀请码错误或已失效", "code");
				JsonObject invite = invites.getAsJsonObject(code), b = baby(s, invite.get("baby_id").getAsString());
				if (member(b, uid) != null) return StubServer.fail("您已经是宝宝的亲友了", "code");
				String relId = invite.get("rel_id").getAsString();
				if ("0".equals(relId)) {
					if (relName == null || relName.trim().isEmpty()) return StubServer.fail("请填写您是宝宝的谁", "rel_name");
					relId = String.valueOf(baby(s).get("next_rel").getAsInt());
					baby(s).addProperty("next_rel", Integer.parseInt(relId) + 1);
				} else {
					relName = baby(s).getAsJsonArray("relations").get(Integer.parseInt(relId) - 1).getAsString();
				}
				invites.remove(code);
				JsonObject m = with("rel_id", relId);
				m.addProperty("rel_name", relName.trim());
				m.addProperty("user", uid);
				m.addProperty("care_num", "0");
				m.addProperty("last_care", "");
				b.getAsJsonArray("members").add(m);
				JsonObject data = with("baby_id", invite.get("baby_id").getAsString());
				data.addProperty("suc", "1");
				return StubServer.ok(data);
			}
		});
		// The baby's cover: one of the six preset covers ("0".."5") or the url of an uploaded picture.
		s.route(API + "baby_cover.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				JsonObject b = baby(s, req.dataString("baby_id"));
				if (b == null || member(b, uid) == null) return StubServer.fail("您不是宝宝的亲友", "baby");
				String bg = String.valueOf(req.dataString("bg_url"));
				if (!bg.matches("[0-5]") && !bg.startsWith(s.baseUrl())) return StubServer.fail("请选择封面", "bg_url");
				b.addProperty("bg_url", bg);
				return StubServer.ok(with("bg_url", bg));
			}
		});
		// A name from the surname, sex, birthday, single or double name and the character it must hold: characters
		// fitting the sex (the surname and birthday pick among them), scored by their five elements, the birth year
		// and month, and the luck of the five grids their strokes make.
		s.route(API + "get_name.php", req -> {
			synchronized (s.store()) {
				if (user(s, req) == null) return notLoggedIn();
				JsonObject naming = baby(s).getAsJsonObject("naming"), chars = naming.getAsJsonObject("chars");
				String surname = String.valueOf(req.dataString("surname")).trim(), sex = req.dataString("sex"),
						must = req.dataString("in_name") == null ? "" : req.dataString("in_name").trim(), type = req.dataString("nametype");
				JsonArray sur = naming.getAsJsonObject("surnames").getAsJsonArray(surname);
				if (sur == null) return StubServer.fail("暂不支持这个姓氏", "surname");
				Matcher birth = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(String.valueOf(req.dataString("birthday")));
				if (!birth.matches()) return StubServer.fail("请选择预产期", "birthday");
				if (!"1".equals(sex) && !"2".equals(sex)) return StubServer.fail("请选择性别", "sex");
				if (!"1".equals(type) && !"2".equals(type)) return StubServer.fail("请选择单名或双名", "nametype");
				if (!must.isEmpty() && !chars.has(must)) return StubServer.fail("暂不支持这个字", "in_name");
				List<String> pool = new ArrayList<>(), given = new ArrayList<>();
				for (Map.Entry<String, JsonElement> c : chars.entrySet()) {
					String fits = c.getValue().getAsJsonArray().get(3).getAsString();
					if (!c.getKey().equals(must) && (fits.equals("0") || fits.equals(sex))) pool.add(c.getKey());
				}
				if (!must.isEmpty()) given.add(must);
				for (int pick = Math.floorMod((surname + req.dataString("birthday")).hashCode(), pool.size()); given.size() < Integer.parseInt(type); pick++) {
					given.add(pool.get(pick % pool.size()));
				}
				List<Integer> lucky = new ArrayList<>();
				for (JsonElement n : naming.getAsJsonArray("lucky")) lucky.add(n.getAsInt());
				JsonArray name = new JsonArray(), pinyin = new JsonArray(), strokes = new JsonArray(), wuxing = new JsonArray(),
						com = new JsonArray(), strokesCom = new JsonArray();
				List<Integer> g = new ArrayList<>();
				Set<String> elements = new HashSet<>();
				StringBuilder meanings = new StringBuilder();
				for (int i = 0; i <= given.size(); i++) {
					String ch = i == 0 ? surname : given.get(i - 1);
					JsonArray c = i == 0 ? sur : chars.getAsJsonArray(ch);
					int n = c.get(1).getAsInt();
					if (i > 0) {
						g.add(n);
						meanings.append(meanings.length() > 0 ? "；" : "").append(ch).append("：").append(c.get(4).getAsString());
					}
					name.add(ch);
					pinyin.add(c.get(0));
					strokes.add(String.valueOf(n));
					wuxing.add(c.get(2));
					elements.add(c.get(2).getAsString());
					com.add(i == 0 ? "姓氏" : c.get(4).getAsString());
					strokesCom.add(lucky.contains(n) ? "吉" : "凶");
				}
				int sn = sur.get(1).getAsInt(), tian = sn + 1, ren = sn + g.get(0), di = g.size() == 1 ? g.get(0) + 1 : g.get(0) + g.get(1),
						zong = sn + g.stream().mapToInt(Integer::intValue).sum(), wai = g.size() == 1 ? 2 : zong - ren + 1, luckyGrids = 0;
				for (int grid : new int[] {tian, ren, di, wai, zong}) if (lucky.contains(grid)) luckyGrids++;
				int wh = Math.min(100, 60 + 10 * elements.size()), sx = 70 + Integer.parseInt(birth.group(1)) % 12 * 2,
						xz = 70 + Integer.parseInt(birth.group(2)) * 2, zp = 60 + 8 * luckyGrids, score = Math.round((wh + sx + xz + zp) / 4f);
				String full = surname + String.join("", given);
				JsonObject head = new JsonObject(), scores = new JsonObject(), detail = with("total", score);
				head.add("name", name);
				head.add("pinyin", pinyin);
				head.add("name_strokes", strokes);
				head.add("wuxing", wuxing);
				head.add("name_com", com);
				head.add("name_strokes_com", strokesCom);
				scores.addProperty("score", String.valueOf(score));
				scores.addProperty("score_wh", String.valueOf(wh));
				scores.addProperty("score_xz", String.valueOf(xz));
				scores.addProperty("score_sx", String.valueOf(sx));
				scores.addProperty("score_zp", String.valueOf(zp));
				detail.addProperty("name", full);
				JsonArray lists = new JsonArray();
				lists.add(item("字义", meanings.toString()));
				lists.add(item("五格", "天格" + tian + " 人格" + ren + " 地格" + di + " 外格" + wai + " 总格" + zong + "，吉数" + luckyGrids + "个"));
				lists.add(item("五行", String.join(" ", elements)));
				detail.add("lists", lists);
				JsonArray names = naming.getAsJsonArray("names");
				String nameId = String.valueOf(names.size() + 1);
				JsonObject kept = with("name_id", nameId);
				kept.addProperty("name", full);
				kept.addProperty("score", String.valueOf(score));
				names.add(kept);
				JsonObject data = with("name", full);
				data.addProperty("surname", surname);
				data.addProperty("personalname", String.join("", given));
				data.addProperty("name_id", nameId);
				data.addProperty("inlist", "0");
				data.addProperty("other", "");
				data.add("head", head);
				data.add("scores", scores);
				JsonArray details = new JsonArray();
				details.add(detail);
				data.add("detail", details);
				JsonObject share = with("title", "我给宝宝起了个好名字");
				share.addProperty("content", full + " " + score + "分");
				share.addProperty("pic", "");
				share.addProperty("url", s.baseUrl() + "baby/name?id=" + nameId);
				data.add("share", share);
				return StubServer.ok(data);
			}
		});
		// A share's report, data = {"sns": the channel (2 moments, 3 WeChat, 4 QZone, 5 Sina, 6 QQ), "extend": what was shared}.
		s.route("app/api/aos/share_return.php", req -> {
			JsonObject report;
			try {
				report = JsonParser.parseString(String.valueOf(req.param("data"))).getAsJsonObject();
			} catch (RuntimeException e) {
				return StubServer.fail("参数错误", "data");
			}
			if (!report.has("sns") || !report.get("sns").getAsString().matches("[2-6]")) return StubServer.fail("参数错误", "sns");
			synchronized (s.store()) {
				baby(s).getAsJsonArray("shares").add(report);
			}
			return StubServer.ok(null);
		});
		// A plain square whose colour comes from the image's name.
		s.route("baby/img", req -> {
			String name = String.valueOf(req.param("name"));
			return new StubServer.Reply(200, "image/png", Endpoints.solidPng(160, 120, new Color(name.hashCode() & 0xFFFFFF)));
		});
	}

	private static JsonObject baby(StubServer s) {
		return s.store().db().getAsJsonObject("baby");
	}

	private static JsonObject baby(StubServer s, String babyId) {
		JsonElement b = baby(s).getAsJsonObject("babies").get(String.valueOf(babyId));
		return b == null ? null : b.getAsJsonObject();
	}

	/** The user the request's token names; null when it names none. */
	private static String user(StubServer s, Request req) {
		JsonElement uid = baby(s).getAsJsonObject("tokens").get(String.valueOf(req.token()));
		return uid == null ? null : uid.getAsString();
	}

	private static JsonObject member(JsonObject baby, String uid) {
		for (JsonElement e : baby.getAsJsonArray("members")) {
			if (e.getAsJsonObject().get("user").getAsString().equals(uid)) return e.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject memberByRel(JsonObject baby, String relId) {
		for (JsonElement e : baby.getAsJsonArray("members")) {
			if (e.getAsJsonObject().get("rel_id").getAsString().equals(relId)) return e.getAsJsonObject();
		}
		return null;
	}

	/** A relative who joined: be_invited "0" for the one who keeps the baby, "1" for one who accepted an invitation. */
	private static JsonObject tile(StubServer s, JsonObject baby, JsonObject m) {
		JsonObject t = with("rel_id", m.get("rel_id").getAsString());
		t.add("rel_name", m.get("rel_name"));
		JsonObject u = baby(s).getAsJsonObject("users").getAsJsonObject(m.get("user").getAsString());
		t.addProperty("avatar", image(s, u.get("avatar").getAsString()));
		t.add("care_num", m.get("care_num"));
		t.add("last_care", m.get("last_care"));
		t.addProperty("be_invited", m.get("user").equals(baby.get("master")) ? "0" : "1");
		return t;
	}

	/** A relation's place nobody holds yet. */
	private static JsonObject empty(String relId, String relName) {
		JsonObject t = with("rel_id", relId);
		t.addProperty("rel_name", relName);
		t.addProperty("avatar", "");
		t.addProperty("care_num", "0");
		t.addProperty("last_care", "");
		t.addProperty("be_invited", "-1");
		return t;
	}

	private static JsonObject item(String title, String content) {
		JsonObject o = with("title", title);
		o.addProperty("content", content);
		return o;
	}

	private static Map<String, Object> notLoggedIn() {
		return StubServer.fail("请先登录", "login");
	}

	private static String image(StubServer s, String name) {
		return s.baseUrl() + "baby/img?name=" + name;
	}

	private static JsonObject with(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else o.addProperty(key, String.valueOf(value));
		return o;
	}
}
