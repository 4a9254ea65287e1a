// Stand-in for the app's server: the Java app's school tab and education screens (MAPI.EDU_*): the school's
// dynamics with their comments, the branch's lessons and teachers, lesson detail, and for the user's school
// account its lessons and leave, lesson records and the lesson account with its extension.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class EduEndpoints {
	private static final String API = "app/api/all/";
	/** Dynamics on one page of the school tab. */
	static final int SCHOOL_PAGE = 3;
	/** Comments on one page of a dynamic's detail. */
	static final int COMMENT_PAGE = 3;
	/** Teachers on one page. */
	static final int TEACHER_PAGE = 10;

	private EduEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-edu.json");
		// The logged-in user, the branch of the user's school account and one page of its dynamics after the one lastid
		// names ("0": from the newest); empty for a user without a school account.
		s.route(API + "edu_school.php", req -> {
			synchronized (s.store()) {
				JsonObject me = AccountEndpoints.user(s, req);
				if (me == null) return StubServer.fail("请先登录", "login");
				JsonObject account = AccountEndpoints.schoolAccount(s, me);
				String branchId = account == null ? "" : account.get("branch_id").getAsString();
				JsonArray actives = new JsonArray(), page = new JsonArray();
				for (JsonElement e : edu(s).getAsJsonArray("actives")) {
					if (e.getAsJsonObject().get("branch_id").getAsString().equals(branchId)) actives.add(e);
				}
				int from = after(actives, "active_id", req.dataString("lastid"));
				for (int i = from; i < actives.size() && page.size() < SCHOOL_PAGE; i++) {
					JsonObject a = dynamic(s, actives.get(i).getAsJsonObject());
					a.add("type", actives.get(i).getAsJsonObject().get("type"));
					page.add(a);
				}
				JsonObject data = new JsonObject(), user = new JsonObject(), branch = branch(s, branchId);
				for (String k : new String[] {"user_id", "nickname", "username"}) user.add(k, me.get(k));
				user.addProperty("avatar", AccountEndpoints.avatar(s, me));
				data.addProperty("more", from + page.size() < actives.size() ? "1" : "0");
				data.addProperty("lastid", page.size() > 0 ? page.get(page.size() - 1).getAsJsonObject().get("active_id").getAsString() : "0");
				data.add("user", user);
				data.add("branch", branch);
				data.add("active_lists", page);
				return StubServer.ok(data);
			}
		});
		// One dynamic and a page of its comments after the first lastid ones.
		s.route(API + "edu_dynamic_detail.php", req -> {
			synchronized (s.store()) {
				JsonObject active = active(s, req.dataString("active_id"));
				if (active == null) return StubServer.fail("动态不存在", "active_id");
				JsonArray comments = active.getAsJsonArray("comments"), page = new JsonArray();
				int from = number(req.dataString("lastid"));
				for (int i = from; i < comments.size() && page.size() < COMMENT_PAGE; i++) {
					JsonObject c = comments.get(i).getAsJsonObject().deepCopy();
					if (!c.get("logo").getAsString().startsWith("http")) c.addProperty("logo", image(s, c.get("logo").getAsString()));
					page.add(c);
				}
				JsonObject data = new JsonObject();
				data.addProperty("lastid", String.valueOf(from + page.size()));
				data.addProperty("more", from + page.size() < comments.size() ? "1" : "0");
				data.add("active", dynamic(s, active));
				data.add("comments", page);
				return StubServer.ok(data);
			}
		});
		// The logged-in user's comment on a dynamic ("ac" "active"), kept after its other comments with the user's avatar URL.
		s.route(API + "edu_dynamic_reply.php", req -> {
			String content = req.dataString("content");
			if (!"active".equals(req.dataString("ac"))) return StubServer.fail("不支持的评论", "ac");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("请输入评论", "content");
			synchronized (s.store()) {
				JsonObject active = active(s, req.dataString("active_id"));
				if (active == null) return StubServer.fail("动态不存在", "active_id");
				JsonObject user = AccountEndpoints.user(s, req), c = new JsonObject();
				if (user == null) return StubServer.fail("请先登录", "login");
				c.add("name", user.get("nickname"));
				c.addProperty("logo", AccountEndpoints.avatar(s, user));
				c.addProperty("dated", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				c.addProperty("content", content);
				c.addProperty("score", "");
				c.add("pics", new JsonArray());
				active.getAsJsonArray("comments").add(c);
			}
			return StubServer.ok(null);
		});
		// The branch's lessons.
		s.route(API + "edu_lesson.php", req -> {
			synchronized (s.store()) {
				JsonArray lists = new JsonArray();
				for (JsonElement e : edu(s).getAsJsonArray("courses")) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("branch_id").getAsString().equals(req.dataString("branch_id"))) lists.add(lesson(s, c));
				}
				return StubServer.ok(with("lists", lists));
			}
		});
		// One page (from 1) of the branch's teachers.
		s.route(API + "edu_teacher.php", req -> {
			synchronized (s.store()) {
				JsonArray all = new JsonArray(), lists = new JsonArray();
				for (JsonElement e : edu(s).getAsJsonArray("teachers")) {
					if (e.getAsJsonObject().get("branch_id").getAsString().equals(req.dataString("branch_id"))) all.add(e);
				}
				int from = (Math.max(1, number(req.dataString("page"))) - 1) * TEACHER_PAGE;
				for (int i = from; i < all.size() && i < from + TEACHER_PAGE; i++) {
					JsonObject t = all.get(i).getAsJsonObject().deepCopy();
					t.addProperty("logo", image(s, t.get("logo").getAsString()));
					lists.add(t);
				}
				return StubServer.ok(with("lists", lists));
			}
		});
		// A course with its pictures, and its latest parent's comment (empty fields when there is none).
		s.route(API + "edu_lesson_detail.php", req -> {
			synchronized (s.store()) {
				JsonObject c = course(s, req.dataString("course_id"));
				if (c == null) return StubServer.fail("课程不存在", "course_id");
				JsonObject course = lesson(s, c), comment = new JsonObject();
				course.add("join", c.get("join"));
				JsonArray pics = new JsonArray();
				for (JsonElement p : c.getAsJsonArray("course_pics")) pics.add(image(s, p.getAsString()));
				course.add("course_pics", pics);
				for (String k : new String[] {"name", "logo", "dated", "content", "score"}) comment.addProperty(k, "");
				comment.add("pics", new JsonArray());
				for (JsonElement e : edu(s).getAsJsonArray("course_comments")) {
					JsonObject cc = e.getAsJsonObject();
					if (cc.get("course_id").getAsString().equals(c.get("course_id").getAsString())) {
						comment = cc.deepCopy();
						comment.remove("course_id");
						comment.addProperty("logo", image(s, cc.get("logo").getAsString()));
					}
				}
				JsonObject data = new JsonObject();
				data.add("course", course);
				data.add("comment", comment);
				return StubServer.ok(data);
			}
		});
		// The lessons of the user's school account by date: sign 0 to come, 1 signed in, 2 late, 3 left early, 4 on
		// leave, 5 absent.
		s.route(API + "edu_my_lesson.php", req -> {
			synchronized (s.store()) {
				return StubServer.ok(with("lists", byDate(s, schoolAccount(s, req), false)));
			}
		});
		// Leave for a lesson of the user's school account still to come.
		s.route(API + "edu_ask4leave.php", req -> {
			synchronized (s.store()) {
				for (JsonObject cal : calendar(s, schoolAccount(s, req))) {
					if (cal.get("cal_id").getAsString().equals(req.dataString("cal_id"))) {
						if (!"0".equals(cal.get("sign").getAsString())) return StubServer.fail("该课程不能请假", "cal_id");
						cal.addProperty("sign", "4");
						return StubServer.ok(null);
					}
				}
				return StubServer.fail("课程不存在", "cal_id");
			}
		});
		// The lessons taken (signed in, late or left early) by date, with the teacher's comment and what each cost.
		s.route(API + "edu_lesson_record.php", req -> {
			synchronized (s.store()) {
				return StubServer.ok(with("lists", byDate(s, schoolAccount(s, req), true)));
			}
		});
		// Bought, given, used, left and valid-until of the user's school account's lessons; empty without one.
		s.route(API + "edu_my_daily.php", req -> {
			synchronized (s.store()) {
				JsonObject account = schoolAccount(s, req), consume = new JsonObject();
				if (account != null) consume = HomeEndpoints.lessons(account);
				else for (String k : new String[] {"buy", "give", "cost", "left", "deadline"}) consume.addProperty(k, "");
				return StubServer.ok(with("consume", consume));
			}
		});
		// Asks the branch to extend the user's school account's lessons; one request waits at a time per account.
		s.route(API + "edu_my_daily_extend.php", req -> {
			synchronized (s.store()) {
				JsonObject account = schoolAccount(s, req);
				if (account == null) return StubServer.fail("没有校区账号，无法续课", "account");
				if (account.has("extend_pending")) return StubServer.fail("续课申请已提交，请等待校区联系", "pending");
				account.addProperty("extend_pending", true);
				return StubServer.ok(null);
			}
		});
		s.route("edu/img", req -> {
			String name = String.valueOf(req.param("name"));
			return new StubServer.Reply(200, "image/png", Endpoints.solidPng(120, 120, new Color(name.hashCode() & 0xFFFFFF)));
		});
	}

	static JsonObject edu(StubServer s) {
		return s.store().db().getAsJsonObject("edu");
	}

	/** The branch by its id, with its pictures as URLs; an unknown id (no school account) gets the fields empty. */
	private static JsonObject branch(StubServer s, String id) {
		JsonObject branches = edu(s).getAsJsonObject("branches"), b = new JsonObject();
		if (!branches.has(id)) {
			for (String k : branches.entrySet().iterator().next().getValue().getAsJsonObject().keySet()) b.addProperty(k, "");
			return b;
		}
		b = branches.getAsJsonObject(id).deepCopy();
		b.addProperty("logo", image(s, b.get("logo").getAsString()));
		b.addProperty("pic", image(s, b.get("pic").getAsString()));
		return b;
	}

	/** A dynamic as the app shows it: its fields, picture URLs and the number of its comments. */
	private static JsonObject dynamic(StubServer s, JsonObject a) {
		JsonObject d = new JsonObject();
		for (String k : new String[] {"active_id", "title", "name", "content", "dated"}) d.add(k, a.get(k));
		d.addProperty("logo", image(s, a.get("logo").getAsString()));
		JsonArray pics = new JsonArray();
		for (JsonElement p : a.getAsJsonArray("pics")) pics.add(image(s, p.getAsString()));
		d.add("pics", pics);
		d.addProperty("comment_num", String.valueOf(a.getAsJsonArray("comments").size()));
		return d;
	}

	private static JsonObject active(StubServer s, String id) {
		for (JsonElement e : edu(s).getAsJsonArray("actives")) {
			if (e.getAsJsonObject().get("active_id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject course(StubServer s, String id) {
		for (JsonElement e : edu(s).getAsJsonArray("courses")) {
			if (e.getAsJsonObject().get("course_id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	/** A course's lesson fields (LessonModel) with its pictures as URLs. */
	private static JsonObject lesson(StubServer s, JsonObject c) {
		JsonObject l = new JsonObject();
		for (String k : new String[] {"course_id", "branch_id", "branch_title", "title", "stage", "desc"}) l.add(k, c.get(k));
		l.addProperty("logo", image(s, c.get("logo").getAsString()));
		l.addProperty("pic", image(s, c.get("pic").getAsString()));
		return l;
	}

	private static boolean taken(JsonObject cal) {
		String sign = cal.get("sign").getAsString();
		return "1".equals(sign) || "2".equals(sign) || "3".equals(sign);
	}

	/** The school account of the user the request is for; null without a login or a school account. */
	private static JsonObject schoolAccount(StubServer s, Request req) {
		JsonObject me = AccountEndpoints.user(s, req);
		return me == null ? null : AccountEndpoints.schoolAccount(s, me);
	}

	/** The account's lessons in the calendar; none for no account. */
	private static List<JsonObject> calendar(StubServer s, JsonObject account) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : edu(s).getAsJsonArray("calendar")) {
			if (account != null && e.getAsJsonObject().get("userid").equals(account.get("userid"))) out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** The account's calendar (or only the lessons taken) grouped by date, newest date first: [{sdate, lists}]. */
	private static JsonArray byDate(StubServer s, JsonObject account, boolean takenOnly) {
		JsonArray out = new JsonArray();
		JsonObject group = null;
		for (JsonObject cal : calendar(s, account)) {
			if (takenOnly && !taken(cal)) continue;
			if (group == null || !group.get("sdate").equals(cal.get("sdate"))) {
				group = new JsonObject();
				group.add("sdate", cal.get("sdate"));
				group.add("lists", new JsonArray());
				out.add(group);
			}
			JsonObject row = lesson(s, course(s, cal.get("course_id").getAsString()));
			for (String k : new String[] {"cal_id", "stime", "teacher", "sign"}) row.add(k, cal.get(k));
			if (takenOnly) {
				row.add("comment", cal.get("comment"));
				row.add("cost", cal.get("cost"));
			}
			group.getAsJsonArray("lists").add(row);
		}
		return out;
	}

	/** The index after the element whose key is id; 0 for "0", none or an unknown id. */
	private static int after(JsonArray list, String key, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get(key).getAsString().equals(id)) return i + 1;
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	static String image(StubServer s, String name) {
		return s.baseUrl() + "edu/img?name=" + name;
	}

	private static JsonObject with(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}
}
