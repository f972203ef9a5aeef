package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.math.Vector2;

/**
 * 自機の弾の基本クラス.<br>
 * Base class of the player's shots.<br>
 */
public class FireBase extends BulletBase {

	/** ボスに当たったか（貫通弾が1発で1度だけ当たるように） Has hit the boss */
	protected boolean mHitFlg;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param pos 位置 Position
	 * @param dir 移動方向 Step per update
	 * @param rot 回転角度（単位：度） Rotation in degrees
	 * @param axis 回転軸（MassType） Rotation axis
	 */
	public FireBase(Context context, Vector2 pos, Vector2 dir, float rot, int axis) {
		super(context, pos, dir, rot, axis);

		mHitFlg = false;
	}

	/**
	 * ボスに当たったかを取得
	 * @return 当たっていればtrue
	 */
	public boolean getHitFlg() {
		return mHitFlg;
	}

	/**
	 * ボスに当たったかを設定
	 * @param flg 当たったらtrue
	 */
	public void setHitFlg(boolean flg) {
		mHitFlg = flg;
	}
}
