/*
 * Measures frames per second: call calc once per frame. getFPS returns the frame count of the last
 * finished window of at least 1000 ms, and 0 before the first window ends.
 */
package jp.co.selnovex.satbox.util;

public class FPSManager {

	private long mFpsCountStartTime;
	private int mFrameInSecond;
	private int mFps;

	public FPSManager() {
		mFpsCountStartTime = System.currentTimeMillis();
		mFrameInSecond = 0;
		mFps = 0;
	}

	/**
	 * １秒間の変化をカウント
	 */
	public void calc() {
		long nowTime = System.currentTimeMillis();
		long difference = nowTime - mFpsCountStartTime;
		if (1000 <= difference) {
			mFps = mFrameInSecond;
			mFrameInSecond = 0;
			mFpsCountStartTime = nowTime;
		}
		// This runs after any reset, so the frame that closes a window counts toward the next one.
		mFrameInSecond++;
	}

	/**
	 * カウントさせた値を取得。
	 * 
	 * @return int 現在のFPS。
	 */
	public int getFPS() {
		return mFps;
	}
}
