/*
 * Pickup of type RECOVERY1: the constructor fills ItemBase fields with TIME 10 and SCORE 50, its
 * texture, a 0.3 square size, collision insets and a full-texture UV rect; RECOVERY2 and RECOVERY3
 * use the same layout with larger values.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ItemType;

///////////////////////////////////////////////////////////////////////////////
//	回復系アイテム(小)
///////////////////////////////////////////////////////////////////////////////

public class Recovery1 extends ItemBase {

	public static final float	UV_SIZE = 1.0f;
	public static final int		TIME = 10;
	public static final int		SCORE = 50;

	public Recovery1(Context context, float Posx, float Posy) {
		// Only Posy reaches super; mPos gets both coordinates below.
		super(context, Posy);
		mType = ItemType.RECOVERY1;
		mTime = TIME;
		mScore = SCORE;
		mPutFlg = false;

		mBmp[0] = TextureManager.getTexture( R.drawable.obj_recovery1 );

		mPos.set( Posx ,Posy );
		mSize.set( 0.3f, 0.3f );
		mColSize.set( 0.05f, -0.05f, -0.05f, -0.05f );

		mUV.set( 0.0f, 0.0f, UV_SIZE, UV_SIZE );

	}

}
