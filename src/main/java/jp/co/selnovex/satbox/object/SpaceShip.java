/*
 * Opening-scene ship run as a state machine: it moves right at 0.005 per update until x reaches
 * -1.6, holds for 100 updates, then calls setStartFlg(true) on the Soldier it was given to start
 * that soldier's landing, and flies left at 0.007 per update. update returns false only on the
 * update where, while moving left, x drops to -1.5 minus its width (-2.8).
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

///////////////////////////////////////////////////////////////////////////////
//	オープニング時の移動物体
///////////////////////////////////////////////////////////////////////////////

public class SpaceShip extends ObjectBase {

	public static final float 	UV_SIZEX = 510.0f / 512.0f;
	public static final float	UV_SIZEY = 236.0f / 512.0f;

	/**停止位置*/
	private static final float SPOT = -1.6f;

	public static final int	MOVERIGHT	= 0;
	public static final int	STOP		= 1;
	public static final int	MOVELEFT	= 2;
	public static final int DESTROY		= 3;

	private Soldier		mSoldier;
	private int			mMoveState;
	private int			mCount;

	public SpaceShip(Context context, float PosX, float PosY, Soldier soldier ) {
		super(context);

		mSoldier = soldier;
		mBmp[0] = TextureManager.getTexture( R.drawable.spaceship );
		mSize.set(1.3f, 0.7f);
		mUV.set( 0.0f, 0.0f, UV_SIZEX, UV_SIZEY);

		mPos.set( PosX - mSize.x/2, PosY );

		mMoveState = MOVERIGHT;
		mCount = 0;
		mRot = 0.0f;
	}

	@Override
	public boolean update() {

		switch( mMoveState ){
		case MOVERIGHT:
			mDir.x = 0.005f;

			// Checked before this update's step is applied, so the ship moves once more after the
			// switch.
			if( mPos.x >= SPOT ){
				mMoveState = STOP;
			}
			break;
		case STOP:
			mCount++;
			mDir.x = 0.0f;

			if( mCount >= 100 ){
				mMoveState = MOVELEFT;
				mCount = 0;
				mSoldier.setStartFlg(true);
			}
			break;
		case MOVELEFT:
			mDir.x = -0.007f;
			break;
		}

		mPos.x += mDir.x;

		if( -1.5f - mSize.x >= mPos.x && mMoveState == MOVELEFT )
			mMoveState = DESTROY;
		else
			return true;

		return false;
	}

}
