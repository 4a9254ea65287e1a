// Stand-in for the app's server: the in-memory store the answers are computed from, seeded from data files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One JSON object: each area of endpoints seeds its own top-level keys from a file on the class path and
 * reads and changes them under the store's lock (synchronized (store) { ... }).
 */
public class Store {
	private final JsonObject seed = new JsonObject();
	private JsonObject db = new JsonObject();

	/** Adds the top-level keys of a seed file (a class path resource such as "/seed.json"). */
	synchronized void seed(String resource) {
		InputStream in = StubServer.class.getResourceAsStream(resource);
		if (in == null) throw new IllegalStateException(resource + " not on the class path (stubs/server/resources)");
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
				seed.add(e.getKey(), e.getValue());
				db.add(e.getKey(), e.getValue().deepCopy());
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back to the seeds' contents (the server is shared by all tests of a JVM). */
	public synchronized void reset() {
		db = seed.deepCopy();
	}

	/** The store's data; hold the store's lock while reading or changing it. */
	public synchronized JsonObject db() {
		return db;
	}

	public synchronized String splashName() {
		return splash().get("name").getAsString();
	}

	/** The splash image: an absolute URL or a path on this server; null when there is none. */
	public synchronized String splashImage() {
		JsonElement image = splash().get("image");
		return image == null || image.isJsonNull() ? null : image.getAsString();
	}

	/** No splash image: the splash answer then says url "0". */
	public synchronized void clearSplash() {
		splash().add("image", null);
	}

	private JsonObject splash() {
		return db.getAsJsonObject("splash");
	}
}
