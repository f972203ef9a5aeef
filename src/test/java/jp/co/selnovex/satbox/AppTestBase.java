package jp.co.selnovex.satbox;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.Device;
import device.Gpu;
import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.activity.SoldierActivity;

/**
 * Runs the app as the host does: SoldierActivity on an 800x480 screen, the GPU stand-in drawing a
 * frame every 16 ms of the host's clock, which the game's own clock follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class AppTestBase {
	protected ActivityController<SoldierActivity> mController;
	protected SoldierActivity mActivity;
	protected Gpu mGpu;

	/**
	 * Starts the app and runs it until the title shows. Frames come at the next vsync instead of
	 * advancing the clock: stage select re-sets its arrows' endless fade each update, so
	 * clock-advancing frames would never let the looper go idle.
	 */
	@Before
	public void launch() {
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		mController = Robolectric.buildActivity(SoldierActivity.class).setup();
		mActivity = mController.get();
		mGpu = new Gpu(GameActivityBase.mGLSurfaceView);
		run(500);
	}

	/** Ends the app as the host does, if it is still running. */
	@After
	public void close() {
		if (!mActivity.isDestroyed()) {
			// what the last frame posted runs first, as on a device
			Device.step(mGpu, 0);
			mController.pause().stop().destroy();
		}
	}

	/** Ends the app and starts it again, as a person does. */
	protected void relaunch() {
		close();
		launch();
	}

	/** The app's saved settings. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("satbox", Context.MODE_PRIVATE);
	}

	/** Lets ms of the clock pass, frame by frame, drawing a frame each 16 ms. */
	protected void run(long ms) {
		for (long t = 0; t < ms; t += 16) {
			Device.step(mGpu, 16);
		}
	}

	/** @return the number of the scene shown */
	protected static int scene() {
		return SoldierActivity.mGame.mScene.mType;
	}

	/** Presses the shown view with that id as a finger does, then lets 100 ms pass. */
	protected void press(int id) {
		View v = mActivity.findViewById(id);
		assertTrue("shown: " + v.getResources().getResourceEntryName(id), v.isShown());
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		run(100);
	}

	/** Touches the game's screen at pixel (x, y) with one finger, then lets 100 ms pass. */
	protected void tapScreen(float x, float y) {
		touchScreen(MotionEvent.ACTION_DOWN, x, y);
		touchScreen(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Sends one touch at pixel (x, y) to the game's screen. */
	protected static void touchScreen(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		GameActivityBase.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
