/*
 * Builds one fixed on-screen control from a ButtonType value. The constructor picks its texture,
 * position, size and UV crop, and an unknown type keeps the ObjectBase defaults: texture slot 0,
 * position (-1.5, 1.0) and size 1×1. The LEFT, RIGHT, FIRE and BARRIER buttons all crop the same
 * UV rectangle, while PAUSE keeps the full 0..1 UV from ObjectBase. update only refreshes the
 * collision rectangle that touch checks use. draw renders the textured quad and, in debug builds,
 * the collision box.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ButtonType;

/**
 * ボタンオブジェクトクラス
 * 
 */
public class MyBtn extends ObjectBase {

	private boolean mPush;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param type
	 *            ボタン種別
	 */
	public MyBtn(Context context, int type) {
		super(context);

		switch (type) {
		case ButtonType.LEFT:
			// 左ボタン
			mBmp[0] = TextureManager.getTexture(R.drawable.btn_left);
			mPos.set(-1.45f, -0.55f);
			mSize.set(0.5f, 0.5f);
			mUV.set(0.11718750f, 0.11718750f, 0.82031250f, 0.82031250f);
			break;
		case ButtonType.RIGHT:
			// 右ボタン
			mBmp[0] = TextureManager.getTexture(R.drawable.btn_right);
			mPos.set(-0.80f, -0.55f);
			mSize.set(0.5f, 0.5f);
			mUV.set(0.11718750f, 0.11718750f, 0.82031250f, 0.82031250f);
			break;
		case ButtonType.FIRE:
			// ショットボタン
			mBmp[0] = TextureManager.getTexture(R.drawable.btn_fire);
			mPos.set(0.95f, -0.55f);
			mSize.set(0.5f, 0.5f);
			mUV.set(0.11718750f, 0.11718750f, 0.82031250f, 0.82031250f);
			break;
		case ButtonType.BARRIER:
			// バリアボタン
			mBmp[0] = TextureManager.getTexture(R.drawable.btn_barrier);
			mPos.set(0.3f, -0.55f);
			mSize.set(0.5f, 0.5f);
			mUV.set(0.11718750f, 0.11718750f, 0.82031250f, 0.82031250f);
			break;
		case ButtonType.PAUSE:
			// ポーズボタン
			mBmp[0] = TextureManager.getTexture(R.drawable.btn_pause);
			mPos.set(1.25f, 1.0f);
			mSize.set(0.25f, 0.25f);
			break;
		default:
			break;
		}

		mPush = false;
	}

	/**
	 * 状態更新
	 */
	public boolean update() {

		// 衝突情報調整
		collisionAdjust();

		// Always returns true. Unlike ObjectBase.update, it neither moves by mDir nor advances the
		// UV animation, so the constructor's position and UV crop stay as they were set.
		return true;
	}

	/**
	 * 描画
	 */
	public void draw(GL10 gl) {

		// 描画
		gl.glPushMatrix();
		// mPos is the top-left corner and y grows upward, so the next steps move to the centre,
		// rotate and move back. For the LEFT button at (-1.45, -0.55) with size 0.5, the pivot is
		// (-1.2, -0.8).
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
			// collisionAdjust stores the corner in left/top and the width/height in right/bottom,
			// so those values serve as both offset and scale here.
			gl.glTranslatef(mCol.left, mCol.top, 0.0f);
			gl.glTranslatef(mCol.right / 2.0f, -mCol.bottom / 2.0f, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-mCol.right / 2.0f, mCol.bottom / 2.0f, 0.0f);
			gl.glScalef(mCol.right, mCol.bottom, 1.0f);
			GraphicUtil.drawRectangle(gl, 1.0f, 1.0f, 1.0f, 0.4f);
			gl.glPopMatrix();
		}
	}

	public boolean isPush() {
		return mPush;
	}
}
