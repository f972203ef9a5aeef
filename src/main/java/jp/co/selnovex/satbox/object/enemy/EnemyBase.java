package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import jp.co.selnovex.satbox.object.CharBase;

/**
 * 敵キャラクター基本クラス
 *
 */
public class EnemyBase extends CharBase {
	protected float mHp;// 敵のHP
	protected int mType;// 敵の種類
	protected int mBurntCnt;// 焼かれ状態経過時間
	protected int mMaxBurntCnt; // 焼かれ状態限界時間
	protected boolean mShotFlg; // 弾発射フラグ
	protected boolean mBossFlg; // ボスか否か
	protected boolean mBossDestroy;	// ボスが破壊されたか否か
	protected boolean mDoubleShotFlg;	// ダブルショットに当たったか否か
	protected boolean mReverse;	// 画面半分より右にいるか左にいるか
	/**
	 * BoneDragon declares its own private mEnemyNum, so its constructor argument never reaches
	 * this field, and getEnemyNum returns 0 for it.
	 */
	protected int mEnemyNum;
	
	
	public EnemyBase(Context context, float posY) {
		super(context);
		// Enemies spawn at the right edge, x 1.5. Subclasses may overwrite this.
		mPos.set(1.5f,posY);
		mEnemyNum = 0;
	}

	/**
	 * 更新
	 * アニメーションの更新と移動、キャラクタ状態の変化処理を行う
	 * 
	 * @return true:更新あり false:更新なし
	 */
	@Override
	public boolean update() {
		boolean ret = false;
		
		// 画面外処理
		if ((-1.5f - mSize.x < mPos.x) && (1.5f + mSize.x > mPos.x) && (!isState(1024))) {
		
			// 一定フレームごとに切り替え
			mInvCnt++;
			// The frame advances every 10 updates and wraps at mMaxAnimCnt. With a maximum of 2,
			// frames run 0, 1, 0, 1, each held 10 updates.
			if (0 == mInvCnt % ANIM_INV) {
				mInvCnt = 0;
				if (mMaxAnimCnt - 1 < ++mAnimCnt) {
					mAnimCnt = 0;
				}
			}
			// テクスチャを転送
			mUV.left = (mUVPos.x * mUV.right) + (mAnimCnt * mUV.right);
			mUV.top = mUVPos.y * mUV.bottom;
			// 当たり判定の位置修正
			collisionAdjust();
			ret = true;
		}
		return ret;
	}

	
	/**
	 * HPの設定
	 * 
	 * @param val	HPの値
	 */
	public void setHp(float val) {
		mHp = val;
	}
	
	/**
	 * HPの取得
	 * 
	 * @return	HP
	 */
	public float getHp() {
		return mHp;
	}

	/**
	 * キャラクタータイプの取得
	 * 
	 * @return キャラクタータイプ
	 */
	public int getType() {
		return mType;
	}

	/**
	 * FIREに焼かれている時間の設定
	 * 
	 * @param time	時間
	 */
	public void setBurntCnt(int time) {
		mBurntCnt = time;
	}

	
	/**
	 * 弾を発射するかを設定
	 * 
	 * @param flg		true:発射
	 */
	public void setShotFlg(boolean flg) {
		mShotFlg = flg;
	}
	
	/**
	 * 弾を発射するかを取得
	 * @return 	true:発射
	 */
	public boolean getShotFlg() {
		return mShotFlg;
	}
	
	/**
	 * ボスキャラか否か
	 * 
	 * @return 	true:ボスキャラ
	 */
	public boolean getBossFlg() {
		return mBossFlg;
	}
	
	/**
	 * ボスキャラが破壊されたか否か
	 * 
	 * @return 	true:破壊時
	 */
	public boolean getBossDestroyFlg() {
		return mBossDestroy;
	}

	/**
	 * ダブルショットが当たったか否かを設定
	 * 
	 * @param flg	true:当たった
	 */
	public void setDoubleShotFlg(boolean flg) {
		mDoubleShotFlg = flg; 
	}
	
	/**
	 * ダブルショットが当たったか否かを取得
	 * 
	 * @return	true:当たってる
	 */
	public boolean getDoubleShotFlg() {
		return mDoubleShotFlg; 
	}

	/**
	 * 反転して表示しているか否かを取得
	 * 
	 * @return	true:反転
	 */
	public boolean getReverse() {
		return mReverse;
	}
	
	/**
	 * 敵１体ごとの番号を取得
	 * 
	 * @return	敵の番号
	 */
	public int getEnemyNum() {
		return mEnemyNum;
	}

}
