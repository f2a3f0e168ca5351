package com.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Does for the app what a phone does, inside Robolectric: mounts external storage (filled from the folder that the
 * system property phone.files names), installs the phone's parts that Robolectric lacks, starts the launcher, starts
 * the activities and services that the app asks for, and performs a person's steps: taps, swipes, BACK and waits,
 * letting the main looper and the app's own threads run after each.
 */
public class Phone {

	public final Application app;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();
	public final List<ServiceController<?>> services = new ArrayList<>();
	private int toasts;
	private Canvas canvas;

	public Phone() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 16 GB of storage, half of it free
		ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
		DlInstall.install(app);
		WifiInstall.install(app);
		MediaProviderInstall.install(app);
		SdCardInstall.install(app);
		String files = System.getProperty("phone.files");
		if (files != null && !files.isEmpty())
			copyTree(new File(files).toPath(), Environment.getExternalStorageDirectory().toPath());
	}

	/** Starts the launcher activity, as tapping the app's icon does. */
	public Phone start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null)
			launch = new Intent(Intent.ACTION_MAIN).setClass(app, HomeActivityFragment.class);
		push(launch);
		settle();
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs one step: tap:ID, item:ID:POS, long:ID, text:TEXT, type:ID=TEXT, swipe:left|right|open, back, wait:MS,
	 * home (the HOME key: the app goes to the background), app (its icon again: back to the foreground).
	 */
	public void step(String step) {
		String[] p = step.split(":", 2);
		String arg = p.length > 1 ? p[1] : "";
		switch (p[0]) {
		case "tap":
			need(find(arg), arg).performClick();
			break;
		case "long":
			need(find(arg), arg).performLongClick();
			break;
		case "item": {
			int c = arg.lastIndexOf(':');
			AdapterView<?> list = (AdapterView<?>) need(find(arg.substring(0, c)), arg);
			int pos = Integer.parseInt(arg.substring(c + 1));
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
			break;
		}
		case "text":
			View v = need(findText(arg), arg);
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
			break;
		case "type": {
			int e = arg.indexOf('=');
			TextView field = (TextView) need(find(arg.substring(0, e)), arg);
			field.requestFocus(); // typing goes to the field a finger put the cursor in
			field.setText(arg.substring(e + 1));
			break;
		}
		case "swipe":
			swipe(arg);
			break;
		case "back":
			back();
			break;
		case "wait":
			waitFor(Long.parseLong(arg));
			break;
		case "home":
			stack.get(stack.size() - 1).pause().stop();
			break;
		case "app":
			stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		settle();
	}

	/** BACK goes to the topmost focusable window: a popup when one shows, else the top activity. */
	public void back() {
		View popup = null;
		boolean above = false; // the windows of the activities below stay attached: only those above the top count
		for (View root : roots()) {
			if (above && root.isShown())
				popup = root;
			above |= root == top().getWindow().getDecorView();
		}
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (popup != null) {
			popup.dispatchKeyEvent(down);
			popup.dispatchKeyEvent(up);
		} else {
			top().dispatchKeyEvent(down);
			top().dispatchKeyEvent(up);
		}
	}

	/** A finger drag across the top window: left/right across the middle, open from the left edge. */
	public void swipe(String how) {
		View root = top().getWindow().getDecorView();
		int w = root.getWidth(), h = root.getHeight();
		float x0 = how.equals("right") ? w * 0.2f : how.equals("open") ? 2 : w * 0.8f;
		float x1 = how.equals("left") ? w * 0.2f : w * 0.8f;
		long t = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, h / 2f, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			top().dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, h / 2f, 0));
		}
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x1, h / 2f, 0));
	}

	/** Lets time pass: the fake clock and the real one move together, so handlers and the app's threads both run. */
	public void waitFor(long ms) {
		shadowOf(Looper.getMainLooper()).idle();
		for (long done = 0; done < ms; done += 20) {
			sleep(Math.min(20, ms - done));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
			follow();
			frame();
		}
	}

	/** Lets a person's pause pass (0.4 s), so animations end and what the app's own threads post is run. */
	public void settle() {
		waitFor(400);
	}

	/** Draws the screen once, as the display does each frame: scrolls and animations move on in draw. */
	private void frame() {
		if (top() == null)
			return;
		// a fresh one each frame: without native graphics a canvas's bitmap keeps a text of all that was drawn on it
		canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (View root : roots()) {
			scroll(root);
			root.draw(canvas);
		}
	}

	private static void scroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				scroll(((ViewGroup) v).getChildAt(i));
	}

	/** Starts what the app asked for since the last look: its own activities and services; others are recorded. */
	private void follow() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (ownClass(intent) != null)
				push(intent);
			else
				outside.add(intent);
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<?> cls = ownClass(intent);
			if (cls == null)
				continue;
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ServiceController<?> sc = Robolectric.buildService((Class) cls, intent).create().startCommand(0, services.size() + 1);
			services.add(sc);
		}
		while (stack.size() > 0 && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void push(Intent intent) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class) ownClass(intent), intent);
		stack.add(c);
		c.setup().windowFocusChanged(true);
		if (below != null)
			below.stop();
	}

	private Class<?> ownClass(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null)
			return null;
		try {
			return Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The windows on screen, bottom first (the activities, then popups and dialogs). */
	public List<View> roots() {
		List<View> out = new ArrayList<>();
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object wmg = g.getMethod("getInstance").invoke(null);
			for (String name : (String[]) g.getMethod("getViewRootNames").invoke(wmg)) {
				View v = (View) g.getMethod("getRootView", String.class).invoke(wmg, name);
				if (v != null && v.isShown())
					out.add(v);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (top() == null)
			return out;
		// the windows of the activities below, and their popups, lie under the top activity's window
		int base = out.indexOf(top().getWindow().getDecorView());
		if (base < 0)
			out.add(0, top().getWindow().getDecorView());
		return base > 0 ? new ArrayList<>(out.subList(base, out.size())) : out;
	}

	/** The shown view with this id name, topmost window first. */
	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0)
			id = app.getResources().getIdentifier(idName, "id", "android");
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findShown(roots.get(i), id);
			if (v != null)
				return v;
		}
		return null;
	}

	private View findShown(View v, int id) {
		if (!v.isShown())
			return null;
		if (v.getId() == id && onScreen(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View f = findShown(((ViewGroup) v).getChildAt(i), id);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The shown view whose text is this text, topmost window first. */
	public View findText(String text) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> all = new ArrayList<>();
			collect(roots.get(i), all);
			for (View v : all)
				if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
					return v;
		}
		return null;
	}

	private void collect(View v, List<View> out) {
		if (!v.isShown() || !onScreen(v))
			return;
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** A view counts as on screen when some of it lies within the window (a pager's other pages don't). */
	private static boolean onScreen(View v) {
		return v.getWidth() == 0 && v.getHeight() == 0 || v.getGlobalVisibleRect(new Rect());
	}

	private static View need(View v, String what) {
		if (v == null)
			throw new IllegalStateException("nothing on screen matches " + what);
		return v;
	}

	/** The views on screen, one line each: id name, class, text, checked, visibility; then new toasts and intents. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(top() == null ? "-" : top().getClass().getName()).append('\n');
		for (View root : roots())
			dump(root, 0, sb);
		List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			sb.append("TOAST ").append(toastText(shown.get(toasts))).append('\n');
		for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications())
			sb.append("NOTIFICATION ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
					.append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
		for (Intent i : outside)
			sb.append("INTENT ").append(i).append('\n');
		outside.clear();
		return sb.toString();
	}

	/** A toast's text: the text it was made with, or the texts of its own view. */
	private static String toastText(android.widget.Toast toast) {
		try {
			java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			Object t = text.get(org.robolectric.shadow.api.Shadow.extract(toast));
			if (t != null)
				return t.toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		List<View> views = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		if (toast.getView() != null)
			views.add(toast.getView());
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			if (v instanceof TextView)
				sb.append(sb.length() > 0 ? " " : "").append(((TextView) v).getText());
			if (v instanceof ViewGroup)
				for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++)
					views.add(((ViewGroup) v).getChildAt(c));
		}
		return sb.toString();
	}

	private void dump(View v, int depth, StringBuilder sb) {
		if (!v.isShown() || !onScreen(v))
			return;
		String id = "";
		if (v.getId() != View.NO_ID)
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "#" + Integer.toHexString(v.getId());
			}
		boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
		if (!id.isEmpty() || leaf || v instanceof AdapterView) {
			sb.append("  ".repeat(Math.min(depth, 20))).append(id.isEmpty() ? "-" : id).append(' ')
					.append(v.getClass().getSimpleName());
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				sb.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
			if (v instanceof Checkable)
				sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			if (v instanceof AdapterView)
				sb.append(" items=").append(((AdapterView<?>) v).getCount());
			sb.append(" visible\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
	}

	/** Draws every window on screen into one PNG (needs native graphics; elsewhere the picture is blank). */
	public void screenshot(File png) throws IOException {
		View base = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (View root : roots()) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void print(PrintStream out) {
		out.print(screen());
		out.flush();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void copyTree(Path from, Path to) {
		try (var paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path dest = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(dest);
				else
					Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
