/*
 * Default scene that the concrete screens extend. It keeps a per-instance list of objects that are
 * updated and drawn each frame. It also holds class-wide state that every scene shares: the
 * context, background music, a UI handler, the activity and a button-press latch. setContext and
 * setController must run before any subclass is built, because the constructor calls setLayout and
 * subclasses inflate views there through those statics. renew starts music and clears the latch,
 * and release stops music and drops the list.
 */
package jp.co.selnovex.satbox.scene;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.sound.MyBgm;

public class Scene_Base implements Scene {

	/** コンテキスト */
	protected static Context mContext;
	/** オブジェクトリスト */
	protected ArrayList<ObjectBase> mObjList = new ArrayList<ObjectBase>();
	/** BGM */
	protected static MyBgm mBgm;
	/** Handler */
	protected static Handler mHandler = new Handler();
	/** SceneのMainActivity */
	protected static GameActivityBase mSceneController;
	/** 押下フラグ */
	protected static boolean mPushBtn;

	public int mType;

	/**
	 * The overridable setLayout runs here, before a subclass's own field initializers and
	 * constructor body, so it must not rely on them.
	 */
	public Scene_Base() {
		setLayout();
	}

	/**
	 * 初期配置
	 */
	@Override
	public void setLayout() {
	}

	/**
	 * 作成
	 */
	@Override
	public void onResume() {
		// Music is started through the handler, which is bound to the looper of the thread that
		// first loaded this class, and only when the preference's getSeFlg flag is set; mBgm must
		// be non-null by the time the post runs.
		mHandler.post(new Runnable() {

		@Override
		public void run() {

			if(SoldierGame.mPref.getSeFlg()) {
				mBgm.start();
				}
			}
		});
		mPushBtn = false;
	}

	@Override
	public void onRestart() {
	}

	/**
	 * 一時停止
	 */
	@Override
	public void onPause() {
	}

	/**
	 * 破棄
	 */
	@Override
	public void onStop() {

		if (mBgm != null) {
			mBgm.stop();
		}
	}

	/**
	 * 開放処理
	 */
	@Override
	public void release() {

		if (mObjList != null) {
			mObjList.clear();
			// After this, update and draw2D skip the list, so the scene holds no objects once it
			// is released.
			mObjList = null;
		}
		if (mBgm != null) {
			// mBgm is static, so stopping and clearing it here ends the music for every scene, not
			// only this one.
			mBgm.stop();
			mBgm.release();
			mBgm = null;
		}
	}

	/**
	 * タッチ時
	 */
	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {
		return true;
	}

	/**
	 * 更新
	 */
	@Override
	public void update() {

		if (mObjList != null) {
			for (int i = 0; i < mObjList.size(); i++) {
				ObjectBase obj = mObjList.get(i);
				if (!obj.update()) {
					// An object whose update returns false is removed, and i-- re-checks the
					// element that shifts into the freed slot; for example, removing index 2 of 5
					// makes the old index 3 the new index 2, which is checked next.
					mObjList.remove(i--);
					continue;
				}
			}
		}
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {
		draw3D(gl);
		draw2D(gl);
	}

	/**
	 * 3D描画
	 */
	@Override
	public void draw3D(GL10 gl) {
	}

	/**
	 * 2D描画
	 */
	@Override
	public void draw2D(GL10 gl) {

		// Any exception thrown while drawing is swallowed, so the rest of this frame's 2D pass is
		// skipped without notice.
		try{
		if (mObjList != null) {
			for (int i = 0; i < mObjList.size(); i++) {
				ObjectBase obj = mObjList.get(i);
				obj.draw(gl);
			}
		}
		}catch (Exception e) {

		}
	}

	@Override
	public void renew() {
		// Entering a scene reuses the resume path (music and latch reset), and leaving it reuses
		// the pause path.
		onResume();
	}

	@Override
	public void recycle() {
		onPause();
	}

	@Override
	public void backKeyEvent() {
	}

	/**
	 * 長押
	 */
	@Override
	public void longPress(MotionEvent e) {
	}

	/**
	 * ダウン
	 */
	@Override
	public boolean down(MotionEvent e) {
		return false;
	}

	/**
	 * フリック時
	 */
	@Override
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * スクロール時
	 */
	@Override
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void showPress(MotionEvent e) {
	}

	/**
	 * タップ時
	 */
	@Override
	public boolean singleTapUp(MotionEvent e) {
		return false;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setController(GameActivityBase controller) {
		mSceneController = controller;
	}

	public int getType() {
		return mType;
	}
	/**
	 * BGMの開始・停止
	 */
	public void bgmStart(boolean flg) {
		// Unlike onStop, this does not check mBgm for null before using it.
		if(flg) mBgm.start();
		else mBgm.stop();
	}
	/**
	 * 押下フラグ設定
	 */
	public static void setPushBtn(boolean flg) {
		mPushBtn = flg;
	}
}
