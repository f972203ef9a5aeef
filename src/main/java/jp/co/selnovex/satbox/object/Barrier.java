package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * バリアのクラス.<br>
 * Class of the barrier.<br>
*/
public class Barrier extends CharBase
{
	
		/** テクスチャUV　Texture UV*/
		public static final float UV_SIZEX = 0.25f;
		/**
		 * The sheet holds four frames of 0.25 across, each 0.5 tall.
		 */
		public static final float UV_SIZEY = 0.50f;
		
		/** 通常バリア　Normal barrier */
		public static final int NORMAL_NUM = 0;
		public static final int NORMAL_MAXNUM = 4;
	
	
	
	/**
	 * コンストラクタ.<br>
	 * Constructors<br>
	 * @param context コンテキスト  context
	 * @param PosX　表示位置　Display position
	 * @param PosY　表示位置　Display position
	*/
	public Barrier(Context context, float PosX, float PosY)
	{
		super(context);
		
		//--------------------
		// 表示位置の設定 // Set the display position 
		//--------------------
		mPos.set(PosX, PosY);
		
		//--------------------
		// テクスチャの読み込み
		//--------------------
		mBmp[0] = TextureManager.getTexture(R.drawable.barrier);
		
		//--------------------
		// テクスチャサイズ  texture size
		//--------------------
		mSize.set(0.45f,0.5f);//バリアの大きさ
		mUV.set(0, 0, UV_SIZEX ,UV_SIZEY);
		mUVPos.y = 0;
	}
	
	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{
		// Once state 1024 is set, update returns false and the animation stops.
		if(!isState(1024))
		{
			//--------------------
			//バリア用
			// アニメーション  For Animation barrier
			//--------------------
			mUVPos.x = Barrier.NORMAL_NUM;
			mMaxAnimCnt = Barrier.NORMAL_MAXNUM;

			// The frame advances every 10 updates, so the 4-frame loop repeats every 40 updates.
			if(0 == ++mInvCnt % ANIM_INV)
			{
				mInvCnt = 0;//gettingover.
				
				// mAnimCnt runs 0,1,2,3, then resets to 0.
				if(mMaxAnimCnt - 1 < ++mAnimCnt)//max-1 is.
				{
					mAnimCnt = 0;//back to the beggining
				}
			}
			// left = (NORMAL_NUM + mAnimCnt) * 0.25. For example, frame 3 gives 0.75.
			mUV.left = mUVPos.x * mUV.right + (mAnimCnt * mUV.right);
			mUV.top = mUVPos.y * mUV.bottom;
			
			return true;
			
		}else{
			return false;
		}
	}
	
	/**
	 * 描画.<br>
	 * Drawing.<br>
	 * @param gl GL10インスタンス	GL10 instance
	*/
	public void draw(GL10 gl)
	{

		//--------------------
		// スケールと位置の変換 // Scale and the position of the conversion 
		//--------------------
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y,0);
		
		gl.glTranslatef(mSize.x/2, -mSize.y/2, 0.0f);
		gl.glRotatef(mRot, 0, 1, 0);
		gl.glTranslatef(-mSize.x/2, mSize.y/2, 0.0f);
		
		gl.glScalef(mSize.x, mSize.y, 1.0f);
		
		//--------------------
		//テクスチャ
		//--------------------
			GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1, 1, 1, 1);
		
		gl.glPopMatrix();
		


		//--------------------
		//自機あたり判定描画 // Self-aimed Collision Detection Drawing
		//--------------------
		if(SoldierGame.mIsDebuggable)
		{
			//--------------------
			//自機あたり判定描画  Every Collision Detection Drawing
			//--------------------

			gl.glPushMatrix();

			gl.glTranslatef(mCol.left, mCol.top, 0.0f);
			
			gl.glTranslatef(mCol.right / 2, -mCol.bottom / 2, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(- mCol.right / 2, mCol.bottom / 2, 0.0f);
			
			gl.glScalef(mCol.right, mCol.bottom, 1.0f);

			GraphicUtil.drawRectangle(gl, 1, 1, 1, 0.4f);


			gl.glPopMatrix();
		}
	}

}
