/*
 * Drives a moss enemy through a random cycle of state flags. On each update it acts on its current
 * flags, rerolls them every 61 updates unless it is attacking, and removes itself past the
 * horizontal edge or when flag 1024 is set. It then advances a two-frame animation and picks its
 * texture cell. Variant 0 crawls slowly and fires by raising mShotFlg, while variant 1 moves
 * faster and tackles by moving during the attack instead. An attack ends when its animation wraps,
 * returning to flag 1.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * モスクラス
 */
public class Moss extends EnemyBase {
    // アニメーション
    public static final int BULLET_SHOT_ANIM	= 1;
    
    // 待機状態(2フレームアニメ)
    public static final int NORMAL_NUM = 0;
    // 攻撃番号
    public static final int ATTACK_NUM = 3;
    // 態勢の数
    public static final int STATE_NUM = 3;
    // 通常状態連番状態
    public static final int NORMAL_MAXNUM = 2;
    // 攻撃連番
    public static final int ATTACK_MAXNUM = 2;
    // 効果音番号
    public static final int ENEMY_SHOT	 = 0;
    public static final int ENEMY_TACKLE = 1;
    // 氷
    public static final int FREEZE_NUM = 5;
    // 凍る怪獣
    public static final int KOGE_NUM = 4;
    
    // UV幅
    public static final float UV_SIZE = 0.1875f;
	// 状態変更時のインターバル
	public static final int UPDATE_INV = 60;
    // 現在のエネミー番号
	private int mEnemyNum;
	// 状態変更用カウンタ
	private int mStateCnt;

	/**
	 * 初期化
	 * @param context コンテキスト
	 * @param stageType	ステージタイプ
	 * @param stageY	縦位置
	 * @param height	ワールド位置
	 * @param EnemyNum 連番状態番号
	 */
	public Moss(Context context, int stageType, float stageY, float height, int EnemyNum) {
		super(context, stageY);
		mBmp[0] = TextureManager.getTexture(R.drawable.moss);
		mType = EnemyType.MOSS;
		mEnemyNum = EnemyNum;
        // It starts in flag 1, idle and not moving, so it stays in place until the first reroll.
        mState = 1;
        mPos.y += height;
        mSize.set(0.5f, 0.5f);
        // Variant 0 crawls at 0.01 per update; any other variant moves three times as fast.
        if(EnemyNum == NORMAL_NUM) {
        	mDir.set(-0.01f, 0);
        }else{
        	mDir.set(-0.03f, 0);
        }
        mColSize.set(0.1f, -0.05f, -0.1f, 0.0f);
        mStateCnt = 0;
        mUV.set(0, 0, UV_SIZE, UV_SIZE);
        // 番号に応じてアニメーションのパターン変更
        switch(EnemyNum){
        // 待機アニメ
        case NORMAL_NUM:
        	mUVPos.y = 0;
        	break;
        // タックルアニメ
        case 1:
        	mUVPos.y = 1;
        	mUV.top = UV_SIZE;
        	break;
        default:
        	mUVPos.y = 0;
        	break;
        }
        mMaxAnimCnt = NORMAL_MAXNUM;
	}

	@Override
	public boolean update(){
		// 論理
		if(isState(1)){
			// 不動
			mMaxAnimCnt = NORMAL_MAXNUM;
		}
		if(isState(4)){
			// 通常動作
			mPos.x += mDir.x;
			mMaxAnimCnt = NORMAL_MAXNUM;
		}
		// 攻撃処理
		if(isState(32)){
			mMaxAnimCnt = NORMAL_MAXNUM;
			// Variant 1 never rolls flag 4 because its reroll draws only 0 or 1, so this attack
			// branch is its only horizontal movement.
			if(mEnemyNum == 1){
				mPos.x += mDir.x;
			}else{
				// mInvCnt is 0 only on the update right after the animation step reset it, so this
				// fires once, when the attack reaches frame 1.
				if(((BULLET_SHOT_ANIM == mAnimCnt)) && (0 == mInvCnt)){
					mShotFlg = true;
				}
			}
		}
		// 進む速度を変更(ジャンプ系)
		if(isState(2)){
			mDir.y += -0.00098f;
		}else{
			mDir.y = 0.0f;	// 進む速度を0に設定
		}
		// 一定間隔ごとにランダムで状態変更
		if(!isState(32)){
			// Because of the post-increment, the reroll happens when the counter already reads 60,
			// on the 61st update since the last reset; the counter stays frozen while attacking.
			if(UPDATE_INV <= mStateCnt++){
				// ランダムで状態変更
				Random rand = SoldierGame.getRandom();
				int rnd;
				if(1 == mEnemyNum){
					rnd = rand.nextInt(ATTACK_MAXNUM);
				}else{
					rnd = rand.nextInt(STATE_NUM);
				}
				switch(rnd){
				case 0:
					addState(1);
					subState(4);
					subState(32);
					break;
				case 1:
					subState(1);
					subState(4);
					addState(32);
					// Column 3 is the first attack cell; the animation step sets it back to 0 when
					// the attack ends.
					mUVPos.x = 3;
					mAnimCnt = 0;
					break;
				case 2:
					subState(1);
					addState(4);
					subState(32);
					break;
				}
				mStateCnt = 0;
			}
		}
		// 画面端の一定値以上まで行ったら消す
		if((-1.5f-mSize.x >= mPos.x) || (1.5f+mSize.x <= mPos.x) || isState(1024)){
			return false;
		}
		// アニメーション
		if(++mInvCnt % ANIM_INV == 0){
			mInvCnt = 0;
			// With mMaxAnimCnt at 2 the frame goes 0, 1 and then wraps to 0, and that wrap also
			// ends any attack.
			if(mMaxAnimCnt-1 < ++mAnimCnt){
				mAnimCnt = 0;
				if(isState(32)){
					addState(1);
					subState(32);
					mUVPos.x = 0;
				}
			}
		}
		// mUV.right and mUV.bottom hold the cell size 0.1875, so frame 1 of an attack (column 3)
		// gives left = 3*0.1875 + 0.1875 = 0.75.
		mUV.left = mUVPos.x*mUV.right + mAnimCnt*mUV.right;
		mUV.top = mUVPos.y*mUV.bottom;
		// 当たり補正
		collisionAdjust();
		return true;
	}
	
}
