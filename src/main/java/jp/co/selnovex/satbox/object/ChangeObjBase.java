package jp.co.selnovex.satbox.object;

import android.content.Context;

/**
 * ステージ切替で画像が替わるオブジェクトの基本クラス.<br>
 * Base class of the objects that change with the stage (BackBG, PrevBG, GroundBase).<br>
 */
public class ChangeObjBase extends ObjectBase {

	/** 手前に描くテクスチャ番号 Texture drawn in front */
	protected int mTexNear;
	/** 奥に描くテクスチャ番号（切替先） Texture behind, the one switched to */
	protected int mTexFar;
	/** ステージ切替中フラグ Switching flag */
	protected boolean mSwitchFlg;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 */
	public ChangeObjBase(Context context) {
		super(context);

		mTexNear = 0;
		mTexFar = 0;
		mSwitchFlg = false;
	}

	/**
	 * ステージ切替フラグ設定.<br>
	 * Starts (true) the switch to the next stage's image.<br>
	 * @param flg 切替えるならtrue
	 */
	public void setSwitchFlg(boolean flg) {
		mSwitchFlg = flg;
	}
}
