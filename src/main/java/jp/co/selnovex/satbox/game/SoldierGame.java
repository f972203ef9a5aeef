/*
 * Builds the space soldier game on GameBase. The constructor registers and enters a loading scene,
 * then starts the play timer and the game thread. load, given a GL context, fills the texture
 * cache and sound table, then posts a message whose handler creates the eight gameplay scenes and
 * moves to the title. changeScene recycles the current scene, hides the direct-tap overlay through
 * the listener, looks up the next scene by id and renews it, with title and menu also showing the
 * overlay. On destroy the session's play time is added to the stored total, capped, before
 * everything is released.
 */
package jp.co.selnovex.satbox.game;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.GameActivityBase;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.scene.Scene_Base;
import jp.co.selnovex.satbox.scene.Scene_CharSelect;
import jp.co.selnovex.satbox.scene.Scene_Endless;
import jp.co.selnovex.satbox.scene.Scene_Loading;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.scene.Scene_Menu;
import jp.co.selnovex.satbox.scene.Scene_Result;
import jp.co.selnovex.satbox.scene.Scene_Score;
import jp.co.selnovex.satbox.scene.Scene_Select;
import jp.co.selnovex.satbox.scene.Scene_Title;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.type.TimerType;
import jp.co.selnovex.satbox.util.MyPreference;
import jp.co.selnovex.satbox.util.TimerManager;

/**
 * スペースソルジャーゲームクラス
 */
public class SoldierGame extends GameBase {
	/** リスナークラス */
	private OnDirectListener mDirectTapListener;
	
	/** 設定書き込み */
	public static MyPreference mPref;
	
	/** 読み込み比率(100 ÷ 82 = 1.2195121951219512) */
	public static final double LOADING_RATIO = 1.2195121951219512;
	
	/** 処理ハンドラ */
	private Handler mLoadingHandler = new Handler() {
		/**
		 * 処理
		 */
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that constructed this object, because the Handler
			// was built without an explicit looper; the message sent at the end of load therefore
			// moves scene creation onto that thread.
			int i;
			// シーンを作成
			Scene_Base[] scene = {
				new Scene_Title(),
				new Scene_Menu(),
				new Scene_Select(),
				new Scene_Endless(),
				new Scene_Main(),
				new Scene_Result(),
				new Scene_Score(),
				new Scene_CharSelect(),
			};
			for(i = 0; i < scene.length; i++) {
				// Keys are array position plus one: Title 1, Menu 2, Select 3, Endless 4, Main 5,
				// Result 6, Score 7, CharSelect 8. changeScene looks scenes up by SceneType
				// constants, so those constants must equal these numbers.
				mSceneMap.put(i + 1, scene[i]);
			}
			// タイトルに遷移
			changeScene(SceneType.TITLE);
		}
	};
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param debuggable
	 */
	public SoldierGame(Context context, boolean debuggable, GameActivityBase con) {
		// super sets mContext, which the preference object and Scene_Base need next, and creates
		// the thread started at the end.
		super(context, debuggable);
		
		// 設定クラス生成
		mPref = new MyPreference(mContext);
		
		// コンテキストセット
		Scene_Base.setContext(mContext);
		// コントローラークラスセット
		Scene_Base.setController(con);
		
		// ローディングシーン追加
		mSceneMap.put(SceneType.LOADING, new Scene_Loading());
		// ローディングシーンに遷移
		changeScene(SceneType.LOADING);
		
		// タイマースタート
		TimerManager.startTime(TimerType.TIMER_PLAYTIME);			// プレイ時間
		
		// ゲームスレッド実行
		mGameThread.start();
	}
	
	/**
	 * 読み込み
	 * @param gl
	 */
	@Override
	public void load(GL10 gl) {
		// The parent initialises MySe, which must happen before the MySe.add calls below.
		super.load(gl);
		Resources res = mContext.getResources();
		
		int i;
		// テクスチャの種類
		int[] texId = { 
			// 数字
			R.drawable.num,
			// ハイスコア数字
			R.drawable.num_hi,
			// 爆発
			R.drawable.explode,							
			// タイトル背景
			R.drawable.bg_title,						
			// メニュー背景
			R.drawable.bg_menu,							
			// ステージ1背景
			R.drawable.bg_stage1,						
			// ステージ2背景
			R.drawable.bg_stage2,						
			// ステージ3背景
			R.drawable.bg_stage3,						
			// 前面背景
			R.drawable.bg_cen,							
			// タイトルソルジャー
			R.drawable.bg_title_soldier,
			// リザルト背景
			R.drawable.bg_result,						
			// ゲームオーバー時の数字
			R.drawable.go_num,							
			// リザルト時のテキスト
			R.drawable.text_result_title,				
			// リザルト時の数値
			R.drawable.text_result,						
			// ハイスコア:の文字
			R.drawable.obj_colon,						
			// 左ボタン
			R.drawable.btn_left,						
			// 右ボタン
			R.drawable.btn_right,						
			// 攻撃ボタン
			R.drawable.btn_fire,						
			// バリアボタン
			R.drawable.btn_barrier,						
			// ポーズボタン
			R.drawable.btn_pause,						
			// 左ボタン(押下)
			R.drawable.btn_left_on,						
			// 右ボタン(押下)
			R.drawable.btn_right_on,					
			// 攻撃ボタン(押下)
			R.drawable.btn_fire_on,						
			// バリア攻撃ボタン(押下)
			R.drawable.btn_barrier_on,					
			// ポーズボタン(押下)
			R.drawable.btn_pause_on,					
			// PUSH STARTの文字
			R.drawable.text_push_start,
			// ザコ敵(生成ドラゴン)
			R.drawable.soldier1,
			// ザコ敵(翼人)
			R.drawable.soldier2,
			// 攻撃
			R.drawable.fire,
			// 回転アイテム
			R.drawable.obj_recovery1,
			// 回転レーザーアイテム
			R.drawable.obj_recovery2,
			// 無敵レーザーアイテム
			R.drawable.obj_recovery3,
			// パワーアップアイテム
			R.drawable.obj_powerup,
			// クリア用アイテム
			R.drawable.obj_clear,
			// ゲージ
			R.drawable.gauge,
			// パーティクル
			R.drawable.particle,
			// 敵の弾
			R.drawable.enemy_bullet,
			// ボス1
			R.drawable.boss1,
			// ボス2
			R.drawable.boss2,
			// ボス3
			R.drawable.boss3,
			// バリア
			R.drawable.barrier,
			// バリアエフェクト
			R.drawable.barrier_effect,
			// 骨ドラゴン
			R.drawable.bonedragon,
			// 骸骨
			R.drawable.scull,
			// コケ
			R.drawable.moss,
			// 宇宙船
			R.drawable.spaceship,
		};
		// テクスチャ設定
		for(i = 0; i < texId.length; i++) {
			// All textures are requested before the message at the end is sent, so scene creation
			// follows texture loading.
			TextureManager.loadTexture(gl, res, texId[i]);
		}
		
		// Each row pairs a sound-effect id in column 0 with its raw resource in column 1.
		int[][] seId = {
			// 決定
			{ SEType.DECIDE, R.raw.se_decide },
			// キャンセル
			{ SEType.CANCEL, R.raw.se_cancel },
			// スコア
			{ SEType.SCORE, R.raw.se_score },
			// アイテム1
			{ SEType.ITEM1, R.raw.se_item1 },
			// アイテム2
			{ SEType.ITEM2, R.raw.se_item2 },
			// 攻撃
			{ SEType.FIRE, R.raw.se_fire },
			// ジャンプ
			{ SEType.JUMP, R.raw.se_jump },
			// 当たり
			{ SEType.COL, R.raw.se_col },
		};
		// 音情報追加
		for(i = 0; i < seId.length; i++) {
			MySe.add(seId[i][0], seId[i][1]);
		}
		
		// 読み込み終了を通達
		mLoadingHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 再開
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 停止
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * リスタート
	 */
	@Override
	public void onRestart() {
		super.onRestart();
	}
	/**
	 * 停止
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * 破棄
	 */
	@Override
	public void onDestroy() {
		// Order matters: the parent releases the current scene and deletes textures, play time is
		// saved while mPref and the timer are still usable, and release then frees the scene map,
		// the Random and sound.
		super.onDestroy();
		// 時間を加算
		setPlayTime();
		// 解放
		release();
	}
	
	/**
	 * シーン変更
	 */
	@Override
	public void changeScene(int nextScene) {
		// The parent version does nothing.
		super.changeScene(nextScene);
		// 現在のシーンをリサイクル
		if(mScene != null) {
			// On the first call, from the constructor, mScene is still null, so nothing is
			// recycled.
			mScene.recycle();
		}
		
		// 直接タップ回収
		if(mDirectTapListener != null) {
			// The listener is null until setOnDirectListener runs, so the overlay is not hidden on
			// the constructor's switch to loading.
			mDirectTapListener.onDirectTapGone();
		}
		
		// シーンにより何かする
		switch(nextScene) {
		// ローディング
		case SceneType.LOADING:
			// The loading scene is registered in the constructor, apart from the eight scenes the
			// handler adds.
			mScene = mSceneMap.get(SceneType.LOADING);
			break;
		// タイトル
		case SceneType.TITLE:
			// Cases 1 and 2 call the listener with no null check, so setOnDirectListener must run
			// before the title scene is entered.
			mScene = mSceneMap.get(SceneType.TITLE);
			// 直接タップ表示
			mDirectTapListener.onDirectTapTitle();
			break;
		// メニュー
		case SceneType.MENU:
			mScene = mSceneMap.get(SceneType.MENU);
			// 直接タップ表示
			mDirectTapListener.onDirectTapMenu();
			break;
		// ステージ選択
		case SceneType.SELECT:
			mScene = mSceneMap.get(SceneType.SELECT);
			break;
		// 無限モード
		case SceneType.ENDLESS:
			mScene = mSceneMap.get(SceneType.ENDLESS);
			break;
		// メイン
		case SceneType.MAIN:
			mScene = mSceneMap.get(SceneType.MAIN);
			break;
		// リザルト
		case SceneType.RESULT:
			mScene = mSceneMap.get(SceneType.RESULT);
			break;
		// ランキング
		case SceneType.SCORE:
			mScene = mSceneMap.get(SceneType.SCORE);
			break;
		// キャラクター選択
		case SceneType.CHARSELECT:
			mScene = mSceneMap.get(SceneType.CHARSELECT);
			break;
		// An unmatched id leaves mScene as the scene just recycled, and that scene is renewed
		// below.
		default:
			break;
		}
		
		// 次のシーンに移行
		mScene.renew();
	}
	
	/**
	 * 更新
	 */
	@Override
	public void update() {
		// The scene updates before the play-time difference is computed for this frame.
		super.update();
		// 経過時間を計算
		TimerManager.calcDifferenceTime(TimerType.TIMER_PLAYTIME);
	}
	
	/**
	 * リスナー追加
	 */
	public void setOnDirectListener(OnDirectListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		mDirectTapListener = listener;
	}
	
	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	/**
	 * 解放
	 */
	@Override
	public void release() {
		// Adds nothing to the parent; onDestroy calls it after saving play time.
		super.release();
	}
	
	/**
	 * プレイ時間を設定
	 */
	public void setPlayTime() {
		// 既にあるプレイ時間
		long playTimeAll = mPref.getLong(MyPreference.KEY_TOTAL_PLAY_TIME);
		
		// ゲーム内時間を取得
		long time = TimerManager.getCalcTime(TimerType.TIMER_PLAYTIME);
		
		// 足す
		playTimeAll += time;
		
		// 最大時間で調整
		if(MyPreference.MAX_TIME < playTimeAll) {
			// Clamp example: if the stored total is MAX_TIME minus 5 and this session adds 20, the
			// sum is MAX_TIME plus 15 and the stored value becomes MAX_TIME.
			playTimeAll = MyPreference.MAX_TIME;
		}
		// 書き込み
		mPref.setLong(MyPreference.KEY_TOTAL_PLAY_TIME, playTimeAll);
	}
	
	
	/**
	 * ダイレクトリスナー
	 */
	public interface OnDirectListener {
		/** タイトルの時 */
		public void onDirectTapTitle();
		/** メニュー時 */
		public void onDirectTapMenu();
		/** 直接タップを取り払う */
		public void onDirectTapGone();
	}
}
