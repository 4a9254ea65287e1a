// Stand-in for the app's server: the endpoints, one route each, paths as the app's RetrofitAPI and MAPI name them.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class Endpoints {
	private Endpoints() {
	}

	static void register(StubServer s) {
		s.store().seed("/seed.json");
		// RetrofitAPI.doGetSplash: POST, no form; answers SplashModel {name, url}, url "0" when there is no image.
		s.route("android/v6/bbs/api/getstartimg.php", req -> {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", s.store().splashName());
			m.put("url", absolute(s, s.store().splashImage()));
			return m;
		});
		byte[] splashPng = solidPng(360, 640, new Color(0x2E, 0x7D, 0x9A));
		s.route("img/splash.png", req -> new StubServer.Reply(200, "image/png", splashPng));
		HomeEndpoints.register(s);
		LessonEndpoints.register(s);
		AccountEndpoints.register(s);
		EduEndpoints.register(s);
		CircleEndpoints.register(s);
		RecordEndpoints.register(s);
		BabyEndpoints.register(s);
	}

	/** A path on this server made absolute with its base URL; an absolute URL as it is; "0" for none. */
	private static String absolute(StubServer s, String url) {
		if (url == null) return "0";
		return url.startsWith("http://") || url.startsWith("https://") ? url : s.baseUrl() + url;
	}

	static byte[] solidPng(int w, int h, Color color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
