/*
 * Generic image: copies position and size, storing resId in mBmp[0] without a TextureManager
 * lookup.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.math.Vector2;

public class Sprite extends ObjectBase {

	public Sprite(Context context, Vector2 pos, Vector2 size, int resId) {
		super(context);

		mPos.set(pos);
		mSize.set(size);

		mBmp[0] = resId;
	}

}
