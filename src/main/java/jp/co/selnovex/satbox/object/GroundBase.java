package jp.co.selnovex.satbox.object;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.scene.Scene_Main;

/**
 * 地面.<br>
 * The ground that the soldier, the enemies and the items stand on. Only its collision box counts
 * (the ground is part of the background image, so it draws nothing but the debug box and the
 * stage switch, setSwitchFlg, changes nothing of it): from x across the play area and 1.0 past
 * its right edge, its top GROUND_Y below y.<br>
 * It also holds the boss area: once armed (setBossFlg) the boss battle begins after the soldier
 * has walked BOSS_DISTANCE further.<br>
 */
public class GroundBase extends ChangeObjBase {

	/** 地表の高さ（自機の着地位置 Soldier.START_POSY） Ground top, relative to y */
	public static final float GROUND_Y = -0.5f;
	/** 大きさ Size */
	public static final float SIZE_X = 4.0f;
	public static final float SIZE_Y = 1.0f;
	/** ボス面に入ってからボス戦開始までの距離（画面の半分） Distance to the boss */
	public static final float BOSS_DISTANCE = 1.5f;

	/** ボス面フラグ Boss area armed */
	private boolean mBossFlg;
	/** ボス戦開始フラグ Boss battle begins */
	private boolean mBossBattleFlg;
	/** ボス面になった時の距離 Distance walked when armed */
	private float mBossDistance;

	/**
	 * コンストラクタ.<br>
	 * Constructors.<br>
	 * @param context コンテキスト Context
	 * @param x 左端 Left edge
	 * @param y 上端（地表はGROUND_Y下） Top; the ground top is GROUND_Y below it
	 */
	public GroundBase(Context context, float x, float y) {
		super(context);

		mPos.set(x, y);
		mSize.set(SIZE_X, SIZE_Y);
		mColSize.set(0.0f, GROUND_Y, 0.0f, 0.0f);
		collisionAdjust();

		mBossFlg = false;
		mBossBattleFlg = false;
		mBossDistance = 0.0f;
	}

	/**
	 * 更新.<br>
	 * Update: starts the boss battle once the soldier has walked BOSS_DISTANCE into the boss
	 * area.<br>
	 * @return 常にtrue
	 */
	@Override
	public boolean update() {
		if (mBossFlg && !mBossBattleFlg
				&& (BOSS_DISTANCE <= getDistance() - mBossDistance)) {
			mBossBattleFlg = true;
		}

		return super.update();
	}

	/**
	 * 描画（デバッグ時の衝突情報のみ）.<br>
	 * Drawing: only the debug collision box.<br>
	 * @param gl GL10インスタンス GL10 instance
	 */
	@Override
	public void draw(GL10 gl) {
		if (SoldierGame.mIsDebuggable) {
			gl.glPushMatrix();
			gl.glTranslatef(mCol.left, mCol.top, 0.0f);
			gl.glScalef(mCol.right, mCol.bottom, 1.0f);
			GraphicUtil.drawRectangle(gl, 1.0f, 1.0f, 1.0f, 0.4f);
			gl.glPopMatrix();
		}
	}

	/**
	 * ボス面フラグ設定.<br>
	 * Arms (true) or clears the boss area; arming takes the distance walked so far as its
	 * start.<br>
	 * @param flg ボス面ならtrue
	 */
	public void setBossFlg(boolean flg) {
		mBossFlg = flg;
		mBossDistance = getDistance();
	}

	/**
	 * ボス戦開始フラグ取得
	 * @return ボス戦を始めるならtrue
	 */
	public boolean getBossBattleFlg() {
		return mBossBattleFlg;
	}

	/**
	 * ボス戦開始フラグ設定
	 * @param flg ボス戦を始めるならtrue
	 */
	public void setBossBattleFlg(boolean flg) {
		mBossBattleFlg = flg;
	}

	/**
	 * メインシーンで進んだ距離
	 * @return 距離
	 */
	private static float getDistance() {
		return ((Scene_Main) SoldierActivity.mGame.getScene()).getDistance();
	}
}
