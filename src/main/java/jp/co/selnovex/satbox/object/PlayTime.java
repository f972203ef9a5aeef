/*
 * Shows the accumulated play time as HH:MM:SS. The total is the stored value from preferences plus
 * the current play-time timer, split into hours, minutes and seconds and shown by three two-digit
 * Number objects. Two colon sprites sit between them. Digits and colons start fully transparent.
 * setAllAlpha changes only the digits, so the colons need the inherited setAlpha. update must run
 * before draw, or all three numbers show their initial 0.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.TimerType;
import jp.co.selnovex.satbox.util.MyPreference;
import jp.co.selnovex.satbox.util.TimerManager;

/**
 * プレイ時間オブジェクトクラス
 */
public class PlayTime extends ObjectBase {

	// 数値桁数
	public static final int DIGIT_NUM = 3;
	// コロン数
	public static final int COLON_NUM = 2;

	// 時間数値
	private Number[] mTimeDigit;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public PlayTime(Context context) {
		super(context);

		mBmp[0] = TextureManager.getTexture(R.drawable.obj_colon);
		mTimeDigit = new Number[DIGIT_NUM];
		for (int i = 0; i < mTimeDigit.length; i++) {
			mTimeDigit[i] = new Number(mContext);
			mTimeDigit[i].setTexture(0,
					TextureManager.getTexture(R.drawable.num));
			// The digit groups start at x 0.20, 0.65 and 1.10. The colons, drawn at 0.50 and 0.95,
			// fall between them.
			mTimeDigit[i].setPos(0.20f + (i * 0.45f), 0.59f);
			mTimeDigit[i].setSize(0.15f, 0.25f);
			mTimeDigit[i].setDigit(2);
			mTimeDigit[i].setAlpha(0.0f);
		}
		mAlpha = 0.0f;
		mUV.set(0.0f, 0.0f, 0.46875f, 0.703125f);
	}

	/**
	 * 状態更新
	 */
	@Override
	public boolean update() {

		// プレイ時間取得
		long time = SoldierGame.mPref.getLong(MyPreference.KEY_TOTAL_PLAY_TIME);
		// プレイ時間計算
		time += TimerManager.getCalcTime(TimerType.TIMER_PLAYTIME);

		// ゲーム経過時間を算出
		int sec = (int) (time / 1000 % 60);
		// Example: 3,725,000 ms is 3725 s, which gives 5 seconds, 62 % 60 = 2 minutes, and 1 hour.
		int min = (int) (time / 1000 / 60 % 60);
		int hour = (int) (time / 1000 / 60 / 60);

		// 表示制限
		if (99 < hour) {
			// Each field has two digits, so anything past 99 hours is pinned to 99:59:59.
			hour = 99;
			min = 59;
			sec = 59;
		}

		// 値設定
		mTimeDigit[0].setVal(hour);
		mTimeDigit[1].setVal(min);
		mTimeDigit[2].setVal(sec);

		return true;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {

		// 数値描画
		for (int i = 0; i < mTimeDigit.length; i++) {
			mTimeDigit[i].draw(gl);
		}

		// コロン描画
		for (int i = 0; i < COLON_NUM; i++) {
			gl.glPushMatrix();
			gl.glTranslatef(0.50f + (i * 0.45f), 0.61f, 0.0f);
			gl.glTranslatef(0.15f / 2.0f, -0.25f / 2.0f, 0.0f);
			gl.glRotatef(mRot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-0.15f / 2.0f, 0.25f / 2.0f, 0.0f);
			gl.glScalef(0.15f, 0.25f, 1.0f);
			GraphicUtil.drawTexture(gl, mBmp[0], mUV, 1.0f, 1.0f, 1.0f, mAlpha);
			gl.glPopMatrix();
		}
	}

	/**
	 * アルファ値設定
	 * 
	 * @param alpha
	 *            アルファ値
	 */
	public void setAllAlpha(float alpha) {
		for (int i = 0; i < mTimeDigit.length; i++) {
			mTimeDigit[i].setAlpha(alpha);
		}
	}
}
