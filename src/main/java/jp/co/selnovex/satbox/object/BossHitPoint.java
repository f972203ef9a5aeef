package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * ボスヒットポイントのクラス.<br>
 * Class of boss hit point.<br>
*/
public class BossHitPoint extends ObjectBase
{
	/** テクスチャUV　Texture UV*/
	public static final float UV_SIZEX = 580.0f / 1024.0f;
	/**
	 * The frame occupies a 580x64 region of a 1024 texture.
	 */
	public static final float UV_SIZEY = 64.0f / 1024.0f;

	/** 表示HP　Display HP*/
	private float mVal;
	
	/** 最大値 */	// Maximum value
	private float mMaxVal;
	
	private boolean mDemoFlg;
	private int mDemoCnt;
	
	//-----------------------------------
	// コンストラクタ
	// Constructors
	//-----------------------------------
	public BossHitPoint(Context context, float val)
	{
		super(context);
		
		//--------------------
		// テクスチャの読み込み
		// Reading texture
		//--------------------
		mBmp[0] = TextureManager.getTexture(R.drawable.gauge);
		
		//--------------------
		// 表示位置と表示サイズ
		// Display position and display size
		//--------------------
		mSize.set(580.0f/256.0f, 64.0f/256.0f);
		
		//中点補正 // mid-point correction
		mPos.set(-(mSize.x / 2), 0.7f);
		
		//--------------------
		//テクスチャUV座標　Texture UV coordinates
		//--------------------
		mUV.set(0, 0, UV_SIZEX, UV_SIZEY);
		
		// mVal starts at 0, so the demo fills the gauge up from empty.
		mMaxVal = val;
		mDemoFlg = true;
	}

	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{
		if(mDemoFlg)
		{
			// After 30 updates, mVal rises by 1 per update. For max 100, filling takes about 101
			// more updates.
			if(30 <= mDemoCnt++)
			{
				// The check uses the value before the increment, so mVal overshoots once and is
				// then clamped to mMaxVal.
				if(mMaxVal < mVal++)
				{	
					mVal = mMaxVal;
					mDemoFlg = false;
				}
			}
		}

		// 1未満は0にする // Values below 1 become 0
		if(1.0f > mVal)
		{
			mVal  = 0.0f;
		}
			
		// State 1024 ends this object by returning false without calling the base update.
		return (!isState(1024)) ? super.update() : false;
	}

	/**
	 * 描画.<br>
	 * Drawing<br>
	 * @param gl GL10インスタンス　GL10 instance
	*/
	public void draw(GL10 gl)
	{
		super.draw(gl);
		
		//--------------------
		//HPゲージ
		//HP gauge
		//--------------------
		float rate = (mVal / mMaxVal);
		
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x + 0.05f, mPos.y - 0.1f, 0.0f);
		
		gl.glTranslatef(1.1f, -0.0225f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-1.1f, 0.0225f, 0.0f);
		
		gl.glScalef(2.2f, 0.045f, 1.0f);
		
		// A black full-width bar, 2.2 units, sits behind the red bar.
		GraphicUtil.drawRectangle(gl, 0, 0, 0, 1);
		gl.glPopMatrix();
		
		
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x + 0.05f, mPos.y - 0.1f, 0.0f);
		
		gl.glTranslatef(1.1f, -0.0225f, 0.0f);
		gl.glRotatef(mRot, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-1.1f, 0.0225f, 0.0f);
		
		// Scaling after the left-edge translation keeps the bar left-aligned. For example, rate
		// 0.5 gives 1.1 units.
		gl.glScalef(2.2f * rate, 0.045f, 1.0f);
		
		GraphicUtil.drawRectangle(gl, 1, 0, 0, 1);

		gl.glPopMatrix();
		
		
		gl.glPushMatrix();
		gl.glTranslatef(mPos.x, mPos.y, 0);
		gl.glTranslatef(mSize.x / 2,-mSize.y / 2, 0.0f);
		gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-mSize.x / 2, mSize.y / 2, 0.0f);
		
		gl.glScalef(mSize.x, mSize.y, 1.0f);

		// The frame texture is drawn last so it covers both bars.
		GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1,1,1,mAlpha);

		gl.glPopMatrix();


		if(SoldierGame.mIsDebuggable)
		{
			//--------------------
			//自機あたり判定描画  Cast Collision Detection Drawing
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
	 * 値取得
	 * Value acquisition
	*/
	public float getVal(){return this.mVal;}
	
	/**
	 * 値セット
	 * Value set
	*/
	public void setVal(float val){this.mVal = val;}

}
