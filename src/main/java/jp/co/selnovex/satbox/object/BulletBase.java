package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.type.MassType;

/**
 * 弾の基本クラス.<br>
 * Base class of the shots and bullets.<br>
 * The sprite is turned by mRot about the axis that mAxis names (MassType): Z turns it in the
 * screen plane, Y mirrors it left to right and X top to bottom.
 */
public class BulletBase extends ObjectBase {

	/** 毎フレームmDirに加える補正移動量 Adjustment added to every step */
	protected Vector2 mAdjustDir;
	/** 回転軸（MassType） Rotation axis */
	protected int mAxis;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param pos 位置 Position
	 * @param dir 移動方向 Step per update
	 * @param rot 回転角度（単位：度） Rotation in degrees
	 * @param axis 回転軸（MassType） Rotation axis
	 */
	public BulletBase(Context context, Vector2 pos, Vector2 dir, float rot, int axis) {
		super(context);

		mPos.set(pos);
		mDir.set(dir);
		mRot = rot;
		mAxis = axis;
		mAdjustDir = new Vector2();
	}

	/**
	 * 更新：mDirとmAdjustDirの分だけ進む.<br>
	 * Update: moves by mDir plus mAdjustDir.<br>
	 * @return 動作中はtrue
	 */
	@Override
	public boolean update() {
		mPos.x += mDir.x + mAdjustDir.x;
		mPos.y += mDir.y + mAdjustDir.y;

		collisionAdjust();
		return true;
	}

	/**
	 * 描画.<br>
	 * Drawing, turned about mAxis.<br>
	 * @param gl GL10インスタンス GL10 instance
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0.0f);
		gl.glTranslatef(mSize.x / 2.0f, -mSize.y / 2.0f, 0.0f);
		gl.glRotatef(mRot, (MassType.X == mAxis) ? 1.0f : 0.0f,
				(MassType.Y == mAxis) ? 1.0f : 0.0f,
				(MassType.Z == mAxis) ? 1.0f : 0.0f);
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
}
