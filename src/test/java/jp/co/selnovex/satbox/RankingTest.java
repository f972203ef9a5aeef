package jp.co.selnovex.satbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.object.Number;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.spacesoldier.R;
import rankserver.RankServer;

/** The endless menu, the result screen's entry and the world ranking, against the stand-in server. */
public class RankingTest extends AppTestBase {
	private static final String SERVER = "http://127.0.0.1:" + RankServer.DEFAULT_PORT + "/";
	private HttpServer mServer;
	/** Toasts already seen */
	private int mToasts;

	@Before
	public void startServer() throws Exception {
		mServer = RankServer.start(RankServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop(0);
		}
	}

	/** Job 10: the endless menu shows the saved high score and total; Score, Return and Play work. */
	@Test
	public void endlessMenu() throws Exception {
		prefs().edit().putInt("HiEndless", 4321).putInt("TotalScore", 98765).commit();
		toEndlessMenu();
		List<ObjectBase> objs = ReflectionHelpers.getField(SoldierActivity.mGame.mScene, "mObjList");
		assertEquals(4321, ((Number) objs.get(1)).getVal());
		assertEquals(98765, ((Number) objs.get(2)).getVal());
		assertTrue(mActivity.findViewById(R.id.endlessHi).isShown() && mActivity.findViewById(R.id.endlessTotal).isShown());
		assertTrue(mGpu.lastFrameTextures().contains("num"));
		press(R.id.score);
		assertEquals(7, scene());
		awaitToast();
		press(R.id.scoreReturn);
		assertEquals(4, scene());
		press(R.id.btn_endlessReturn);
		assertEquals(8, scene());
		press(R.id.charRight);
		press(R.id.charRight);
		assertEquals(4, scene());
		press(R.id.play);
		assertEquals(5, scene());
		assertEquals(1, Scene_Main.getMode());
	}

	/** Job 13: an endless run's result shows score and bonus; Entry, on any stage, registers a name, then shows the world ranking. */
	@Test
	public void resultEntry() throws Exception {
		toEndlessMenu();
		press(R.id.play);
		run(5000);
		touchScreen(MotionEvent.ACTION_DOWN, 253, 432); // hold right: the soldier walks and scores
		for (int t = 0; t < 90000 && scene() != 6; t += 1000) {
			run(1000);
		}
		touchScreen(MotionEvent.ACTION_UP, 253, 432);
		assertEquals(6, scene());
		Scene_Main.setStageType(2); // as when the run ended on the last stage, the cave
		run(3000);
		Object board = ReflectionHelpers.getField(SoldierActivity.mGame.mScene, "mBoard");
		Number[] nums = ReflectionHelpers.getField(board, "mScore");
		int score = (int) Scene_Main.getScore(), bonus = (int) Scene_Main.getBonusScore();
		assertTrue(score > 0);
		assertEquals(score, nums[0].getVal());
		assertEquals(bonus, nums[1].getVal());
		assertEquals(score + bonus, nums[2].getVal());
		assertTrue(mGpu.lastFrameTextures().containsAll(List.of("bg_result", "text_result_title", "go_num")));

		tapScreen(613, 384); // Entry
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.dialog_edittext)).setText("ACE");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Score entry completion.", awaitToast());
		tapScreen(613, 384); // Entry again: the world ranking
		assertTrue(mActivity.findViewById(R.id.worldRank).isShown());
		assertEquals("High Score Rankings acquires succesful.", awaitToast());
		assertEquals(List.of("1 ACE " + (score + bonus)), rows());
		press(R.id.resultReturn);
		assertFalse(mActivity.findViewById(R.id.worldRank).isShown());
		tapScreen(187, 384); // Retry
		assertEquals(5, scene());
		assertEquals(1, Scene_Main.getMode());
	}

	/** Job 13 after a clear: Next starts the next stage, and Menu goes back to the menu. */
	@Test
	public void resultAfterClear() throws Exception {
		tapScreen(400, 240);
		press(R.id.story);
		press(R.id.charRight);
		press(R.id.charRight);
		press(R.id.gallery);
		assertEquals(5, scene());
		clearStage();
		tapScreen(613, 384); // Next
		assertEquals(5, scene());
		assertEquals(1, Scene_Main.getStageType());
		clearStage();
		tapScreen(400, 384); // Menu
		assertEquals(2, scene());
	}

	/** Ends the stage as its clear item does (sets the clear flag), then waits for the result's buttons. */
	private void clearStage() {
		run(5000); // the ship drops the soldier
		ReflectionHelpers.setField(SoldierActivity.mGame.mScene, "mGameClearFlg", true);
		run(1500);
		assertEquals(6, scene());
		assertEquals(1, Scene_Main.getResultType());
		run(3000);
	}

	/** Job 14 and its order: the ranking screen lists the game's entries best first; Return goes back. */
	@Test
	public void rankingScreen() throws Exception {
		post(300, "Cat");
		post(900, "Ann");
		post(500, "Bob");
		toEndlessMenu();
		press(R.id.score);
		assertEquals("High Score Rankings acquires succesful.", awaitToast());
		assertTrue(mActivity.findViewById(R.id.worldRank).isShown());
		assertEquals(List.of("1 Ann 900", "2 Bob 500", "3 Cat 300"), rows());
		press(R.id.scoreReturn);
		assertEquals(4, scene());
	}

	/** Rule: with the server down the ranking screen shows the failure toast and Return still works. */
	@Test
	public void rankingServerDown() throws Exception {
		mServer.stop(0);
		mServer = null;
		toEndlessMenu();
		press(R.id.score);
		assertEquals("High Score Rankings acquires failure.", awaitToast());
		press(R.id.scoreReturn);
		assertEquals(4, scene());
	}

	/** Rule: the entry dialog refuses an empty or all-space name (toast, nothing sent) and saves and sends a real one. */
	@Test
	public void entryNameCheck() throws Exception {
		for (String blank : new String[] { "", "   ", "\u3000\u3000" }) {
			submitName(blank);
			assertEquals("Please enter something", awaitToast());
		}
		assertEquals("", get());
		submitName("Zed");
		assertEquals("Score entry completion.", awaitToast());
		assertEquals("Zed", prefs().getString("Name", null));
		assertTrue(get().endsWith("\tZed\n"));
		assertEquals(1, get().split("\n").length);
	}

	/** Opens the name dialog as Entry does and presses OK with that name. */
	private void submitName(String name) {
		AlertDialog dialog = (AlertDialog) mActivity.onCreateDialog(0);
		dialog.show();
		((TextView) dialog.findViewById(R.id.dialog_edittext)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
	}

	/** Title, menu Endless, character select twice. */
	private void toEndlessMenu() {
		tapScreen(400, 240);
		press(R.id.endless);
		press(R.id.charRight);
		press(R.id.charRight);
		assertEquals(4, scene());
	}

	/** Waits (real time, at most 10 s) for the next toast, idling the main looper; returns its text. */
	private String awaitToast() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.shownToastCount() <= mToasts && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("a toast", ShadowToast.shownToastCount() > mToasts);
		mToasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** @return the world ranking's rows as "rank name score" */
	private List<String> rows() {
		ListView list = mActivity.findViewById(R.id.worldRank);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.ranking)).getText() + " "
					+ ((TextView) row.findViewById(R.id.name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.score)).getText());
		}
		return rows;
	}

	/** Registers an entry on the server directly. */
	private static void post(int score, String name) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "regist").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("game=199&score=" + score + "&name=" + name).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	/** @return the server's answer for the game's top 100 */
	private static String get() throws Exception {
		try (InputStream in = new URL(SERVER + "ranking?game=199&rank=100").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
