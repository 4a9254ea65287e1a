// Stand-in for the app's server: a local JDK HttpServer that routes each path to a handler and answers JSON.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
	/** Answers one request; a Reply is sent as it is, anything else as JSON with status 200. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	/** A raw answer: status, content type and bytes. */
	public static class Reply {
		public final int status;
		public final String contentType;
		public final byte[] bytes;
		/** Further response headers (a Set-Cookie, say). */
		public final Map<String, String> headers = new LinkedHashMap<>();

		public Reply(int status, String contentType, byte[] bytes) {
			this.status = status;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static StubServer instance;
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final HttpServer http;
	private final Store store = new Store();
	private final Map<String, Handler> routes = new ConcurrentHashMap<>();

	private StubServer() throws IOException {
		// Listens where the app's setting noctt.host points, or on a free port when it is not set.
		int port = java.net.URI.create(System.getProperty("noctt.host", "http://127.0.0.1:0/")).getPort();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		Endpoints.register(this);
	}

	/** The one server of this JVM, started at the first call. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				StubServer s = new StubServer();
				// Started from a daemon thread, the server's dispatcher thread is a daemon too and keeps no JVM alive.
				Thread starter = new Thread(s.http::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				instance = s;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		return instance;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public Store store() {
		return store;
	}

	/** Adds or replaces the handler of a path, written without the leading slash. */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** The app's answer envelope: {"ret":…,"err_msg":…,"err_type":…,"data":…}. */
	public static Map<String, Object> envelope(String ret, String errMsg, String errType, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", ret);
		m.put("err_msg", errMsg);
		m.put("err_type", errType);
		m.put("data", data == null ? new LinkedHashMap<>() : data);
		return m;
	}

	public static Map<String, Object> ok(Object data) {
		return envelope("1", "", "", data);
	}

	public static Map<String, Object> fail(String errMsg, String errType) {
		return envelope("0", errMsg, errType, null);
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Handler h = routes.get(path);
			if (h == null) {
				reply = json(404, fail("no such path: " + path, "404"));
			} else {
				Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
						ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
				req.parseCookies(ex.getRequestHeaders().getFirst("Cookie"));
				Object answer = h.handle(req);
				reply = answer instanceof Reply ? (Reply) answer : json(200, answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = json(500, fail(String.valueOf(e), "500"));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		reply.headers.forEach(ex.getResponseHeaders()::set);
		ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	static Reply json(int status, Object answer) {
		return new Reply(status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** Run by hand: starts the server, prints its URL and serves until killed. */
	public static void main(String[] args) throws InterruptedException {
		System.out.println(start().baseUrl());
		Thread.currentThread().join();
	}
}
