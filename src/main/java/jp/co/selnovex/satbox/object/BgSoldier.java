package jp.co.selnovex.satbox.object;

import android.content.Context;

/**
 * シーン用の背景兵隊 sprite Class 
*/
public class BgSoldier extends ObjectBase
{
	/** テクスチャUV　Texture UV*/
	public static final float UV_SIZE = 0.5f;
	
	/** アニメーション枚数　number of Animation */
	public static final int ANIM_NUM = 4;
	
	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト　Context 
	*/
	public BgSoldier(Context context)
	{
		super(context);
		
		// Four slots are allocated; none are filled in this constructor.
		mBmp = new int[4];
		
		//--------------------
		// アニメーション設定
		// Animation settings
		//--------------------
		mPos.set(-1, 1);
		mSize.set(2, 2);
		mUV.set(0, 0, UV_SIZE, UV_SIZE);
		mMaxAnimCnt = ANIM_NUM;
	}
	
	/**
	 * アップデート.<br>
	 * Update.<br>
	 * @return 動作中はtrue　that is true during the operation
	*/
	public boolean update()
	{
		//--------------------
		// アニメーション // Animation
		//--------------------
		if(0 == ++mInvCnt % ANIM_INV)
		{
			mInvCnt = 0;//gettingover.
			
			// mAnimCnt wraps to 0 after 3, so all four frames of the 2x2 grid are shown.
			if(mMaxAnimCnt - 1 < ++mAnimCnt)
			{
				mAnimCnt = 0;//back to the beggining
			}
		}
		// 2x2 のコマ配置 2x2 frame layout
		mUV.left = mAnimCnt % 2 * mUV.right; 
		mUV.top = mAnimCnt / 2 * mUV.bottom;
		
		return true;
	}
}
