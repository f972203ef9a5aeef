/*
 * Holds the shared game state and forwards Android lifecycle calls, per-frame update and draw to
 * whichever scene is current in mScene. The constructor seeds a static Random, creates a static
 * GameThread and an empty scene map keyed by integer ids. Subclasses fill the map and choose the
 * scene through changeScene, which does nothing here. A horizontal ProgressDialog shows loading
 * progress: dialogBar creates it and repeated dialogBarExec calls advance it.
 */
package jp.co.selnovex.satbox.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.mylib.GameThread;
import jp.co.selnovex.satbox.mylib.MyRenderer;
import jp.co.selnovex.satbox.scene.SceneController;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.sound.MySe;

/**
 * ゲームベースクラス<p>
 * ゲームのベースとなるクラス
 */
public class GameBase implements SceneController {
	
	/** コンテキスト */
	protected Context mContext;
	/** シーンクラス */
	public Scene_Base mScene;
	/** シーン配列 */
	protected Map<Integer, Scene_Base> mSceneMap;
	/** 乱数 */
	protected static Random mRand;
	/** ゲームスレッド */
	protected static GameThread mGameThread;
	/** デバッグフラグ */
	public static boolean mIsDebuggable;

	/** 読み込みダイアログ */
	protected ProgressDialog mDialog;
	/** トータル読み込み比率 */
	protected double mTotalLoadingRatio;
	
	/**
	 * mRand and mGameThread are static, so each new instance replaces the ones any earlier
	 * instance made.
	 */
	public GameBase(Context context, boolean debuggable) {
		// コンテキスト作成
		mContext = context;
		// デバッグフラグをセット
		mIsDebuggable = debuggable;
		// 乱数生成
		mRand = new Random(System.currentTimeMillis());
		// ゲームスレッド作成
		mGameThread = new GameThread();
		// シーンマップを作成
		mSceneMap = new HashMap<Integer, Scene_Base>();
	}
	
	/**
	 * 読み込み
	 * @param gl
	 */
	public void load(GL10 gl) {
		// 音管理クラス生成
		MySe.init(mContext);
	}
	
	/**
	 * 再開
	 */
	public void onResume() {
		// スレッド処理再開
		if(mGameThread != null) { mGameThread.resumeGameThread(); }
		// シーン再開
		if(mScene != null) { mScene.onResume(); }
	}
	/**
	 * 停止
	 */
	public void onPause() {
		// スレッド処理一時停止
		if(mGameThread != null) { mGameThread.pauseGameThread(); }
		// シーン一時停止
		if(mScene != null) { mScene.onPause(); }
	}
	/**
	 * リスタート
	 */
	public void onRestart() {
		// シーンリスタート
		if(mScene != null) { mScene.onRestart(); }
	}
	/**
	 * 停止
	 */
	public void onStop() {
		// シーン停止
		if(mScene != null) { mScene.onStop(); }
	}
	/**
	 * 破棄
	 */
	public void onDestroy() {
		// シーン破棄
		if(mScene != null) { mScene.release(); }
		// 読み込みテクスチャ全削除
		GL10 gl = MyRenderer.getGL10();
		// onDestroy takes no GL argument, so the handle is fetched from MyRenderer before deleting
		// every loaded texture.
		TextureManager.deleteAll(gl);
	}
	
	/**
	 * 解放
	 */
	public void release() {
		// シーン解放
		if(mSceneMap != null) {
			for(int i = 0; i < mSceneMap.size(); i++) {
				mSceneMap.get(i).release();
			}
			mSceneMap.clear();
			// The map becomes null, so no scene lookup can follow release on this instance.
			mSceneMap = null;
		}
		if(mScene != null) { mScene = null; }
		
		// 乱数解放
		if(mRand != null) { mRand = null; }
		
		// 音関連削除
		MySe.release();
		
		// GC実行
		System.gc();
	}
	
	/**
	 * 更新
	 */
	public void update() {
		if(mScene != null) { mScene.update(); }
	}
	/**
	 * 描画
	 */
	public void draw(GL10 gl) {
		if(mScene != null) { mScene.draw(gl); }
	}
	/**
	 * シーン変更
	 */
	@Override
	public void changeScene(int nextScene) {}
	
	/**
	 * 乱数取得
	 * @return 乱数クラス
	 */
	public static Random getRandom() {
		// Null after release until a new GameBase is constructed.
		return mRand;
	}
	
	/**
	 * シーン取得
	 * @return シーンクラス
	 */
	public Scene_Base getScene() {
		return mScene;
	}
	
	/**
	 * 戻るキーイベント
	 */
	public void backKeyEvent() {
		// シーンへ処理を委譲
		mScene.backKeyEvent();
	}
	
	/**
	 * 読み込みダイアログ設定
	 */
	public void dialogBar(Activity context) {
		// ダイアログ生成
		mDialog = new ProgressDialog(context);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		mDialog.incrementProgressBy(0);
		// Not cancelable, so the back key can't dismiss the bar while loading runs.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	/**
	 * 読み込みダイアログ処理
	 */
	public void dialogBarExec(double ratio) {
		// トータル読み込み比率
		mTotalLoadingRatio += ratio;
		// Ratios accumulate across calls and nothing here resets the total; the bar shows its
		// floor, e.g. 1.22 and then another 1.22 gives 2.44, shown as 2. dialogBar must run first
		// so that mDialog exists.
		mDialog.setProgress((int)Math.floor(mTotalLoadingRatio));
	}
}
