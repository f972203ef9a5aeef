/*
 * Keeps millisecond timers in two static maps keyed by int id, shared by the whole process.
 * startTime must be called for an id first: it zeros the result and records the start time.
 * calcDifferenceTime measures from that start, while calcFrameTime measures from its previous call
 * and moves the start forward. The getters read the last computed value. release clears both maps,
 * so each id needs startTime again afterward.
 */
package jp.co.selnovex.satbox.util;

import java.util.HashMap;
import java.util.Map;

public class TimerManager {

	private static Map<Integer, Long> mCalcTime = new HashMap<Integer, Long>();
	private static Map<Integer, Long> mStartTime = new HashMap<Integer, Long>();

	/**
	 * スタートタイム設定
	 */
	public static void startTime(int id) {
		mCalcTime.put(id, (long) 0);
		mStartTime.put(id, System.currentTimeMillis());
	}

	/**
	 * スタートタイムから経過時間を算出
	 */
	public static void calcDifferenceTime(int id) {
		long nowTime = System.currentTimeMillis();
		// For an id that was never started, get returns null, and unboxing it throws
		// NullPointerException.
		mCalcTime.put(id, nowTime - mStartTime.get(id));
	}

	/**
	 * フレーム間の経過時間を算出
	 */
	public static void calcFrameTime(int id) {
		long nowTime = System.currentTimeMillis();
		mCalcTime.put(id, nowTime - mStartTime.get(id));
		mStartTime.put(id, nowTime);
	}

	/**
	 * 算出された時間（単位：ms）を取得
	 * @param id
	 * @return 時間
	 */
	public static long getCalcTime(int id) {
		return mCalcTime.get(id);
	}

	/**
	 * 算出された時間（秒）を取得
	 * @param id
	 * @return 秒
	 */
	public static int getSecond(int id) {
		// Gives total seconds, not seconds within the minute: 125000 ms gives 125.
		return (int)(mCalcTime.get(id) / 1000);
	}

	/**
	 * 算出された時間（分）を取得
	 * @param id
	 * @return 分
	 */
	public static int getMinute(int id) {
		// 125000 ms gives 125 s, then 2 minutes, the whole minutes with no remainder.
		return (int)(mCalcTime.get(id) / 1000) / 60;
	}

	/**
	 * 算出された時間（時間）を取得
	 * @param id
	 * @return 時間
	 */
	public static int getHour(int id) {
		return (int)(mCalcTime.get(id) / 1000) / 60 / 60;
	}

	/**
	 * リソース解放
	 */
	public static void release() {
		if (mCalcTime != null) {
			mCalcTime.clear();
		}
		if (mStartTime != null) {
			mStartTime.clear();
		}
	}
}
