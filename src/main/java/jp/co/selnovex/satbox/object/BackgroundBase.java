package jp.co.selnovex.satbox.object;

import android.content.Context;

/**
 * 背景画像には移動はいらないから、だから、これ！
 * The background image does not move in, so, this!
*/
public class BackgroundBase extends ObjectBase
{
	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト　Context 
	*/
	public BackgroundBase(Context context)
	{
		super(context);
		
		//--------------------
		// 背景の大きさを設定 // Set background size 
		//--------------------
		mSize.set(3.0f, 2.0f);
		mUV.set(0, 0, 1, 1);
	}
}
