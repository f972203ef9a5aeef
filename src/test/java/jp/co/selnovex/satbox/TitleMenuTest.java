package jp.co.selnovex.satbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.scene.Scene_Menu;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.util.TimerManager;

public class TitleMenuTest extends AppTestBase {
	/** Job 2: the site button opens the site page; a touch on the play area opens the menu with a sound. */
	@Test
	public void titleOpensSiteAndMenu() {
		press(R.id.satbox);
		assertEquals("http://www.vendor.example/apps", shadowOf(mActivity).getNextStartedActivity().getDataString());
		toMenu();
		assertTrue(se().wasResourcePlayed(R.raw.se_decide));
		assertFalse(shown(R.id.pushStart));
		assertTrue(shown(R.id.story) && shown(R.id.end));
	}

	/** Job 4: Sound turns sound off and on again, saved, with the icon and the BGM following. */
	@Test
	public void soundToggles() {
		toMenu();
		assertTrue(bgm().isPlaying());
		press(R.id.sound);
		assertFalse(prefs().getBoolean("SE", true));
		assertEquals(R.drawable.btn_sound_off, icon());
		assertFalse(bgm().isPlaying());
		press(R.id.sound);
		assertTrue(prefs().getBoolean("SE", false));
		assertEquals(R.drawable.btn_sound, icon());
		assertTrue(bgm().isPlaying());
	}

	/** Job 5: Status shows the saved play time, total score, endless high score and games played; Return closes it. */
	@Test
	public void statusShowsSavedRecords() {
		close();
		prefs().edit().putLong("PlayTime", 3723000L).putInt("TotalScore", 12345).putInt("HiEndless", 678)
				.putInt("PlayCnt", 41).commit();
		launch();
		toMenu();
		assertEquals(0f, alpha(Scene_Menu.OBJ_TOTAL), 0f);
		press(R.id.status);
		assertTrue(shown(R.id.playTime) && shown(R.id.gamesPlayed) && shown(R.id.btnStatusReturn));
		assertFalse(shown(R.id.story));
		// the saved 1:02:03 plus this run's time (under a minute)
		assertArrayEquals(new int[] { 1, 2, (int) (3723 + TimerManager.getCalcTime(0) / 1000) % 60 }, playTime());
		assertEquals(12345, number(Scene_Menu.OBJ_TOTAL));
		assertEquals(678, number(Scene_Menu.OBJ_HI));
		assertEquals(42, number(Scene_Menu.OBJ_PLAYNUM));
		for (int obj = Scene_Menu.OBJ_TIME; obj <= Scene_Menu.OBJ_PLAYNUM; obj++) {
			assertEquals(1f, alpha(obj), 0f);
		}
		press(R.id.btnStatusReturn);
		assertFalse(shown(R.id.playTime) || shown(R.id.btnStatusReturn));
		assertTrue(shown(R.id.story));
		assertEquals(0f, alpha(Scene_Menu.OBJ_HI), 0f);
	}

	/** Job 6: Help opens the how-to-play dialog; a tap outside leaves it; OK or Back closes it, and Help opens it again. */
	@Test
	public void helpDialogClosesWithOkOrBack() {
		toMenu();
		press(R.id.help);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(mActivity.getString(R.string.howto_title), shadowOf(help).getTitle().toString());
		long now = SystemClock.uptimeMillis();
		help.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -100, -100, 0));
		help.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, -100, -100, 0));
		run(100);
		assertTrue("a tap outside leaves it open", help.isShowing());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
		assertFalse(help.isShowing());

		press(R.id.help);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(help, again);
		assertTrue(again.isShowing());
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(100);
		assertFalse(again.isShowing());
		press(R.id.help);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != again && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Job 7: End asks to quit; No returns to the menu, Yes ends the activity. */
	@Test
	public void endAsksToQuit() {
		toMenu();
		press(R.id.end);
		assertTrue(shown(R.id.bgEnd) && shown(R.id.textYes) && shown(R.id.textNo));
		assertFalse(shown(R.id.story));
		press(R.id.textNo);
		assertFalse(shown(R.id.bgEnd) || shown(R.id.textYes));
		assertTrue(shown(R.id.story));
		assertFalse(mActivity.isFinishing());
		press(R.id.end);
		press(R.id.textYes);
		assertTrue(mActivity.isFinishing());
	}

	/** Job 15: the Menu key shows the options menu, which opens the home page and the market's list of apps, and finishes the app. */
	@Test
	public void optionsMenu() {
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(shadowOf(mActivity).getOptionsMenu().findItem(R.id.satbox).isVisible());
		menuItem(R.id.satbox);
		assertEquals("http://www.examplestudio.example/games", shadowOf(mActivity).getNextStartedActivity().getDataString());
		menuItem(R.id.applink);
		assertEquals("market://search?q=pub:ExampleStudio", shadowOf(mActivity).getNextStartedActivity().getDataString());
		assertFalse(mActivity.isFinishing());
		menuItem(R.id.finish);
		assertTrue(mActivity.isFinishing());
	}

	/** Job 16: Back on the title, and on the menu, goes through the finish screen and ends the app. */
	@Test
	public void backKeyEndsApp() {
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(mActivity.isFinishing());
		relaunch();
		toMenu();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(mActivity.isFinishing());
	}

	/** Job 17: pause and resume stop and restart the game loop and the BGM; destroy adds the play time to the saved total. */
	@Test
	public void pauseResumeAndDestroy() {
		mController.pause().stop();
		long time = TimerManager.getCalcTime(0);
		run(1000);
		assertEquals(time, TimerManager.getCalcTime(0));
		assertFalse(bgm().isPlaying());
		mController.restart().resume();
		run(100);
		assertTrue(TimerManager.getCalcTime(0) > time);
		assertTrue(bgm().isPlaying());

		prefs().edit().putLong("PlayTime", 5000L).commit();
		run(2000);
		mController.pause().stop();
		time = TimerManager.getCalcTime(0);
		mController.destroy();
		assertEquals(5000L + time, prefs().getLong("PlayTime", 0));
	}

	/** Rule: saved values cross a restart: the games-played count rises by one each start (to 9999), the sound setting and play time stay. */
	@Test
	public void preferencesSurviveRestart() {
		int count = prefs().getInt("PlayCnt", 0);
		toMenu();
		press(R.id.sound);
		run(2000);
		relaunch();
		assertEquals(count + 1, prefs().getInt("PlayCnt", 0));
		assertTrue(prefs().getLong("PlayTime", 0) >= 2000);
		toMenu();
		assertEquals(R.drawable.btn_sound_off, icon());
		press(R.id.status);
		assertEquals(count + 1, number(Scene_Menu.OBJ_PLAYNUM));
		assertTrue(playTime()[2] >= 2);

		prefs().edit().putInt("PlayCnt", 9999).commit();
		relaunch();
		assertEquals(9999, prefs().getInt("PlayCnt", 0));
	}

	/** Rule: the play time shown stops at 99:59:59 and the saved total at 99:59:59.999. */
	@Test
	public void playTimeIsCapped() {
		prefs().edit().putLong("PlayTime", 359999000L).commit();
		relaunch();
		run(1000);
		toMenu();
		press(R.id.status);
		assertArrayEquals(new int[] { 99, 59, 59 }, playTime());
		close();
		assertEquals(359999999L, prefs().getLong("PlayTime", 0));
	}

	/** Rule: with sound off, no sound effect plays and the BGM does not start on the title or the menu. */
	@Test
	public void soundOffSilencesAll() {
		prefs().edit().putBoolean("SE", false).commit();
		relaunch();
		assertFalse(bgm().isPlaying());
		toMenu();
		press(R.id.end);
		press(R.id.textNo);
		assertFalse(se().wasResourcePlayed(R.raw.se_decide) || se().wasResourcePlayed(R.raw.se_cancel));
		assertFalse(bgm().isPlaying());
		assertEquals(R.drawable.btn_sound_off, icon());
	}

	/** Touches the play area of the title, which opens the menu. */
	private void toMenu() {
		tapScreen(400, 240);
		assertEquals(2, scene());
	}

	/** Presses the key with that code. */
	private void key(int key) {
		mActivity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		mActivity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		run(100);
	}

	/** Picks the options menu's item with that id. */
	private void menuItem(int id) {
		Menu menu = new RoboMenu(mActivity);
		mActivity.onCreateOptionsMenu(menu);
		mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		run(100);
	}

	private boolean shown(int id) {
		return mActivity.findViewById(id).isShown();
	}

	/** @return the drawable shown on the Sound button */
	private int icon() {
		return shadowOf(mActivity.findViewById(R.id.sound).getBackground()).getCreatedFromResId();
	}

	/** @return the player of the BGM that the scenes share */
	private static MediaPlayer bgm() {
		return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Scene_Base.class, "mBgm"), "mBgm");
	}

	/** @return the host's record of the sound effects played */
	private static ShadowSoundPool se() {
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(MySe.class, "mSoundPool"));
	}

	private static ObjectBase obj(int index) {
		List<ObjectBase> list = ReflectionHelpers.getField(SoldierActivity.mGame.mScene, "mObjList");
		return list.get(index);
	}

	/** @return the value of the menu's Number object at that index */
	private static int number(int index) {
		return ((jp.co.selnovex.satbox.object.Number) obj(index)).getVal();
	}

	private static float alpha(int index) {
		return ReflectionHelpers.getField(obj(index), "mAlpha");
	}

	/** @return hours, minutes and seconds that the menu's play time draws */
	private static int[] playTime() {
		jp.co.selnovex.satbox.object.Number[] digits = ReflectionHelpers.getField(obj(Scene_Menu.OBJ_TIME), "mTimeDigit");
		return new int[] { digits[0].getVal(), digits[1].getVal(), digits[2].getVal() };
	}
}
