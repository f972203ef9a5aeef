/*
 * A boss that enters from x = 1.5 sliding left and turns at x ≤ 0, which also ends its entrance
 * (mAppearance); afterwards it alternates between idling, horizontal patrols and a single firing
 * pass. Random choices are suppressed during the entrance, so its first movement is fixed. When HP
 * reaches 0, mBossDestroy is set and action bits are cleared each update; bit 1024 follows on the
 * 31st such update and update() then returns false.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * バリアドラゴンクラス
 *
 */
public class Boss2 extends EnemyBase {
	/** 通常状態処理フレーム */
	private int mStateCnt;

	/** アニメーションループ行程 */
	public final static int NORMAL_NUM = 2; // アニメーションループ行数
	public final static int ATTACK_NUM = 2; // アニメーションループ行数

	/** アニメーション定数 */
	public final static int BULLET_SHOT_ANIM = 1; // 弾を発射するアニメーション番号

	public final static float MAX_HP = 50.0f; // 敵のHP
	/** バリアドラゴンの状態数 */
	public final static int STATE_NUM = 2;
	public final static int UPDATE_INV = 60; // 更新時間間隔
	public final static float UV_SIZE = 0.375f;

	// 移動回数
	public final static int MOVE_CNT = 200;

	// 移動スピード
	public final static float MOVE_SPD = 0.005f;

	private final int LEFT = 0;// 左
	private final int RIGHT = 1;// 右

	private int mDestroy;// 破壊カウンタ
	private int mMove;

	private boolean mAppearance;

	public Boss2(Context context, float posY, float height) {
		super(context, posY);

		// バリアドラゴンの画像をセットする
		mBmp[0] = TextureManager.getTexture(R.drawable.boss2);

		// キャラクタータイプの設定
		mType = EnemyType.BOSS2;

		// 状態の初期設定とバリアドラゴンの大きさ設定
		mState = 6;
		mSize.set(1.2f, 1.2f);
		mPos.x = 1.5f;
		mPos.y = mSize.y;
		mDir.set(-MOVE_SPD, 0.0f);

		mColSize.set(0.3f, -0.25f, -0.35f, -0.05f);
		mHp = MAX_HP;
		mBossFlg = true;

		mUV.set(0.0f, 0.0f, UV_SIZE, UV_SIZE);
		mMaxAnimCnt = NORMAL_NUM;

		mDestroy = 0;

		mMove = LEFT;
		mDir.y = -MOVE_SPD;
		mReverse = false;

		mAppearance = true;
	}

	/**
	 * 更新 アニメーションの更新と移動処理を行う
	 * 
	 * @return true:更新あり false:更新なし
	 */
	@Override
	public boolean update() {
		boolean ret = false;
		Random rand = SoldierGame.getRandom();

		// 移動・弾発射・突進のいずれでもなければ通常状態にする
		if (!((isState(4)) || (isState(32)) || (isState(64)))) {
			addState(1);
		}

		// 状態遷移
		// 平常時（登場中は除く）
		if ((isState(1)) && (!mAppearance)) {
			// 一定フレームごとに状態遷移
			if (UPDATE_INV <= mStateCnt++) {
				// With STATE_NUM 2 the choice is only patrol (0) or fire (1).
				int stateRand = rand.nextInt(STATE_NUM);

				switch (stateRand) {
				case 0:
					// 左右移動状態に遷移
					addState(4);
					subState(1);
					subState(32);
					break;
				case 1:
					addState(32);
					subState(1);
					subState(4);
					break;
				}
				mStateCnt = 0;
				mAnimCnt = 0;
			}
			// アニメーション変数の初期化
			mUVPos.set(0, 0);
			mMaxAnimCnt = NORMAL_NUM;

			mDir.x = 0;
		}

		// 移動状態
		// 左右移動
		if (isState(4)) {
			// バリアドラゴンの移動
			if (mMove == LEFT) {
				mDir.x = -MOVE_SPD;
			} else {
				mDir.x = MOVE_SPD;
			}
			if (mPos.x <= 0.0f) {
				// Only a leftward move turns here, and the first such turn ends the entrance.
				if (mMove == LEFT) {
					mMove = RIGHT;
					// 初回の折り返しで登場完了とする
					if (mAppearance) {
						mAppearance = false;
					}
				}
			}
			// The right turn point is where mCol.left + mCol.right reaches 1.5, using mCol as it
			// stands before this update's collisionAdjust() call.
			if (mCol.left + mCol.right >= 3.0f / 2.0f) {
				if (mMove == RIGHT) {
					mMove = LEFT;
				}
			}
			// 通常状態への遷移
			if (!mAppearance) {
				// After the entrance, each patrol update has a 1-in-150 chance of dropping back to
				// idle.
				int stateRand = rand.nextInt(150);
				if (stateRand == 0) {
					addState(1);
					subState(4);
				}
			}
			mPos.x += mDir.x;
			mMaxAnimCnt = NORMAL_NUM;

		}

		// 弾発射アニメーション時
		if (isState(32)) {
			mUVPos.y = 1;
			mMaxAnimCnt = ATTACK_NUM;
			// 発射タイムの設定
			if ((BULLET_SHOT_ANIM == mAnimCnt) && (0 == mInvCnt)) {
				mShotFlg = true;
			}
		}

		// バリアドラゴン死亡時
		if (isState(1024)) {
			mDir.y += -0.00098f;
		} else {
			// HPが0になったら破壊処理に入る
			if (0.0f >= mHp) {
				// 死亡カウンタが30以上なら破壊アニメーションを開始
				if (30 <= mDestroy++) {
					addState(1024);
				}
				mBossDestroy = true;

				subState(1);
				subState(4);
				subState(32);
				subState(64);
			}

			// 一定フレームごとに切り替え
			mInvCnt++;
			if (0 == mInvCnt % ANIM_INV) {
				mInvCnt = 0;
				if (mMaxAnimCnt - 1 < ++mAnimCnt) {

					// Firing lasts one two-frame pass with no pause counter, then returns to idle
					// on row 0.
					if (isState(32)) {
						addState(1);
						subState(32);
						mUVPos.y = 0;
					}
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
}
