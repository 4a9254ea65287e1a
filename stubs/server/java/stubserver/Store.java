// Stand-in for the app's server: the in-memory store the answers are computed from, seeded from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Store {
	private JsonObject seed;
	private JsonObject splash;

	Store() {
		InputStream in = StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) throw new IllegalStateException("seed.json not on the class path (stubs/server/resources)");
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		reset();
	}

	/** Back to the seed's contents (the server is shared by all tests of a JVM). */
	public synchronized void reset() {
		JsonElement s = seed.get("splash");
		splash = s != null && s.isJsonObject() ? s.getAsJsonObject().deepCopy() : new JsonObject();
	}

	public synchronized String splashName() {
		return splash.has("name") ? splash.get("name").getAsString() : "";
	}

	/** The splash image: an absolute URL or a path on this server; null when there is none. */
	public synchronized String splashImage() {
		JsonElement image = splash.get("image");
		return image == null || image.isJsonNull() || image.getAsString().isEmpty() ? null : image.getAsString();
	}

	public synchronized void setSplash(String name, String image) {
		splash = new JsonObject();
		splash.addProperty("name", name);
		splash.addProperty("image", image);
	}

	/** No splash image: the splash answer then says url "0". */
	public synchronized void clearSplash() {
		setSplash(splashName(), null);
	}
}
