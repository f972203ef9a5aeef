package jp.co.selnovex.satbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.spacesoldier.R;

/** The engine parts that the scenes rest on: vectors, touch mapping, texture names. */
public class EngineTest extends AppTestBase {
	/** Rule: normalize gives length 1 and keeps a zero vector zero; dot is the inner product. */
	@Test
	public void vectorNormalizeAndDot() {
		Vector2 v = new Vector2(3, -4);
		v.normalize();
		assertEquals(0.6f, v.x, 1e-6f);
		assertEquals(-0.8f, v.y, 1e-6f);
		assertEquals(1.8f, v.dot(1, -1.5f), 1e-6f);
		Vector2 zero = new Vector2();
		zero.normalize();
		assertEquals(0f, zero.x, 0f);
		assertEquals(0f, zero.y, 0f);
	}

	/** Rule: a touch on the GL view reaches the scene in scene units: x -1.5..1.5, y 1..-1 over 800x480. */
	@Test
	public void touchMapsPixelsToSceneUnits() {
		final float[] at = new float[2];
		Scene_Base probe = new Scene_Base() {
			@Override
			public boolean onTouched(float x, float y, MotionEvent event) {
				at[0] = x;
				at[1] = y;
				return true;
			}
		};
		Scene_Base title = SoldierActivity.mGame.mScene;
		SoldierActivity.mGame.mScene = probe;
		touchScreen(MotionEvent.ACTION_DOWN, 200, 120);
		assertArrayEquals(new float[] { -0.75f, 0.5f }, at, 1e-5f);
		touchScreen(MotionEvent.ACTION_UP, 800, 480);
		assertArrayEquals(new float[] { 1.5f, -1f }, at, 1e-5f);
		SoldierActivity.mGame.mScene = title;
	}

	/** Rule: each loaded texture has its own GL name, loadTexture adds one, and destroy (deleteAll) forgets them. */
	@Test
	public void textureNames() {
		int[] ids = { R.drawable.num, R.drawable.bg_title, R.drawable.bg_result, R.drawable.spaceship };
		Set<Integer> names = new HashSet<Integer>();
		for (int id : ids) {
			names.add(TextureManager.getTexture(id));
		}
		assertEquals(0, TextureManager.getTexture(R.drawable.icon));
		TextureManager.loadTexture(mGpu.gl, mActivity.getResources(), R.drawable.icon);
		names.add(TextureManager.getTexture(R.drawable.icon));
		names.remove(0);
		assertEquals(ids.length + 1, names.size());
		mController.pause().stop().destroy();
		assertEquals(0, TextureManager.getTexture(R.drawable.num));
		assertEquals(0, TextureManager.getTexture(R.drawable.icon));
	}
}
