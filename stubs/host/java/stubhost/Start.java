// The app's start: runs the app in its host (Robolectric) against the stand-in server. Properties:
// start.activity (a class name; default the manifest's launcher), start.extras ("key=value,key=value"
// string extras), start.seconds (how long the main looper runs, default 4), start.png (where the
// screen is drawn, default target/screen.png).
package stubhost;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static {
		StubServer.start();
	}

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.activity", "");
		Intent intent = name.isEmpty() ? Host.launcher() : new Intent().setClassName(Host.app(), name);
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		Host host = new Host();
		host.start(intent);
		host.run((long) (Double.parseDouble(System.getProperty("start.seconds", "4")) * 1000));
		System.out.println("top activity: " + host.top().getClass().getName());
		for (String text : host.texts()) {
			System.out.println("text: " + text);
		}
		String png = System.getProperty("start.png", "target/screen.png");
		host.png(png);
		System.out.println("screen: " + png);
	}
}
