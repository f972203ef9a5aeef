package jp.co.selnovex.satbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import device.Gpu;
import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.sound.MyBgm;
import jp.co.selnovex.satbox.spacesoldier.R;

public class LaunchTest extends AppTestBase {
	/** Job 1: the loading screen animates until the first frame loads textures and sounds, then the title shows with its BGM. */
	@Test
	public void launchShowsTitle() throws Exception {
		close();
		mController = Robolectric.buildActivity(SoldierActivity.class).setup();
		mActivity = mController.get();
		// no GPU frame yet: nothing is loaded, the loading soldier flips frames every 200 ms
		assertEquals(0, scene());
		int first = loadingFrame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNotEquals(first, loadingFrame());
		assertTrue(mActivity.findViewById(R.id.soldier).isShown());

		mGpu = new Gpu(GameActivityBase.mGLSurfaceView);
		run(500);
		assertEquals(1, scene());
		assertTrue(mGpu.lastFrameTextures().contains("bg_title"));
		assertFalse(mActivity.findViewById(R.id.soldier).isShown());
		assertFalse(mActivity.findViewById(R.id.titleBG).isShown());
		assertTrue(mActivity.findViewById(R.id.pushStart).isShown());
		MyBgm bgm = ReflectionHelpers.getStaticField(Scene_Base.class, "mBgm");
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(bgm, "mBgm")).isPlaying());
	}

	/** @return the resource id of the loading soldier's frame */
	private int loadingFrame() {
		return shadowOf(mActivity.findViewById(R.id.soldier).getBackground()).getCreatedFromResId();
	}
}
