/*
 * Countdown for the round and its on-screen bar. setStartTime latches the wall-clock start once
 * per init; each update derives remaining whole seconds, blinks the bar at 12 or less, caps mVal
 * at 60 by trimming the adjustment and sets the end flag at 0. Pauses are excluded by shifting
 * mStartTime forward with subtractPausedTime. draw stacks a black backing, the colored fill and
 * the gauge texture.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * Countdown gauge; mVal = INIT_INTERVAL + mAdjustTime - mElapsedTime, drawn as a bar scaled against
 * MAX_INTERVAL.
 */
public class Time extends Number {

	/**
	 * テクスチャ種別
	 */
	public static final int		TEX_NUM			= 0;
	public static final int		TEX_METER_BG	= 1;
	public static final int		TEX_METER		= 2;
	public static final int		TEX_TIME		= 3;
	public static final int		TEX_GAUGE		= 4;
	public static final int		TEX_MAX			= 5;

	public static final double	MAX_THETA		= 135.0;
	public static final double	ADD_THETA		= 2.0;	// 加算値

	public static final int		INIT_INTERVAL	= 60;
	public static final int		MAX_INTERVAL	= 60;

	public static final float	UV_SIZEX		= 160.0f / 512.0f;
	public static final float	UV_SIZEY		= 32.0f / 512.0f;
	public static final float	UV_POSY			= 32.0f/512.0f;

	private int	mElapsedTime;// 経過秒
	private int	mAdjustTime;// 調整時間

	private long mStartTime;
	private long mPauseStartTime;
	private boolean mEnd;
	private boolean mInit;
	private double mTheta;
	public Time(Context context) {
		super(context);

		mBmp = new int[TEX_MAX];
		mBmp[TEX_NUM] = TextureManager.getTexture( R.drawable.num );
		mBmp[TEX_GAUGE] = TextureManager.getTexture( R.drawable.gauge );

		mDigit=3;

		mPos.set( -1.5f, 1.0f);
		mSize.set( 1.5f, 0.3f );
		mUV.set( 0.0f, UV_POSY, UV_SIZEX, UV_SIZEY );
		mTheta = 45.0;

		init();
	}

	public void init(){
		mVal = INIT_INTERVAL;	//初期値
		mElapsedTime=0;
		mStartTime=0;
		mPauseStartTime=0;
		mEnd=false;
		mInit=false;
		mAdjustTime=0;
	}

	public void setStartTime(){
		// Only the first call after init counts; before it update keeps mElapsedTime at 0, so mVal
		// stays at 60 plus the adjustment.
		if(!mInit){
			mInit=true;
			mStartTime=System.currentTimeMillis();
		}
	}

	@Override
	public boolean update(){
		// 開始からの経過秒数（ポーズ中の時間は subtractPausedTime で開始時刻から除く）
		if (mInit)
			mElapsedTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
		// Elapsed time is whole seconds: 1999 ms counts as 1.
		mVal = INIT_INTERVAL + mAdjustTime - mElapsedTime;

		// At 12 or less the phase climbs 2 degrees per update from 0, so alpha first fades in from
		// near 0; past 135 it drops back 90, so later cycles swing alpha between about 0.71 and 1
		// every 45 updates.
		if( 12.0f >= mVal ){

			if( MAX_THETA <= ( mTheta += ADD_THETA ) )
				mTheta -= 90.0;
			mAlpha = (float) Math.sin( Math.toRadians( mTheta ) );
		}
		else
			mTheta = 0.0;

		if (mVal < 0)
			mVal = 0;

		if ( mVal <= 0 ){
			mVal = 0;
			mEnd = true;
		}
		else if ( INIT_INTERVAL < mVal ){
			// Excess over 60 is taken out of mAdjustTime so the bar cannot overfill: adjustment 20
			// at 5 seconds elapsed gives 75, then the adjustment becomes 5 and mVal 60.
			mAdjustTime -= mVal - INIT_INTERVAL;
			mVal = INIT_INTERVAL + mAdjustTime - mElapsedTime;
		}

		collisionAdjust();
		return true;
	}

	@Override
	public void draw( GL10 gl ){
		// 30 seconds left gives 0.5, a fill 0.625 wide over the 1.25 backing.
		float rate = mVal / (float)MAX_INTERVAL;

		//松竹梅ゲージ(背景)
		gl.glPushMatrix();
		gl.glTranslatef(-1.36f, 0.9f, 0.0f);
		gl.glTranslatef(1.25f / 2.0f, -0.05f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-1.25f / 2.0f, 0.05f, 0.0f);
		gl.glScalef( 1.25f, 0.1f, 1.0f );

		GraphicUtil.drawRectangle( gl, 0.0f, 0.0f, 0.0f, 1.0f );
		gl.glPopMatrix();

		//松竹梅ゲージ(実体)
		gl.glPushMatrix();
		gl.glTranslatef(-1.36f, 0.9f, 0.0f);
		gl.glTranslatef(1.25f / 2.0f, -0.05f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-1.25f / 2.0f, 0.05f, 0.0f);
		gl.glScalef( 1.25f * rate, 0.1f, 1.0f );

		// Blue above 30, green above 12, otherwise red with the blink alpha.
		if ( 30.0f < mVal )
			GraphicUtil.drawRectangle( gl, 0.25f, 0.25f, 1.0f, 1.0f );
		else if( 12.0f < mVal )
			GraphicUtil.drawRectangle( gl, 0.25f, 1.0f, 0.25f, 1.0f );
		else
			GraphicUtil.drawRectangle( gl, 1.0f, 0.25f, 0.25f, mAlpha);
		gl.glPopMatrix();

		// 時間をゲージに
		gl.glPushMatrix();
			gl.glTranslatef(mPos.x, mPos.y, 0.0f);
			gl.glTranslatef(mSize.x/2, -mSize.y/2, 0.0f);
			gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
			gl.glTranslatef(-mSize.x/2, mSize.y/2, 0.0f);
			gl.glScalef(mSize.x,mSize.y,1.0f);
			GraphicUtil.drawTexture( gl,
					mBmp[TEX_GAUGE], mUV,
					1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();

		if( SoldierGame.mIsDebuggable ){
			gl.glPushMatrix();
				gl.glTranslatef(mCol.left, mCol.top, 0.0f);

				// 中心を回転軸に
				gl.glTranslatef(mCol.right/2, -mCol.bottom/2, 0.0f);
				gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
				gl.glTranslatef(-mCol.right/2, mCol.bottom/2, 0.0f);

			 	gl.glScalef( mCol.right, mCol.bottom, 1.0f );

				GraphicUtil.drawRectangle( gl, 1.0f, 1.0f, 1.0f, 0.4f );
			gl.glPopMatrix();
		}
	}
	public void setAdjustTime(int time){
		mAdjustTime=time;
	}
	public int getAdjustTime(){
		return mAdjustTime;
	}

	//制限時間到達後ならtrue
	public boolean getEnd(){
		return mEnd;
	}
	public long getStartTime(){
		return mStartTime;
	}
	public void setPauseStartTime(){
		mPauseStartTime = System.currentTimeMillis();
	}
	public long getPauseStartTime(){
		return mPauseStartTime;
	}
	/**
	 * Adds the paused span, computed by the caller, to mStartTime so later elapsed times leave it
	 * out.
	 */
	public void subtractPausedTime(long pausedTime){
		mStartTime+=pausedTime;
	}
}
