/*
 * Pickup item of type POWERUP: the constructor fills ItemBase fields with its time, score,
 * texture, 0.3 square size, collision insets and a full-texture UV rect.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ItemType;

public class Powerup extends ItemBase {

	public static final float	UV_SIZE =1.0f;
	public static final int		TIME = 5;
	public static final int		SCORE = 20;

	public Powerup(Context context, float Posx, float Posy) {
		// Only Posy goes to super; both coordinates are set in mPos below.
		super(context, Posy);
		mType = ItemType.POWERUP;
		mTime = TIME;
		mScore = SCORE;
		mPutFlg = false;

		mBmp[0] = TextureManager.getTexture( R.drawable.obj_powerup );

		mPos.set( Posx ,Posy );
		mSize.set( 0.3f, 0.3f );
		mColSize.set( 0.05f, -0.05f, -0.05f, -0.05f );

		mUV.set( 0.0f, 0.0f, UV_SIZE, UV_SIZE );

	}

}
