package jp.co.selnovex.satbox.object;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * 自機の弾.<br>
 * The player's shot: one cell of the fire texture, its column by fire level (1-3) and its row by
 * character.<br>
 */
public class Fire extends FireBase {

	/** テクスチャUV（1コマの幅と高さ） One cell of the fire texture */
	public static final float UV_SIZE = 0.25f;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param kind キャラクター番号 Character number
	 * @param level 攻撃レベル（1～3） Fire level
	 * @param pos 位置 Position
	 * @param dir 移動方向 Step per update
	 * @param rot 回転角度（単位：度） Rotation in degrees
	 * @param axis 回転軸（MassType） Rotation axis
	 */
	public Fire(Context context, int kind, int level, Vector2 pos, Vector2 dir, float rot, int axis) {
		super(context, pos, dir, rot, axis);

		mBmp[0] = TextureManager.getTexture(R.drawable.fire);

		// Width 0.45 makes the right shot (soldier x +0.4) and the left one (x -0.05) mirror
		// each other about the soldier's centre.
		mSize.set(0.45f, 0.3f);
		mColSize.set(0.05f, -0.05f, -0.05f, -0.05f);
		mUV.set((level - 1) * UV_SIZE, kind * UV_SIZE, UV_SIZE, UV_SIZE);

		collisionAdjust();
	}

	/**
	 * 更新：画面外に出たら消える.<br>
	 * Update: gone once it leaves the play area (-1.5..1.5).<br>
	 * @return 動作中はtrue
	 */
	@Override
	public boolean update() {
		super.update();

		return (-1.5f < mPos.x + mSize.x) && (1.5f > mPos.x);
	}
}
