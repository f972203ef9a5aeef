/*
 * Runs a skull enemy with the same idle, walk and attack flag cycle as the moss enemy, optionally
 * entering from either side. It rerolls its state every 61 updates unless attacking and raises
 * mShotFlg once per attack. It disappears past the horizontal edge or on flag 1024 and loops two
 * animation frames. Unlike the moss enemy, all three reroll outcomes are open to every variant.
 * Its attack also shifts the texture column by 3 from its current value instead of setting it.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyType;

/**
 * スカルクラス
 */
public class Scull extends EnemyBase {
    // アニメーション
    public static final int BULLET_SHOT_ANIM	= 1;
    
    public static final int NORMAL_NUM = 2;
    // 攻撃連番
    public static final int ATTACK_NUM = 2;
    public static final int ANIM_NUM = 2;
    // 態勢の数
    public static final int STATE_NUM = 3;
    // 氷
    public static final int FREEZE_NUM = 1;
    // 凍る怪獣
    public static final int KOGE_NUM = 1;
    
    // UV幅
    public static final float UV_SIZE = 0.1875f;
	// 状態変更時のインターバル
	public static final int UPDATE_INV = 60;
	// 状態変更用カウンタ
	private int mStateCnt;
	
	/**
	 * 初期化
	 * @param context	コンテキスト
	 * @param stageType	ステージタイプ
	 * @param stageY	ステージのY位置
	 * @param height	コンティニューから出現時の補正
	 * @param EnemyNum 連番状態番号
	 * @param Flg		出現時のフラグ(画面端かどうか)
	 */
	public Scull(Context context, int stageType, float stageY, float height, int EnemyNum, boolean Flg) {
		super(context, stageY);
		mBmp[0] = TextureManager.getTexture(R.drawable.scull);
		mType = EnemyType.SCULL;
		mEnemyNum = EnemyNum;
        mState = 3;
        mPos.y += height;
		mSize.set(0.5f, 0.5f);
		mDir.set(-0.003f, 0);
		mColSize.set(0.07f, -0.05f, -0.07f, 0.0f);
		mStateCnt = 0;
		mUV.set(0, 0, UV_SIZE, UV_SIZE);
        Random rand = SoldierGame.getRandom();
        int entrySide = 0;
        // Without Flg the skull enters from the right; with it each side has an even chance.
        if(Flg){
	        entrySide = rand.nextInt(2);
        }
        if(entrySide == 0){
	        // Both coordinates are set here, so y ends up as stageY+height.
	        mPos.set(1.5f, stageY+height);
	        mReverse = false;
        }else{
        	mPos.set(-1.0f, stageY+height);
        	// Entering from the left flips the direction and scales it by 1.5, so -0.003 becomes
        	// +0.0045 per update, with mRot and mReverse set for that side.
        	mDir.x *= -1.5f;
        	mRot = -180.0f;
        	mReverse = true;
        }
        // 連番設定
        switch(EnemyNum) {
		// 待機アニメ
	    case 0:
	    	mUVPos.y = 0;
	    	break;
	    // タックルアニメ
	    case 1:
	    	mUVPos.y = 1;
	    	mUV.top = UV_SIZE;
	    	break;
	    // 行列
	    case 2:
	    	mUVPos.y = 2;
	    	mUV.top = UV_SIZE*2;
	    	break;
	    default:
	    	mUVPos.y = 0;
	    	break;
        }
        // NORMAL_NUM (2) serves as the frame count, giving two-frame loops in every state.
        mMaxAnimCnt = NORMAL_NUM;
	}

	@Override
	public boolean update(){
		// 論理
		if(isState(1)){
			// 不動
			mMaxAnimCnt = NORMAL_NUM;
		}
		if(isState(4)){
			// 通常動作
			mPos.x += mDir.x;
			mMaxAnimCnt = NORMAL_NUM;
		}
		// 攻撃処理
		if(isState(32)){
			mMaxAnimCnt = NORMAL_NUM;
			// mInvCnt is 0 only right after an animation step, so the shot flag rises once, as the
			// attack reaches frame 1.
			if(((BULLET_SHOT_ANIM == mAnimCnt)) && (0 == mInvCnt)){
				mShotFlg = true;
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
			// The reroll runs when the counter already reads 60, the 61st update since the last
			// reset, and is skipped entirely while attacking.
			if(UPDATE_INV <= mStateCnt++){
				// ランダムで状態変更
				Random rand = SoldierGame.getRandom();
				int rnd;
				rnd = rand.nextInt(STATE_NUM);
				switch(rnd){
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
					// This is a relative shift: the attack's end subtracts the same 3, so the
					// column returns to its earlier value.
					mUVPos.x += 3;
					mAnimCnt = 0;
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
			// When the frame wraps from 1 back to 0, any attack ends and the skull returns to flag
			// 1.
			if(mMaxAnimCnt-1 < ++mAnimCnt){
				mAnimCnt = 0;
				if(isState(32)){
					addState(1);
					subState(32);
					mUVPos.x -= 3;
				}
			}
		}
		// With a cell size of 0.1875, column 3 at frame 1 gives left = 0.75, and row 2 gives top =
		// 0.375.
		mUV.left = mUVPos.x*mUV.right + mAnimCnt*mUV.right;
		mUV.top = mUVPos.y*mUV.bottom;
		// 当たり補正
		collisionAdjust();
		return true;
	}

}
