// Stand-in for the app's server: timetable, leave and lesson change, their log, homework, photo upload and branch page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dates in the store are day offsets from the server's today ("day"); answers send them as "M月d日".
 * Leave and change act on the user's lessons ("mine") and add to the log that apply_log/ lists.
 */
final class LessonEndpoints {
	private static final String API = "baby/api/zj_baice/";

	private LessonEndpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed-lesson.json");
		Store st = s.store();
		// The user's lessons from today on; can_apply "1" when there is no other session to move to or it was moved already.
		s.route(API + "course_my/", req -> {
			synchronized (st) {
				JsonObject t = st.db().getAsJsonObject("timetable");
				List<JsonObject> lists = new ArrayList<>();
				for (JsonElement e : t.getAsJsonArray("mine")) {
					JsonObject mine = e.getAsJsonObject(), slot = slot(t, str(mine, "cal_id"));
					if (slot.get("day").getAsInt() < 0) continue;
					boolean movable = !mine.has("moved") && !alternatives(t, slot).isEmpty();
					lists.add(lesson(slot, str(mine, "sign"), movable ? "0" : "1"));
				}
				lists.sort(Comparator.comparingInt((JsonObject o) -> o.get("day").getAsInt()).thenComparing(o -> str(o, "stime")));
				return StubServer.ok(Map.of("lists", lists));
			}
		});
		// Other sessions of the same lesson, from today on, that the user does not have yet.
		s.route(API + "course_get/", req -> {
			synchronized (st) {
				JsonObject t = st.db().getAsJsonObject("timetable");
				JsonObject from = mine(t, req.dataString("from_cal_id"));
				if (from == null) return StubServer.fail("没有找到这节课", "1");
				List<JsonObject> lists = new ArrayList<>();
				for (JsonObject slot : alternatives(t, slot(t, str(from, "cal_id")))) lists.add(lesson(slot, "0", "0"));
				return StubServer.ok(Map.of("lists", lists));
			}
		});
		// With cal_id: the lesson moves from from_cal_id to cal_id; without: leave for from_cal_id (lesson_id, reason).
		s.route(API + "course_change/", req -> {
			synchronized (st) {
				JsonObject t = st.db().getAsJsonObject("timetable");
				String fromId = req.dataString("from_cal_id"), toId = req.dataString("cal_id");
				JsonObject from = mine(t, fromId);
				if (from == null) return StubServer.fail("没有找到这节课", "1");
				JsonObject entry = new JsonObject();
				entry.addProperty("from_cal_id", fromId);
				entry.addProperty("day", 0);
				entry.addProperty("time", LocalTime.now().withNano(0).toString().substring(0, 5));
				if (toId == null) {
					String reason = req.dataString("reason");
					if (!str(slot(t, fromId), "lesson_id").equals(req.dataString("lesson_id")))
						return StubServer.fail("课程不符", "1");
					if ("4".equals(str(from, "sign"))) return StubServer.fail("这节课已经请过假了", "1");
					if (reason == null || reason.trim().isEmpty()) return StubServer.fail("请填写请假理由", "1");
					from.addProperty("sign", "4");
					from.addProperty("reason", reason);
					entry.addProperty("state", "1");
				} else {
					if (from.has("moved")) return StubServer.fail("这节课已经调过了", "1");
					boolean allowed = false;
					for (JsonObject slot : alternatives(t, slot(t, fromId))) allowed |= str(slot, "cal_id").equals(toId);
					if (!allowed) return StubServer.fail("不能调到这节课", "1");
					from.addProperty("cal_id", toId);
					from.addProperty("sign", "0");
					from.addProperty("moved", true);
					entry.addProperty("cal_id", toId);
					entry.addProperty("state", "2");
				}
				t.getAsJsonArray("log").add(entry);
				return StubServer.ok(null);
			}
		});
		// Leaves and changes, newest first: the lesson left, and for a change where it went.
		s.route(API + "apply_log/", req -> {
			synchronized (st) {
				JsonObject t = st.db().getAsJsonObject("timetable");
				List<Map<String, String>> lists = new ArrayList<>();
				JsonArray log = t.getAsJsonArray("log");
				for (int i = log.size() - 1; i >= 0; i--) {
					JsonObject e = log.get(i).getAsJsonObject(), from = slot(t, str(e, "from_cal_id"));
					JsonObject to = e.has("cal_id") ? slot(t, str(e, "cal_id")) : null;
					Map<String, String> m = new LinkedHashMap<>();
					m.put("from_title", str(from, "title"));
					m.put("from_teacher", str(from, "teacher"));
					m.put("from_dated", dated(from));
					m.put("from_weekday", weekday(from));
					m.put("from_stime", str(from, "stime"));
					m.put("title", to == null ? "" : str(to, "title"));
					m.put("teacher", to == null ? "" : str(to, "teacher"));
					m.put("dated", to == null ? "" : dated(to));
					m.put("weekday", to == null ? "" : weekday(to));
					m.put("stime", to == null ? "" : str(to, "stime"));
					m.put("state", str(e, "state"));
					m.put("created_date", dated(e));
					m.put("created_time", str(e, "time"));
					lists.add(m);
				}
				return StubServer.ok(Map.of("lists", lists));
			}
		});
		// Homework of the user's class; finished "1" once homework_add/ took an answer for it.
		s.route(API + "homework_list/", req -> {
			synchronized (st) {
				JsonObject h = st.db().getAsJsonObject("homework");
				List<Map<String, String>> lists = new ArrayList<>();
				for (JsonElement e : h.getAsJsonArray("lists")) {
					JsonObject w = e.getAsJsonObject();
					Map<String, String> m = new LinkedHashMap<>();
					for (String k : new String[]{"work_id", "title", "ins_rank", "know_rank", "read"}) m.put(k, str(w, k));
					m.put("url", s.baseUrl() + "jim/homework_content.php?work_id=" + str(w, "work_id"));
					m.put("finished", done(h, str(w, "work_id")) ? "1" : "0");
					lists.add(m);
				}
				return StubServer.ok(Map.of("class_id", str(h, "class_id"), "mid", str(h, "mid"), "lists", lists));
			}
		});
		// An answer to one homework: class_id and work_id must name it, content or urls must say something.
		s.route(API + "homework_add/", req -> {
			synchronized (st) {
				JsonObject h = st.db().getAsJsonObject("homework");
				String workId = req.dataString("work_id"), content = req.dataString("content"), urls = req.dataString("urls");
				boolean known = false;
				for (JsonElement e : h.getAsJsonArray("lists")) known |= str(e.getAsJsonObject(), "work_id").equals(workId);
				if (!known || !str(h, "class_id").equals(req.dataString("class_id"))) return StubServer.fail("没有这项作业", "1");
				if (done(h, workId)) return StubServer.fail("作业已经提交过了", "1");
				boolean noUrls = urls == null || urls.equals("[]");
				if ((content == null || content.trim().isEmpty()) && noUrls) return StubServer.fail("作业内容不能为空", "1");
				JsonObject answer = new JsonObject();
				answer.addProperty("work_id", workId);
				answer.addProperty("content", content);
				answer.addProperty("urls", urls);
				h.getAsJsonArray("done").add(answer);
				return StubServer.ok(null);
			}
		});
		// A picture upload (file part "Img"): kept in the store and served at the answered url, with its size.
		s.route("app/api/all/upimg.php", req -> {
			Request.Upload img = req.files.get("Img");
			BufferedImage image = img == null ? null : ImageIO.read(new ByteArrayInputStream(img.bytes));
			if (image == null) return StubServer.fail("请上传图片", "1");
			String name;
			synchronized (st) {
				if (!st.db().has("uploads")) st.db().add("uploads", new JsonObject());
				JsonObject uploads = st.db().getAsJsonObject("uploads");
				name = "img/up/" + (uploads.size() + 1) + ".jpg";
				uploads.addProperty(name, Base64.getEncoder().encodeToString(img.bytes));
			}
			String path = name;
			StubServer.Handler serve = r -> {
				synchronized (st) {
					JsonObject uploads = st.db().getAsJsonObject("uploads");
					if (uploads == null || !uploads.has(path)) return new StubServer.Reply(404, "text/plain", new byte[0]);
					return new StubServer.Reply(200, img.contentType == null ? "image/jpeg" : img.contentType,
							Base64.getDecoder().decode(uploads.get(path).getAsString()));
				}
			};
			s.route(path, serve);
			s.route(path.replace(".jpg", "_b_640x960.jpg"), serve);
			return StubServer.ok(Map.of("url", s.baseUrl() + path, "width", String.valueOf(image.getWidth()),
					"height", String.valueOf(image.getHeight())));
		});
		// A branch by branch_id: the branch, its courses and teachers; pictures as URLs on this server. The bind
		// screen sends a school code as baice_branch_id: a school of the sign-in area answers with its name.
		s.route(API + "branch/", req -> {
			synchronized (st) {
				String id = req.dataString("branch_id");
				if (id == null) id = req.dataString("baice_branch_id");
				JsonObject branches = st.db().getAsJsonObject("branches");
				JsonObject schools = st.db().getAsJsonObject("home").getAsJsonObject("branches");
				if (id != null && schools.has(id)) {
					return StubServer.ok(Map.of("branch", schools.get(id), "course_lists", new JsonArray(), "teacher_lists", new JsonArray()));
				}
				if (id == null || !branches.has(id)) return StubServer.fail("没有找到这家分园", "1");
				JsonObject b = branches.getAsJsonObject(id).deepCopy();
				JsonArray courses = (JsonArray) b.remove("courses"), teachers = (JsonArray) b.remove("teachers");
				b.addProperty("logo", s.baseUrl() + str(b, "logo"));
				b.addProperty("pic", s.baseUrl() + str(b, "pic"));
				JsonArray pics = new JsonArray();
				for (JsonElement p : b.getAsJsonArray("class_pics")) pics.add(s.baseUrl() + p.getAsString());
				b.add("class_pics", pics);
				for (JsonArray list : new JsonArray[]{courses, teachers}) {
					for (JsonElement e : list) {
						JsonObject o = e.getAsJsonObject();
						o.addProperty("branch_id", id);
						o.addProperty("branch_title", str(b, "title"));
						o.addProperty("logo", s.baseUrl() + str(o, "logo"));
						o.addProperty("pic", str(o, "logo"));
					}
				}
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("branch", b);
				data.put("course_lists", courses);
				data.put("teacher_lists", teachers);
				return StubServer.ok(data);
			}
		});
		String[] pictures = {"img/branch_logo.png", "img/branch_head.png", "img/class_1.png", "img/class_2.png", "img/class_3.png",
				"img/class_4.png", "img/class_5.png"};
		for (int i = 0; i < pictures.length; i++) {
			byte[] png = Endpoints.solidPng(320, 200, Color.getHSBColor(i / 7f, 0.5f, 0.8f));
			s.route(pictures[i], req -> new StubServer.Reply(200, "image/png", png));
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject slot(JsonObject t, String calId) {
		for (JsonElement e : t.getAsJsonArray("calendar")) {
			if (str(e.getAsJsonObject(), "cal_id").equals(calId)) return e.getAsJsonObject();
		}
		throw new IllegalStateException("no session " + calId);
	}

	private static JsonObject mine(JsonObject t, String calId) {
		for (JsonElement e : t.getAsJsonArray("mine")) {
			if (str(e.getAsJsonObject(), "cal_id").equals(calId)) return e.getAsJsonObject();
		}
		return null;
	}

	private static List<JsonObject> alternatives(JsonObject t, JsonObject slot) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("calendar")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "lesson_id").equals(str(slot, "lesson_id")) && o.get("day").getAsInt() >= 0
					&& mine(t, str(o, "cal_id")) == null) out.add(o);
		}
		out.sort(Comparator.comparingInt(o -> o.get("day").getAsInt()));
		return out;
	}

	private static JsonObject lesson(JsonObject slot, String sign, String canApply) {
		JsonObject m = new JsonObject();
		for (String k : new String[]{"stime", "classroom", "teacher", "cal_id", "lesson_id", "title"}) m.addProperty(k, str(slot, k));
		m.addProperty("day", slot.get("day").getAsInt());
		m.addProperty("dated", dated(slot));
		m.addProperty("weekday", weekday(slot));
		m.addProperty("sign", sign);
		m.addProperty("can_apply", canApply);
		return m;
	}

	private static boolean done(JsonObject h, String workId) {
		for (JsonElement e : h.getAsJsonArray("done")) {
			if (str(e.getAsJsonObject(), "work_id").equals(workId)) return true;
		}
		return false;
	}

	private static LocalDate date(JsonObject o) {
		return LocalDate.now().plusDays(o.get("day").getAsInt());
	}

	private static String dated(JsonObject o) {
		LocalDate d = date(o);
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	private static String weekday(JsonObject o) {
		return "周" + "一二三四五六日".charAt(date(o).getDayOfWeek().getValue() - 1);
	}
}
