/*
 * A boss that enters from x = 1.5 moving left until x ≤ 0.35, then from idle every 61 updates
 * either patrols horizontally or reacts to the soldier given to the constructor: it fires when the
 * soldier is at x ≤ −0.5 and charges otherwise. A charge doubles sprite and cell width, dashes
 * left to x ≤ −0.5 and back right, then restores normal size and goes idle. Firing holds its last
 * frame for 11 wraps, shooting only in the first pass. Death clears action bits, restores the
 * normal cell, and adds bit 1024 on the 31st update with HP ≤ 0.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.object.Soldier;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * バリアドラゴンクラス
 *
 */
public class Boss3 extends EnemyBase {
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
	public final static float UV_SIZEX = 0.375f;
	public final static float UV_SIZEY = 0.1875f;

	// 移動回数
	public final static int MOVE_CNT = 200;

	// 移動スピード
	public final static float MOVE_SPD = 0.005f;

	private final int LEFT = 0;// 左
	private final int RIGHT = 1;// 右

	private Soldier mSoldier;
	private int mDestroy;// 破壊カウンタ
	private int mMove;

	private int mStopCnt;// 停止カウンタ

	private boolean mAppearance;

	public Boss3(Context context, Soldier soldier, float posY, float height) {
		super(context, posY);

		// ソルジャーの情報をもらう
		mSoldier = soldier;

		// ボーンドラゴンの画像をセットする
		mBmp[0] = TextureManager.getTexture(R.drawable.boss3);

		// キャラクタータイプの設定
		mType = EnemyType.BOSS3;

		// 状態の初期設定とボーンドラゴンの大きさ設定
		mState = 6;
		mSize.set(1.5f, 1.5f);
		mPos.x = 1.5f;
		mPos.y = mSize.y;
		mDir.set(0.0f, -MOVE_SPD);

		mColSize.set(0.25f, -0.55f, -0.35f, -0.05f);
		mHp = MAX_HP;
		mBossFlg = true;

		// Cells are 0.375 wide by 0.1875 high, so sheet rows step by 0.1875.
		mUV.set(0.0f, 0.0f, UV_SIZEX, UV_SIZEY);
		mMaxAnimCnt = NORMAL_NUM;

		mDestroy = 0;

		mMove = LEFT;
		mDir.y = -MOVE_SPD;
		mReverse = false;

		mStopCnt = 0;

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
				int stateRand = rand.nextInt(STATE_NUM);

				switch (stateRand) {
				case 0:
					// 左右移動状態に遷移
					addState(4);
					subState(1);
					subState(32);
					subState(64);
					break;
				case 1:
					// ソルジャーが左端近くにいるなら弾を撃ち、そうでなければ突進する
					if (mSoldier.getPos().x <= -0.5f) {
						addState(32);
						subState(1);
						subState(4);
						subState(64);
					} else {
						// 突進状態に遷移
						mMove = LEFT;
						addState(64);
						
						subState(1);
						subState(4);
						subState(32);
					}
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
			// Any move at x ≤ 0.35 is set to RIGHT, whatever its current direction.
			if (mPos.x <= 0.35f) {
				mMove = RIGHT;
				// 初回の折り返しで登場完了とする
				if (mAppearance) {
					mAppearance = false;
				}
			}
			// mColSize.right is −0.35, so the turn threshold is 1.5 + 0.35 = 1.85.
			if (mCol.left + mCol.right >= 3.0f / 2.0f - mColSize.right) {
				if (mMove == RIGHT) {
					mMove = LEFT;
				}
			}
			// 通常状態への遷移
			if (!mAppearance) {
				// After the entrance, each patrol update has a 1-in-100 chance of returning to
				// idle.
				int stateRand = rand.nextInt(100);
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
			if ((BULLET_SHOT_ANIM == mAnimCnt) && (0 == mStopCnt) && (0 == mInvCnt)) {
				mShotFlg = true;
			}
		}

		// 突進アニメーション時
		if (isState(64)) {
			mUVPos.set(0, 2);
			// Row 2 with a 0.75-wide cell: left = 0, top = 2 × 0.1875 = 0.375.
			mUV.right = 0.75f;
			mSize.set(1.5f * 2.0f, 1.5f);
			// バリアドラゴン突進時の移動
			if (mMove == LEFT) {
				// About 0.025 per update, five times the patrol speed of 0.005.
				mDir.x = -0.024999999f;
			} else {
				mDir.x = 0.024999999f;
			}
			if (mPos.x <= -0.5f) {
				mMove = RIGHT;
			}
			// mCol is divided by 1.5 here, so the 1.85 threshold corresponds to a raw sum of
			// 2.775.
			if ((mCol.left / 1.5) + (mCol.right / 1.5) >= 3.0f / 2.0f - mColSize.right) {
				if (mMove == RIGHT) {
					mMove = LEFT;
					addState(1);
					subState(64);
					mUVPos.set(0, 2);
					// Restores the normal cell width and size; the next update's idle branch
					// resets mUVPos to row 0.
					mUV.right = UV_SIZEX;
					mSize.set(1.5f, 1.5f);
				}
			}
			mPos.x += mDir.x;
			// With 0, mMaxAnimCnt − 1 is −1, so every frame switch resets mAnimCnt to 0 and the
			// charge shows a single cell.
			mMaxAnimCnt = 0;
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
				// A charge cut short leaves its double width; the destruction frames use the
				// normal cell.
				mUV.right = UV_SIZEX;
				mSize.set(1.5f, 1.5f);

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
						// Holds frame 1 between wraps; after the 11th wrap mStopCnt resets to 0,
						// so the next burst can shoot again.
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
