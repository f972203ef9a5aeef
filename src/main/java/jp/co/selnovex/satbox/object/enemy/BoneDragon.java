/*
 * An enemy that enters from the right, or from a random side when the constructor flag is set, and
 * every 61 updates picks idling, horizontal drift or a firing animation at random. The constructor
 * fixes position, facing and sheet row; update() advances state, position and frame, raises
 * mShotFlg on firing frame 1, and returns false once off screen or flagged 1024.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * ボーンドラゴンクラス
 *
 */
public class BoneDragon extends EnemyBase {
	/** 通常状態処理フレーム */
	private int mStateCnt;

	/** アニメーションループ行程 */
	public final static int NORMAL_NUM = 0;// アニメーション開始行
	public final static int NORMAL_MAXNUM = 2;// アニメーション行数
	public final static int ATTACK_NUM = 3; // アニメーション開始行
	public final static int ATTACK_MAXNUM = 2; // アニメーション行数
	public final static int ANIM_NUM = 2; // アニメーションループ回数

	/** アニメーション定数 */
	public final static int BULLET_SHOT_ANIM = 1;	// 弾を発射するアニメーション番号
	
	/** ボーンドラゴンの状態数 */
	public final static int STATE_NUM = 3; 
	public final static int UPDATE_INV = 60; // 更新時間間隔
	
	public final static float UV_SIZE = 0.1875f;
	
	private float mCount;
	
	private int mEnemyNum;

	public BoneDragon(Context context, int stageType, float posY,float height, int EnemyNum,boolean Flg) {
		super(context, posY);
		
		// ボーンドラゴンの画像をセットする
		mBmp[0] = TextureManager.getTexture(R.drawable.bonedragon);
		
		// キャラクタータイプの設定
		mType = EnemyType.BONEDRAGON;

		mEnemyNum = EnemyNum;
		
		// 通常状態で開始し、大きさを設定
		mState = 1;
		mSize.set(0.5f,0.5f);

		mDir.set(-0.01f, 0.0f);
		
		mColSize.set(0.05f, -0.05f, -0.05f, 0.0f);
		mStateCnt = 0;

		// アニメーション変数の初期化
		mUV.set(0.0f, 0.0f, UV_SIZE, UV_SIZE);
		
		Random rand = SoldierGame.getRandom();
		int entrySide = 0;
		if(Flg){
		// Without the flag entrySide stays 0, so the enemy always enters from the right.
		entrySide = rand.nextInt(2); // 0なら右から出現、1なら左から出現
		}
		if(entrySide == 0){
		mPos.set(1.5f, posY + height);
		mReverse = false;
		}else{
		// 左から出現する場合は向きを反転し、速度を上げる
		mPos.set(-1.0f, posY + height);
		// -0.01 × -1.5 gives +0.015 per update, a faster rightward drift from x = -1.0.
		mDir.x *= -1.5f;
		mRot = -180.0f;
		mReverse = true;
		
		}
		
		switch (EnemyNum) {
		case 0:
			mUVPos.y = NORMAL_NUM;
			break;
		case 1:
			mUVPos.y = NORMAL_NUM + 1;
			mUV.top = UV_SIZE;
			break;
		default:
			mUVPos.y = NORMAL_NUM;
			break;
		}
		mMaxAnimCnt = NORMAL_MAXNUM;

	}

	/**
	 * 更新
	 * アニメーションの更新と移動処理を行う
	 *
	 * @return true:更新あり false:更新なし
	 */
	@Override
	public boolean update() {
		boolean ret = false;
		mCount += 0.1f;
	
		// 通常状態
		if(isState(1)) {
			mMaxAnimCnt = NORMAL_MAXNUM;
		}
		if (isState(4)) { // 移動モード時のアニメーション処理
			mPos.x += mDir.x;
		if(mEnemyNum == 0){
			// Sets y outright, not relative to posY and height, so a number-0 enemy bobs between
			// -0.3 and 0.3; mCount rises 0.1 per update, about one full wave every 63 updates.
			mPos.y = (float)Math.sin(mCount) * 0.3f;
		}
			mUVPos.x = 0;
			mMaxAnimCnt = NORMAL_MAXNUM;
			
		}
		

		// 弾発射アニメーション時
		if (isState(32)) {
			mUVPos.x = 3;
			mMaxAnimCnt = ANIM_NUM;
			// 発射タイムの設定
			if ((BULLET_SHOT_ANIM == mAnimCnt) && (0 == mInvCnt)) {
				mShotFlg = true;
			}
		}
		
		
		
		// 一定フレームごとに状態遷移
		if (!isState(32)) {
			// Post-increment: true when the counter was already 60, so a new state is drawn on
			// every 61st update outside firing.
			if (UPDATE_INV <= mStateCnt++) {
				Random rand = SoldierGame.getRandom();
				
				int stateRand;
				if(mEnemyNum == 0){
				 // Number-0 enemies draw only 0 or 1, so they never enter the firing state.
				 stateRand = rand.nextInt(STATE_NUM-1);
				}else{
				 stateRand = rand.nextInt(STATE_NUM);
				}
				switch (stateRand) {
				case 0:
					addState(1);
					subState(4);
					subState(32);
					break;
				case 1:
					subState(1);
					addState(4);
					subState(32);
					break;
				case 2:
					subState(1);
					subState(4);
					addState(32);
					mAnimCnt = 0;
					break;
				}
				mStateCnt = 0;
			}
		}
		// 画面内にいて破壊されていない間だけ更新する
		if ((-1.5f - mSize.x < mPos.x) && (1.5f + mSize.x > mPos.x) && (!isState(1024))) {
			ret = true;

			// 一定フレームごとに切り替え
			mInvCnt++;
			if (0 == mInvCnt % ANIM_INV) {
				mInvCnt = 0;
				if (mMaxAnimCnt - 1 < ++mAnimCnt) {
					// Firing ends only here, after its two-frame pass, because the random
					// transition above is skipped while bit 32 is set.
					if(isState(32)) {
						addState(1);
						subState(32);
						mUVPos.x = 0;
						mMaxAnimCnt = NORMAL_MAXNUM;
					}
					mAnimCnt = 0;
					
				}
			}
			// テクスチャを転送
			mUV.left = (mUVPos.x * mUV.right) + (mAnimCnt * mUV.right);
			mUV.top = mUVPos.y * mUV.bottom;
			
			// 当たり判定の位置修正
			collisionAdjust();
		}
		return ret;
	}
}
