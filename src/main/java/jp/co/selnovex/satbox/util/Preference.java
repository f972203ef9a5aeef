package jp.co.selnovex.satbox.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @file Preference.java
 *  設定保存の基底クラス.
 *  Every write is committed at once, so the values outlive the app.
 */
public class Preference {
	/** 保存ファイル名 */
	private static final String PREF_NAME = "satbox";

	/** 保存先 */
	protected SharedPreferences mSP;

	public Preference(Context context) {
		mSP = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 整数値を取得（未保存なら0）.
	 */
	public int getInt(String key) {
		return mSP.getInt(key, 0);
	}

	/**
	 * 整数値を保存.
	 */
	public void setInt(String key, int value) {
		mSP.edit().putInt(key, value).commit();
	}

	/**
	 * long値を取得（未保存なら0）.
	 */
	public long getLong(String key) {
		return mSP.getLong(key, 0L);
	}

	/**
	 * long値を保存.
	 */
	public void setLong(String key, long value) {
		mSP.edit().putLong(key, value).commit();
	}

	/**
	 * 文字列を取得（未保存なら空文字）.
	 */
	public String getString(String key) {
		return mSP.getString(key, "");
	}

	/**
	 * 文字列を保存.
	 */
	public void setString(String key, String value) {
		mSP.edit().putString(key, value).commit();
	}

	/**
	 * 真偽値を保存.
	 */
	public void setBoolean(String key, boolean value) {
		mSP.edit().putBoolean(key, value).commit();
	}
}
