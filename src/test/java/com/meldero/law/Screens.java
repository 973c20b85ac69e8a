package com.meldero.law;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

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
			// The double-click guard keeps its time in a static field, while each test restarts the
			// clock; a new screen starts with the guard cleared, as it would after a real start.
			java.lang.reflect.Field lastClick = com.meldero.law.utils.CGUtil.class.getDeclaredField("lastClickTime");
			lastClick.setAccessible(true);
			lastClick.setLong(null, 0L);
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			return Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
		} catch (ReflectiveOperationException e) {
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

	/** The texts of the dialog shown last, or null when none is showing. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString().trim();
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
