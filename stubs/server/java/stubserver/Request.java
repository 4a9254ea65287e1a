// Stand-in for the app's server: one parsed request (query, form or multipart fields, files, and the app's "data" field).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	/** An uploaded file of a multipart body. */
	public static class Upload {
		public final String filename, contentType;
		public final byte[] bytes;

		Upload(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public final String method, path;
	public final Map<String, String> query = new LinkedHashMap<>();
	public final Map<String, String> form = new LinkedHashMap<>();
	public final Map<String, Upload> files = new LinkedHashMap<>();
	/** The cookies the app sent (its Cookie header). */
	public final Map<String, String> cookies = new LinkedHashMap<>();
	/** The "head" and "data" objects of the app's form field data = {"head":{…},"data":{…}}; empty when absent. */
	public JsonObject head = new JsonObject(), data = new JsonObject();

	Request(String method, String path, String rawQuery, String contentType, byte[] body) {
		this.method = method;
		this.path = path;
		parseUrlEncoded(rawQuery, query);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
		} else if (type.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
			if (m.find()) parseMultipart(body, m.group(1));
		}
		String wire = form.get("data");
		if (wire != null) {
			try {
				JsonElement e = JsonParser.parseString(wire);
				if (e.isJsonObject()) {
					JsonObject o = e.getAsJsonObject();
					if (o.has("head") && o.get("head").isJsonObject()) head = o.getAsJsonObject("head");
					if (o.has("data") && o.get("data").isJsonObject()) data = o.getAsJsonObject("data");
				}
			} catch (RuntimeException notJson) {
				// left as a plain form field
			}
		}
	}

	/** A form field, else a query parameter; null when neither. */
	public String param(String name) {
		return form.containsKey(name) ? form.get(name) : query.get(name);
	}

	/** A string of the app's data object; null when absent. */
	public String dataString(String name) {
		JsonElement e = data.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	void parseCookies(String header) {
		if (header == null) return;
		for (String pair : header.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	private static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so indexes found in the string are byte offsets.
		String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (all.startsWith("--", start)) break;
			int next = all.indexOf("\r\n" + delim, start);
			if (next < 0) break;
			int headersEnd = all.indexOf("\r\n\r\n", start);
			if (headersEnd < 0 || headersEnd > next) break;
			String headers = all.substring(start, headersEnd);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
			Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
			if (name != null) {
				if (filename != null) files.put(name, new Upload(filename, ct.find() ? ct.group(1).trim() : null, content));
				else form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String headerParam(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}
}
