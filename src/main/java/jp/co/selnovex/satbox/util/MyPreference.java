/*
 * Stores game settings and play records through the Preference base class under the key strings
 * below. Building an instance counts one game start, and the count rises until it reaches
 * MAX_PLAYCNT. Sound flags read as on when unset. Stage times read as MAX_TIME when unset, so any
 * first recorded time replaces that default. setStageTime keeps only the smaller time for each
 * stage key.
 */
package jp.co.selnovex.satbox.util;

import android.content.Context;

/**
 * @file MyPreference.java
 *  Preference継承クラス.
 *  ゲームの各種設定保存.
 */
public class MyPreference extends Preference {
	public static final String KEY_BGM = "BGM";
	public static final String KEY_SE = "SE";
	public static final String KEY_HI_SCORE = "HiEndless";
	public static final String KEY_NAME = "Name";
	public static final String KEY_TOTAL_PLAY_TIME = "PlayTime";
	public static final String KEY_GAMES_PLAYED = "PlayCnt";
	public static final String KEY_TOTAL_SCORE = "TotalScore";
	public static final String KEY_RECOVERY1_CNT = "AppleCnt";
	public static final String KEY_RECOVERY1_CONTI = "AppleConti";
	public static final String KEY_RECOVERY3_CNT = "PineappleCnt";
	public static final String KEY_RECOVERY3_CONTI = "PineappleConti";
	public static final String KEY_POPSICLE_CNT = "PopsicleCnt";
	public static final String KEY_POPSICLE_CONTI = "PopsicleConti";
	public static final String KEY_POWERUP_CNT = "HabaneroCnt";
	public static final String KEY_POWERUP_CONTI = "HabaneroConti";
	public static final String KEY_MELLON_CNT = "MellonCnt";
	public static final String KEY_MELLON_CONTI = "MellonConti";
	public static final String KEY_GAMEOVER_CNT  = "GameOverCnt";

	public static final String KEY_STAGE1_CLEAR_STG  = "ForestClearCnt";
	public static final String KEY_STAGE11_TIME = "Forest1Time";
	public static final String KEY_STAGE2_CLEAR_STG  = "SnowClearCnt";
	public static final String KEY_STAGE21_TIME = "Snow1Time";
	public static final String KEY_STAGE3_CLEAR_STG  = "CaveClearCnt";
	public static final String KEY_STAGE31_TIME = "Cave1Time";

	/**
	 * Caps for counters, scores and times; MAX_TIME is also the default for a stage with no stored
	 * time.
	 */
	public static final int MAX_PLAYCNT = 9999;
	public static final int MAX_SCORE = 99999999;
	public static final long MAX_TIME = 359999999L;



	public MyPreference(Context context) {
		super(context);

		// The count stops at 9999: a stored 9998 becomes 9999, and after that this check fails on
		// every later construction.
		if (MyPreference.MAX_PLAYCNT > getInt(KEY_GAMES_PLAYED)) {
			// ゲームをスタートした回数分カウント
			setInt(KEY_GAMES_PLAYED, getInt(KEY_GAMES_PLAYED) + 1);
		}
	}

	/**
	 * BGM設定を取得.
	 */
	public boolean getBgmFlg() {
		return mSP.getBoolean(KEY_BGM, true);
	}

	/**
	 * SE設定を取得.
	 */
	public boolean getSeFlg() {
		return mSP.getBoolean(KEY_SE, true);
	}

	/**
	 * 各ステージの時間のベスト記録を取得
	 */
	public long getStageTime(String stage) {
		// An unsaved stage key yields MAX_TIME, which setStageTime treats as the worst record.
		return mSP.getLong(stage, MAX_TIME);
	}

	/**
	 * 各ステージのベスト記録を保存
	 */
	public void setStageTime(String stage, long time) {
		// クリアタイム（記録）が良い方を保存
		long bestTime = mSP.getLong(stage, MAX_TIME);
		// Only a strictly smaller time is stored: with a best of 50000, a time of 48000 replaces
		// it, while 50000 or 52000 leaves it unchanged.
		if (bestTime > time) setLong(stage, time);
	}

}
