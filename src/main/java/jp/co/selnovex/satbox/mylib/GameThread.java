package jp.co.selnovex.satbox.mylib;

import android.os.Handler;
import android.os.Looper;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;

/**
 * ゲームスレッドクラス<p>
 * 一定間隔（約60fps）で実行中のゲームの update() を呼び出す.
 * The updates run on the UI thread's looper, because a scene change that update makes (e.g. to the
 * result) shows and hides views. The running game is SoldierActivity.mGame; until it exists the
 * loop only waits.
 */
public class GameThread implements Runnable {

	/** 1フレームの時間(ms) */
	public static final long FRAME_TIME = 1000 / 60;

	/**
	 * The newest loop. GameBase keeps its loop in a static field, so a newer GameBase replaces the
	 * older loop, which then ends instead of updating the same game twice.
	 */
	private static GameThread mCurrent;

	/** UIスレッドのハンドラ */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** 一時停止フラグ */
	private boolean mPaused;

	public GameThread() {
		mCurrent = this;
	}

	/**
	 * 開始
	 */
	public void start() {
		mHandler.post(this);
	}

	/**
	 * 1フレームの処理
	 */
	@Override
	public void run() {
		if (mCurrent != this) {
			return;
		}
		// 更新
		SoldierGame game = SoldierActivity.mGame;
		if (!mPaused && game != null) {
			game.update();
		}
		// 次のフレーム
		mHandler.postDelayed(this, FRAME_TIME);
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
