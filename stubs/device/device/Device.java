/*
 * Stand-in for the device: it runs the real SoldierActivity inside Robolectric, with the Gpu stand-in
 * as its GPU, and acts as the screen (800x480) and keys for a person at a terminal. It reads commands
 * from standard input, one a line, while frames and the main looper keep running:
 *   tap X Y, down X Y [ID], move X Y [ID], up X Y [ID]   touches in screen pixels on the topmost
 *                                                          window (ID: pointer id of a second finger)
 *   back, menu ITEM (options-menu item by id name), type TEXT (into the focused field), wait MS,
 *   home (the activity is paused and stopped), return (it is restarted and resumed),
 *   quit (the activity is paused, stopped and destroyed; the end of input does the same)
 * After each line it prints the scene number, the ids of the topmost window's visible views (with
 * the text of those that show one, as id=text) and the drawable names of the textures that the
 * last frame drew, after each page that the app opened (opened URL) and each toast (toast TEXT).
 * Start: see the README (it runs main, which runs this class as a Robolectric test).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.activity.SoldierActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Device {
	/** Time of a frame (ms) */
	private static final int FRAME = 16;

	private SoldierActivity mActivity;
	private ActivityController<SoldierActivity> mController;
	/** Whether the activity is stopped (home), and how many toasts have been printed */
	private boolean mAway;
	private int mToasts;
	/** Fingers on the screen by pointer id, the window that the gesture goes to, and its start */
	private final TreeMap<Integer, MotionEvent.PointerCoords> mFingers = new TreeMap<Integer, MotionEvent.PointerCoords>();
	private View mWindow;
	private long mDownTime;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Media known to the host last an hour: each time a looping player of the host wraps round,
		// it doubles its pending events, which would soon flood the main looper.
		// Frames come at the next vsync instead of advancing the clock (endless fades never idle)
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		mController = Robolectric.buildActivity(SoldierActivity.class).setup();
		mActivity = mController.get();
		Gpu gpu = new Gpu(GameActivityBase.mGLSurfaceView);

		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine().trim());
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();

		while (true) {
			String line = lines.poll(FRAME, TimeUnit.MILLISECONDS);
			if (line == null) {
				step(gpu, FRAME);
			} else if (!line.equals("quit")) {
				command(line, gpu);
				step(gpu, FRAME);
			}
			if (mActivity.isFinishing() || "quit".equals(line)) {
				// The host ends a finished activity; quit ends it the same way.
				if (!mAway) {
					mController.pause().stop();
				}
				mController.destroy();
				System.out.println("activity finished");
				break;
			}
			if (line != null) {
				print(gpu);
			}
		}
	}

	/**
	 * Runs one command line.
	 */
	private void command(String line, Gpu gpu) throws InterruptedException {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w);
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, w);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, w);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "back":
			View top = top();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "menu":
			Menu menu = new RoboMenu(mActivity);
			mActivity.onCreateOptionsMenu(menu);
			MenuItem item = menu.findItem(mActivity.getResources().getIdentifier(w[1], "id", mActivity.getPackageName()));
			if (item != null) {
				mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			} else {
				System.out.println("no menu item " + w[1]);
			}
			break;
		case "type":
			((TextView) top().findFocus()).append(line.substring(4).trim());
			break;
		case "home":
			if (!mAway) {
				mController.pause().stop();
				mAway = true;
			}
			break;
		case "return":
			if (mAway) {
				mController.restart().resume();
				mAway = false;
			}
			break;
		case "wait":
			for (int t = 0; t < Integer.parseInt(w[1]); t += FRAME) {
				Thread.sleep(FRAME);
				if (!mFingers.isEmpty()) {
					// A finger held on the screen goes on reporting where it is.
					MotionEvent.PointerCoords c = mFingers.firstEntry().getValue();
					touch(MotionEvent.ACTION_MOVE, new String[] { "move", "" + c.x, "" + c.y, "" + mFingers.firstKey() });
				}
				step(gpu, FRAME);
			}
			break;
		default:
			System.out.println("commands: tap X Y, down|move|up X Y [ID], back, menu ITEM, type TEXT, wait MS, home, return, quit");
		}
	}

	/**
	 * Runs the main looper's due tasks, then moves the clock on ms by ms, each time running the
	 * tasks that are due by then; then draws a frame. What a task posts waits for the next
	 * millisecond, as on a device, where the clock moves on meanwhile: a task that posts itself
	 * again (the gallery's scroll) would never let the looper idle on a paused clock.
	 */
	public static void step(Gpu gpu, int ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Handler handler = new Handler(Looper.getMainLooper());
		for (int t = 0; t <= ms; t++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis((t > 0) ? 1 : 0));
			boolean[] reached = { false };
			handler.post(() -> reached[0] = true);
			while (!reached[0] && !looper.isIdle()) {
				looper.runOneTask();
			}
		}
		gpu.frame();
	}

	/**
	 * Sends a touch of finger w[3] (0 if not given) at (w[1], w[2]) to the window that its gesture
	 * began on.
	 */
	private void touch(int action, String[] w) {
		int id = (w.length > 3) ? Integer.parseInt(w[3]) : 0;
		if (mFingers.isEmpty()) {
			mWindow = top();
			mDownTime = SystemClock.uptimeMillis();
		}
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = Float.parseFloat(w[1]);
		c.y = Float.parseFloat(w[2]);
		c.pressure = 1;
		mFingers.put(id, c);

		int n = mFingers.size(), index = 0, i = 0;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		for (int key : mFingers.keySet()) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = key;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			index = (key == id) ? i : index;
			i++;
		}
		int act = action;
		if (n > 1 && action != MotionEvent.ACTION_MOVE) {
			act = ((action == MotionEvent.ACTION_DOWN) ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
					| index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		MotionEvent e = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), act, n, props,
				mFingers.values().toArray(new MotionEvent.PointerCoords[n]), 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		int[] at = new int[2];
		mWindow.getLocationOnScreen(at);
		e.offsetLocation(-at[0], -at[1]);
		mWindow.dispatchTouchEvent(e);
		e.recycle();
		if (action == MotionEvent.ACTION_UP) {
			mFingers.remove(id);
		}
	}

	/**
	 * @return root view of the topmost window
	 */
	private View top() {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(mActivity.getWindowManager())).getViews();
		return windows.get(windows.size() - 1);
	}

	/**
	 * Prints the scene number, the ids of the topmost window's visible views and the textures of
	 * the last frame, after any page that the app opened and any toast that it showed.
	 */
	private void print(Gpu gpu) throws IllegalAccessException {
		for (Intent i; (i = shadowOf(mActivity).getNextStartedActivity()) != null;) {
			System.out.println("opened " + i.getDataString());
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; mToasts < toasts.size(); mToasts++) {
			System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(mToasts)), "text"));
		}
		List<String> ids = new ArrayList<String>();
		visible(top(), ids);
		System.out.println("scene " + SoldierActivity.mGame.mScene.mType + " | views " + String.join(" ", ids)
				+ " | textures " + String.join(" ", gpu.lastFrameTextures()));
	}

	/**
	 * Adds the ids of v and of the views in it that are shown: the app's ids, and any id of a text
	 * view that shows a text, which follows as id=text.
	 */
	private static void visible(View v, List<String> ids) {
		if (!v.isShown()) {
			return;
		}
		CharSequence text = (v instanceof TextView) ? ((TextView) v).getText() : "";
		if (v.getId() >>> 24 == 0x7f || (v.getId() != View.NO_ID && text.length() > 0)) {
			ids.add(v.getResources().getResourceEntryName(v.getId())
					+ ((text.length() > 0) ? "=" + text.toString().replace('\n', ' ') : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				visible(((ViewGroup) v).getChildAt(i), ids);
			}
		}
	}
}
