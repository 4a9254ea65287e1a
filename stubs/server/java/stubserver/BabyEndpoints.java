// Stand-in for the app's server: the Java app's baby family and invitations, cover, show square, shows and
// likes, and naming. The user is the one the login cookie names (AccountEndpoints.user).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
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
	/** Shows on one page of the square, entries on one page of a show. */
	static final int SHOW_PAGE = 10, ENTRY_PAGE = 4;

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
		// The baby's name and avatar (a picture on this server, an uploaded one say; empty keeps it) as a relative
		// changed them; answers the baby, its age counted from its birth.
		s.route(API + "baby_info.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				JsonObject b = baby(s, req.dataString("baby_id"));
				if (b == null || member(b, uid) == null) return StubServer.fail("您不是宝宝的亲友", "baby");
				String name = req.dataString("name") == null ? "" : req.dataString("name").trim(),
						avatar = req.dataString("avatar") == null ? "" : req.dataString("avatar");
				if (name.isEmpty()) return StubServer.fail("宝宝的名字不能为空", "name");
				if (!avatar.isEmpty() && !avatar.startsWith(s.baseUrl())) return StubServer.fail("请上传头像", "avatar");
				b.addProperty("name", name);
				if (!avatar.isEmpty()) b.addProperty("avatar", avatar);
				Period age = Period.between(LocalDate.parse(b.get("birth").getAsString()), LocalDate.now());
				JsonObject data = with("baby_id", req.dataString("baby_id"));
				data.addProperty("name", name);
				data.add("sex", b.get("sex"));
				data.addProperty("avatar", image(s, b.get("avatar").getAsString()));
				data.addProperty("babyage", age.getYears() + "岁" + age.getMonths() + "个月");
				return StubServer.ok(data);
			}
		});
		// The show square: one page of the shows, each with how many took part.
		s.route(API + "show_list.php", req -> {
			synchronized (s.store()) {
				if (user(s, req) == null) return notLoggedIn();
				int page = Math.max(1, Integer.parseInt(String.valueOf(req.dataString("page"))));
				JsonArray all = baby(s).getAsJsonArray("shows"), shows = new JsonArray();
				for (int i = (page - 1) * SHOW_PAGE; i < Math.min(all.size(), page * SHOW_PAGE); i++) {
					JsonObject show = all.get(i).getAsJsonObject(), o = with("show_id", show.get("show_id").getAsString());
					for (String k : new String[] {"title", "show_state", "type", "start", "end"}) o.add(k, show.get(k));
					o.addProperty("show_img", image(s, show.get("pic").getAsString()));
					o.addProperty("join_num", String.valueOf(entries(s, show.get("show_id").getAsString()).size()));
					shows.add(o);
				}
				JsonObject data = with("shows", shows);
				data.addProperty("next_page", String.valueOf(page + 1));
				data.addProperty("more", page * SHOW_PAGE < all.size() ? "1" : "0");
				return StubServer.ok(data);
			}
		});
		// One show: its details, the user's own entry and one page of the entries, newest first (ord 1) or by likes
		// (ord 0); the rank is by likes.
		s.route(API + "single_show.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				JsonObject show = show(s, req.dataString("show_id"));
				if (show == null) return StubServer.fail("活动不存在", "show_id");
				int page = Math.max(1, Integer.parseInt(String.valueOf(req.dataString("page"))));
				List<JsonObject> ranked = ranked(s, show.get("show_id").getAsString()), ordered = new ArrayList<>(ranked);
				if (!"0".equals(req.dataString("ord"))) ordered.sort((a, b) -> b.get("feedid").getAsString().compareTo(a.get("feedid").getAsString()));
				JsonArray shows = new JsonArray();
				JsonObject my = with("nickname", "");
				for (String k : new String[] {"rank", "send_zan", "pic", "zan_num"}) my.addProperty(k, "");
				for (int i = 0; i < ordered.size(); i++) {
					JsonObject entry = entry(s, ordered.get(i), ranked, uid);
					if (i >= (page - 1) * ENTRY_PAGE && i < page * ENTRY_PAGE) shows.add(entry);
					if ("1".equals(entry.get("is_my").getAsString())) {
						for (String k : new String[] {"rank", "nickname", "send_zan", "zan_num"}) my.add(k, entry.get(k));
						my.add("pic", entry.get("thumb"));
					}
				}
				JsonObject detail = with("title", show.get("title").getAsString());
				for (String k : new String[] {"desc", "start", "end", "prize", "show_state"}) detail.add(k, show.get(k));
				detail.addProperty("pic", image(s, show.get("pic").getAsString()));
				detail.addProperty("join", my.get("nickname").getAsString().isEmpty() ? "0" : "1");
				detail.addProperty("join_num", String.valueOf(ranked.size()));
				detail.addProperty("zan_left", String.valueOf(baby(s).get("zan_limit").getAsInt() - zansToday(s, uid)));
				JsonObject share = with("title", show.get("title").getAsString());
				share.addProperty("content", show.get("desc").getAsString());
				share.addProperty("pic", image(s, show.get("pic").getAsString()));
				share.addProperty("url", s.baseUrl() + "baby/show?id=" + show.get("show_id").getAsString());
				JsonObject data = with("shows", shows);
				data.add("my", my);
				data.add("share", share);
				data.add("show_detail", detail);
				data.addProperty("next_page", String.valueOf(page + 1));
				data.addProperty("more", page * ENTRY_PAGE < ordered.size() ? "1" : "0");
				return StubServer.ok(data);
			}
		});
		// A like ("1", at most zan_limit a day) or its withdrawal ("2") of an entry, while its show goes on.
		s.route(API + "show_zan.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				String feedid = String.valueOf(req.dataString("feedid")), zan = req.dataString("zan");
				JsonArray likes = baby(s).getAsJsonObject("zans").getAsJsonArray(feedid);
				if (likes == null) return StubServer.fail("作品不存在", "feedid");
				String state = "";
				for (JsonElement e : baby(s).getAsJsonArray("feeds")) {
					if (e.getAsJsonObject().get("feedid").getAsString().equals(feedid)) {
						state = show(s, e.getAsJsonObject().get("show_id").getAsString()).get("show_state").getAsString();
					}
				}
				if (!"1".equals(state) && !"2".equals(state)) return StubServer.fail("活动已经结束或还未开始～", "show");
				JsonElement me = new JsonPrimitive(uid);
				if ("1".equals(zan)) {
					if (likes.contains(me)) return StubServer.fail("已经赞过了", "zan");
					if (zansToday(s, uid) >= baby(s).get("zan_limit").getAsInt()) return StubServer.fail("您今天的20个赞已经用光了呢～", "zan");
					likes.add(me);
					JsonObject day = with("date", LocalDate.now().toString());
					day.addProperty("used", zansToday(s, uid) + 1);
					baby(s).getAsJsonObject("zan_days").add(uid, day);
				} else if ("2".equals(zan)) {
					if (!likes.remove(me)) return StubServer.fail("还没有赞过", "zan");
				} else {
					return StubServer.fail("参数错误", "zan");
				}
				return StubServer.ok(with("zan_num", likes.size()));
			}
		});
		// The user's shows: every show, with the user's rank, likes and how many entries rank below theirs where they
		// took part, and their totals.
		s.route(API + "my_show.php", req -> {
			synchronized (s.store()) {
				String uid = user(s, req);
				if (uid == null) return notLoggedIn();
				JsonArray shows = new JsonArray();
				int received = 0, sent = 0, joined = 0;
				for (JsonElement e : baby(s).getAsJsonArray("shows")) {
					JsonObject show = e.getAsJsonObject(), o = with("show_id", show.get("show_id").getAsString());
					List<JsonObject> ranked = ranked(s, show.get("show_id").getAsString());
					o.add("show_state", show.get("show_state"));
					o.add("end", show.get("end"));
					o.addProperty("show_img", image(s, show.get("pic").getAsString()));
					o.addProperty("show_img_s", image(s, show.get("pic").getAsString() + "-s"));
					o.addProperty("join_num", String.valueOf(ranked.size()));
					o.addProperty("send_zan", String.valueOf(sentIn(s, ranked, uid)));
					sent += sentIn(s, ranked, uid);
					o.addProperty("join", "0");
					o.addProperty("rank", "0");
					o.addProperty("zan_num", "0");
					o.addProperty("beat_num", "0");
					for (int i = 0; i < ranked.size(); i++) {
						if (ranked.get(i).get("user").getAsString().equals(uid)) {
							int zans = likes(s, ranked.get(i)).size();
							o.addProperty("join", "1");
							o.addProperty("rank", String.valueOf(i + 1));
							o.addProperty("zan_num", String.valueOf(zans));
							o.addProperty("beat_num", String.valueOf(ranked.size() - i - 1));
							received += zans;
							joined++;
						}
					}
					shows.add(o);
				}
				JsonObject user = with("avatar", avatar(s, uid));
				user.addProperty("zan_num", String.valueOf(received));
				user.addProperty("show_num", String.valueOf(joined));
				user.addProperty("send_zan", String.valueOf(sent));
				JsonObject data = with("user", user);
				data.add("shows", shows);
				return StubServer.ok(data);
			}
		});
		// A name from the surname, sex, birthday, single or double name and the character it must hold: characters
		// fitting the sex (the surname and birthday pick among them), scored as score(…) does.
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
				JsonObject scored = score(naming, surname, given, birth), scores = scored.getAsJsonObject("scores");
				String full = surname + String.join("", given), score = scores.get("score").getAsString();
				JsonArray names = naming.getAsJsonArray("names");
				String nameId = String.valueOf(names.size() + 1);
				JsonObject kept = with("name_id", nameId);
				kept.addProperty("name", full);
				kept.addProperty("score", score);
				names.add(kept);
				JsonObject data = with("name", full);
				data.addProperty("surname", surname);
				data.addProperty("personalname", String.join("", given));
				data.addProperty("name_id", nameId);
				data.addProperty("inlist", "0");
				data.addProperty("other", "");
				data.add("head", scored.get("head"));
				data.add("scores", scores);
				JsonArray details = new JsonArray();
				details.add(scored.get("detail"));
				data.add("detail", details);
				JsonObject share = with("title", "我给宝宝起了个好名字");
				share.addProperty("content", full + " " + score + "分");
				share.addProperty("pic", "");
				share.addProperty("url", s.baseUrl() + "baby/name?id=" + nameId);
				data.add("share", share);
				return StubServer.ok(data);
			}
		});
		// A name tested: the surname and the given name (one or two characters) scored as get_name scores the names it
		// makes, for a baby born on the birthday; its three talents are the elements of the heaven, man and earth grids
		// (by last digit: 1-2 wood … 9-0 water), lucky when most of the five grids are.
		s.route(API + "test_name.php", req -> {
			synchronized (s.store()) {
				if (user(s, req) == null) return notLoggedIn();
				JsonObject naming = baby(s).getAsJsonObject("naming");
				String surname = String.valueOf(req.dataString("surname")).trim(),
						name = req.dataString("name") == null ? "" : req.dataString("name").trim();
				if (!naming.getAsJsonObject("surnames").has(surname)) return StubServer.fail("暂不支持这个姓氏", "surname");
				List<String> given = new ArrayList<>();
				name.codePoints().forEach(c -> given.add(Character.toString(c)));
				if (given.isEmpty() || given.size() > 2) return StubServer.fail("请输入一个或两个字的名", "name");
				for (String c : given) if (!naming.getAsJsonObject("chars").has(c)) return StubServer.fail("暂不支持" + c + "字", "name");
				Matcher birth = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(String.valueOf(req.dataString("birthday")));
				if (!birth.matches()) return StubServer.fail("请选择出生日期", "birthday");
				JsonObject scored = score(naming, surname, given, birth), grids = scored.getAsJsonObject("grids"), head = scored.getAsJsonObject("head");
				StringBuilder sancai = new StringBuilder();
				for (String k : new String[] {"tian", "ren", "di"}) sancai.append("木火土金水".charAt((grids.get(k).getAsInt() + 9) % 10 / 2));
				head.addProperty("sancai", sancai.toString());
				head.addProperty("jixiong", grids.get("lucky").getAsInt() >= 3 ? "吉" : "凶");
				JsonObject scores = new JsonObject();
				for (String k : new String[] {"tian", "ren", "di", "wai", "zong"}) scores.add(k, grids.get(k));
				scores.add("fen", scored.getAsJsonObject("scores").get("score_zp"));
				JsonObject data = with("name", surname + name);
				data.addProperty("surname", surname);
				data.addProperty("personalname", name);
				data.add("score", scored.getAsJsonObject("scores").get("score"));
				data.add("head", head);
				data.add("scores", scores);
				JsonArray details = new JsonArray();
				details.add(scored.get("detail"));
				data.add("detail", details);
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

	/** The id of the user the request is for (AccountEndpoints.user); null when the login cookie names none. */
	private static String user(StubServer s, Request req) {
		JsonObject u = AccountEndpoints.user(s, req);
		return u == null ? null : u.get("user_id").getAsString();
	}

	/** A person's avatar URL: theirs among the square's people, else their user's. */
	private static String avatar(StubServer s, String uid) {
		JsonObject u = baby(s).getAsJsonObject("users").getAsJsonObject(uid);
		return u != null ? image(s, u.get("avatar").getAsString()) : AccountEndpoints.avatar(s, AccountEndpoints.user(s, uid));
	}

	/** The name the baby's family gives the user (a member's rel_name); null when the user is not of the family. */
	static String relName(StubServer s, String babyId, String uid) {
		JsonObject b = baby(s, babyId), m = b == null ? null : member(b, uid);
		return m == null ? null : m.get("rel_name").getAsString();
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
		t.addProperty("avatar", avatar(s, m.get("user").getAsString()));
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

	private static JsonObject show(StubServer s, String showId) {
		for (JsonElement e : baby(s).getAsJsonArray("shows")) {
			if (e.getAsJsonObject().get("show_id").getAsString().equals(showId)) return e.getAsJsonObject();
		}
		return null;
	}

	private static List<JsonObject> entries(StubServer s, String showId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : baby(s).getAsJsonArray("feeds")) {
			if (e.getAsJsonObject().get("show_id").getAsString().equals(showId)) out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** A show's entries by likes, most first (the earlier entry first among equals). */
	private static List<JsonObject> ranked(StubServer s, String showId) {
		List<JsonObject> out = entries(s, showId);
		out.sort((a, b) -> likes(s, a).size() != likes(s, b).size() ? likes(s, b).size() - likes(s, a).size()
				: a.get("feedid").getAsString().compareTo(b.get("feedid").getAsString()));
		return out;
	}

	private static JsonArray likes(StubServer s, JsonObject feed) {
		return baby(s).getAsJsonObject("zans").getAsJsonArray(feed.get("feedid").getAsString());
	}

	/** How many of a show's entries (ranked) the user liked. */
	private static int sentIn(StubServer s, List<JsonObject> ranked, String uid) {
		int n = 0;
		for (JsonObject f : ranked) if (likes(s, f).contains(new JsonPrimitive(uid))) n++;
		return n;
	}

	private static int zansToday(StubServer s, String uid) {
		JsonObject day = baby(s).getAsJsonObject("zan_days").getAsJsonObject(uid);
		return day != null && day.get("date").getAsString().equals(LocalDate.now().toString()) ? day.get("used").getAsInt() : 0;
	}

	/** One entry as the user sees it: rank, likes and whether they liked it or made it. */
	private static JsonObject entry(StubServer s, JsonObject feed, List<JsonObject> ranked, String uid) {
		String feedid = feed.get("feedid").getAsString(), owner = feed.get("user").getAsString();
		JsonObject o = with("feedid", feedid);
		o.add("nickname", baby(s).getAsJsonObject("users").getAsJsonObject(owner).get("nickname"));
		o.add("desc", feed.get("desc"));
		o.addProperty("zan_num", String.valueOf(likes(s, feed).size()));
		o.addProperty("send_zan", String.valueOf(sentIn(s, ranked, owner)));
		o.addProperty("has_zan", likes(s, feed).contains(new JsonPrimitive(uid)) ? "1" : "0");
		o.addProperty("rank", String.valueOf(ranked.indexOf(feed) + 1));
		o.addProperty("thumb", image(s, "feed-" + feedid + "-1"));
		o.addProperty("is_my", owner.equals(uid) ? "1" : "0");
		o.add("width", feed.get("width"));
		o.add("height", feed.get("height"));
		JsonArray pics = new JsonArray();
		for (int i = 1; i <= feed.get("pics").getAsInt(); i++) pics.add(with("url", image(s, "feed-" + feedid + "-" + i)));
		o.add("pics", pics);
		return o;
	}

	/**
	 * Scores a name (the surname and the given characters, all in the naming table) born in the birth's year and month,
	 * by its characters' five elements, the birth year and month, and the luck of the five grids their strokes make:
	 * {"head": the characters, "scores": the four part scores and their total, "grids": the five grids and how many are
	 * lucky, "detail": the detail block}.
	 */
	private static JsonObject score(JsonObject naming, String surname, List<String> given, Matcher birth) {
		JsonObject chars = naming.getAsJsonObject("chars");
		JsonArray sur = naming.getAsJsonObject("surnames").getAsJsonArray(surname);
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
		JsonObject grids = with("tian", tian);
		grids.addProperty("ren", String.valueOf(ren));
		grids.addProperty("di", String.valueOf(di));
		grids.addProperty("wai", String.valueOf(wai));
		grids.addProperty("zong", String.valueOf(zong));
		grids.addProperty("lucky", String.valueOf(luckyGrids));
		JsonObject out = with("head", head);
		out.add("scores", scores);
		out.add("grids", grids);
		out.add("detail", detail);
		return out;
	}

	private static JsonObject item(String title, String content) {
		JsonObject o = with("title", title);
		o.addProperty("content", content);
		return o;
	}

	private static Map<String, Object> notLoggedIn() {
		return StubServer.fail("请先登录", "login");
	}

	/** A picture on this server (an upload) as it is, else the plain square of that name. */
	private static String image(StubServer s, String name) {
		return name.startsWith(s.baseUrl()) ? name : s.baseUrl() + "baby/img?name=" + name;
	}

	private static JsonObject with(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else o.addProperty(key, String.valueOf(value));
		return o;
	}
}
