// Stand-in for the app's server: the circle (forum) of the Java app: the topic list, a topic with its replies,
// replying, posting and deleting a topic. The user is the one the login cookie names (the home area's accounts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CircleEndpoints {
	private static final String API = "app/api/all/";
	/** Topics on one page of the list, replies on one page of a topic. */
	static final int PAGE_SIZE = 5;

	private CircleEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-circle.json");
		// The list: pinned topics (type "1") first, then by last activity; last_id "0" is the first page, else
		// the page after that topic; more "1" while topics remain.
		s.route(API + "circle.php", req -> {
			synchronized (s.store()) {
				JsonObject user = HomeEndpoints.loggedIn(s, req);
				List<JsonObject> all = new ArrayList<>();
				for (JsonElement e : circle(s).getAsJsonArray("topics")) all.add(e.getAsJsonObject());
				all.sort((a, b) -> {
					int pinned = str(b, "type").equals("1") ? 1 : 0, other = str(a, "type").equals("1") ? 1 : 0;
					return pinned != other ? pinned - other : str(b, "lastupdate").compareTo(str(a, "lastupdate"));
				});
				JsonArray lists = new JsonArray();
				int from = after(all, "topic_id", req.dataString("last_id"));
				for (int i = from; i < all.size() && lists.size() < PAGE_SIZE; i++) lists.add(topic(s, all.get(i), user));
				return StubServer.ok(page(lists, "topic_id", from + lists.size() < all.size()));
			}
		});
		// One topic with a page of its replies, order "0" early (by floor) or "1" new; last_id as in the list.
		s.route(API + "circle_detail.php", req -> {
			synchronized (s.store()) {
				JsonObject user = HomeEndpoints.loggedIn(s, req), t = find(s, req.dataString("topic_id"));
				if (t == null) return StubServer.fail("帖子不存在或已删除", "1");
				List<JsonObject> all = new ArrayList<>();
				for (JsonElement e : t.getAsJsonArray("replys")) all.add(e.getAsJsonObject());
				if ("1".equals(req.dataString("order"))) java.util.Collections.reverse(all);
				JsonArray replys = new JsonArray();
				int from = after(all, "reply_id", req.dataString("last_id"));
				for (int i = from; i < all.size() && replys.size() < PAGE_SIZE; i++) replys.add(reply(s, t, all.get(i)));
				JsonObject data = page(replys, "reply_id", from + replys.size() < all.size());
				data.remove("lists");
				data.add("replys", replys);
				data.add("topic", topic(s, t, user));
				JsonObject zu = new JsonObject();
				zu.addProperty("baby_name", user == null ? "" : str(user, "babyname"));
				data.add("zu_info", zu);
				return StubServer.ok(data);
			}
		});
		// A reply to the topic (target_id "0") or quoting one of its replies; it takes the next floor.
		s.route(API + "circle_reply.php", req -> {
			String content = req.dataString("content"), target = req.dataString("target_id");
			synchronized (s.store()) {
				JsonObject user = HomeEndpoints.loggedIn(s, req), t = find(s, req.dataString("topic_id"));
				if (user == null) return StubServer.fail("请先登录", "login");
				if (t == null) return StubServer.fail("帖子不存在或已删除", "1");
				if (content == null || content.trim().isEmpty()) return StubServer.fail("请输入回复内容", "1");
				JsonArray replys = t.getAsJsonArray("replys");
				JsonObject r = new JsonObject();
				r.addProperty("reply_id", next(s, "next_reply"));
				r.add("userid", user.get("userid"));
				r.addProperty("floor", replys.size() == 0 ? 1 : replys.get(replys.size() - 1).getAsJsonObject().get("floor").getAsInt() + 1);
				r.addProperty("content", content.trim());
				r.addProperty("created", now());
				if (target != null && !"0".equals(target)) {
					if (byId(replys, "reply_id", target) == null) return StubServer.fail("引用的回复不存在", "1");
					r.addProperty("quote", target);
				}
				replys.add(r);
				t.addProperty("lastupdate", str(r, "created"));
				return StubServer.ok(null);
			}
		});
		// A new topic by the user; imgs is a JSON text of the uploaded pictures [{url, width, height}].
		s.route(API + "circle_post.php", req -> {
			String title = req.dataString("title"), content = req.dataString("content"), imgs = req.dataString("imgs");
			synchronized (s.store()) {
				JsonObject user = HomeEndpoints.loggedIn(s, req);
				if (user == null) return StubServer.fail("请先登录", "login");
				if (title == null || title.trim().isEmpty()) return StubServer.fail("请输入标题", "1");
				JsonObject t = new JsonObject();
				t.addProperty("topic_id", next(s, "next_topic"));
				t.add("userid", user.get("userid"));
				t.addProperty("type", "0");
				t.addProperty("title", title.trim());
				t.addProperty("content", content == null ? "" : content.trim());
				t.addProperty("created", now());
				t.addProperty("lastupdate", str(t, "created"));
				t.add("pics", imgs == null || imgs.isEmpty() ? new JsonArray() : JsonParser.parseString(imgs).getAsJsonArray());
				t.add("replys", new JsonArray());
				circle(s).getAsJsonArray("topics").add(t);
				return StubServer.ok(Map.of("suc", "1", "topic_id", str(t, "topic_id")));
			}
		});
		// Deletes a topic; only its author may.
		s.route(API + "circle_delete.php", req -> {
			synchronized (s.store()) {
				JsonObject user = HomeEndpoints.loggedIn(s, req), t = find(s, req.dataString("topic_id"));
				if (user == null) return StubServer.fail("请先登录", "login");
				if (t == null) return StubServer.fail("帖子不存在或已删除", "1");
				if (!t.get("userid").equals(user.get("userid"))) return StubServer.fail("只能删除自己的帖子", "1");
				circle(s).getAsJsonArray("topics").remove(t);
				return StubServer.ok(null);
			}
		});
	}

	private static JsonObject circle(StubServer s) {
		return s.store().db().getAsJsonObject("circle");
	}

	private static JsonObject find(StubServer s, String topicId) {
		return byId(circle(s).getAsJsonArray("topics"), "topic_id", topicId);
	}

	private static JsonObject byId(JsonArray items, String key, String id) {
		for (JsonElement e : items) {
			if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The index after the item whose key is lastId; 0 for "0", none or an id no longer there. */
	private static int after(List<JsonObject> items, String key, String lastId) {
		for (int i = 0; i < items.size(); i++) {
			if (str(items.get(i), key).equals(lastId)) return i + 1;
		}
		return 0;
	}

	private static JsonObject page(JsonArray items, String key, boolean more) {
		JsonObject data = new JsonObject();
		data.addProperty("last_id", items.size() == 0 ? "0" : str(items.get(items.size() - 1).getAsJsonObject(), key));
		data.addProperty("more", more ? "1" : "0");
		data.add("lists", items);
		return data;
	}

	/** A topic as the app reads it (CircleModel); edit "1" when the user wrote it. */
	private static JsonObject topic(StubServer s, JsonObject t, JsonObject user) {
		JsonObject o = author(s, t);
		for (String k : new String[]{"topic_id", "title", "content", "created", "lastupdate", "type"}) o.add(k, t.get(k));
		o.addProperty("reply_num", String.valueOf(t.getAsJsonArray("replys").size()));
		JsonArray pics = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("pics")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			p.addProperty("url", image(s, str(p, "url")));
			pics.add(p);
		}
		o.add("pics", pics);
		o.addProperty("edit", user != null && t.get("userid").equals(user.get("userid")) ? "1" : "0");
		return o;
	}

	/** A reply as the app reads it (CirCleReplyModel), with the reply it quotes (increply). */
	private static JsonObject reply(StubServer s, JsonObject t, JsonObject r) {
		JsonObject o = author(s, r);
		o.add("reply_id", r.get("reply_id"));
		o.add("content", r.get("content"));
		o.add("created", r.get("created"));
		o.addProperty("floor", r.get("floor").getAsInt() + "楼");
		o.add("pics", new JsonArray());
		JsonObject inc = new JsonObject();
		JsonObject q = r.has("quote") ? byId(t.getAsJsonArray("replys"), "reply_id", str(r, "quote")) : null;
		inc.addProperty("has", q == null ? "0" : "1");
		inc.addProperty("reply_author", q == null ? "" : "回复 " + q.get("floor").getAsInt() + "楼 " + str(author(s, q), "nickname") + "：");
		inc.addProperty("reply_content", q == null ? "" : str(q, "content"));
		o.add("increply", inc);
		return o;
	}

	/** nickname and avatar of the account that wrote the item. */
	private static JsonObject author(StubServer s, JsonObject item) {
		JsonObject o = new JsonObject();
		o.addProperty("nickname", "");
		o.addProperty("avatar", "");
		for (JsonElement e : s.store().db().getAsJsonObject("home").getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("userid").equals(item.get("userid"))) {
				o.add("nickname", a.get("babyname"));
				o.addProperty("avatar", image(s, str(a, "avatar")));
			}
		}
		return o;
	}

	/** A picture's URL: absolute as it is (an upload), else a generated image of this server. */
	private static String image(StubServer s, String url) {
		return url.startsWith("http://") || url.startsWith("https://") ? url : s.baseUrl() + "home/img?name=" + url;
	}

	private static String next(StubServer s, String counter) {
		int n = circle(s).get(counter).getAsInt();
		circle(s).addProperty(counter, n + 1);
		return String.valueOf(n);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
