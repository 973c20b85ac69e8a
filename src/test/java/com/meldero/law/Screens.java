package com.meldero.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.meldero.server.LawServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Drives the app's screens as Android would: resolves each started intent through the manifest,
 * builds the activity, and lets the main looper and the background threads run.
 */
public final class Screens {

	private Screens() {
	}

	/** The backend stand-in for one test: started on a free port, the app pointed at it (law.server), stopped after. */
	public static final class Backend extends ExternalResource {
		public LawServer server;

		@Override
		protected void before() {
			server = LawServer.start(0);
			System.setProperty("law.server", server.baseUrl());
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/**
	 * Resolves an intent as the system would and brings its activity up to resumed, with the background
	 * work that it starts (its first load) held until the screen is up. On a device the window is
	 * attached before anything posted during the launch runs; Robolectric idles the main looper between
	 * the launch steps, so a quick reply from the stand-in would come first. Lists build their empty
	 * views only once attached (CGCustomListViewEmpty, the case lists, XListView), and a first page
	 * arriving earlier fails on them.
	 */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				throw new AssertionError("no activity for " + intent);
			}
			name = info.activityInfo.name;
		}
		// a new screen starts with the double-click guard cleared, as it would after a real start
		clearClickGuard();
		final List<Runnable> held = new ArrayList<Runnable>();
		BackgroundExecutor.setExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				synchronized (held) {
					held.add(task);
				}
			}
		});
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			return Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		} finally {
			BackgroundExecutor.setExecutor(BACKGROUND);
			synchronized (held) {
				for (Runnable task : held) {
					BACKGROUND.execute(task);
				}
			}
		}
	}

	/**
	 * Clears the double-click guard (CGUtil), which keeps its time in a static field while each test
	 * restarts the clock.
	 */
	public static void clearClickGuard() {
		try {
			java.lang.reflect.Field lastClick = com.meldero.law.utils.CGUtil.class.getDeclaredField("lastClickTime");
			lastClick.setAccessible(true);
			lastClick.setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What BackgroundExecutor runs on once a screen's held work is let go (a cached pool, as its own). */
	private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

	/** Runs the call on a background thread, as the app's @Background methods do, idling the main looper meanwhile. */
	public static <T> T inBackground(Callable<T> work) throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<T> future = executor.submit(work);
			while (!future.isDone()) {
				idle(50);
			}
			return future.get();
		} finally {
			executor.shutdown();
		}
	}

	/** Signs in as ActivityLogin does: the request in the background, then the app's setup on the main thread. */
	public static void signIn(final String mobile, final boolean lawyer) throws Exception {
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn(mobile, "123456", lawyer);
				return null;
			}
		});
		AppDelegate.getInstance().initAfterLoginSuccess();
	}

	/** Logs in through the login screen (role 1 user, 2 lawyer) and returns the main screen. */
	public static MainActivity_ login(int role, String mobile) {
		Activity login = start(new Intent("com.meldero.law.action.ACTIVITY_LOGIN").putExtra("extra_login_type", role));
		type(login, R.id.edt_name, mobile);
		type(login, R.id.edt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = follow(login);
		assertTrue(main instanceof MainActivity_);
		idle(1000);
		return (MainActivity_) main;
	}

	/** One call to the stand-in's API as the app makes them (form body); returns the reply's data. */
	public static Object call(LawServer server, String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + path).openConnection();
		c.setRequestMethod(method);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		JSONObject reply = new JSONObject(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
		assertEquals(reply.toString(), 200, reply.getInt("code"));
		return reply.get("data");
	}

	/** Reads a stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		in.close();
		return body.toByteArray();
	}

	/** Runs the main looper and waits for background work, up to the given time. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(10);
		}
	}

	/** Idles until the screen starts another one, and returns that intent (null if none). */
	public static Intent nextStarted(Activity from, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null) {
				return next;
			}
			sleep(10);
		}
		return null;
	}

	/** Brings up the pay page that the intent opens, and returns the page that its web view loads from the stand-in. */
	public static String payPage(Intent pay) throws IOException {
		Activity page = start(pay);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		return new String(readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
	}

	/** Idles until the screen starts another one, and brings that one up. */
	public static Activity follow(Activity from) {
		Intent next = nextStarted(from, 10000);
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return start(next);
	}

	/** The texts of the dialog shown last, or null when none is showing. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		return texts(dialog.getWindow().getDecorView());
	}

	/** Clicks the view under root whose text is the given one. */
	public static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types text into the text field with the given id. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The texts that the screen shows, in layout order. */
	public static String describe(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts that the view and the views in it show, in layout order ("[text] " each, the hidden and empty left out). */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append('[').append(text).append("] ");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
