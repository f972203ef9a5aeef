package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ItemType;

/**
 * クリアアイテム.<br>
 * The clear item, dropped where the boss falls on the right half of the screen; taking it clears
 * the stage.<br>
 */
public class ClearItem extends ItemBase {

	public static final float UV_SIZE = 1.0f;
	/** 出現位置X（ボスのいる画面右側） Where it drops */
	public static final float POS_X = 0.5f;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param posY 出現する高さ Height it drops from
	 */
	public ClearItem(Context context, float posY) {
		super(context, posY);
		mType = ItemType.CLEAR;
		mTime = 0;
		mScore = 0;
		mPutFlg = false;

		mBmp[0] = TextureManager.getTexture(R.drawable.obj_clear);

		mPos.set(POS_X, posY);
		mSize.set(0.3f, 0.3f);
		mColSize.set(0.05f, -0.05f, -0.05f, -0.05f);

		mUV.set(0.0f, 0.0f, UV_SIZE, UV_SIZE);
	}
}
