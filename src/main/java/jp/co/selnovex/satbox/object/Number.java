/*
 * Draws an integer as a row of numeral glyphs through GraphicUtil.drawNumbers. mVal and mDigit
 * start at 0 and 1 and can be changed with setVal and setDigit.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.graphic.GraphicUtil;

/**
 * 数字オブジェクトクラス
 */
public class Number extends ObjectBase {

	protected int mVal;
	protected int mDigit;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public Number(Context context) {
		super(context);

		mVal = 0;
		mDigit = 1;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {

		// 描画
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0.0f);
		// The rotation pivot is the centre of the whole digit string, not of one glyph. With
		// mDigit 2 and width 0.15, the pivot sits 0.15 to the right of mPos.
		gl.glTranslatef(mSize.x * mDigit / 2.0f, -mSize.y / 2.0f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-mSize.x * mDigit / 2.0f, mSize.y / 2.0f, 0.0f);
		gl.glScalef(mSize.x, mSize.y, 1.0f);
		GraphicUtil.drawNumbers(gl, mBmp[0], mVal, mDigit, 1.0f, 1.0f, 1.0f,
				mAlpha);
		gl.glPopMatrix();
	}

	/**
	 * 数値設定
	 * 
	 * @param val
	 *            設定値
	 */
	public void setVal(int val) {
		mVal = val;
	}

	/**
	 * 桁数設定
	 * 
	 * @param digit
	 *            桁数
	 */
	public void setDigit(int digit) {
		mDigit = digit;
	}

	/**
	 * 数値取得
	 */
	public int getVal() {
		return mVal;
	}
}
