package jp.co.selnovex.satbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.lang.reflect.Field;

import org.junit.Test;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.object.Soldier;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.spacesoldier.R;

public class SelectTest extends AppTestBase {
	/** Job 3: Story and Endless open character select in mode 0 and mode 1. */
	@Test
	public void menuOpensCharSelectInMode() {
		menu(R.id.story);
		assertEquals(8, scene());
		assertEquals(0, Scene_Main.getMode());
		press(R.id.returnBtn);
		assertEquals(2, scene());
		press(R.id.endless);
		assertEquals(8, scene());
		assertEquals(1, Scene_Main.getMode());
	}

	/** Job 8: a tap selects, a second starts (mode 0: stage select, mode 1: endless menu); Return. */
	@Test
	public void charSelectSelectsThenStarts() {
		menu(R.id.story);
		press(R.id.charRight);
		assertEquals(8, scene());
		press(R.id.charRight);
		assertEquals(3, scene());
		press(R.id.btn_select_return);
		assertEquals(8, scene());
		press(R.id.returnBtn);
		assertEquals(2, scene());
		press(R.id.endless);
		press(R.id.charRight);
		assertEquals(8, scene());
		press(R.id.charRight);
		assertEquals(4, scene());
	}

	/** Job 9: the gallery holds three stages, Return goes back and a tap on stage 1 starts it. */
	@Test
	public void stageSelectStartsStage() {
		toStages();
		Gallery g = mActivity.findViewById(R.id.gallery);
		assertEquals(3, g.getCount());
		press(R.id.btn_select_return);
		assertEquals(8, scene());
		press(R.id.charRight);
		press(R.id.charRight);
		press(R.id.gallery);
		assertEquals(5, scene());
		assertEquals(0, Scene_Main.getStageType());
	}

	/** Rule: stage 2 opens once stage 1 is cleared and stage 3 once stage 2 is (clear count 3); a tap on a stage beside the centred one centres it and starts no other. */
	@Test
	public void stageLocksFollowClears() {
		toStages();
		View g = mActivity.findViewById(R.id.gallery);
		long now = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, g.getWidth() / 2f + 350, g.getHeight() / 2f, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, g.getWidth() / 2f + 350, g.getHeight() / 2f, 0));
		run(600);
		assertEquals(3, scene());
		assertTrue("stage 2 centred, locked", mActivity.findViewById(R.id.selectRock).isShown());
		assertEquals(-1, startStage(1));
		prefs().edit().putInt("ForestClearCnt", 3).commit();
		relaunch();
		toStages();
		assertEquals(-1, startStage(2));
		assertEquals(1, startStage(-1));
		prefs().edit().putInt("SnowClearCnt", 3).commit();
		relaunch();
		toStages();
		assertEquals(2, startStage(2));
	}

	/** Rule: the chosen character is the soldier of the play scene. */
	@Test
	public void chosenCharacterReachesPlay() throws Exception {
		toStages();
		press(R.id.gallery);
		assertEquals(1, soldier().getCharNo());
		relaunch();
		menu(R.id.story);
		press(R.id.charRight);
		press(R.id.charLeft);
		press(R.id.charLeft);
		press(R.id.gallery);
		assertEquals(5, scene());
		assertEquals(0, soldier().getCharNo());
	}

	/** Opens the menu from the title and presses the menu button with that id. */
	private void menu(int id) {
		tapScreen(400, 240);
		press(id);
	}

	/** Goes from the title to stage select in story mode with the right character. */
	private void toStages() {
		menu(R.id.story);
		press(R.id.charRight);
		press(R.id.charRight);
		assertEquals(3, scene());
	}

	/**
	 * Drags the gallery by that many stages (positive: to the right-hand ones) and holds still
	 * before lifting, so that no fling starts; checks the lock shows exactly on a closed stage, then
	 * taps the stage.
	 * @return the stage type started, or -1 if stage select stays
	 */
	private int startStage(int stages) {
		View g = mActivity.findViewById(R.id.gallery);
		float y = g.getHeight() / 2f, x = g.getWidth() / 2f + 250 * stages;
		long down = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 15; i++) {
			run(48);
			float to = x - 50 * stages * Math.min(i, 10);
			g.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
		}
		g.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 500 * stages, y, 0));
		run(100);
		boolean locked = mActivity.findViewById(R.id.selectRock).isShown();
		press(R.id.gallery);
		assertEquals(locked, scene() == 3);
		return locked ? -1 : Scene_Main.getStageType();
	}

	/** @return the soldier that the play scene made */
	private static Soldier soldier() throws Exception {
		Field f = Scene_Main.class.getDeclaredField("mSoldier");
		f.setAccessible(true);
		return (Soldier) f.get(SoldierActivity.mGame.mScene);
	}
}
