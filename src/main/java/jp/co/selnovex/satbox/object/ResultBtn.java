/*
 * Result-screen button: the constructor picks a bg_result texture row and a horizontal slot from
 * the button type, and update only calls collisionAdjust and returns true.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ButtonType;

public class ResultBtn extends ObjectBase{
	public static final float	UV_SIZEX = 0.18066406f;
	public static final float	UV_SIZEY = 92.0f/512.0f;

	private boolean mPush;
	public ResultBtn(Context context,int type) {
		super(context);
		mBmp[0] = TextureManager.getTexture( R.drawable.bg_result );
		mPos.y = -0.4f;
		mSize.set( 0.8f, 0.397f );
		mUV.set(385.0f/512.0f, 0.0f, UV_SIZEX, UV_SIZEY);

		// With width 0.8, MENU sits at x -0.4, ENTRY and NEXT at 0.4, RETRY at -1.2; any other
		// type keeps the x set by ObjectBase and UV top 0.
		switch(type){
		case ButtonType.MENU:
			mPos.x = -(mSize.x/2);mUV.top = 0.0f;break;
		case ButtonType.ENTRY:
			mPos.x = mSize.x/2;mUV.top = 276.0f/512.0f;break;
		case ButtonType.RETRY:
			mPos.x = -(mSize.x/2) - mSize.x;mUV.top = 184.0f/512.0f;break;
		case ButtonType.NEXT:
			mPos.x = mSize.x/2;mUV.top = 92.0f/512.0f;break;
		}
		mPush = false;

	}
	@Override
	public boolean update() {
		collisionAdjust();
		return true;
	}
	public boolean isPush(){
		return mPush;
	}
}
