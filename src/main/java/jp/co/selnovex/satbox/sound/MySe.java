/*
 * Keeps one shared SoundPool that plays short sound effects by caller-chosen key; init must run
 * before add or play, and release drops the pool, table and context, so init is needed again
 * afterwards.
 */
package jp.co.selnovex.satbox.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import jp.co.selnovex.satbox.game.SoldierGame;

public class MySe {

	private static Context mContext;
	private static SoundPool mSoundPool;
	private static Map<Integer, Integer> mSoundTbl;
	
	public static void init(Context context) {
		mContext = context;
		mSoundTbl = new HashMap<Integer,Integer>();
		// Allows one stream at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}
	
	public static void add(int key, int resId) {
		// Loading runs asynchronously; a duplicate key replaces the earlier sound ID.
		mSoundTbl.put(key, mSoundPool.load(mContext, resId, 1));
	}
	
	public static void play(int key) {
		// 設定画面にて「SE:OFF」の場合、何もしない
		if(SoldierGame.mPref.getSeFlg()){
			// A key never added gives null here, whose unboxing throws NullPointerException.
			mSoundPool.play(mSoundTbl.get(key), 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
	
	public static void release() {
		if(mContext != null) {
			mContext = null;
		}
		if(mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		if(mSoundTbl != null) {
			mSoundTbl.clear();
			mSoundTbl = null;
		}
	}
}
