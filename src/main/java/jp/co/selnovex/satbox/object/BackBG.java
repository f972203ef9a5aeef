package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.StageType;

/**
 * 背景用多重スクロール画像のクラス.<br>
 * Class of the multiplex scroll image for the background.<br>
*/
public class BackBG extends ChangeObjBase
{
	/** 指定位置　座標 */	// Position Coordinates
	public static final float POS_Y = 1.0f;

	/**
	 * The UV left edge wraps back by this amount once it reaches it.
	 */
	public static final float NEXT_X = 0.70166015625f;


	/** 動作スピード */	// Operating speed
	public static final float MOVE_X = 0.0001f;



	/** プレイヤー移動フラグ　Player move flag*/
	private boolean mMoveFlg;
	
	
	/** 背景サイズ　Background size */
	private float mHeight;
	
	//テクスチャX座標次点
	//Texture X coordinates runners-up
	private float mNext;
	
	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト　Context 
	 * @param stageType ステージの種類　Type of stage
	*/
	public BackBG(Context context, int stageType)
	{
		super(context);

		mMoveFlg = false;
		mHeight = 0;

		// x -1.5 is the left edge of the view. The 7-unit width is wider than the 3-unit view.
		mPos.set(-1.5f,POS_Y);
		mSize.set(7.0f,2.0f);

		mUV.set(0, 0, NEXT_X ,0.9375f);

		mBmp = new int[3];
		mBmp[0] = TextureManager.getTexture(R.drawable.bg_stage1);
		mBmp[1] = TextureManager.getTexture(R.drawable.bg_stage2);
		mBmp[2] = TextureManager.getTexture(R.drawable.bg_stage3);
		
		// Any other stageType leaves mNext at 0, so the wrap check in update subtracts nothing.
		switch(stageType)
		{
		case StageType.STAGE1:
			mTexNear = 0;
			mTexFar = 1;
			mNext = NEXT_X;

			break;
			
		case StageType.STAGE2:
			mTexNear = 1;
			mTexFar = 2;
			mNext = NEXT_X;
			
			break;
			
		case StageType.STAGE3:
			mTexNear = 2;
			mTexFar = 0;
			mNext = NEXT_X;
			
			break;
		}
	}
	
	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{
		// At 0.0001 per update, one full wrap of 0.70166 takes about 7017 updates.
		if(mMoveFlg){ mUV.left += MOVE_X; }
		
		if(mNext <= mUV.left)
		{
			// Subtracting instead of resetting to 0 keeps the overshoot, so the scroll stays
			// continuous across the wrap.
			mUV.left -= mNext;
		}

		//when switch origin,ends here.
		if(mSwitchFlg)
		{
			// The fade drops 0.005 per update, about 200 updates from 1.0 to 0.
			if(0.0f >= (mAlpha -= 0.005f))
			{
				// The far texture becomes the near one, and the next texture in the 0→1→2→0 cycle
				// becomes far.
				mTexNear = mTexFar;
				
				if(0 == mTexNear)
				{
					mTexFar = 1;
				}
				else if(1 == mTexNear)
				{
					mTexFar = 2;
				}
				else if(2 == mTexNear)
				{
					mTexFar = 0;		
				}

				// Alpha is restored so the new near texture draws fully opaque.
				mAlpha = 1.0f;
				mSwitchFlg = false;
			}
		}
		
		collisionAdjust();

		return true;
	}
	
	/**
	 * 描画.<br>
	 * Drawing.<br>
	 * @param gl GL10インスタンス　GL10 instance
	*/
	public void draw(GL10 gl)
	{
		// Pass 0 draws the far texture during a switch, pass 1 the near one over it.
		for(int i = 0; i < 2; i++)
		{
			//--------------------
			//第2テクスチャ描画
			//Second texture rendering
			//--------------------
			if(!mSwitchFlg && i == 0) continue;

			if( i == 0 )
			{
				
				//--------------------
				// スケールと位置の変換
				//--------------------
				gl.glPushMatrix();
				gl.glTranslatef(mPos.x, mPos.y,0);
				gl.glTranslatef(mSize.x / 2,-mSize.y / 2, 0.0f);
				gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
				gl.glTranslatef(- mSize.x / 2, mSize.y / 2, 0.0f);
				gl.glScalef(mSize.x, mSize.y, 1.0f);

				GraphicUtil.drawTexture(
						gl, mBmp[mTexFar], //番号が逆
						mUV, 1, 1, 1, 1
						);

				gl.glPopMatrix();
				
				continue;
			}		
		

			//--------------------
			// スケールと位置の変換
			//--------------------
			gl.glPushMatrix();
			gl.glTranslatef(mPos.x, mPos.y,0);

			gl.glTranslatef(mSize.x / 2,-mSize.y / 2, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(- mSize.x / 2, mSize.y / 2, 0.0f);
			
			gl.glScalef(mSize.x, mSize.y, 1.0f);

			GraphicUtil.drawTexture(
					gl, mBmp[mTexNear], //番号が逆
					mUV, 1, 1, 1, mAlpha
					);

	
			gl.glPopMatrix();
		}	
		
		if(SoldierGame.mIsDebuggable)
		{
			//--------------------
			//自機あたり判定描画 // Cast Collision Detection Drawing 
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
	
	/**
	 * スクロールフラグ設定.<br>
	 * Scrolling flag set.<br>
	 * @param flg スクロールするのであればtrue　if you scroll is true
	*/
	public void setMove(boolean flg){mMoveFlg = flg;}
	
	/**
	 * 高さの取得.<br>
	 * Height acquisition.<br>
	 * @return 高さ　Height
	*/
	public float getHeight(){return mHeight;}
}
