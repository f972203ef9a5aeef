/*
 * Stand-in for the device: it runs the real SoldierActivity inside Robolectric, with the Gpu stand-in
 * as its GPU, and acts as the screen (800x480) and keys for a person at a terminal. It reads commands
 * from standard input, one a line, while frames and the main looper keep running:
 *   tap X Y, down X Y [ID], move X Y [ID], up X Y [ID]   touches in screen pixels on the topmost
 *                                                          window (ID: pointer id of a second finger)
 *   back, menu ITEM (options-menu item by id name), type TEXT (into the focused field), wait MS, quit
 * After each line it prints the scene number, the ids of the topmost window's visible views and the
 * drawable names of the textures that the last frame drew.
 * Start: see the README (it runs main, which runs this class as a Robolectric test).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.activity.SoldierActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Device {
	/** Time of a frame (ms) */
	private static final int FRAME = 16;

	private SoldierActivity mActivity;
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
		ActivityController<SoldierActivity> controller = Robolectric.buildActivity(SoldierActivity.class).setup();
		mActivity = controller.get();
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
			} else if (line.equals("quit")) {
				break;
			} else {
				command(line, gpu);
				step(gpu, FRAME);
			}
			if (mActivity.isFinishing()) {
				// The host ends a finished activity.
				controller.pause().stop().destroy();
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
		case "wait":
			for (int t = 0; t < Integer.parseInt(w[1]); t += FRAME) {
				Thread.sleep(FRAME);
				step(gpu, FRAME);
			}
			break;
		default:
			System.out.println("commands: tap X Y, down|move|up X Y [ID], back, menu ITEM, type TEXT, wait MS, quit");
		}
	}

	/**
	 * Lets ms of the main looper's time pass, then draws a frame.
	 */
	private static void step(Gpu gpu, int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
	 * the last frame, after any page that the app opened.
	 */
	private void print(Gpu gpu) throws IllegalAccessException {
		for (Intent i; (i = shadowOf(mActivity).getNextStartedActivity()) != null;) {
			System.out.println("opened " + i.getDataString());
		}
		List<String> ids = new ArrayList<String>();
		visible(top(), ids);
		System.out.println("scene " + SoldierActivity.mGame.mScene.mType + " | views " + String.join(" ", ids)
				+ " | textures " + String.join(" ", gpu.lastFrameTextures()));
	}

	/**
	 * Adds the app's ids of v and of the views in it that are shown.
	 */
	private static void visible(View v, List<String> ids) {
		if (!v.isShown()) {
			return;
		}
		if (v.getId() >>> 24 == 0x7f) {
			ids.add(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				visible(((ViewGroup) v).getChildAt(i), ids);
			}
		}
	}
}
