package jp.co.selnovex.satbox.mylib;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;

/**
 * ゲームスレッドクラス<p>
 * 一定間隔（約60fps）で実行中のゲームの update() を呼び出す.
 * The running game is SoldierActivity.mGame; until it exists the loop only waits.
 */
public class GameThread extends Thread {

	/** 1フレームの時間(ms) */
	public static final long FRAME_TIME = 1000 / 60;

	/**
	 * The newest thread. GameBase keeps its thread in a static field, so a newer GameBase
	 * replaces the older thread, which then ends instead of updating the same game twice.
	 */
	private static volatile GameThread mCurrent;

	/** 一時停止フラグ */
	private volatile boolean mPaused;

	public GameThread() {
		super("GameThread");
		setDaemon(true);
		mCurrent = this;
	}

	/**
	 * ループ処理
	 */
	@Override
	public void run() {
		while (mCurrent == this) {
			long start = System.currentTimeMillis();

			// 更新
			SoldierGame game = SoldierActivity.mGame;
			if (!mPaused && game != null) {
				game.update();
			}

			// 次のフレームまで待機
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(0 < wait ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * 一時停止
	 */
	public void pauseGameThread() {
		mPaused = true;
	}

	/**
	 * 再開
	 */
	public void resumeGameThread() {
		mPaused = false;
	}
}
