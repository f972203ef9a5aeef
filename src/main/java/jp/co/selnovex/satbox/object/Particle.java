/*
 * A single moving sprite with a limited life. update moves it by mDir and counts frames until
 * mLifeSpan, then marks it inactive. draw fades it in over the first half of its life and out over
 * the second half.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.graphic.GraphicUtil;

public class Particle extends ObjectBase {

	private boolean mIsActive = false;
	private int mFrameNumber = 0;
	private int mLifeSpan = 60;

	public Particle(Context context) {
		super(context);
	}

	public boolean update() {
		mPos.x += mDir.x;
		mPos.y += mDir.y;

		// The frame is compared before it is incremented. With a lifespan of 60, the update that
		// sees frame 60 deactivates the particle and leaves the counter at 61.
		if (mLifeSpan <= mFrameNumber++) {
			mIsActive = false;
		}

		// 衝突情報調整
		collisionAdjust();

		return true;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {
		// 寿命の前半でフェードイン、後半でフェードアウト
		float lifePercentage = (float) mFrameNumber / mLifeSpan;
		float alpha;
		// Example with a lifespan of 60: frame 15 gives 0.25 × 2 = 0.5 alpha, frame 30 gives 1.0,
		// and frame 45 gives 1 − 0.25 × 2 = 0.5.
		if (0.5f >= lifePercentage)
			alpha = lifePercentage * 2;
		else
			alpha = 1 - (lifePercentage - 0.5f) * 2;

		// 描画
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0.0f);
		gl.glTranslatef(mSize.x / 2.0f, -mSize.y / 2.0f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-mSize.x / 2.0f, mSize.y / 2.0f, 0.0f);
		gl.glScalef(mSize.x, mSize.y, 1.0f);
		GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1.0f, 1.0f, 1.0f, alpha);
		gl.glPopMatrix();
	}

	public void resetFrameNumber() {
		mFrameNumber = 0;
	}

	public int getFrameNumber() {
		return mFrameNumber;
	}

	public void setLifeSpan(int val) {
		mLifeSpan = val;
	}

	public int getLifeSpan() {
		return mLifeSpan;
	}

	public boolean isActive() {
		return mIsActive;
	}

	public void setActive(boolean flg) {
		mIsActive = flg;
	}

}
