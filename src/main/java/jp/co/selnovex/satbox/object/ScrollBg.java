/*
 * Background showing a UV region 240/512 wide and 288/512 high of the bg_menu texture; for the
 * character-select scene it sets mUVPos.x to 1, while other scene types keep whatever
 * BackgroundBase set.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SceneType;

///////////////////////////////////////////////////////////////////////////////
//	背景ScrollBg
///////////////////////////////////////////////////////////////////////////////

public class ScrollBg extends BackgroundBase {

	public static final float 	UV_SIZEX = 240.f / 512.f;
	public static final float	UV_SIZEY = 288.f / 512.f;

	public ScrollBg(Context context, int sceneType) {
		super(context);
		mBmp[0] = TextureManager.getTexture( R.drawable.bg_menu );
		mUV.set( 0.0f, 0.0f, UV_SIZEX, UV_SIZEY);

		if( sceneType == SceneType.CHARSELECT ) {
			mUVPos.x = 1;
		}
	}

}
