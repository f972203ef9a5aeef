package jp.co.selnovex.satbox.mylib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.math.Vector2;

/**
 * GLサーフェイスビュー.<br>
 * タッチを現在のシーンへ渡す.<br>
 * The renderer is set by the caller with setRenderer.
 */
public class MyGLSurfaceView extends GLSurfaceView {

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param renderer レンダラ
	 */
	public MyGLSurfaceView(Context context, MyRenderer renderer) {
		super(context);
	}

	/**
	 * タッチ時.<br>
	 * Pixels map to scene units as in Scene_Main: x from 0..width to -1.5..1.5, y from 0..height
	 * to 1..-1, with the size from MyRenderer.mDispSize.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The size exists only once the surface has been changed.
		Vector2 disp = MyRenderer.mDispSize;
		if (disp == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX() / disp.x * 3 - 1.5f;
		float y = -(event.getY() / disp.y * 2 - 1);
		return SoldierActivity.mGame.getScene().onTouched(x, y, event);
	}
}
