package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;

/**
 * キャラクター基本クラス.<br>
 * Base class of the characters (soldier, enemies, barrier).<br>
 * mRot turns the sprite about the Y axis, so -180 or 180 shows it mirrored (facing the other
 * way), as Soldier does.
 */
public class CharBase extends ObjectBase {

	/** 破棄フラグ Destroyed flag */
	protected boolean mDestroyFlg;
	/** 左向きフラグ Facing left */
	protected boolean mRotLeft;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 */
	public CharBase(Context context) {
		super(context);

		mDestroyFlg = false;
		mRotLeft = false;
	}

	/**
	 * 描画（Y軸回転で反転）.<br>
	 * Drawing, mirrored by the Y-axis rotation.<br>
	 * @param gl GL10インスタンス GL10 instance
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0.0f);
		gl.glTranslatef(mSize.x / 2.0f, -mSize.y / 2.0f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-mSize.x / 2.0f, mSize.y / 2.0f, 0.0f);
		gl.glScalef(mSize.x, mSize.y, 1.0f);
		GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1.0f, 1.0f, 1.0f, mAlpha);
		gl.glPopMatrix();

		// 衝突情報描画（デバッグ時）
		if (SoldierGame.mIsDebuggable) {
			gl.glPushMatrix();
			gl.glTranslatef(mCol.left, mCol.top, 0.0f);
			gl.glScalef(mCol.right, mCol.bottom, 1.0f);
			GraphicUtil.drawRectangle(gl, 1.0f, 1.0f, 1.0f, 0.4f);
			gl.glPopMatrix();
		}
	}

	/**
	 * 破棄フラグ取得
	 * @return 破棄されていればtrue
	 */
	public boolean getDestroyFlg() {
		return mDestroyFlg;
	}

	/**
	 * 破棄フラグ設定
	 * @param flg 破棄するならtrue
	 */
	public void setDestroyFlg(boolean flg) {
		mDestroyFlg = flg;
	}

	/**
	 * 向き取得
	 * @return 左向きならtrue
	 */
	public boolean getRotLeft() {
		return mRotLeft;
	}

	/**
	 * 向き設定
	 * @param flg 左向きならtrue
	 */
	public void setRotLeft(boolean flg) {
		mRotLeft = flg;
	}
}
