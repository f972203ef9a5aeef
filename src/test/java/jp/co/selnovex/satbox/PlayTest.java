package jp.co.selnovex.satbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.object.Barrier;
import jp.co.selnovex.satbox.object.ClearItem;
import jp.co.selnovex.satbox.object.Number;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.object.Powerup;
import jp.co.selnovex.satbox.object.Soldier;
import jp.co.selnovex.satbox.object.Time;
import jp.co.selnovex.satbox.object.enemy.Boss3;
import jp.co.selnovex.satbox.object.enemy.EnemyBase;
import jp.co.selnovex.satbox.object.enemy.EnemyBullet;
import jp.co.selnovex.satbox.object.enemy.Scull;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.scene.Scene_Menu;
import jp.co.selnovex.satbox.spacesoldier.R;

/** Story and endless play, driven through the GL-drawn buttons of Scene_Main. */
public class PlayTest extends AppTestBase {
	/** Button centres in pixels, from MyBtn: px = (x + 1.5) / 3 * 800, py = (1 - y) / 2 * 480. */
	private static final float LEFT = 80, RIGHT = 253, BARRIER = 547, FIRE = 720, BTN_Y = 432, PAUSE_X = 760, PAUSE_Y = 36;
	private final TreeMap<Integer, float[]> mFingers = new TreeMap<>();
	private Soldier mSoldier;
	private Time mTime;

	/** Title, Story or Endless, character, then stage 1 or Play, until the soldier has landed. */
	private void play(boolean story) throws Exception {
		tapScreen(400, 240);
		press(story ? R.id.story : R.id.endless);
		press(R.id.charLeft);
		press(story ? R.id.gallery : R.id.play);
		assertEquals(5, scene());
		waitPlay();
	}

	private void waitPlay() throws Exception {
		for (int i = 0; i < 100 && ((Scene_Main) SoldierActivity.mGame.getScene()).getDemoFlg(); i++) run(100);
		mSoldier = (Soldier) get("mSoldier");
		mTime = (Time) get("mTime");
		assertTrue("landed", mSoldier.isState(1));
	}

	/** Puts finger id down at pixel (x, y), or lifts it, with the other held fingers. */
	private void finger(boolean down, int id, float x, float y) {
		if (down) mFingers.put(id, new float[] {x, y});
		int n = mFingers.size(), i = 0, index = 0;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (Map.Entry<Integer, float[]> e : mFingers.entrySet()) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = e.getKey();
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = e.getValue()[0];
			pc[i].y = e.getValue()[1];
			index = e.getKey() == id ? i : index;
			i++;
		}
		int action = 1 == n ? (down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
				: (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long now = SystemClock.uptimeMillis();
		GameActivityBase.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		if (!down) mFingers.remove(id);
	}

	/** Taps pixel (x, y) with finger 0. */
	private void tap(float x, float y) {
		finger(true, 0, x, y);
		run(50);
		finger(false, 0, x, y);
	}

	private static Field field(String name) throws Exception {
		Field f = Scene_Main.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object get(String name) throws Exception {
		return field(name).get(SoldierActivity.mGame.getScene());
	}

	private static void set(String name, Object value) throws Exception {
		field(name).set(SoldierActivity.mGame.getScene(), value);
	}

	@SuppressWarnings("unchecked")
	private static List<ObjectBase> list(String name) throws Exception {
		return (List<ObjectBase>) get(name);
	}

	/** Leaves secs seconds on the clock and lets the run end; returns the result type. */
	private int endRun(int secs) throws Exception {
		mTime.setAdjustTime(mTime.getAdjustTime() + secs - mTime.getVal());
		for (int i = 0; i < 100 + secs * 10 && 5 == scene(); i++) run(100);
		assertEquals(6, scene());
		return Scene_Main.getResultType();
	}

	/** Walks right until the boss of the score threshold comes, then shoots it (one shot left in it). */
	private void beatBoss() throws Exception {
		set("mScore", 7990f);
		mTime.setAdjustTime(mTime.getAdjustTime() - 20);
		finger(true, 0, RIGHT, BTN_Y);
		for (int i = 0; i < 100 && !Scene_Main.getBossStartFlg(); i++) run(100);
		finger(false, 0, RIGHT, BTN_Y);
		EnemyBase boss = (EnemyBase) list("mEnemyList").get(list("mEnemyList").size() - 1);
		assertTrue("boss came", boss.getBossFlg());
		assertTrue("clock refilled", mTime.getVal() >= 59);
		boss.setHp(0.5f);
		for (int i = 0; i < 100 && !boss.getBossDestroyFlg(); i++) {
			if (boss.getReverse() != mSoldier.getRotLeft()) tap(boss.getReverse() ? LEFT : RIGHT, BTN_Y);
			tap(FIRE, BTN_Y);
			run(200);
		}
		assertTrue("boss beaten", boss.getBossDestroyFlg());
		run(100);
		assertTrue(list("mItemList").get(list("mItemList").size() - 1) instanceof ClearItem);
		assertTrue(Scene_Main.getBonusScore() >= 500);
	}

	/** Walks right to the clear item and picks it up. */
	private void takeClearItem(boolean untilEnd) throws Exception {
		finger(true, 0, RIGHT, BTN_Y);
		for (int i = 0; i < 100 && 5 == scene() && (untilEnd || Scene_Main.getBossStartFlg()); i++) run(100);
		finger(false, 0, RIGHT, BTN_Y);
	}

	/** Job 11: the ship drops the soldier; right, fire (second finger), left, barrier, pause act; time-out saves a game over. */
	@Test
	public void storyControlsAndTimeOut() throws Exception {
		play(true);
		float x = mSoldier.getPos().x;
		finger(true, 0, RIGHT, BTN_Y);
		run(2500);
		assertTrue(mSoldier.getPos().x > x && Scene_Main.getScore() > 0);
		finger(true, 1, FIRE, BTN_Y);
		assertEquals(1, list("mFireList").size());
		run(100);
		assertTrue("still walking", mSoldier.isState(16));
		finger(false, 1, FIRE, BTN_Y);
		finger(false, 0, RIGHT, BTN_Y);
		x = mSoldier.getPos().x;
		finger(true, 0, LEFT, BTN_Y);
		run(500);
		finger(false, 0, LEFT, BTN_Y);
		assertTrue(mSoldier.getPos().x < x && mSoldier.getRotLeft());
		finger(true, 0, BARRIER, BTN_Y);
		run(100);
		assertTrue(mSoldier.getBarrierFlg() && list("mBarrierList").get(0) instanceof Barrier);
		finger(false, 0, BARRIER, BTN_Y);
		assertFalse(mSoldier.getBarrierFlg());

		int clock = mTime.getVal();
		tap(PAUSE_X, PAUSE_Y);
		run(5000);
		tap(PAUSE_X, PAUSE_Y);
		run(50);
		assertTrue("paused time is not counted", mTime.getVal() >= clock - 1);
		tap(PAUSE_X, PAUSE_Y);
		run(5000);
		mController.pause().stop();
		run(1000);
		mController.restart().resume();
		tap(PAUSE_X, PAUSE_Y);
		run(50);
		assertTrue("nor a trip Home while paused", mTime.getVal() >= clock - 2);
		run(2000);
		assertTrue("the clock runs down", mTime.getVal() < clock);

		assertEquals(0, endRun(3));
		assertEquals(1, prefs().getInt("GameOverCnt", 0));
		assertEquals((int) Scene_Main.getScore() + (int) Scene_Main.getBonusScore(), prefs().getInt("TotalScore", 0));
	}

	/** Job 11: enemies come and shoot, shots and reflected bullets kill them, and an item adds time, score and fire power. */
	@Test
	public void storyEnemiesShotsAndItems() throws Exception {
		play(true);
		finger(true, 0, RIGHT, BTN_Y);
		for (int i = 0; i < 300 && list("mEnemyBulletList").isEmpty(); i++) run(100);
		finger(false, 0, RIGHT, BTN_Y);
		assertFalse("enemies shot", list("mEnemyBulletList").isEmpty());
		for (int i = 0; i < 100 && 0 == Scene_Main.getBonusScore(); i++) {
			tap(FIRE, BTN_Y);
			run(300);
		}
		assertTrue("a shot killed", Scene_Main.getBonusScore() >= 100);

		list("mEnemyList").clear();
		run(1500);
		assertTrue(list("mFireList").isEmpty());
		list("mEnemyList").clear();
		Scull scull = new Scull(mActivity, 0, 0.8f, 0f, 0, false);
		list("mEnemyList").add(scull);
		run(1000);
		float bonus = Scene_Main.getBonusScore();
		finger(true, 0, BARRIER, BTN_Y);
		Vector2 p = mSoldier.getPos();
		EnemyBullet bullet = new EnemyBullet(mActivity, 1, new Vector2(p.x + 0.8f, p.y - 0.2f), new Vector2(-0.02f, 0), 0f, 1);
		list("mEnemyBulletList").add(bullet);
		for (int i = 0; i < 40 && !scull.isState(1024); i++) run(100);
		finger(false, 0, BARRIER, BTN_Y);
		assertTrue("reflected", bullet.getDir().x > 0);
		assertTrue("a reflected bullet killed", scull.isState(1024) && list("mFireList").isEmpty());
		assertTrue(Scene_Main.getBonusScore() >= bonus + 100);

		list("mEnemyList").clear();
		list("mEnemyBulletList").clear();
		list("mItemList").clear();
		mTime.setAdjustTime(mTime.getAdjustTime() + 30 - mTime.getVal());
		int adjust = mTime.getAdjustTime();
		float score = Scene_Main.getScore();
		list("mItemList").add(new Powerup(mActivity, p.x + 0.2f, p.y - 0.1f));
		run(200);
		assertTrue(list("mItemList").isEmpty());
		assertEquals(adjust + 5, mTime.getAdjustTime());
		assertEquals(score + 20, Scene_Main.getScore(), 0);
		assertEquals(2, mSoldier.getFireLv());
	}

	/** Job 11: at the score threshold the boss comes, its defeat drops the clear item, and taking it clears the stage with its records saved. */
	@Test
	public void storyBossAndClear() throws Exception {
		play(true);
		MediaPlayer stageBgm = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Scene_Base.class, "mBgm"), "mBgm");
		beatBoss();
		assertEquals("the boss BGM replaces the stage's player", ShadowMediaPlayer.State.END, shadowOf(stageBgm).getState());
		takeClearItem(true);
		assertEquals(6, scene());
		assertEquals(1, Scene_Main.getResultType());
		assertEquals(3, prefs().getInt("ForestClearCnt", 0));
		assertTrue(Scene_Main.getClearTime() > 0);
		assertEquals(Scene_Main.getClearTime(), prefs().getLong("Forest1Time", 0));
		assertEquals((int) Scene_Main.getScore() + (int) Scene_Main.getBonusScore(), prefs().getInt("TotalScore", 0));
	}

	/** Rule: the cave boss killed mid-charge falls at its normal width, not the charge's double one. */
	@Test
	public void bossKilledMidChargeFallsAtNormalSize() {
		Boss3 boss = new Boss3(mActivity, null, 0f, 0f);
		boss.subState(6);
		boss.addState(64);
		boss.update();
		assertEquals("charging", 3.0f, boss.getSize().x, 0);
		boss.setHp(0);
		boss.update();
		assertEquals(1.5f, boss.getSize().x, 0);
		assertEquals(Boss3.UV_SIZEX, boss.getUV().right, 0);
	}

	/** Job 12: in endless play the next stage follows the boss in place, with its score rate, and the end keeps the beaten high score. */
	@Test
	public void endlessNextStageAndHighScore() throws Exception {
		play(false);
		beatBoss();
		takeClearItem(false);
		assertEquals(5, scene());
		assertEquals(1, Scene_Main.getStageType());
		assertEquals(16000, get("mMaxScore"));
		assertFalse(Scene_Main.getBossStartFlg());
		finger(true, 0, RIGHT, BTN_Y);
		run(160);
		float score = Scene_Main.getScore();
		run(16);
		assertEquals("snow's score rate per frame", 1.5f, Scene_Main.getScore() - score, 0);
		// as on snow after five full cycles, when the enemy roll's bound would reach 0
		set("mIntervalAdjust", 150);
		run(100);
		finger(false, 0, RIGHT, BTN_Y);
		int hi = ((Number) get("mHiScoreObj")).getVal();
		assertTrue(hi >= 8000);
		assertEquals(2, endRun(0));
		assertEquals(hi, prefs().getInt("HiEndless", 0));
		for (int i = 0; i < 100 && 6 == scene(); i++) tapScreen(187, 384);
		assertEquals("retry", 5, scene());
		assertEquals("a new run starts at the first cycle's enemy rate", 0, get("mIntervalAdjust"));
	}

	/** Rule: an endless end keeps a high score that was not beaten. */
	@Test
	public void endlessHighScoreKeptUnlessBeaten() throws Exception {
		prefs().edit().putInt("HiEndless", 50000000).commit();
		play(false);
		assertEquals(50000000, ((Number) get("mHiScoreObj")).getVal());
		assertEquals(2, endRun(0));
		assertEquals(50000000, prefs().getInt("HiEndless", 0));
	}

	/** Rule: after a run, Menu, Status shows the new total score and endless high score. */
	@Test
	public void statusShowsRecordsOfThisSession() throws Exception {
		play(false);
		set("mScore", 12451f);
		run(50);
		assertEquals(2, endRun(0));
		for (int i = 0; i < 100 && 6 == scene(); i++) tapScreen(400, 384);
		assertEquals("menu", 2, scene());
		press(R.id.status);
		List<ObjectBase> counters = ReflectionHelpers.getField(SoldierActivity.mGame.mScene, "mObjList");
		assertEquals(prefs().getInt("TotalScore", 0), ((Number) counters.get(Scene_Menu.OBJ_TOTAL)).getVal());
		assertTrue(prefs().getInt("TotalScore", 0) >= 12451);
		assertEquals(prefs().getInt("HiEndless", 0), ((Number) counters.get(Scene_Menu.OBJ_HI)).getVal());
	}

	/** Rule: a hit costs 10 s of the clock, and none more during the grace period after it. */
	@Test
	public void hitCostsTimeOncePerGrace() throws Exception {
		play(true);
		int adjust = mTime.getAdjustTime();
		Vector2 p = mSoldier.getPos();
		List<ObjectBase> bullets = list("mEnemyBulletList");
		bullets.add(new EnemyBullet(mActivity, 1, new Vector2(p.x + 0.2f, p.y - 0.2f), new Vector2(), 0f, 1));
		run(50);
		assertEquals(adjust - 10, mTime.getAdjustTime());
		assertTrue(mSoldier.getDamageFlg());
		bullets.add(new EnemyBullet(mActivity, 1, new Vector2(p.x + 0.2f, p.y - 0.2f), new Vector2(), 0f, 1));
		run(1000);
		assertEquals("grace", adjust - 10, mTime.getAdjustTime());
		run(1000);
		assertEquals(adjust - 20, mTime.getAdjustTime());
	}

	/** Rule: a reflected bullet that the soldier walks into is spent on him, even where it touches an enemy beside him. */
	@Test
	public void reflectedBulletSpentOnSoldier() throws Exception {
		play(true);
		list("mEnemyList").clear();
		int adjust = mTime.getAdjustTime();
		Vector2 p = mSoldier.getPos();
		EnemyBullet bullet = new EnemyBullet(mActivity, 1, new Vector2(p.x + 0.41f, p.y - 0.2f), new Vector2(), 0f, 1);
		bullet.setReflec(true);
		Scull scull = new Scull(mActivity, 0, 0f, 0f, 0, false);
		scull.setPos(p.x + 0.45f, p.y - 0.15f);
		list("mEnemyList").add(scull);
		list("mEnemyBulletList").add(bullet);
		run(16);
		assertEquals(adjust - 10, mTime.getAdjustTime());
		assertTrue(list("mEnemyBulletList").isEmpty());
		assertFalse(scull.isState(1024));
	}

	/** Rule: a clear sets the stage's clear count, and a slower time leaves the best time. */
	@Test
	public void slowerClearKeepsBestTime() throws Exception {
		prefs().edit().putLong("Forest1Time", 1).commit();
		play(true);
		set("mGameClearFlg", true);
		run(1500);
		assertEquals(6, scene());
		assertEquals(1, Scene_Main.getResultType());
		assertEquals(3, prefs().getInt("ForestClearCnt", 0));
		assertTrue(Scene_Main.getClearTime() > 1);
		assertEquals(1, prefs().getLong("Forest1Time", 0));
	}

	/** Rule: each end adds its own score and bonus to the total, whose stored part, like the score, is capped at 99,999,999. */
	@Test
	public void totalScoreAddsEachRunCapped() throws Exception {
		prefs().edit().putInt("TotalScore", 150000000).commit();
		play(true);
		list("mEnemyList").add(new Scull(mActivity, 0, 0.8f, 0f, 0, false));
		for (int i = 0; i < 100 && 0 == Scene_Main.getBonusScore(); i++) {
			tap(FIRE, BTN_Y);
			run(300);
		}
		assertTrue(Scene_Main.getBonusScore() > 0);
		for (int i = 0; i < 30 && !list("mFireList").isEmpty(); i++) run(100);
		assertEquals(0, endRun(0));
		assertEquals(99999999 + (int) Scene_Main.getScore() + (int) Scene_Main.getBonusScore(), prefs().getInt("TotalScore", 0));

		for (int i = 0; i < 100 && 6 == scene(); i++) tapScreen(187, 384);
		assertEquals("retry", 5, scene());
		waitPlay();
		set("mScore", 123456789f);
		run(50);
		assertEquals(99999999, ((Number) get("mScoreObj")).getVal());
		assertEquals(0, endRun(0));
		assertEquals(0f, Scene_Main.getBonusScore(), 0);
		assertEquals("capped (as a float)", 99999999f, Scene_Main.getScore(), 1);
		assertEquals(99999999 + (int) Scene_Main.getScore(), prefs().getInt("TotalScore", 0));
	}
}
