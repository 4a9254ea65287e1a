// Stand-in for the app's server: the Java app's grow records (the feed of the baby, adding records with
// photos or a video, import, likes, replies, text changes, deletes), the record messages, the big-belly photos,
// the born timeline and the daily activity. The pictures are served from the store under record/img/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class RecordEndpoints {
	private static final String API = "app/api/all/";
	/** Records on one page of my_feed.php (the app's first query shows 6 and adds 6 a page). */
	static final int FEED_PAGE = 6;
	/** Photos on one page of record_big_belly.php and record_act.php. */
	static final int PHOTO_PAGE = 8;
	/** Size variants the app asks for by rewriting a picture's name (thumbnails, big pictures). */
	private static final String[] VARIANTS = {"", "_a_100x100", "_a_120x120", "_a_360x360", "_b_640x960", "_b_720x1280"};

	private RecordEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-record.json");
		synchronized (s.store()) {
			for (String id : record(s).getAsJsonObject("images").keySet()) imageRoutes(s, id);
		}
		// The logged-in user's header and one page of the baby's records, newest first; more "1" while later pages remain.
		s.route(API + "my_feed.php", req -> {
			int page = Math.max(1, intOf(req.dataString("page"), 1));
			synchronized (s.store()) {
				JsonObject r = record(s), me = AccountEndpoints.user(s, req), u = new JsonObject();
				if (me == null) return StubServer.fail("请先登录", "login");
				List<JsonObject> feeds = sortedFeeds(s);
				// The branch and lessons of the user's school account; empty for a user without one.
				JsonObject school = AccountEndpoints.schoolAccount(s, me), lessons = school == null ? null : HomeEndpoints.lessons(school);
				u.add("user_id", me.get("user_id"));
				u.add("nickname", me.get("nickname"));
				u.addProperty("avatar", AccountEndpoints.avatar(s, me));
				u.addProperty("branch_title", school == null ? "" : HomeEndpoints.branch(s, school).get("title").getAsString());
				u.addProperty("feed_num", String.valueOf(feeds.size()));
				u.addProperty("consume_cost", lessons == null ? "" : lessons.get("cost").getAsString());
				u.addProperty("consume_left", lessons == null ? "" : lessons.get("left").getAsString());
				u.add("baby_id", r.getAsJsonObject("baby").get("baby_id"));
				JsonArray list = new JsonArray();
				int from = (page - 1) * FEED_PAGE, to = Math.min(feeds.size(), from + FEED_PAGE);
				for (int i = from; i < to; i++) {
					JsonObject m = answer(s, feeds.get(i), me);
					// A record whose year differs from the newer one before it starts that year in the feed.
					String year = year(feeds.get(i)), newer = i == 0 ? year : year(feeds.get(i - 1));
					m.addProperty("newyear", year.equals(newer) ? "" : year + "年");
					list.add(m);
				}
				JsonObject data = new JsonObject();
				data.add("user", u);
				data.add("record", list);
				data.addProperty("more", to < feeds.size() ? "1" : "0");
				return StubServer.ok(data);
			}
		});
		// A record of text alone; a "today" record (sys -118) names its picture in pics_add.
		s.route(API + "record_add.php", req -> {
			synchronized (s.store()) {
				JsonObject user = AccountEndpoints.user(s, req);
				if (user == null) return StubServer.fail("请先登录", "login");
				JsonObject feed = newFeed(s, user, req.dataString("desc"), req.dataString("privilege"), req.dataString("tag_id"),
						req.dataString("post_dated"), "3");
				JsonArray added = arrayOf(req.dataString("pics_add"));
				for (JsonElement url : added) {
					feed.getAsJsonArray("pics").add(picOf(s, null, url.getAsString()));
					feed.addProperty("type", "1");
				}
				record(s).getAsJsonArray("feeds").add(feed);
				return StubServer.ok(added(s, feed));
			}
		});
		// A record with files photo1..photoN (multipart): p_type 1 a video, 2 photos, 3 one imported photo, 4 a show's
		// photo; sys -119 also puts the photo among the big-belly photos, sys -124 among the daily activity's.
		s.route(API + "record_add_with_pics.php", req -> {
			if (req.files.isEmpty()) return StubServer.fail("没有收到文件", "file");
			synchronized (s.store()) {
				String pType = req.param("p_type"), sys = req.param("sys");
				JsonObject user = AccountEndpoints.user(s, req);
				if (user == null) return StubServer.fail("请先登录", "login");
				JsonObject feed = newFeed(s, user, req.param("desc"), req.param("privilege"), req.param("tag_id"), req.param("post_dated"),
						"1".equals(pType) ? "2" : "3".equals(pType) ? "4" : "1");
				List<String> ids = new ArrayList<>();
				for (Map.Entry<String, Request.Upload> f : req.files.entrySet()) {
					String id = "u" + next(s);
					record(s).getAsJsonObject("images").addProperty(id, Base64.getEncoder().encodeToString(f.getValue().bytes));
					imageRoutes(s, id);
					ids.add(id);
				}
				if ("1".equals(pType)) {
					feed.addProperty("video", ids.get(0));
					// The video's cover is a picture of its own.
					String cover = "c" + next(s);
					record(s).getAsJsonObject("images").addProperty(cover, "#455A64");
					imageRoutes(s, cover);
					feed.getAsJsonArray("pics").add(picOf(s, cover, null));
				} else {
					for (String id : ids) feed.getAsJsonArray("pics").add(picOf(s, id, null));
				}
				if ("-119".equals(sys) || "-124".equals(sys)) {
					JsonObject photo = new JsonObject();
					photo.add("feedid", feed.get("feedid"));
					photo.addProperty("img", ids.get(0));
					photo.add("dated", feed.get("dated"));
					record(s).getAsJsonArray("-119".equals(sys) ? "belly" : "act_photos").add(photo);
					if ("-124".equals(sys)) record(s).getAsJsonObject("act").addProperty("joined", true);
				}
				record(s).getAsJsonArray("feeds").add(feed);
				return StubServer.ok(added(s, feed));
			}
		});
		s.route(API + "record_del.php", req -> {
			synchronized (s.store()) {
				JsonObject feed = feed(s, req.dataString("feedid"));
				if (feed == null) return StubServer.fail("记录不存在", "feedid");
				record(s).getAsJsonArray("feeds").remove(feed);
				return StubServer.ok(null);
			}
		});
		s.route(API + "record_detail.php", req -> {
			synchronized (s.store()) {
				JsonObject feed = feed(s, req.dataString("feedid"));
				if (feed == null) return StubServer.fail("记录不存在", "feedid");
				return StubServer.ok(detail(s, feed, AccountEndpoints.user(s, req)));
			}
		});
		// Deletes pictures of records by their item ids.
		s.route(API + "record_import_delete.php", req -> {
			JsonElement ids = req.data.get("item_ids");
			JsonArray items = ids == null ? new JsonArray() : ids.isJsonArray() ? ids.getAsJsonArray() : arrayOf(ids.getAsString());
			if (items.size() == 0) return StubServer.fail("请选择照片", "item_ids");
			synchronized (s.store()) {
				int removed = 0;
				for (JsonElement e : record(s).getAsJsonArray("feeds")) {
					JsonArray pics = e.getAsJsonObject().getAsJsonArray("pics");
					for (int i = pics.size() - 1; i >= 0; i--) {
						if (items.contains(pics.get(i).getAsJsonObject().get("id"))) {
							pics.remove(i);
							removed++;
						}
					}
				}
				return removed == items.size() ? StubServer.ok(null) : StubServer.fail("照片不存在", "item_ids");
			}
		});
		s.route(API + "record_zan.php", req -> {
			synchronized (s.store()) {
				JsonObject feed = feed(s, req.dataString("feedid")), user = AccountEndpoints.user(s, req);
				if (user == null) return StubServer.fail("请先登录", "login");
				if (feed == null) return StubServer.fail("记录不存在", "feedid");
				if (liked(s, feed, user)) return StubServer.fail("已经赞过了", "zan");
				JsonObject zan = new JsonObject();
				zan.addProperty("name", name(s, user));
				zan.addProperty("avatar", AccountEndpoints.avatar(s, user));
				feed.getAsJsonArray("zans").add(zan);
				return StubServer.ok(null);
			}
		});
		s.route(API + "record_reply.php", req -> {
			String content = req.dataString("content");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("请输入评论", "content");
			synchronized (s.store()) {
				JsonObject feed = feed(s, req.dataString("feedid")), user = AccountEndpoints.user(s, req);
				if (user == null) return StubServer.fail("请先登录", "login");
				if (feed == null) return StubServer.fail("记录不存在", "feedid");
				JsonObject comment = new JsonObject();
				comment.addProperty("rel_name", name(s, user));
				comment.addProperty("avatar", AccountEndpoints.avatar(s, user));
				comment.addProperty("content", content);
				comment.addProperty("dated", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				feed.getAsJsonArray("comments").add(comment);
				return StubServer.ok(null);
			}
		});
		s.route(API + "record_update.php", req -> {
			synchronized (s.store()) {
				JsonObject feed = feed(s, req.dataString("feedid"));
				if (feed == null) return StubServer.fail("记录不存在", "feedid");
				feed.addProperty("desc", req.dataString("desc"));
				return StubServer.ok(null);
			}
		});
		// The likes and replies others left on the baby's records, newest first, 10 a page.
		s.route(API + "record_message.php", req -> {
			int page = Math.max(1, intOf(req.dataString("page"), 1));
			synchronized (s.store()) {
				JsonArray all = record(s).getAsJsonArray("messages"), mess = new JsonArray();
				int from = (page - 1) * 10, to = Math.min(all.size(), from + 10);
				for (int i = from; i < to; i++) {
					JsonObject m = all.get(all.size() - 1 - i).getAsJsonObject().deepCopy();
					JsonObject feed = feed(s, m.get("feedid").getAsString());
					m.addProperty("avatar", image(s, m.get("avatar").getAsString()));
					m.addProperty("desc", feed == null ? "" : feed.get("desc").getAsString());
					m.addProperty("thumb", feed == null || feed.getAsJsonArray("pics").size() == 0 ? ""
							: url(s, feed.getAsJsonArray("pics").get(0).getAsJsonObject(), "_a_120x120"));
					mess.add(m);
				}
				JsonObject data = new JsonObject();
				data.add("mess", mess);
				data.addProperty("page", String.valueOf(page));
				data.addProperty("more", to < all.size() ? "1" : "0");
				return StubServer.ok(data);
			}
		});
		s.route(API + "record_message_remove_all.php", req -> {
			synchronized (s.store()) {
				if (record(s).getAsJsonArray("messages").size() == 0) return StubServer.fail("没有消息", "mess");
				record(s).add("messages", new JsonArray());
				return StubServer.ok(null);
			}
		});
		// The big-belly photos by month (newest first) with the week of pregnancy; pages may split a month.
		s.route(API + "record_big_belly.php", req -> {
			int page = Math.max(1, intOf(req.dataString("page"), 1));
			synchronized (s.store()) {
				List<JsonObject> photos = newestFirst(record(s).getAsJsonArray("belly"));
				LocalDate birth = LocalDate.parse(record(s).getAsJsonObject("baby").get("birth").getAsString());
				JsonArray records = new JsonArray();
				JsonObject month = null;
				int from = (page - 1) * PHOTO_PAGE, to = Math.min(photos.size(), from + PHOTO_PAGE);
				for (int i = from; i < to; i++) {
					JsonObject p = photos.get(i);
					String dated = p.get("dated").getAsString(), m = dated.substring(0, 7);
					if (month == null || !month.get("month").getAsString().equals(m)) {
						month = new JsonObject();
						month.addProperty("month", m);
						month.addProperty("yun_week", week(birth, LocalDate.parse(dated)));
						month.add("lists", new JsonArray());
						records.add(month);
					}
					JsonObject item = new JsonObject();
					item.add("feedid", p.get("feedid"));
					item.addProperty("pic", url(s, p.get("img").getAsString(), "_a_360x360"));
					item.addProperty("bstate", week(birth, LocalDate.parse(dated)));
					item.add("share", share(s, p.get("feedid").getAsString()));
					month.getAsJsonArray("lists").add(item);
				}
				JsonObject data = new JsonObject();
				data.addProperty("page", String.valueOf(page));
				data.addProperty("more", to < photos.size() ? "1" : "0");
				data.add("records", records);
				return StubServer.ok(data);
			}
		});
		// The born timeline: the families that joined (count and stories) and the ranking.
		s.route(API + "record_born.php", req -> {
			synchronized (s.store()) {
				JsonObject born = record(s).getAsJsonObject("born"), data = new JsonObject();
				JsonArray lists = new JsonArray(), rank = new JsonArray();
				for (JsonElement e : born.getAsJsonArray("lists")) {
					JsonObject m = e.getAsJsonObject().deepCopy();
					m.addProperty("pic", url(s, m.get("pic").getAsString(), "_a_360x360"));
					m.addProperty("avatar", image(s, m.get("avatar").getAsString()));
					lists.add(m);
				}
				for (JsonElement e : born.getAsJsonArray("rank")) {
					JsonObject m = e.getAsJsonObject().deepCopy();
					m.addProperty("avatar", image(s, m.get("avatar").getAsString()));
					rank.add(m);
				}
				data.addProperty("num", String.valueOf(lists.size()));
				data.add("lists", lists);
				data.add("rank", rank);
				return StubServer.ok(data);
			}
		});
		// The daily activity: its title, text and picture, whether the user joined, and its photos, newest first.
		s.route(API + "record_act.php", req -> {
			int page = Math.max(1, intOf(req.dataString("page"), 1));
			synchronized (s.store()) {
				JsonObject act = record(s).getAsJsonObject("act"), data = new JsonObject();
				List<JsonObject> photos = newestFirst(record(s).getAsJsonArray("act_photos"));
				JsonArray pics = new JsonArray();
				int from = (page - 1) * PHOTO_PAGE, to = Math.min(photos.size(), from + PHOTO_PAGE);
				for (int i = from; i < to; i++) pics.add(url(s, photos.get(i).get("img").getAsString(), "_a_360x360"));
				data.add("title", act.get("title"));
				data.add("desc", act.get("desc"));
				data.addProperty("pic", image(s, act.get("img").getAsString()));
				data.addProperty("join", act.get("joined").getAsBoolean() ? "已参加" : "我要晒");
				data.addProperty("join_num", String.valueOf(photos.size()));
				data.addProperty("more", to < photos.size() ? "1" : "0");
				data.add("pics", pics);
				return StubServer.ok(data);
			}
		});
	}

	static JsonObject record(StubServer s) {
		return s.store().db().getAsJsonObject("record");
	}

	private static int next(StubServer s) {
		int n = record(s).get("next").getAsInt();
		record(s).addProperty("next", n + 1);
		return n;
	}

	/** A new record of the user's baby, signed with the user's name, dated by post_dated (seconds), today when it is missing. */
	private static JsonObject newFeed(StubServer s, JsonObject user, String desc, String privilege, String tagId, String postDated, String type) {
		JsonObject feed = new JsonObject();
		feed.addProperty("feedid", String.valueOf(next(s)));
		long seconds = postDated == null || postDated.isEmpty() ? System.currentTimeMillis() / 1000 : Long.parseLong(postDated);
		// The big-belly screen sends a photo's time taken as it is, in milliseconds.
		if (seconds > 100000000000L) seconds /= 1000;
		feed.addProperty("dated", new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)));
		feed.addProperty("posted", System.currentTimeMillis());
		feed.addProperty("type", type);
		feed.addProperty("desc", desc == null ? "" : desc);
		feed.addProperty("privilege", privilege == null ? "0" : privilege);
		feed.addProperty("tag_id", tagId == null ? "" : tagId);
		feed.addProperty("rel_name", name(s, user));
		feed.addProperty("city", "");
		feed.add("pics", new JsonArray());
		feed.addProperty("video", "");
		feed.add("zans", new JsonArray());
		feed.add("comments", new JsonArray());
		return feed;
	}

	/** A stored picture: the id of an image of this store, or an outside url. */
	private static JsonObject picOf(StubServer s, String img, String outside) {
		JsonObject p = new JsonObject();
		p.addProperty("id", "i" + next(s));
		if (img != null) p.addProperty("img", img);
		else p.addProperty("url", outside);
		return p;
	}

	/** What record_add(_with_pics) answers: the new feedid, the baby's age then, the pictures' urls, the share. */
	private static JsonObject added(StubServer s, JsonObject feed) {
		JsonObject data = new JsonObject();
		JsonArray pics = new JsonArray(), big = new JsonArray();
		for (JsonElement p : feed.getAsJsonArray("pics")) {
			pics.add(url(s, p.getAsJsonObject(), "_a_360x360"));
			big.add(url(s, p.getAsJsonObject(), ""));
		}
		data.add("feedid", feed.get("feedid"));
		data.addProperty("bstate", bstate(s, feed));
		data.add("pics", pics);
		data.add("pics_o", big);
		data.add("pic_urls", big);
		data.add("share", share(s, feed.get("feedid").getAsString()));
		return data;
	}

	/** A record as the feed and the app's RecordModel have it, for the user. */
	private static JsonObject answer(StubServer s, JsonObject feed, JsonObject user) {
		JsonObject m = new JsonObject();
		JsonArray pics = new JsonArray(), big = new JsonArray(), names = new JsonArray(), comments = new JsonArray();
		for (JsonElement p : feed.getAsJsonArray("pics")) {
			pics.add(url(s, p.getAsJsonObject(), "_a_360x360"));
			big.add(url(s, p.getAsJsonObject(), ""));
		}
		for (JsonElement z : feed.getAsJsonArray("zans")) names.add(z.getAsJsonObject().get("name"));
		for (JsonElement c : feed.getAsJsonArray("comments")) comments.add(comment(s, c.getAsJsonObject()));
		m.add("feedid", feed.get("feedid"));
		m.add("dated", feed.get("dated"));
		m.addProperty("bstate", bstate(s, feed));
		m.add("rel_name", feed.get("rel_name"));
		m.add("city", feed.get("city"));
		m.add("desc", feed.get("desc"));
		m.add("type", feed.get("type"));
		m.addProperty("pic_num", String.valueOf(pics.size()));
		m.add("pics", pics);
		m.add("pics_o", big);
		m.addProperty("video_url", video(s, feed));
		m.addProperty("tag_pic", "");
		m.addProperty("tag_title", "");
		m.addProperty("zan", String.join(",", strings(names)));
		m.addProperty("zan_has", liked(s, feed, user) ? "1" : "0");
		m.addProperty("zan_num", String.valueOf(names.size()));
		m.add("comment", comments);
		m.addProperty("comment_num", String.valueOf(comments.size()));
		m.addProperty("can_up", "1");
		m.add("share", share(s, feed.get("feedid").getAsString()));
		return m;
	}

	/** What record_detail.php answers (RecordDetailData), for the user. */
	private static JsonObject detail(StubServer s, JsonObject feed, JsonObject user) {
		JsonObject d = new JsonObject(), r = new JsonObject(), baby = new JsonObject(), b = record(s).getAsJsonObject("baby");
		JsonArray pics = new JsonArray(), zans = new JsonArray(), names = new JsonArray(), comments = new JsonArray();
		for (JsonElement e : feed.getAsJsonArray("pics")) {
			JsonObject p = e.getAsJsonObject(), photo = new JsonObject();
			photo.add("itemid", p.get("id"));
			photo.addProperty("url", url(s, p, ""));
			photo.addProperty("url_nail", url(s, p, "_a_100x100"));
			photo.addProperty("width", "640");
			photo.addProperty("height", "640");
			pics.add(photo);
		}
		for (JsonElement z : feed.getAsJsonArray("zans")) {
			zans.add(image(s, z.getAsJsonObject().get("avatar").getAsString()));
			names.add(z.getAsJsonObject().get("name"));
		}
		for (JsonElement c : feed.getAsJsonArray("comments")) comments.add(comment(s, c.getAsJsonObject()));
		r.add("video_id", feed.get("video"));
		r.add("desc", feed.get("desc"));
		r.add("city", feed.get("city"));
		r.add("privilege", feed.get("privilege"));
		r.addProperty("play_url", video(s, feed));
		r.add("dated", feed.get("dated"));
		r.addProperty("thumb", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("url_nail").getAsString() : "");
		r.add("tag_id", feed.get("tag_id"));
		r.addProperty("tag_pic", "");
		r.addProperty("tag_title", "");
		r.add("rel_name", feed.get("rel_name"));
		r.add("pics", pics);
		baby.add("baby_id", b.get("baby_id"));
		baby.add("name", b.get("name"));
		baby.addProperty("avatar", image(s, b.get("avatar").getAsString()));
		baby.addProperty("bstate", bstate(s, feed));
		d.add("type", feed.get("type"));
		d.addProperty("can_up", "1");
		d.addProperty("zan_num", String.valueOf(zans.size()));
		d.addProperty("comment_lastid", String.valueOf(comments.size()));
		d.addProperty("comment_num", String.valueOf(comments.size()));
		d.addProperty("zan_has", liked(s, feed, user) ? "1" : "0");
		d.add("record", r);
		d.add("comments", comments);
		d.addProperty("comment_more", "0");
		d.add("zans", zans);
		d.add("baby", baby);
		d.addProperty("zan", String.join(",", strings(names)));
		d.addProperty("show_edit", "1");
		d.addProperty("display", "1");
		return d;
	}

	private static JsonObject comment(StubServer s, JsonObject c) {
		JsonObject m = c.deepCopy();
		m.addProperty("avatar", image(s, c.get("avatar").getAsString()));
		return m;
	}

	private static JsonObject share(StubServer s, String feedid) {
		JsonObject share = new JsonObject();
		share.addProperty("title", record(s).getAsJsonObject("baby").get("name").getAsString() + "的成长记录");
		share.addProperty("content", "来看看宝宝的新记录");
		share.addProperty("pic", "");
		share.addProperty("url", s.baseUrl() + "record/share?feedid=" + feedid);
		share.addProperty("actid", "7");
		return share;
	}

	/** True when the user (the one the request is for) is among the record's likers. */
	private static boolean liked(StubServer s, JsonObject feed, JsonObject user) {
		String me = user == null ? null : name(s, user);
		for (JsonElement z : feed.getAsJsonArray("zans")) {
			if (z.getAsJsonObject().get("name").getAsString().equals(me)) return true;
		}
		return false;
	}

	/** The name likes, replies and new records give the user: the one the baby's family gives, else the nickname. */
	private static String name(StubServer s, JsonObject user) {
		String rel = BabyEndpoints.relName(s, record(s).getAsJsonObject("baby").get("baby_id").getAsString(), user.get("user_id").getAsString());
		return rel != null ? rel : user.get("nickname").getAsString();
	}

	private static String video(StubServer s, JsonObject feed) {
		String id = feed.get("video").getAsString();
		return id.isEmpty() ? "" : s.baseUrl() + "record/img/" + id + ".jpg";
	}

	/** The baby's age on the record's day, as "3岁9个月". */
	private static String bstate(StubServer s, JsonObject feed) {
		LocalDate birth = LocalDate.parse(record(s).getAsJsonObject("baby").get("birth").getAsString());
		LocalDate day = LocalDate.parse(feed.get("dated").getAsString());
		if (day.isBefore(birth)) return week(birth, day);
		Period p = Period.between(birth, day);
		return p.getYears() > 0 ? p.getYears() + "岁" + p.getMonths() + "个月" : p.getMonths() + "个月" + p.getDays() + "天";
	}

	/** The week of pregnancy on a day (birth taken as week 40), "已出生" after the birth. */
	private static String week(LocalDate birth, LocalDate day) {
		if (day.isAfter(birth)) return "已出生";
		return "孕" + (40 - ChronoUnit.DAYS.between(day, birth) / 7) + "周";
	}

	private static String year(JsonObject feed) {
		return feed.get("dated").getAsString().substring(0, 4);
	}

	static JsonObject feed(StubServer s, String feedid) {
		for (JsonElement e : record(s).getAsJsonArray("feeds")) {
			if (e.getAsJsonObject().get("feedid").getAsString().equals(feedid)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The records newest day first; of one day, the one posted last first. */
	private static List<JsonObject> sortedFeeds(StubServer s) {
		List<JsonObject> feeds = new ArrayList<>();
		for (JsonElement e : record(s).getAsJsonArray("feeds")) feeds.add(e.getAsJsonObject());
		feeds.sort((a, b) -> {
			int c = b.get("dated").getAsString().compareTo(a.get("dated").getAsString());
			return c != 0 ? c : Long.compare(b.get("posted").getAsLong(), a.get("posted").getAsLong());
		});
		return feeds;
	}

	private static List<JsonObject> newestFirst(JsonArray photos) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : photos) list.add(0, e.getAsJsonObject());
		list.sort((a, b) -> b.get("dated").getAsString().compareTo(a.get("dated").getAsString()));
		return list;
	}

	/** A picture's url in one size: the store's own images under record/img/, an outside url as it is. */
	private static String url(StubServer s, JsonObject pic, String variant) {
		return pic.has("img") ? url(s, pic.get("img").getAsString(), variant) : pic.get("url").getAsString();
	}

	private static String url(StubServer s, String img, String variant) {
		return s.baseUrl() + "record/img/" + img + variant + ".jpg";
	}

	/** An image of the store by its id; a URL (a user's avatar) as it is. */
	static String image(StubServer s, String img) {
		return img.startsWith("http") ? img : url(s, img, "");
	}

	/** Serves an image of the store in every size the app asks for: its uploaded bytes, or a square of its colour. */
	private static void imageRoutes(StubServer s, String id) {
		for (String variant : VARIANTS) {
			s.route("record/img/" + id + variant + ".jpg", req -> {
				String stored;
				synchronized (s.store()) {
					JsonElement e = record(s).getAsJsonObject("images").get(id);
					if (e == null) return StubServer.json(404, StubServer.fail("no such image", "404"));
					stored = e.getAsString();
				}
				byte[] bytes = stored.startsWith("#") ? Endpoints.solidPng(120, 120, Color.decode(stored)) : Base64.getDecoder().decode(stored);
				return new StubServer.Reply(200, "image/png", bytes);
			});
		}
	}

	private static JsonArray arrayOf(String json) {
		if (json == null || json.isEmpty()) return new JsonArray();
		try {
			return com.google.gson.JsonParser.parseString(json).getAsJsonArray();
		} catch (RuntimeException notArray) {
			return new JsonArray();
		}
	}

	private static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : a) out.add(e.getAsString());
		return out;
	}

	private static int intOf(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
