package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.service.activity.LoginActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StoreBackend;

/**
 * The app's host for tests and for the start command: SoftApplication comes from the manifest, the backend
 * stand-in answers on this machine, and each screen the app starts is built as the system would build it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected StoreBackend backend;
	private HttpServer other;
	/** Each screen's lifecycle, to take it behind another screen and back as the system does. */
	protected static final Map<Activity, ActivityController<?>> lifecycles = new HashMap<>();

	@Before
	public void startBackend() throws Exception {
		// native graphics looks up its JNI classes on first use; a first use off the main thread aborts the JVM
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		lifecycles.clear();
		// the app keeps these across screens; a new run starts without them, as a new process would
		SoftApplication.currentUser = null;
		SoftApplication.windowManager = null;
		SoftApplication.floatView = null;
		setStatic("com.elsavia.service.common.OrderNotifier", "instance", null);
		setStatic("lib.image.loader.core.ImageLoader", "instance", null);
		setStatic("me.add1.resource.ResourceManager", "instance", null);
		app().onCreate();
		backend = StoreBackend.start(0);
		System.setProperty("service.base.url", backend.url());
	}

	@After
	public void stopBackend() {
		backend.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/** Starts another server on this machine: it counts each request, waits for the gate, then answers with this body. */
	protected String answering(String type, byte[] body, CountDownLatch gate, AtomicInteger asked) throws IOException {
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			asked.incrementAndGet();
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		return "http://127.0.0.1:" + other.getAddress().getPort();
	}

	/** Restarts the backend with a newer build of the app on offer. */
	protected void offerNewerBuild() {
		backend.stop();
		System.setProperty("backend.version.size", "2");
		try {
			backend = StoreBackend.start(0);
		} finally {
			System.clearProperty("backend.version.size");
		}
		System.setProperty("service.base.url", backend.url());
	}

	static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static SoftApplication app() {
		return (SoftApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main thread and the app's clock until the condition holds (or fails after 30 s). */
	protected static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(app(), screen));
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> lifecycle = Robolectric.buildActivity(screen, intent).setup();
		T activity = lifecycle.get();
		lifecycles.put(activity, lifecycle);
		System.out.println("screen: " + screen.getSimpleName() + " " + headTitle(activity));
		return activity;
	}

	/** Waits for the app to start its next screen, and builds it from the app's intent. */
	protected static Activity next() {
		Intent[] started = new Intent[1];
		idleUntil("the next screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
			return launch(screen, started[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T next(Class<T> screen) {
		Activity activity = next();
		assertEquals(screen, activity.getClass());
		return screen.cast(activity);
	}

	static String headTitle(Activity activity) {
		TextView title = (TextView) activity.findViewById(R.id.head_title);
		return title == null ? "" : title.getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toastAfter(Runnable action) {
		ShadowToast.reset();
		action.run();
		idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen as a user of the seed, and returns the tab screen it opens. */
	protected static Activity login(String name, String password, boolean staff) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.username, name);
		type(login, R.id.pwd, password);
		if (staff) {
			login.doDeliverLogin(null);
		} else {
			login.doSellerLogin(null);
		}
		return next();
	}
}
