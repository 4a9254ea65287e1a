// Stand-in for the Android device that hosts the app: under Robolectric it launches activities as the
// system would (each one the app starts becomes the top one, with its own copy of the intent, a finished one
// leaves the stack and hands back its result), runs the main looper in real time, runs the services the app
// starts, and reads or draws what the top screen shows.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.octo.android.robospice.SpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The request code each activity of the stack was started with (-1: not for a result). */

	/** Binds as the system would: each service of the manifest that answers a bind (RoboSpice's) runs here. */
	public Host() {
		try {
			for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
				Class<?> cls = Class.forName(info.name);
				if (SpiceService.class.isAssignableFrom(cls)) {
					bindable(cls.asSubclass(Service.class));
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

	/**
	 * Starts the activity the intent names on top of the stack. As the system does, CLEAR_TOP finishes the topmost
	 * activity of that class and those above it (standard launch mode), CLEAR_TASK the whole stack; the new one is
	 * created before the finished ones are destroyed.
	 */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			int from = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = from - 1; i >= 0; i--) {
					if (stack.get(i).get().getClass() == cls) {
						from = i;
						break;
					}
				}
			}
			for (int i = from; i < stack.size(); i++) {
				stack.get(i).get().finish();
			}
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, delivered(intent));
			stack.add(controller);
			controller.setup();
			// The laid-out top window takes the focus, as on a device.
			controller.windowFocusChanged(true);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
	}

	/** Creates the service the intent names and hands it the intent, as the system does for startService. */
	@SuppressWarnings("unchecked")
	public Service startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildService(cls, delivered(intent)).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
	}

	/** The intent as the started component gets it: a copy made through a Parcel, as it crosses between processes. */
	static Intent delivered(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Host.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** Runs the service for binding, as the system does: created once, its binder answers the bindService calls naming it. */
	public void bindable(Class<? extends Service> cls) {
		Intent intent = new Intent(app(), cls);
		IBinder binder = Robolectric.buildService(cls, delivered(intent)).create().get().onBind(intent);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
		shadowOf(app()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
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
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
				start(next);
			}
		}
		while ((next = shadowOf(app()).getNextStartedService()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
				startService(next);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				stack.remove(i);
				boolean wasTop = i == stack.size();
				controller.pause().stop().destroy();
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
					below.restart();
					result(below.get(), controller.get());
					below.resume();
				}
			}
		}
	}

	/** Hands a finished activity's result to the one below, when that one started it for a result. */
	private static void result(Activity below, Activity finished) {
		try {
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (NullPointerException e) {
			// Robolectric's answer for an intent started without a result: nothing goes back.
			if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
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

	/** The first view in the tree under v that shows exactly the text; null when there is none. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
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
