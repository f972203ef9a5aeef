/*
 * A boss that starts at x = 0 sinking from y = 1.6 and, from idle, every 61 updates chooses one of
 * two vertical moves or a firing burst. Bits 16384 and 32768 pick the kind of move and mMove its
 * direction; the 32768 move rises until y − size passes 1.0, then jumps to the other side and
 * mirrors. Once HP reaches 0, mBossDestroy is set and action bits are cleared each update; on the
 * 31st such update bit 1024 is added, after which update() returns false.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * ボスタンククラス
 *
 */
public class Boss1 extends EnemyBase {
	/** 通常状態処理フレーム */
	private int mStateCnt;

	/** アニメーションループ行程 */
	public final static int NORMAL_NUM = 2; // アニメーション行数
	public final static int ATTACK_NUM = 2; // アニメーション行数

	/** アニメーション定数 */
	public final static int BULLET_SHOT_ANIM = 1; // 弾を発射するアニメーション番号

	public final static float MAX_HP = 50.0f; // 敵のHP
	/** ボスタンクの状態数 */
	public final static int STATE_NUM = 3;
	public final static int UPDATE_INV = 60; // 更新時間間隔
	public final static float UV_SIZE = 0.375f;

	// 移動回数
	public final static int MOVE_CNT = 200;

	// 移動スピード
	public final static float MOVE_SPD = 0.005f;

	private final int UP = 0;// 上
	private final int DOWN = 1;// 下

	private int mDestroy;// 破壊カウンタ
	private int mMove;

	private int mStopCnt;// 停止カウンタ

	public Boss1(Context context, float posY, float height) {
		super(context, posY);

		// ボスタンクの画像をセットする
		mBmp[0] = TextureManager.getTexture(R.drawable.boss1);

		// キャラクタータイプの設定
		mType = EnemyType.BOSS1;

		// 状態の初期設定とボスタンクの大きさ設定
		mState = 16390;
		mSize.set(1.8f, 1.8f);
		// 1.5 − 1.8 + 0.3 puts the spawn at x = 0.0, the same value the un-mirroring step
		// restores.
		mPos.x = 1.5f - mSize.x + 0.3f;
		mPos.y = 1.6f;
		mDir.set(0.0f, -MOVE_SPD);

		mColSize.set(0.6f, -0.75f, -0.55f, -0.05f);
		mHp = MAX_HP;
		mBossFlg = true;

		mUV.set(0.0f, 0.0f, UV_SIZE, UV_SIZE);
		mMaxAnimCnt = NORMAL_NUM;

		mDestroy = 0;

		mMove = DOWN;
		mDir.y = -MOVE_SPD;
		mReverse = false;
		mStopCnt = 0;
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
			// Bit 1 is re-added whenever no action bit remains, so the idle branch below schedules
			// the next action.
			addState(1);
		}

		// 平常時
		if (isState(1)) {
			// 一定フレームごとに状態遷移
			if (UPDATE_INV <= mStateCnt++) {
				int stateRand = rand.nextInt(STATE_NUM);

				switch (stateRand) {
				case 0:
					// 縦移動状態に遷移
					mMove = UP;
					addState(4);
					addState(16384);
					subState(1);
					subState(32);
					subState(32768);
					break;
				case 1:
					// 縦移動状態に遷移
					mMove = UP;
					addState(4);
					addState(32768);
					subState(1);
					subState(32);
					subState(16384);
					break;
				case 2:
					addState(32);
					subState(1);
					subState(4);
					subState(16384);
					subState(32768);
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
		if (isState(4)) {
			// ボスタンクの移動
			if ((isState(16384))) {
				if (mMove == UP) {
					mDir.y = MOVE_SPD;
					// On reaching y = 1.6 the move turns downward by negating mDir.y.
					if (mPos.y >= 1.6f) {
						mMove = DOWN;
						mDir.y *= -1.0f;
					}
				}
				// Bit 2 is part of the initial state 16390 (16384 + 4 + 2); when it is absent the
				// move is cancelled at once and the boss goes idle with bit 2 set.
				if (!isState(2)) {
					mMove = UP;
					addState(2);
					addState(1);
					subState(4);
					subState(16384);
				}
			}
			if ((isState(32768))) {
				if (mMove == UP) {
					mDir.y = 0.01f;
					// With mSize.y = 1.8 the turn happens once y exceeds 2.8.
					if (mPos.y - mSize.y > 1.0f) {
						mMove = DOWN;
						mDir.y *= -1.0f;
						// 画面の反対側に移して鏡面反転する
						if (!mReverse) {
							mReverse = true;

							mPos.x = -1.8f;
							mRot = 180.0f;
							float colX = mColSize.left;
							// Swapping and negating the horizontal offsets mirrors the box: left
							// 0.6, right −0.75 becomes left 0.75, right −0.6; the else branch
							// swaps them back.
							mColSize.left = -mColSize.right;
							mColSize.right = -colX;
						} else {
							mReverse = false;
							mPos.x = 1.5f - mSize.x + 0.3f;
							mRot = 0;
							float colX = mColSize.left;
							mColSize.left = -mColSize.right;
							mColSize.right = -colX;
						}
					}
				}
				if (!isState(2)) {
					addState(2);
					addState(1);
					subState(4);
					subState(32768);
				}
			}
			mPos.y += mDir.y;
			mMaxAnimCnt = NORMAL_NUM;

		}

		// 弾発射アニメーション時
		if (isState(32)) {
			mUVPos.y = 1;
			mMaxAnimCnt = ATTACK_NUM;
			// 発射タイムの設定
			if ((BULLET_SHOT_ANIM == mAnimCnt) && (0 == mStopCnt) && (0 == mInvCnt)) {
				mShotFlg = true;
			}
		}
		// ボスタンク死亡時
		if (isState(1024)) {
			// Once bit 1024 is set, each update only adds −0.00098 to mDir.y and returns false,
			// leaving animation and collision untouched.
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
					mAnimCnt = 0;
					if (isState(32)) {
						mStopCnt++;
						// While firing, each wrap holds the last frame and counts a pause; after
						// the 11th wrap (mStopCnt > 10) the boss goes idle and the counter resets
						// for the next burst.
						mAnimCnt = mMaxAnimCnt - 1;
						if (mStopCnt > 10) {
							mStopCnt = 0;
							addState(1);
							subState(32);
							mUVPos.y = 0;
							mAnimCnt = 0;
							mMaxAnimCnt = NORMAL_NUM;

						}

					}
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
