package jp.co.selnovex.satbox.sound;

import android.content.Context;
import android.media.MediaPlayer;

import jp.co.selnovex.satbox.game.SoldierGame;

public class MyBgm {

	private MediaPlayer mBgm;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param resId リソースID
	 */
	public MyBgm(Context context, int resId) {
		// BGMリソース読み込み
		mBgm = MediaPlayer.create(context, resId);
		
		// ループ再生
		mBgm.setLooping(true);

		// 音量設定
		mBgm.setVolume(1.0f, 1.0f);
	}
	
	/**
	 * BGM設定
	 * @param context コンテキスト
	 * @param resId リソースID
	 * @param isLoop ループするか
	 */
	public void setMusic(Context context, int resId, boolean isLoop) {
		release();
		// BGMリソース読み込み
		mBgm = MediaPlayer.create(context, resId);
		// ループ再生
		mBgm.setLooping(isLoop);
	}

	/**
	 * start
	 */
	public void start() {
		// 設定画面にて「BGM:OFF」の場合、何もしない
		if(SoldierGame.mPref.getBgmFlg()){
			if(mBgm != null && !mBgm.isPlaying()) {
				// Always restart from the beginning rather than resume where it stopped.
				mBgm.seekTo(0);
				mBgm.start();
			}
		}
	}
	
	/**
	 * stop
	 */
	public void stop() {
		if(mBgm != null && mBgm.isPlaying()) {
			mBgm.stop();
			try {
				// After stop() the player must be prepared again before start() can play; any
				// exception here is ignored, so stop() never throws.
				mBgm.prepareAsync();
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * release
	 */
	public void release() {
		if(mBgm != null) {
			mBgm.stop();
			mBgm.release();
			mBgm = null;
		}
	}
}
