/*
 * One power-gauge pip at height 0.8, placed at the given x. setLevel slides the UV window along
 * the gauge texture one cell at a time. Level 1 gives left 0, and level 3 gives 2 × 0.03125 =
 * 0.0625.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * 自機パワーオブジェクトクラス
 * 
 */
public class PowerPt extends ObjectBase {

	// UVサイズ
	public static final float UV_SIZE = 0.03125f;
	// UVのY位置
	public static final float UV_POSY = 0.125f;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public PowerPt(Context context, int num, float pos) {
		super(context);

		mBmp[0] = TextureManager.getTexture(R.drawable.gauge);
		mUV.set(0.0f, UV_POSY, UV_SIZE, UV_SIZE);
		mPos.set(pos, 0.8f);
		mSize.set(0.125f, 0.125f);
	}

	/**
	 * 状態更新
	 */
	public boolean update() {
		// Skipping ObjectBase.update keeps the animation step from overwriting the UV chosen by
		// setLevel.
		return true;
	}

	/**
	 * パワーレベル設定
	 *
	 * @param Level
	 */
	public void setLevel(int Level) {
		mUV.left = (Level-1) * UV_SIZE;
	}
}
