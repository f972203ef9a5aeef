package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * バリアエフェクトのクラス.<br>
 * Class of the Barrier effect.<br>
*/
public class BarrierEffect extends CharBase
{

	/** テクスチャUV　Texture UV*/
	public static final float UV_SIZE = 1.0f;
	
	/** 通常バリア　Normal Barrier */
	public static final int NORMAL_NUM = 0;
	public static final int NORMAL_MAXNUM = 4;
	
	public int mCounter;
	/**
	 * update returns true for mCounter 1..15 and false from the 16th call on, so the effect lasts
	 * 15 updates.
	 */
	public static final int DELETE_TIME = 15;
	
	
	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト　Context 
	 * @param PosX　表示位置　display position
	 * @param PosY　表示位置　display position
	*/
	public BarrierEffect(Context context, float PosX, float PosY)
	{
		super(context);
		
		//--------------------
		// 表示位置の設定 	 Set the display position 
		//--------------------
		mPos.set(PosX, PosY);
		
		//--------------------
		// テクスチャの読み込み　Reading texture
		//--------------------
		mBmp[0] = TextureManager.getTexture(R.drawable.barrier_effect);
		
		//--------------------
		// テクスチャサイズ		texture size
		//--------------------
		mSize.set(0.2f,0.2f);//サイズ size
		// The whole texture is one frame; this class does no frame animation.
		mUV.set(0, 0, UV_SIZE ,UV_SIZE);
		mUVPos.y = 0;
		
		mCounter = 0;
	}
	
	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{
		mCounter++;
		
		return (mCounter <= DELETE_TIME);
	}
	
	/**
	 * 描画.<br>
	 * Drawing.<br>
	 * @param gl GL10インスタンス　GL10 instance
	*/
	public void draw(GL10 gl)
	{
		//--------------------
		// スケールと位置の変換 Scale and the position of the conversion 
		//--------------------
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y,0.0f);
		
		gl.glTranslatef(mSize.x/2, -mSize.y/2, 0.0f);
		gl.glRotatef(mRot, 0, 1, 0);
		gl.glTranslatef(-mSize.x/2, mSize.y/2, 0.0f);

		gl.glScalef(mSize.x, mSize.y, 1.0f);
		
		//--------------------
		//テクスチャ	Texture
		//--------------------
		GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1, 1, 1, 1);
		
		gl.glPopMatrix();
		

		if(SoldierGame.mIsDebuggable)
		{
			//--------------------
			//自機あたり判定描画  self Aimed collision detection Drawing 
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
