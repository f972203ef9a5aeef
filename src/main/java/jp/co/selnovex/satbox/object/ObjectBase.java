package jp.co.selnovex.satbox.object;

import android.content.Context;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.math.Point;
import jp.co.selnovex.satbox.math.Vector2;

/**
 * オブジェクトベースクラス
 */
public class ObjectBase {

	public static final int ANIM_INV = 10;

	protected Context mContext;
	protected RectF mUV;
	/**
	 * Not a normal RectF: left and top hold the corner, right holds the width and bottom the
	 * height. The box extends downward from top.
	 */
	protected RectF mCol;
	protected Vector2 mDir;

	protected Vector2 mSize;
	protected Vector2 mPos;
	protected RectF mColSize;

	protected float mRot;
	protected float mAlpha;
	protected int[] mBmp;
	protected int mState;
	protected int mInvCnt;
	protected int mAnimCnt;
	protected int mMaxAnimCnt;
	protected Point mUVPos;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public ObjectBase(Context context) {
		mContext = context;
		mBmp = new int[1];
		mPos = new Vector2(-1.5f, 1.0f);
		mDir = new Vector2();
		mSize = new Vector2(1.0f, 1.0f);
		mUV = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
		// Seeded from the default position and size; it only follows mPos after collisionAdjust
		// runs.
		mCol = new RectF(mPos.x, mPos.y, mSize.x, mSize.y);
		mColSize = new RectF();
		mRot = 0.0f;
		mAlpha = 1.0f;
		mState = 0;
		mInvCnt = 0;
		mAnimCnt = 0;
		mMaxAnimCnt = 0;
		mUVPos = new Point(0, 0);
	}

	public boolean update() {

		// 位置更新
		mPos.x += mDir.x;
		mPos.y += mDir.y;

		// 自動アニメーション処理
		if (++mInvCnt % ANIM_INV == 0) {
			// Every ANIM_INV updates the frame index advances, wrapping to 0 past mMaxAnimCnt - 1.
			// With mMaxAnimCnt 0 or 1 it stays at 0.
			mInvCnt = 0;
			if (mMaxAnimCnt - 1 < ++mAnimCnt)
				mAnimCnt = 0;
		}
		// mUV.right and mUV.bottom act as one frame's width and height. With width 0.25, mUVPos.x
		// 1 and frame 2, left becomes 0.75.
		mUV.left = mUVPos.x * mUV.right + (mAnimCnt * mUV.right);
		mUV.top = mUVPos.y * mUV.bottom;

		// 衝突情報調整
		collisionAdjust();

		return true;
	}

	/**
	 * 描画
	 */
	public void draw(GL10 gl) {

		// 描画
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0.0f);
		gl.glTranslatef(mSize.x / 2.0f, -mSize.y / 2.0f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-mSize.x / 2.0f, mSize.y / 2.0f, 0.0f);
		gl.glScalef(mSize.x, mSize.y, 1.0f);
		GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1.0f, 1.0f, 1.0f, mAlpha);
		gl.glPopMatrix();

		// 衝突情報描画（デバッグ時）
		if (SoldierGame.mIsDebuggable) {
			gl.glPushMatrix();
			gl.glTranslatef(mCol.left, mCol.top, 0.0f);
			gl.glTranslatef(mCol.right / 2.0f, -mCol.bottom / 2.0f, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-mCol.right / 2.0f, mCol.bottom / 2.0f, 0.0f);
			gl.glScalef(mCol.right, mCol.bottom, 1.0f);
			GraphicUtil.drawRectangle(gl, 1.0f, 1.0f, 1.0f, 0.4f);
			gl.glPopMatrix();
		}
	}

	/**
	 * 衝突情報調整
	 */
	public void collisionAdjust() {
		// The box is offset by mColSize: pos (0,0), size (1,1) and mColSize (0.1, -0.1, -0.1, 0)
		// give left 0.1, top -0.1, width 0.8 and height 0.9.
		mCol.set(mPos.x + mColSize.left, mPos.y + mColSize.top, mSize.x
				- mColSize.left + mColSize.right, mSize.y + mColSize.top
				+ mColSize.bottom);
	}

	/**
	 * 座標による衝突判定
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 * @return 判定結果
	 */
	public boolean hitCheckPoint(float x, float y) {
		// Edges count as hits: x in [left, left + width], y in [top - height, top].
		if ((mCol.left + mCol.right >= x) && (mCol.left <= x)
				&& (mCol.top - mCol.bottom <= y) && (mCol.top >= y))
			return true;

		return false;
	}

	/**
	 * 座標による衝突判定
	 * 
	 * @param point
	 *            位置座標
	 * @return 判定結果
	 */
	public boolean hitCheckPoint(Vector2 point) {
		if ((mCol.left + mCol.right >= point.x) && (mCol.left <= point.x)
				&& (mCol.top - mCol.bottom <= point.y) && (mCol.top >= point.y))
			return true;

		return false;
	}

	/**
	 * オブジェクトによる衝突判定
	 * 
	 * @param obj
	 *            オブジェクト
	 * @return 判定結果
	 */
	public boolean hitCheckObject(ObjectBase obj) {
		// Overlap test between two boxes in the same width/height form; touching edges count.
		if ((mCol.left + mCol.right >= obj.getCol().left)
				&& (mCol.left <= obj.getCol().left + obj.getCol().right)
				&& (mCol.top - mCol.bottom <= obj.getCol().top)
				&& (mCol.top >= obj.getCol().top - obj.getCol().bottom))
			return true;

		return false;
	}

	/**
	 * 状態設定
	 * 
	 * @param state
	 *            状態
	 */
	public void setState(int state) {
		mState = state;
	}

	/**
	 * 状態を追加
	 * 
	 * @param state
	 *            状態
	 */
	public void addState(int state) {
		mState |= state;
	}

	/**
	 * 状態からの削除（下位16ビットのみ保持）
	 * 
	 * @param state
	 *            状態
	 */
	public void subState(int state) {
		// This also clears every bit above bit 15, so 0x10003 with state 1 becomes 0x0002.
		mState &= 0xffff ^ state;
	}

	/**
	 * 状態判断
	 * 
	 * @param state
	 *            状態
	 * @return 判断結果
	 */
	public boolean isState(int state) {
		// True only when all the given bits are set; a state of 0 always matches.
		return state == (mState & state);
	}

	/**
	 * 位置設定
	 * 
	 * @param vec
	 *            位置
	 */
	public void setPos(Vector2 vec) {
		mPos.set(vec);
	}

	/**
	 * 位置設定
	 * 
	 * @param x
	 *            x位置
	 * @param y
	 *            y位置
	 */
	public void setPos(float x, float y) {
		mPos.set(x, y);
	}

	/**
	 * 位置取得
	 * 
	 * @return 位置
	 */
	public Vector2 getPos() {
		// Returns the live vector, so changing it moves the object.
		return mPos;
	}

	/**
	 * テクスチャ設定
	 * 
	 * @param no
	 *            配列番号
	 * @param texId
	 *            テクスチャID
	 */
	public void setTexture(int no, int texId) {
		// The array allocated here holds one entry, so only no 0 is valid.
		mBmp[no] = texId;
	}

	/**
	 * 方向設定
	 * 
	 * @param vec
	 *            方向
	 */
	public void setDir(Vector2 vec) {
		mDir.set(vec);
	}

	/**
	 * 方向設定
	 * 
	 * @param x
	 *            x方向
	 * @param y
	 *            y方向
	 */
	public void setDir(float x, float y) {
		mDir.set(x, y);
	}

	/**
	 * 方向取得
	 * 
	 * @return 方向
	 */
	public Vector2 getDir() {
		return mDir;
	}

	/**
	 * サイズ設定
	 * 
	 * @param vec
	 *            サイズ
	 */
	public void setSize(Vector2 vec) {
		mSize.set(vec);
	}

	/**
	 * サイズ設定
	 * 
	 * @param x
	 *            横サイズ
	 * @param y
	 *            縦サイズ
	 */
	public void setSize(float x, float y) {
		mSize.set(x, y);
	}

	/**
	 * サイズ取得
	 * 
	 * @return サイズ
	 */
	public Vector2 getSize() {
		return mSize;
	}

	/**
	 * UV設定
	 * 
	 * @param rect
	 *            UV座標
	 */
	public void setUV(RectF rect) {
		mUV.set(rect);
	}

	/**
	 * UV設定
	 * 
	 * @param left
	 *            左端
	 * @param top
	 *            上端
	 * @param right
	 *            右端
	 * @param bottom
	 *            下端
	 */
	public void setUV(float left, float top, float right, float bottom) {
		mUV.set(left, top, right, bottom);
	}

	/**
	 * UV取得
	 * 
	 * @return UV座標
	 */
	public RectF getUV() {
		return mUV;
	}

	/**
	 * 回転角度設定
	 * 
	 * @param rot
	 *            回転角度（単位：度）
	 */
	public void setRot(float rot) {
		mRot = rot;
	}

	/**
	 * 回転角度取得
	 * 
	 * @return 回転角度（単位：度）
	 */
	public float getRot() {
		return mRot;
	}

	/**
	 * アルファ値設定
	 * 
	 * @param alpha
	 *            アルファ値
	 */
	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	/**
	 * アルファ値取得
	 * 
	 * @return アルファ値
	 */
	public float getAlpha() {
		return mAlpha;
	}

	/**
	 * 衝突情報
	 */
	public RectF getCol() {
		return mCol;
	}

	/**
	 * 衝突情報サイズ
	 */
	public RectF getColSize() {
		return mColSize;
	}

	public void setUVPos(int x, int y) {
		mUVPos.set(x, y);
	}

	public void setColSize(float x_min, float y_min, float x_max, float y_max) {
		mColSize.set(x_min, y_min, x_max, y_max);
	}

	public void setColSize(RectF col) {
		mColSize.set(col);
	}
}
