package jp.co.selnovex.satbox.object;

import android.content.Context;

/**
 * アイテムの基本クラス.<br>
 * Base class of the items: it drops to the ground, drifts with the scroll (Scene_Main sets
 * mDir.x) and is gone once it leaves past the left edge.<br>
 */
public class ItemBase extends ObjectBase {

	/** 落下速度 Drop speed */
	public static final float DROP_SPD = 0.02f;

	/** アイテムの種類（ItemType） Item type */
	protected int mType;
	/** 取得時に加える時間 Time added on pick-up */
	protected int mTime;
	/** 取得時に加えるスコア Score added on pick-up */
	protected int mScore;
	/** 地面に置かれたか Has landed */
	protected boolean mPutFlg;
	/** 取得されたか Has been picked up */
	protected boolean mGetFlg;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param posY 出現する高さ Height it drops from
	 */
	public ItemBase(Context context, float posY) {
		super(context);

		mPos.y = posY;
		mPutFlg = false;
		mGetFlg = false;
	}

	/**
	 * 更新.<br>
	 * Update.<br>
	 * @return 画面内にあればtrue
	 */
	@Override
	public boolean update() {
		// 地面に着くまで落下し、当たり判定の下端を地面に合わせて置く
		if (!mPutFlg) {
			mDir.y = -DROP_SPD;
		}

		super.update();

		if (!mPutFlg && (GroundBase.GROUND_Y >= mCol.top - mCol.bottom)) {
			mPos.y += GroundBase.GROUND_Y - (mCol.top - mCol.bottom);
			mDir.y = 0.0f;
			mPutFlg = true;
			collisionAdjust();
		}

		// 左端から出たら消える
		return -1.5f < mPos.x + mSize.x;
	}

	/**
	 * 種類取得
	 * @return アイテムの種類（ItemType）
	 */
	public int getType() {
		return mType;
	}

	/**
	 * 加算時間取得
	 * @return 時間
	 */
	public int getTime() {
		return mTime;
	}

	/**
	 * 加算スコア取得
	 * @return スコア
	 */
	public int getScore() {
		return mScore;
	}

	/**
	 * 取得フラグ取得
	 * @return 取得されていればtrue
	 */
	public boolean getGetFlg() {
		return mGetFlg;
	}

	/**
	 * 取得フラグ設定
	 * @param flg 取得されたらtrue
	 */
	public void setGetFlg(boolean flg) {
		mGetFlg = flg;
	}
}
