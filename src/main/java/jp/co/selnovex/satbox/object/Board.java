/*
 * Shows a result board whose timeline runs entirely in draw: each draw call advances the frame
 * counter, so timing follows drawn frames, while update only returns true. The constructor sets up
 * three eight-digit numbers: player score, bonus and their sum. Draw shows the background and
 * title from frame 30, then the score rows at frames 60, 70 and 80. The third row spins random
 * values until frame 120, then shows the sum and raises the end flag that getEnd reports.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;
import android.graphics.RectF;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ResultType;
import jp.co.selnovex.satbox.type.SEType;

/**
 * ボードクラス.<br>
 * Board class.<br>
*/
public class Board extends ObjectBase
{
	/** 表示テクスチャ　Display Texture*/
	public static final int TEX_BG = 0;
	public static final int TEX_TITLE = 1;
	public static final int TEX_NUM = 2;
	
	/** テクスチャUV　Texture UV*/
	public static final float UV_SIZEX = 0.75f;
	public static final float UV_SIZEY = 0.9355469f;
	
	/** フレームカウンタ　Frame counter */
	private int mFrmCnt;

	private Number[] mScore;//スコアクラス　score class

	/**
	 * Kept apart from mScore[2] because the roulette overwrites that number's value until frame
	 * 120, when this total is put back.
	 */
	private int mTotalScore;
	
	/**
	 * Result kind from the constructor; only ResultType.STAGECLEAR changes what draw shows, by
	 * picking the second title row.
	 */
	private int mType;

	/** 処理終了フラグ */	// Processing end flag
	private boolean mEnd;
	
	//-----------------------------------
	// コンストラクタ
	// Constructors
	//-----------------------------------
	public Board(Context context, int type, int youScore, int BonusScore)
	{
		super(context);

		mBmp = new int[TEX_NUM];
		mBmp[TEX_BG] = TextureManager.getTexture(R.drawable.bg_result);
		mBmp[TEX_TITLE] = TextureManager.getTexture(R.drawable.text_result_title);
		
		mFrmCnt = 0;
		mEnd = false;
		mType = type;
		
		// 表示位置の設定
		//Set the display position
		mPos.set(-1.462f, 0.95f);
		mSize.set(2.8687499f, 1.75f);
		mUV.set(0, 0, UV_SIZEX, UV_SIZEY);
		
		//--------------------
		// スコア生成
		// Score generation
		//--------------------
		mScore = new Number[3];
		for (int i = 0; i < mScore.length; i++)
		{
			mScore[i] = new Number(mContext);
			mScore[i].setTexture(0, TextureManager.getTexture(R.drawable.go_num));
			mScore[i].setSize(0.125f, 0.1875f);
			// Eight digits cover the roulette range below, whose values stay under 100,000,000.
			mScore[i].setDigit(8);
			
			switch(i)
			{
				case 0:
					mScore[i].setVal(youScore);
					break;
				case 1:
					mScore[i].setVal(BonusScore);
					break;
				case 2:
					mScore[i].setVal(youScore + BonusScore);
					break;
			}
		}

		mTotalScore = youScore + BonusScore;

	}

	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{

		return true;
	}
	
	/**
	 * 描画.<br>
	 * Drawing.<br>
	 * @param gl GL10インスタンス　GL10 instance
	*/
	public void draw(GL10 gl)
	{
		RectF texTitleRect = new RectF(0, 0, 0.703125f, 0.125f);
		RectF[] texHeadRect = new RectF[3];
		
		for(int i = 0; i < texHeadRect.length; i++)
		{
			texHeadRect[i] = new RectF();
		}
		
		switch(mType)
		{
			case ResultType.STAGECLEAR:
				// The title texture holds two rows, each 0.125 high; stage clear moves the top
				// edge down one row to pick the second.
				texTitleRect.top = 0.125f;
				break;
		}
		
		texHeadRect[0].set(0, 0, 0.5f, 0.0625f);
		texHeadRect[1].set(0, 0 + 0.0625f, 0.5f, 0.0625f);
		texHeadRect[2].set(0.5f, 0, 0.5f, 0.0625f);

		// The post-increment compares the old count, so the background and title appear from the
		// 31st draw call on, and the counter grows on every call whether or not they are drawn.
		if(30 <= mFrmCnt++)
		{
			// Background
			gl.glPushMatrix();
			gl.glTranslatef(mPos.x, mPos.y,0);
			gl.glTranslatef(mSize.x / 2,-mSize.y / 2, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(- mSize.x / 2, mSize.y / 2, 0.0f);
			gl.glScalef(mSize.x, mSize.y, 1.0f);
			
			GraphicUtil.drawTexture(gl, mBmp[TEX_BG], mUV, 1, 1, 1, 1);
		
			gl.glPopMatrix();
			
			//--------------------
			//ステージ
			//--------------------
			gl.glPushMatrix();
			gl.glTranslatef(mPos.x + (0.80f), mPos.y - (0.35f),0);
			gl.glTranslatef(0.65625f, -0.125f, 0);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-0.65625f, 0.125f, 0.0f);
			gl.glScalef(1.3125f, 0.25f, 1.0f);
			
			GraphicUtil.drawTexture(gl, mBmp[TEX_TITLE], texTitleRect, 1,1,1,1);
			gl.glPopMatrix();
		}

		//--------------------
		//スコア
		//--------------------
		for(int i = 0; i < mScore.length; i++)
		{
			if(60 + (10 * i) <= mFrmCnt)
			{
				// Sound plays once as row 0 appears at 60 and once as row 1 appears at 70; row 2
				// gets its sounds from the roulette instead.
				if((60 == mFrmCnt || 70 == mFrmCnt) && 60 + (10 * i) == mFrmCnt)
				{
					MySe.play(SEType.SCORE);
				}

				mScore[i].setPos(mPos.x + 1.3f, mPos.y - (0.62f) - (0.2f * i));
				
				if(2 == i)
				{
					if(120 > mFrmCnt)
					{
						//--------------------
						// ルーレット
						//---------------------
						if(mFrmCnt % 3 == 0)
						{
							MySe.play(SEType.SCORE);
							Random rand = SoldierGame.getRandom();
							mScore[i].setVal(rand.nextInt(100000000));
						}
					}else{
						//--------------------
						// 合計スコア確定 Total score fixed
						//---------------------
						mScore[i].setVal(mTotalScore);
						mEnd = true;
						// Pinning the count at 120 stops it from growing: the next draw raises it
						// to 121 and this branch sets it back, so the total stays shown and the
						// counter cannot overflow.
						mFrmCnt = 120;
					}
				}

				mScore[i].draw(gl);
			}
		}
	}

	/** 処理終了フラグの取得　Get Processing End Flag*/
	public boolean getEnd(){return mEnd;}
}
