/*
 * Scrolling strip background: while movement is enabled, each update shifts the UV window right by
 * MOVE_X and wraps it back once its left edge reaches NEXT_X, so the same texture span repeats.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

public class PrevBG extends ChangeObjBase {

	public static final float POS_Y = 1.0f;
	public static final float MOVE_X = 0.0009f;

	public static final float NEXT_X = 0.5488281f;	//1枚毎の間隔

	private boolean mMoveFlg = false;
	private float	mHeight = 0;	//画像の高さ
	private float	mNext;			//次の場所へ余った分の量

	public PrevBG(Context context, int stageType) {
		super(context);
		mPos.set( -1.5f, POS_Y );
		mSize.set(4.0f, 2.0f);
		mUV.set( 0.0f, 0.0f, NEXT_X, 60.0f/64.0f );	//画素余り対策

		mBmp[0] = TextureManager.getTexture( R.drawable.bg_cen );

		mNext = NEXT_X;

	}

	@Override
	public boolean update(){

		if (mMoveFlg)
			mUV.left += MOVE_X;

		// Subtracting rather than zeroing keeps the remainder, e.g. 0.5485 + 0.0009 = 0.5494
		// becomes about 0.0006.
		if ( mNext <= mUV.left ){
			mUV.left -= mNext;
		}

		return true;
	}


	public void setMove(boolean flg){
		mMoveFlg = flg;
	}
	public float getHeight(){
		return mHeight;
	}
}
