// Stand-in for the androideventbus library: one bus per process that delivers each posted event, by tag, to the @Subscriber methods of the registered objects on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	/**
	 * Registered objects, each once. They are held weakly: many screens register their
	 * presentation model and never unregister it, and the bus must not keep those alive.
	 */
	private final List<WeakReference<Object>> registered = new ArrayList<WeakReference<Object>>();

	/** The @Subscriber methods of each class seen, its superclasses' included. */
	private final Map<Class<?>, List<Method>> methodsByClass = new HashMap<Class<?>, List<Method>>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** Registering an object that is already registered changes nothing. */
	public synchronized void register(Object subscriber) {
		if (indexOf(subscriber) < 0) {
			registered.add(new WeakReference<Object>(subscriber));
		}
	}

	public synchronized void unregister(Object subscriber) {
		int index = indexOf(subscriber);
		if (index >= 0) {
			registered.remove(index);
		}
	}

	/**
	 * Calls, on the main thread, every @Subscriber method with this tag whose one parameter
	 * accepts the event (a method with no parameter takes any event of its tag). Posted on the
	 * main thread the calls happen before this returns; from another thread they are queued on
	 * the main looper.
	 */
	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		List<Object> targets = new ArrayList<Object>();
		synchronized (this) {
			Iterator<WeakReference<Object>> it = registered.iterator();
			while (it.hasNext()) {
				Object target = it.next().get();
				if (target == null) {
					it.remove();
				} else {
					targets.add(target);
				}
			}
		}
		for (Object target : targets) {
			for (Method method : subscriberMethods(target.getClass())) {
				if (!tag.equals(method.getAnnotation(Subscriber.class).tag())) {
					continue;
				}
				Class<?>[] params = method.getParameterTypes();
				if (params.length == 1 && !accepts(params[0], event)) {
					continue;
				}
				// A subscriber called earlier in this delivery may have unregistered this one.
				synchronized (this) {
					if (indexOf(target) < 0) {
						break;
					}
				}
				invoke(method, target, params.length == 0 ? new Object[0] : new Object[] { event });
			}
		}
	}

	private static void invoke(Method method, Object target, Object[] args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private synchronized List<Method> subscriberMethods(Class<?> type) {
		List<Method> methods = methodsByClass.get(type);
		if (methods != null) {
			return methods;
		}
		methods = new ArrayList<Method>();
		// A method overridden in a subclass is found once, in the subclass first.
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = type; c != null && !isPlatformClass(c.getName()); c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isBridge() || !method.isAnnotationPresent(Subscriber.class)
						|| method.getParameterTypes().length > 1) {
					continue;
				}
				if (seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
					method.setAccessible(true);
					methods.add(method);
				}
			}
		}
		methodsByClass.put(type, methods);
		return methods;
	}

	/** Framework and language classes hold no subscriber methods; the search stops at them. */
	private static boolean isPlatformClass(String name) {
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
				|| name.startsWith("kotlin.");
	}

	/** A primitive parameter (an int position, say) accepts the boxed event; null fits any object type. */
	private static boolean accepts(Class<?> param, Object event) {
		if (event == null) {
			return !param.isPrimitive();
		}
		return box(param).isInstance(event);
	}

	private static Class<?> box(Class<?> type) {
		// The element of a one-slot primitive array reads back as its wrapper.
		return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
	}

	private int indexOf(Object subscriber) {
		for (int i = 0; i < registered.size(); i++) {
			if (registered.get(i).get() == subscriber) {
				return i;
			}
		}
		return -1;
	}
}
