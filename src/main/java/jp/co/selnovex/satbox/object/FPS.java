package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.util.FPSManager;

/**
 * FPS表示.<br>
 * Frame-rate counter: counts the updates of each second and shows the count in the top right
 * corner, in debug builds only.<br>
 */
public class FPS extends Number {

	/** フレーム数のカウント Frame counter */
	private FPSManager mFpsManager;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 */
	public FPS(Context context) {
		super(context);

		mFpsManager = new FPSManager();

		mBmp[0] = TextureManager.getTexture(R.drawable.num);
		mDigit = 2;
		mPos.set(1.32f, 1.0f);
		mSize.set(0.09f, 0.135f);
	}

	/**
	 * 更新：1フレームを数える.<br>
	 * Update: counts one frame.<br>
	 * @return 常にtrue
	 */
	@Override
	public boolean update() {
		mFpsManager.calc();
		mVal = mFpsManager.getFPS();

		return true;
	}

	/**
	 * 描画（デバッグ時のみ）.<br>
	 * Drawing, in debug builds only.<br>
	 * @param gl GL10インスタンス GL10 instance
	 */
	@Override
	public void draw(GL10 gl) {
		if (SoldierGame.mIsDebuggable) {
			super.draw(gl);
		}
	}
}
