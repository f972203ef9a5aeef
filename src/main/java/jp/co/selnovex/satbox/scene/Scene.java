/*
 * Contract for every game screen: layout setup, lifecycle callbacks, a per-frame update, OpenGL
 * drawing split into 3D and 2D passes, a back-key hook, and gesture callbacks named after
 * Android's gesture listener.
 */
package jp.co.selnovex.satbox.scene;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public interface Scene {

	/**
	 * 初期配置
	 */
	public void setLayout();

	/**
	 * 作成
	 */
	public void onResume();

	public void onRestart();

	/**
	 * 一時停止
	 */
	public void onPause();

	/**
	 * 破棄
	 */
	public void onStop();

	/**
	 * 開放処理
	 */
	public void release();

	/**
	 * タッチ時
	 */
	public boolean onTouched(float x, float y, MotionEvent event);

	/**
	 * 更新
	 */
	public void update();

	/**
	 * 描画
	 */
	public void draw(GL10 gl);

	/**
	 * 3D描画
	 */
	public void draw3D(GL10 gl);

	/**
	 * 2D描画
	 */
	public void draw2D(GL10 gl);

	/**
	 * Called when this scene becomes the current one; recycle is its counterpart when the scene is
	 * left.
	 */
	public void renew();

	public void recycle();

	public void backKeyEvent();

	/**
	 * 長押
	 */
	public void longPress(MotionEvent e);

	/**
	 * ダウン時
	 */
	public boolean down(MotionEvent e);

	/**
	 * フリック
	 */
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

	/**
	 *  スクロール
	 */
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

	/**
	 * Gesture hook for a press that has been held briefly without moving.
	 */
	public void showPress(MotionEvent e);

	/**
	 * シングルタップ
	 */
	public boolean singleTapUp(MotionEvent e);
}
