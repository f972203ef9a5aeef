package jp.co.selnovex.satbox.object;

import android.content.Context;
import android.graphics.RectF;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.object.enemy.EnemyBase;
import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * 爆発.<br>
 * The explosion on a hit enemy: the row of the explode texture by type (ExplodeType), played
 * once across ANIM_NUM cells, centred on the enemy and sized by size (1-4).<br>
 */
public class ExplodeBase extends ObjectBase {

	/** テクスチャUV（1コマの幅と高さ） One cell of the explode texture */
	public static final float UV_SIZE = 0.25f;
	/** コマ数 Cells played */
	public static final int ANIM_NUM = 4;
	/** 1コマのフレーム数 Updates per cell */
	public static final int ANIM_INV = 4;
	/** 大きさ1あたりの表示サイズ Drawn size per size step */
	public static final float SIZE_UNIT = 0.25f;

	/** 爆発した敵 The enemy hit */
	private EnemyBase mEnemy;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param type 爆発タイプ（ExplodeType） Explosion type
	 * @param size 大きさ（1～4） Size
	 * @param enemy 爆発した敵 The enemy hit
	 */
	public ExplodeBase(Context context, int type, int size, EnemyBase enemy) {
		super(context);

		mBmp[0] = TextureManager.getTexture(R.drawable.explode);
		mEnemy = enemy;

		mSize.set(size * SIZE_UNIT, size * SIZE_UNIT);
		mUV.set(0.0f, type * UV_SIZE, UV_SIZE, UV_SIZE);
		mUVPos.set(0, type);
		mMaxAnimCnt = ANIM_NUM;

		follow();
	}

	/**
	 * 更新：最後のコマを終えたら消える.<br>
	 * Update: gone after the last cell.<br>
	 * @return 再生中はtrue
	 */
	@Override
	public boolean update() {
		if (0 == ++mInvCnt % ANIM_INV) {
			mInvCnt = 0;
			if (ANIM_NUM <= ++mAnimCnt) {
				return false;
			}
		}
		mUV.left = mAnimCnt * mUV.right;
		mUV.top = mUVPos.y * mUV.bottom;

		follow();
		return true;
	}

	/**
	 * 敵の当たり判定の中心に合わせる
	 */
	private void follow() {
		RectF col = mEnemy.getCol();
		mPos.set(col.left + col.right / 2.0f - mSize.x / 2.0f,
				col.top - col.bottom / 2.0f + mSize.y / 2.0f);
		collisionAdjust();
	}
}
