/*
 * Player character steered by bit flags in mState: 8192 waiting to land, 1 standing, 8 and 16
 * moving left and right, 32 and 128 attack poses, 1024 a fixed animation row. update runs the
 * landing descent once SpaceShip has called setStartFlg and the scene's demo flag is on, then
 * movement and sprite-sheet cell choice per state, attack-frame holds, the collision rect and UVs.
 * draw blinks while the damage timer counts. While bit 8192 is set the current scene must be a
 * Scene_Main, or the cast throws.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.CharacterType;

public class Soldier extends CharBase {

	/**移動速度*/
	public static final float 	MOVE_SPD = 0.01f;

	/**開始位置*/
	public static final float	START_POSX = -0.5f;
	public static final float	START_POSY = -0.5f;

	/**自キャラアニメーション用定数*/
	public static final float 	UV_SIZEX = 3.0f / 32.0f;
	public static final float 	UV_SIZEY = 3.0f / 16.0f;

	/**アニメーション間隔*/
	private int					mAnimInv;

	/**画像X*/
	public static final int		STAND_NUM		= 1;
	public static final int		MOVEATK_NUM		= 2;
	public static final int		WALK_NUM		= 3;
	public static final int		STDATK_NUM		= 3;

	public static final int ANIM_INV = 10;

	public static final int 	DESTROY_NUM		= 3;

	/**着地用のフラグ*/
	private boolean				mStartFlg;
	/**開始時のサイズ変更用カウント*/
	private float				mSizeCnt;


	/**攻撃レベル管理用*/
	private int		mFireLv;
	/**通常攻撃のリロード用フラグ*/
	private boolean	mReloadFlg;
	/**ダメージ判定のフラグ*/
	private boolean mDamageFlg;
	/**バリア判定のフラグ*/
	private boolean mBarrierFlg;

	/**被ダメカウント用*/
	private int		mDamageFrm;
	/**アニメストップカウント*/
	private int		mStopCnt;

	/**キャラクター番号*/
	private int		mCharNo;

	/**左向きの回転角*/
	public static final float TURN_LEFT_ROT = -180.0f;
	/**右向きの回転角*/
	public static final float TURN_RIGHT_ROT = 0.0f;

	public Soldier(Context context, int No) {
		super(context);

		mCharNo=No;
		switch (No){
		case CharacterType.PLAYER_L:
		mBmp[0] = TextureManager.getTexture( R.drawable.soldier1 );
		break;
		case CharacterType.PLAYER_R:
			mBmp[0] = TextureManager.getTexture( R.drawable.soldier2 );
			break;
		}

		mState = 8192;	//着地待ち用


		mSizeCnt = 0.1f;
		mSize.set(mSizeCnt,mSizeCnt);
		mColSize.set( 0.15f, -0.15f, -0.3f, -0.3f );

		mPos.set(-1.5f,1.0f);
		mDir.x = MOVE_SPD;
		mDir.y = 0;

		mFireLv = 1;
		mReloadFlg = true;

		mUV.set( 0.0f, 0.0f, UV_SIZEX, UV_SIZEY );

		mMaxAnimCnt = STAND_NUM;

		//初期状態で表示かつアクションを受け付けないようにするために必要
		mStartFlg = false;
		mAnimInv = ANIM_INV;
		mStopCnt = 0;
	}

	/**
	 * Attack bits shorten the animation interval from 10 updates to 2; mAnimCnt advances when
	 * mInvCnt hits a multiple of it.
	 */
	@Override
	public boolean update(){

		// アニメーション間隔設定
		if (isState(32) || isState(128))
			mAnimInv = 2;
		else
			mAnimInv = ANIM_INV;

		// アニメーション
		if( ++mInvCnt % mAnimInv == 0 ) {
			mAnimCnt++;
			mInvCnt = 0;
		}

		Scene_Main scene;
		//着地のアクション
		if( isState(8192) ){
			scene = (Scene_Main) SoldierActivity.mGame.getScene();
			if( scene.getDemoFlg() && mStartFlg ){
				// Reads mCol from the previous update; mCol.bottom holds a height, so top minus it
				// is the lower edge, and landing ends once that is at or below -0.5.
				if( START_POSY >= mCol.top-mCol.bottom ){

					mSize.set(0.8f, 0.8f );
					
					//演出を終わりにするためシーン側のフラグをfalseに
					scene.setDemoFlg(false);
					// Swapping 8192 for 1 lets the standing branch below run in this same update.
					addState(1);
					subState(8192);
					
					Log.d("anim",""+mAnimCnt);
				}
				else{
					//サイズを大きくなってく
					mSizeCnt += 0.02f;
					if( mSizeCnt > 0.8f )
						mSizeCnt = 0.8f;
					mSize.set(mSizeCnt,mSizeCnt);

					//着地基準位置に降りてく
					Vector2 moveVec = new Vector2(START_POSX - mPos.x, START_POSY - mPos.y);
					moveVec.normalize();
					mPos.x += moveVec.x * MOVE_SPD;
					mPos.y += moveVec.y * MOVE_SPD * 4;
				}
			}
		}


		//左移動
		if( isState(8) ){
			mDir.x = -MOVE_SPD;

			if( 0 > mDir.x ){
				mPos.x += mDir.x;
				collisionAdjust();
			}
			if( mCol.left < -1.5f ){
				mPos.x = -1.5f - mColSize.left;
				collisionAdjust();
			}

			if( !isState(128) ){
				mUVPos.set(4,0);
				mMaxAnimCnt = WALK_NUM;
			}
			else{
				mUVPos.set(0,1);					//移動攻撃
				mMaxAnimCnt = MOVEATK_NUM;
			}

		}

		//右移動
		if( isState(16) ){
			mDir.x = MOVE_SPD;

			if( mCol.left + mCol.right >= 1.5f ){
				mPos.x = 1.5f - ( mCol.right + mColSize.left );
				collisionAdjust();
			}
			// The soldier walks freely until the rect's center reaches x 0; past that it keeps
			// walking only in the boss fight, otherwise mPos.x is pinned so mCol.left equals
			// -mCol.right/2.
			if( 0 > mCol.left + mCol.right/2 )
				mPos.x += mDir.x;
			else{
				if( Scene_Main.getBossStartFlg() /*ボス戦時true*/){
					mPos.x += mDir.x;
				}
				else{
					//画面中央で止める
					mPos.x = -( mCol.right/2 ) - mColSize.left;
				}
			}
			if( !isState(128) ){
				mUVPos.set(4,0);
				mMaxAnimCnt = WALK_NUM;
			}
			else{
				mUVPos.set(0,1);					//移動攻撃
				mMaxAnimCnt = MOVEATK_NUM;
			}
		}


		//停止処理
		if( isState(1) ){
			mDir.x = 0;

			if( !isState(32) ){
				mUVPos.set(0,0);
				mMaxAnimCnt = STAND_NUM;
			}
			else{
				mUVPos.set(4,1);
				mMaxAnimCnt = STDATK_NUM;
			}

		}


		//状態1024:停止してアニメーション
		if( isState(1024) ){
			mDir.x = 0;

			// Runs after the movement and standing branches, so its cells override theirs in the
			// same update.
			mUVPos.set(0,2);
			mMaxAnimCnt = DESTROY_NUM;

		}


		//アニメーション終端の処理
		if( mMaxAnimCnt - 1 < mAnimCnt ){
			mAnimCnt = 0;

			//攻撃アニメーションは最終コマで一定時間止める
			if( isState(128) || isState(32) ){
				// Attack poses hold the last frame instead; each later tick overflows again and
				// bumps mStopCnt, so the 11th overflow, about 20 updates later at the 2-update
				// interval, clears both attack bits and restores the idle frame count.
				mAnimCnt = mMaxAnimCnt - 1;
				mStopCnt ++;
				if( mStopCnt > 10 ){
					mStopCnt = 0;
					subState(128);
					subState(32);
					//立ち状態に戻す
					if( isState(32) )
						addState(1);
					
					mAnimCnt = 0;
					mMaxAnimCnt = STAND_NUM;
				}
			}
		}


		//画面外で破棄
		collisionAdjust();
		// The rect was refreshed just above, so this test uses the current position; a top at or
		// below -1.0 flags destruction.
		if( -1.0f >= mCol.top )
			mDestroyFlg = true;

		// Cell (mUVPos.x + mAnimCnt, mUVPos.y) times the cell size held in mUV.right/bottom;
		// walking frame 2 gives left (4+2)·3/32 = 0.5625.
		mUV.left = mUVPos.x * mUV.right + mAnimCnt * mUV.right;
		mUV.top = mUVPos.y * mUV.bottom;

		//ダメージ時の処理
		if(mDamageFlg == true)
		{	//タイムカウントしてダメージと判定された時のフラグ処理
			// Post-increment compare: the flag clears on the update where the counter was 90, 91
			// updates after starting from 0, and the counter resets.
			if(90 <= mDamageFrm++)
	        {
				mDamageFrm = 0;
				mDamageFlg = false;
	        }
		}


		return true;
	}
	/**
	 * Hidden whenever mDamageFrm % 10 is 5 or more, so damage blinks 5 updates on, 5 off; outside
	 * damage the counter sits at 0. Rotating about y through the center lets -180 mirror the
	 * sprite.
	 */
	@Override
	public void draw(GL10 gl) {

		//ダメージ時点滅
		if(5 > mDamageFrm%10)
		{
			gl.glPushMatrix();

				gl.glTranslatef(mPos.x, mPos.y, 0.0f);

				// 中心を回転軸に
				gl.glTranslatef(mSize.x/2, -mSize.y/2, 0.0f);
				gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
				gl.glTranslatef(-mSize.x/2, mSize.y/2, 0.0f);

				gl.glScalef(mSize.x,mSize.y,1.0f);

				GraphicUtil.drawTexture( gl,
							mBmp[0], mUV,
							1.0f, 1.0f, 1.0f, 1.0f );




			gl.glPopMatrix();


			if( SoldierGame.mIsDebuggable ){
				gl.glPushMatrix();

					gl.glTranslatef(mCol.left, mCol.top, 0.0f);

					// 中心を回転軸に
					gl.glTranslatef(mCol.right/2, -mCol.bottom/2, 0.0f);
					gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
					gl.glTranslatef(-mCol.right/2, mCol.bottom/2, 0.0f);

					gl.glScalef(mCol.right,mCol.bottom,1.0f);

					GraphicUtil.drawRectangle( gl, 1.0f, 1.0f, 1.0f, 0.4f );

				gl.glPopMatrix();
			}
		}
	}
	/**
	 * mCol.right/bottom hold width and height, not edges; the right edge works out to mPos.x +
	 * mSize.x + mColSize.right.
	 */
	@Override
	public void collisionAdjust(){
		mCol.set(mPos.x + mColSize.left,
				mPos.y + mColSize.top,
				mSize.x - mColSize.left + mColSize.right,
				mSize.y + mColSize.top + mColSize.bottom );
	}

	//Debug用
	public void debug(){
		Log.d( "Soldier.mPos", "x : "+mPos.x+" , y : "+mPos.y );
		Log.d( "Soldier.mState.isState(STATE_NOLANDING)", (isState(2))? "true" : "false" );
	}

	//射撃ステータスの状態変更
	public int getFireLv(){
		return mFireLv;
	}
	public void setFireLv( int level ){
		mFireLv = level;
	}

	//通常射撃変更用
	public void setReloadFlg( boolean flg ){
		mReloadFlg = flg;
	}
	public boolean getReloadFlg(){
		return mReloadFlg;
	}

	/**バリア判定のゲッター*/
	public boolean getBarrierFlg(){
		return mBarrierFlg;
	}
	/**バリア判定のセッター*/
	public void setBarrierFlg( boolean flg ){
		mBarrierFlg = flg;
	}

	//被ダメのアニメーション用
	public boolean getDamageFlg(){
		return mDamageFlg;
	}
	public void setDamageFlg(boolean flg) {
		mDamageFlg = flg ;
	}
	public int getCharNo(){
		return mCharNo;
	}
	//開始時の処理を行うためのフラグ用セッター
	public void setStartFlg(boolean Flg){
		// SpaceShip sets this true when its pause ends; the landing branch in update waits for it.
		mStartFlg=Flg;
	}

}
