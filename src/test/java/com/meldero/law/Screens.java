package com.meldero.law;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app's screens as Android would: resolves each started intent through the manifest,
 * builds the activity, and lets the main looper and the background threads run.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Resolves an intent as the system would and brings its activity up to resumed. */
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
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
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

	/** Idles until the screen starts another one, and brings that one up. */
	public static Activity follow(Activity from) {
		Intent next = nextStarted(from, 10000);
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return start(next);
	}

	/** The texts that the screen shows, in layout order. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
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
