// Stand-in for the Android device that hosts the app: under Robolectric it launches activities as the
// system would (each one the app starts becomes the top one, a finished one leaves the stack), runs the
// main looper in real time, and reads or draws what the top screen shows.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.octo.android.robospice.SpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The request code each activity of the stack was started with (-1: not for a result). */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();

	/** Binds as the system would: each service of the manifest that answers a bind (RoboSpice's) runs here. */
	public Host() {
		try {
			for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
				Class<?> cls = Class.forName(info.name);
				if (SpiceService.class.isAssignableFrom(cls)) {
					Intent intent = new Intent().setClassName(app(), info.name);
					Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
					shadowOf(app()).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
				}
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher activity's intent, as the home screen starts the app. */
	public static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	/** Starts the activity the intent names on top of the stack. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			controller.setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
	}

	/** Runs the main looper for the given time, starting what the app starts and closing what it finishes. */
	public Activity run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		} while (System.currentTimeMillis() < end);
		return top();
	}

	private void settle() {
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			int requestCode = -1;
			if (top() != null) {
				// The same start is listed with its request code; starts listed before it were already launched.
				ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
				while (forResult != null && forResult.intent != next) {
					forResult = shadowOf(top()).getNextStartedActivityForResult();
				}
				if (forResult != null) requestCode = forResult.requestCode;
			}
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
				requestCodes.put(start(next), requestCode);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				stack.remove(i);
				boolean wasTop = i == stack.size();
				controller.pause().stop().destroy();
				Integer requestCode = requestCodes.remove(controller.get());
				if (wasTop && !stack.isEmpty()) {
					// As the system does: the activity that started this one for a result gets it before it resumes.
					if (requestCode != null && requestCode >= 0) {
						shadowOf(top()).callOnActivityResult(requestCode, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
					}
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The texts the top screen shows, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		if (top() != null) {
			collect(top().getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the top screen into a PNG file. */
	public void png(String path) throws IOException {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
