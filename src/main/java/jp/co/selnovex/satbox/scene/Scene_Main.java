/*
 * Runs the main play scene of a side-scrolling shooter. renew builds the player, buttons, ground,
 * backgrounds and score display and registers their lists in mTaskList; update advances every
 * object in that order and then calls connection and ObjectHitCheck each frame; draw2D paints the
 * same lists in the same order. Touches are mapped to a -1.5..1.5 by -1..1 space and tracked per
 * pointer ID, and buttons set the soldier's state bits and the move flags that update reapplies.
 * connection handles scrolling, scoring, spawning, boss start and the single switch to the result
 * scene, while ObjectHitCheck handles landing, shots, barrier reflection and item pickup.
 * setStageType, setMode and setCharNo must be called before renew, and the static score and result
 * fields stay readable after play ends.
 */
package jp.co.selnovex.satbox.scene;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.GameBase;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.GraphicUtil;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.mylib.MyRenderer;
import jp.co.selnovex.satbox.object.BackBG;
import jp.co.selnovex.satbox.object.Barrier;
import jp.co.selnovex.satbox.object.BarrierEffect;
import jp.co.selnovex.satbox.object.BossHitPoint;
import jp.co.selnovex.satbox.object.ClearItem;
import jp.co.selnovex.satbox.object.ExplodeBase;
import jp.co.selnovex.satbox.object.FPS;
import jp.co.selnovex.satbox.object.Fire;
import jp.co.selnovex.satbox.object.FireBase;
import jp.co.selnovex.satbox.object.GroundBase;
import jp.co.selnovex.satbox.object.ItemBase;
import jp.co.selnovex.satbox.object.MyBtn;
import jp.co.selnovex.satbox.object.Number;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.object.ParticleSystem;
import jp.co.selnovex.satbox.object.PowerPt;
import jp.co.selnovex.satbox.object.Powerup;
import jp.co.selnovex.satbox.object.PrevBG;
import jp.co.selnovex.satbox.object.Recovery1;
import jp.co.selnovex.satbox.object.Recovery2;
import jp.co.selnovex.satbox.object.Recovery3;
import jp.co.selnovex.satbox.object.Soldier;
import jp.co.selnovex.satbox.object.SpaceShip;
import jp.co.selnovex.satbox.object.Time;
import jp.co.selnovex.satbox.object.enemy.BoneDragon;
import jp.co.selnovex.satbox.object.enemy.Boss1;
import jp.co.selnovex.satbox.object.enemy.Boss2;
import jp.co.selnovex.satbox.object.enemy.Boss3;
import jp.co.selnovex.satbox.object.enemy.EnemyBase;
import jp.co.selnovex.satbox.object.enemy.EnemyBullet;
import jp.co.selnovex.satbox.object.enemy.Moss;
import jp.co.selnovex.satbox.object.enemy.Scull;
import jp.co.selnovex.satbox.sound.MyBgm;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ButtonType;
import jp.co.selnovex.satbox.type.EnemyBulletType;
import jp.co.selnovex.satbox.type.EnemyType;
import jp.co.selnovex.satbox.type.ExplodeType;
import jp.co.selnovex.satbox.type.GameModeType;
import jp.co.selnovex.satbox.type.ItemType;
import jp.co.selnovex.satbox.type.MassType;
import jp.co.selnovex.satbox.type.ResultType;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.type.StageType;
import jp.co.selnovex.satbox.type.TimerType;
import jp.co.selnovex.satbox.util.MyPreference;
import jp.co.selnovex.satbox.util.TimerManager;

/**
 * メイン処理を行うシーンクラス
 *-----------------------------------------------
 */
public class Scene_Main extends Scene_Base{
	
	/** ImageView */
	private ImageView mImgs[];
	/**
	 * Serves both as the index of the ready image in mImgs and as the message code mEventHandler
	 * answers by swapping that image to the text_go drawable.
	 */
	public static final int IMG_READY				= 0;		//!< レディ画像
	
	/** ImageView */
	public static final int IMG_NUM	= 1;						//!< スプライト画像枚数	
	
	/** BGM */
	private static final int BGM_TITLE = R.raw.bgm_title;
	private static final int BGM_STAGE1 = R.raw.bgm_stage1;
	private static final int BGM_STAGE2 = R.raw.bgm_stage2;
	private static final int BGM_STAGE3 = R.raw.bgm_stage3;
	private static final int BGM_BOSS = R.raw.bgm_boss;
	
	/** 定数 */
	public static final float SCORE_RATE_STAGE1 = 1.0f;		//!< 森でのスコア加算レート
	public static final float SCORE_RATE_STAGE2 = 1.5f;		//!< 雪山でのスコア加算レート
	public static final float SCORE_RATE_STAGE3 = 2.0f;		//!< 洞窟でのスコア加算レート
	
	/**
	 * initStage reduces mDistance modulo this value, so the distance count restarts each time a
	 * stage changes.
	 */
	public static final int CHANGE_STG_DISTANCE = 50;		//!< ステージ切替距離	
	public static final float POWERPT_POSX = -1.05f;		//!< パワーの残り位置X
	/**
	 * Score step between boss fights. renew sets mMaxScore to this value and initStage adds it
	 * again, so in endless play the boss ground is requested at scores of 8000, 16000, 24000 and
	 * so on.
	 */
	public static final int CHANGE_STG_SCORE = 8000;				//!< ステージ切替スコア
	
	/** ボタンタイプ */
	public static final int BTN_LEFT	= 0;					//!< 左ボタン
	/**
	 * The button indexes match the order in which renew adds buttons to mBtnList: left 0, right 1,
	 * fire 2, barrier 3, pause 4. checkTouchedButton and onTouched find each button through these
	 * values.
	 */
	public static final int BTN_RIGHT	= 1;					//!< 右ボタン
	public static final int BTN_FIRE	= 2;					//!< 攻撃ボタン
	public static final int BTN_BARRIER	= 3;					//!< バリアーボタン
	public static final int BTN_PAUSE	= 4;					//!< ポーズボタン
	public static final int BTN_NUM		= 3;					//!< タッチ対象ボタン数
	public static final int BTN_RETRY	= 0;
	public static final int BTN_ENTRY	= 1;
	public static final int BTN_MENU	= 2;
	
	/** ObjectBaseリストタイプ */
	public static final int OBJ_FPS				= 0;			//!< FPS
	/**
	 * The indexes into mObjList follow the order of the adds in renew: the FPS object is 0, a
	 * plain ObjectBase used as the score label is 1, mScoreObj is 2, and in endless mode a second
	 * plain label is 3 and mHiScoreObj is 4.
	 */
	public static final int OBJ_TXT_SC			= 1;			//!< テキスト：Score
	public static final int OBJ_SCORE			= 2;			//!< スコア
	public static final int OBJ_TXT_HI			= 3;			//!< テキスト：HiScore
	public static final int OBJ_HISCORE			= 4;			//!< ハイスコア
	public static final int OBJ_SPACESHIP		= 5;			//!< 宇宙船
	public static final int OBJ_BOSS_HP			= 6;			//!< ボスのHP
	
	
	/** クリアランキングタイプ */
	public static final int CLEAR_RECOVERY1		= 0;			//!< クリアランキングタイプ：回復小
	public static final int CLEAR_RECOVERY2		= 1;			//!< クリアランキングタイプ：回復中
	public static final int CLEAR_RECOVERY3		= 2;			//!< クリアランキングタイプ：回復大
	public static final int CLEAR_POWERUP		= 3;			//!< クリアランキングタイプ：パワーアップ
	public static final int CLEAR_NUM			= 4;			//!< クリアランキングタイプ：総数
	
	/** 配列番号 */
	public static final int ARY_ITEM			= 0;			//!< アイテム
	/**
	 * Row indexes into mAppDistance. Only the ARY_ITEM and ARY_ENEMY rows are read or written in
	 * this class.
	 */
	public static final int ARY_ENEMY			= 1;			//!< 敵
	public static final int ARY_TYPE_NUM		= 3;			//!< アイテムタイプ
	
	/**
	 * Column indexes: ARY_DISTANCE accumulates the soldier's x speed each frame, and a spawn
	 * happens once it reaches the ARY_RANDOM threshold rolled after the previous spawn.
	 */
	public static final int ARY_DISTANCE		= 0;			//!< 距離
	public static final int ARY_RANDOM			= 1;			//!< ランダム 
	public static final int ARY_DIS_NUM			= 2;			//!< 距離とランダム
	
	/** メンバ変数 */
	private Time mTime;								//!< 制限時間
	/**
	 * Raised by 1 on every full pass through all stages in initStage. The random spawn path in
	 * connection then allows up to 3 + this many enemies at once.
	 */
	private int mEnemyNumAdjust;					
	/**
	 * Raised by 30 on every full pass through all stages. It is subtracted from the spawn roll
	 * bound in connection, so enemies appear more often.
	 */
	private int mIntervalAdjust;
	private float mDistance;						//!< 進んだ距離
	/**
	 * While true, checkTouchedButton ignores touches and update skips connection and
	 * ObjectHitCheck. It is set again when the scene leaves for the result screen or the menu.
	 */
	private boolean mDemoFlg = true;				//!< デモフラグ
	private boolean mLeftMove;						//!< 左移動フラグ
	private boolean mRightMove;						//!< 右移動フラグ
	private boolean mPauseFlg;						//!< ポーズフラグ
	/**
	 * Set once, in connection, when the game is over or cleared. It stops buttons from acting on
	 * the soldier and keeps the end handling from running twice.
	 */
	private boolean mInitChangeFlg;					//!< シーン遷移フラグ
	private boolean mGameClearFlg;					//!< ゲームクリアフラグ
	/**
	 * Set by ObjectHitCheck when an enemy is destroyed and cleared at the end of every connection
	 * call. Because connection runs before ObjectHitCheck in update, a kill is only seen by the
	 * next frame's item placement.
	 */
	private boolean mSetItem;						//!< アイテム配置フラグ
	/**
	 * Static, so getBossStartFlg can report it without an instance. renew resets it, and the CLEAR
	 * item resets it in endless mode.
	 */
	private static boolean mBossStartFlg;			//!< ボス戦フラグ
	private boolean mBossGroundCreate;				//!< ボス面生成フラグ
	private boolean mBossDestroyFlg;				//!< ボス撃破フラグ
	private long mDemoDispTime;						//!< デモ表示時間
	/**
	 * Zero means the game has not ended. Otherwise it holds the end time, and connection changes
	 * to the result scene once 1000 ms have passed since then.
	 */
	private long mGameOverStartTime;				//!< ゲームオーバー判定を始めた時間
	private static int mCharNo;						//!< キャラクターNo
	private static int mMode;
	private static int mStageType;					//!< ステージ
	private String mStageKey;						//!< ステージ時間のキー値
	private static int mResultType;					//!< リザルトタイプ
	/**
	 * The static result fields keep their values after the scene changes, so the static getters at
	 * the end of the class can still return them. renew resets them for the next game.
	 */
	private static long mClearTime;					//!< クリアタイム
	
	/**
	 * mScore collects movement and item score. mBonusScore collects kill and boss bonuses and is
	 * only added into the stored total by record.
	 */
	private static float mScore;					//!< 取得スコア合計
	private static float mBonusScore;					//!< ボーナススコア合計
	/**
	 * Score at which connection turns the last ground into a boss ground. It starts at
	 * CHANGE_STG_SCORE and grows by that step in initStage.
	 */
	private int mMaxScore;							//!< 最大スコア

	private BackBG mBackBG;
	private PrevBG mPrevBG;
	private Barrier mBarrier;
	private BarrierEffect mBarrierEffect;
	/**
	 * Position of the last enemy destroyed. Item placement in connection uses its x together with
	 * the soldier's y.
	 */
	private Vector2 mItemPos;
	private BossHitPoint mBossHitPoint;
	private ParticleSystem mParticleSystem;		//!< パーティクルシステム	
	private SpaceShip mSpaceShip;
	
	/** リスト */
	private ArrayList<ObjectBase> mBGList;			//!< 背景リスト
	private ArrayList<ObjectBase> mPlayerList;		//!< プレイヤーリスト
	private ArrayList<ObjectBase> mBtnList;			//!< ボタンリスト
	private ArrayList<ObjectBase> mGroundList;		//!< 地面リスト
	private ArrayList<ObjectBase> mItemList;		//!< アイテムリスト
	private ArrayList<ObjectBase> mEnemyList;		//!< 敵リスト
	private ArrayList<ObjectBase> mFireList;		//!< 弾リスト
	private ArrayList<ObjectBase> mEnemyBulletList;	//!< 敵の弾リスト
	private ArrayList<ObjectBase> mExplodeList;		//!< 爆発リスト
	private ArrayList<ObjectBase> mPowerPtList;		//!< パワーアップリスト
	private ArrayList<ObjectBase> mBarrierList;		//!< バリアーリスト
	/**
	 * Ordered list of all object lists. update runs through it and draw2D paints it in the same
	 * order, so the background list comes first and the barrier list last. recycle empties it so
	 * that the next renew can register the lists again.
	 */
	private ArrayList<ArrayList<ObjectBase>> mTaskList;
	
	/** 数字 */
	private Number mScoreObj;
	private Number mHiScoreObj;
	
	/** プレイヤー */
	private Soldier mSoldier;

	private PowerPt mPowerPt;					//!< パワーの残り
	
	/** タッチマップ */
	private Map<Integer,MyBtn> mEventIdMemory = new Hashtable<Integer,MyBtn>();
	
	/**
	 * Message 1 hides every image in mImgs, as sent by update three seconds after setDemoFlg
	 * stamped mDemoDispTime.
	 */
	private Handler mEventHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case IMG_READY:
					mImgs[IMG_READY].setBackgroundResource(R.drawable.text_go);
					break;
				case 1:
					setGone();
					break;
			}
		}
	};
	
	/**
	 * A [type][column] table of spawn progress. The distance column grows with the soldier's
	 * movement, and the random column is the threshold for the next spawn.
	 */
	private float [][] mAppDistance;
	/**
	 * コンストラクタ
	 */
	public Scene_Main(){
		mType = SceneType.MAIN;
		
		// Each of the ARY_TYPE_NUM rows gets ARY_DIS_NUM entries, so the table is 3 by 2.
		mAppDistance = new float [ARY_TYPE_NUM][];
		for( int i = 0 ; i < mAppDistance.length ; i++ ){
			mAppDistance[i] = new float [ARY_DIS_NUM];
		}
		
		mParticleSystem = new ParticleSystem(mContext,20,30);
		
		Random rand = SoldierGame.getRandom();
		// The first enemy threshold falls between 0 and 5. renew zeroes the table and rolls this
		// value again, so the roll made here only matters if renew does not run.
		mAppDistance[ARY_ENEMY][ARY_RANDOM] = rand.nextFloat()*5;
		
		mBGList = new ArrayList<ObjectBase>();
		mPlayerList = new ArrayList<ObjectBase>();
		mBtnList = new ArrayList<ObjectBase>();
		mGroundList = new ArrayList<ObjectBase>();	
		mItemList = new ArrayList<ObjectBase>();	
		mEnemyList = new ArrayList<ObjectBase>();	
		mFireList = new ArrayList<ObjectBase>();	
		mEnemyBulletList =  new ArrayList<ObjectBase>();	
		mExplodeList = new ArrayList<ObjectBase>();	
		mPowerPtList = new ArrayList<ObjectBase>();	
		mBarrierList = new ArrayList<ObjectBase>();
		
		mTaskList = new ArrayList<ArrayList<ObjectBase>>();
		
		mEnemyNumAdjust = 0;
		mIntervalAdjust = 0;
	}
	
	/**
	 * レイアウト呼出
	 */
	@Override
	public void setLayout(){
		// Adds the main layout on top of the current content and keeps the ready image. renew and
		// setVisibility dereference mImgs, so this must run before them.
		View main = View.inflate(mContext, R.layout.main, null);
		mSceneController.addContentView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		mImgs = new ImageView[IMG_NUM];
		mImgs[IMG_READY] = (ImageView)mSceneController.findViewById(R.id.getReady);
	}
	
	/**
	 * アクティビティ復帰
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// The current BGM is stopped and released before a player for the current stage's track is
		// created. This happens on every resume, so mStageType must already be set.
		mBgm.stop();
		mBgm.release();
		switch (mStageType)
		{
			case StageType.STAGE1:mBgm=new MyBgm(mContext,BGM_STAGE1);break;
			case StageType.STAGE2:mBgm=new MyBgm(mContext,BGM_STAGE2);break;
			case StageType.STAGE3:mBgm=new MyBgm(mContext,BGM_STAGE3);break;
		}
		
		
		// Posts IMG_READY to the base scene's mHandler 300 ms later.
		mHandler.sendEmptyMessageDelayed(IMG_READY, 300);
		
		// ポーズ時間を計算する
		if(mTime!=null&&0!=mTime.getPauseStartTime()&&!mPauseFlg){
			// The interval since onPause stamped the start is taken off the clock. For example, a
			// stamp at 10,000 ms and a resume at 14,000 ms subtracts 4,000 ms. While the pause
			// button holds the game, its own stamp stays and unpausing takes off the whole span.
			long pausedTime = System.currentTimeMillis();
			pausedTime = pausedTime - mTime.getPauseStartTime();
			mTime.subtractPausedTime(pausedTime);
		}
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// When the pause button already holds the game, its own stamp is kept. Stamping again
		// would make the later subtraction shorter than the real pause.
		if(!mPauseFlg) mTime.setPauseStartTime();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/**
	 * クローズ
	 */
	@Override
	public void release() {
		// Drops references, clears the object lists and releases the particle system. mTaskList
		// keeps its entries, now empty, until recycle clears it.
		super.release();
		if ( mImgs != null )
		{
			for ( int i=0; i<mImgs.length; i++)
			{
				mImgs[i] = null;
			}
		}
		if(mSoldier!=null){
			mSoldier = null;
		}
		if(mPrevBG!=null){
			mPrevBG=null;
		}
		if(mScoreObj != null){
			mScoreObj = null;
		}
		if(mHiScoreObj != null){
			mHiScoreObj = null;
		}
		if(mBossHitPoint!=null){
			mBossHitPoint=null;
		}
		if(mBackBG!=null){
			mBackBG=null;
		}
		if (mTaskList != null) {
			for (int i = 0; i < mTaskList.size(); i++) {
				ArrayList<ObjectBase> task = mTaskList.get(i);
				task.clear();
			}
		}
		if(mTime!=null){
			mTime=null;
		}
		// The particle system is the only object here whose own release is called before the
		// reference is dropped.
		if(mParticleSystem!=null){
			mParticleSystem.release();
			mParticleSystem=null;
		}
		if(mBarrier!=null){
			mBarrier=null;
		}
		if(mBarrierEffect!=null){
			mBarrierEffect=null;
		}
		if(mSpaceShip!=null){
			mSpaceShip=null;
		}
		if(mEventIdMemory!=null){
			mEventIdMemory.clear();
			mEventIdMemory=null;
		}
	}
	
	/**
	 * ボタンをタッチしたかを判定
	 * @param x
	 * @param y
	 * @return ButtonBase
	 */
	private MyBtn checkTouchedButton(float x,float y) {
		// Returns the first button hit among left, right, fire, barrier and pause, or null in demo
		// mode or on a miss. The press effects only run when no pointer in mEventIdMemory already
		// holds that button, so a second finger on a held button does nothing more. The button is
		// still returned, so onTouched can record the new pointer against it.
		MyBtn rtnBtn = null;
		
		if(mDemoFlg){
			return null;
		}
		
		// Buttons are tested in index order and only the first hit counts, so overlapping hit
		// areas resolve to the lower index.
		if(mBtnList.get(BTN_LEFT).hitCheckPoint(x, y)) {
			
			if(!mEventIdMemory.containsValue(mBtnList.get(BTN_LEFT))) {
				if(!mPauseFlg&&!mInitChangeFlg&&(!mSoldier.getBarrierFlg())){
					if(!mSoldier.getRotLeft()){
						// Turning left mirrors the collision box around the soldier's origin. For
						// example, left -0.1 and right 0.3 become left -0.3 and right 0.1. The
						// check on getRotLeft keeps a repeated press from mirroring the box back.
						float work = mSoldier.getColSize().left;
						mSoldier.getColSize().left = -mSoldier.getColSize().right;
						mSoldier.getColSize().right = -work;
						mSoldier.setRotLeft(true);
						mSoldier.setRot(Soldier.TURN_LEFT_ROT);
					}
					// Adds state bit 8 and removes bits 16 and 1. The right button does the
					// reverse with 16 and 8, and onTouched's release removes the bit again and
					// restores bit 1.
					mSoldier.addState(8);
					mSoldier.subState(16);
					mSoldier.subState(1);
				}
				// While the barrier is up the soldier does not turn or change state here. Only the
				// move flag is set, and onTouched uses it to restore the walking state when the
				// barrier button is released.
				if(mSoldier.getBarrierFlg()){
					mLeftMove = true;
				}
				// The "on" texture is restored to the normal one in onTouched, once the last
				// pointer holding this button lifts or slides off.
				mBtnList.get(BTN_LEFT).setTexture(0, TextureManager.getTexture(R.drawable.btn_left_on));
			}
			rtnBtn = (MyBtn)mBtnList.get(BTN_LEFT);
			
		} else if(mBtnList.get(BTN_RIGHT).hitCheckPoint(x, y)) {
			
			if(!mEventIdMemory.containsValue(mBtnList.get(BTN_RIGHT))) {
				if(!mPauseFlg&&!mInitChangeFlg&&(!mSoldier.getBarrierFlg())){
					if(mSoldier.getRotLeft()){
						float work = mSoldier.getColSize().left;
						mSoldier.getColSize().left = -mSoldier.getColSize().right;
						mSoldier.getColSize().right = -work;
						mSoldier.setRotLeft(false);
						mSoldier.setRot(Soldier.TURN_RIGHT_ROT);
					}
					mSoldier.addState(16);
					mSoldier.subState(8);
					mSoldier.subState(1);
					mRightMove = true;
				}
				if(mSoldier.getBarrierFlg()){
					mRightMove = true;
				}
				mBtnList.get(BTN_RIGHT).setTexture(0, TextureManager.getTexture(R.drawable.btn_right_on));
			}
			rtnBtn = (MyBtn)mBtnList.get(BTN_RIGHT);
			
		} else if(mBtnList.get(BTN_FIRE).hitCheckPoint(x, y)) {
			
			if(!mEventIdMemory.containsValue(mBtnList.get(BTN_FIRE))) {
				if(!mPauseFlg&&!mInitChangeFlg){
					// At most five player shots can be alive at once. A press while five remain
					// still lights the button but fires nothing.
					if(5>mFireList.size()){
						//弾撃ち処理
						Vector2 fireDir = new Vector2(mSoldier.getRotLeft() ? -0.02f : 0.02f,0.0f);
						float fireRot = (0.0f<fireDir.x) ? 0.0f : 180.0f;
						int fireKind = mSoldier.getCharNo(); //キャラクター依存
						int fireLv = mSoldier.getFireLv();
						Vector2 firePos = new Vector2(mSoldier.getPos());
						// The spawn point is offset from the soldier's position. For a soldier at
						// (0.2, -0.3) with a rotation above -90, the shot starts at (0.6, -0.45).
						// A rotation below -90 puts it at x 0.15 instead.
						firePos.x += (-90 > mSoldier.getRot()) ? -0.05f : 0.4f;
						firePos.y -= 0.15f;
						
						mFireList.add(new Fire(mContext,fireKind,fireLv,firePos,fireDir,fireRot,MassType.Y));
						
						// プレイヤーの弾撃ちモーションを追加
						if(mSoldier.isState(1)){
							// The shooting motion bit depends on the current bit: 32 is added when
							// bit 1 is set, and 128 when bit 8 or 16 is set. Release clears both.
							mSoldier.addState(32);
						}else if(mSoldier.isState(8)||mSoldier.isState(16)){
							mSoldier.addState(128);
						}
						// 弾撃ち音を再生
						MySe.play(SEType.FIRE);
						
					}
					
				}
				mBtnList.get(BTN_FIRE).setTexture(0, TextureManager.getTexture(R.drawable.btn_fire_on));
			}
			rtnBtn = (MyBtn)mBtnList.get(BTN_FIRE);
			
		} else if(mBtnList.get(BTN_BARRIER).hitCheckPoint(x, y)) {
			
			if(!mEventIdMemory.containsValue(mBtnList.get(BTN_BARRIER))) {
				if(!mPauseFlg&&!mInitChangeFlg){
					// Raising the barrier changes a walking soldier (bit 8 or 16) to bit 1. The
					// flag also stops update from reapplying the held move direction.
					mSoldier.setBarrierFlg(true);
					if (mSoldier.isState(8)
						|| mSoldier.isState(16)){
						mSoldier.addState(1);
						mSoldier.subState(8);
						mSoldier.subState(16);
					}
					
					Vector2 Pos = mSoldier.getPos();
					// The barrier is placed 0.3 ahead of the soldier when facing right, and at the
					// soldier's own x when facing left. It takes the soldier's rotation.
					if ( mSoldier.getRot() == Soldier.TURN_RIGHT_ROT ) {
						mBarrier = new Barrier(mContext,Pos.x+ 0.3f,Pos.y);
						mBarrier.setRot(Soldier.TURN_RIGHT_ROT);
					}
					if ( mSoldier.getRot() == Soldier.TURN_LEFT_ROT ) {
						mBarrier = new Barrier(mContext,Pos.x,Pos.y);
						mBarrier.setRot(Soldier.TURN_LEFT_ROT);
					}
						// Adding the barrier to mBarrierList puts it in the last task list, so it
						// updates and draws after every other object.
						mBarrierList.add(mBarrier);
				}
				mBtnList.get(BTN_BARRIER).setTexture(0, TextureManager.getTexture(R.drawable.btn_barrier_on));
			}
			rtnBtn = (MyBtn)mBtnList.get(BTN_BARRIER);
			
		} else if(mBtnList.get(BTN_PAUSE).hitCheckPoint(x, y)) {
			
			if(!mEventIdMemory.containsValue(mBtnList.get(BTN_PAUSE))&&!mInitChangeFlg) {
				// Each new press toggles the pause. While paused, update does nothing and draw2D
				// shades the screen, but touches are still processed.
				mPauseFlg = !mPauseFlg;
				if(mPauseFlg){
					// The stamp is taken when pausing. On unpause the elapsed span is subtracted
					// from the clock, so paused time does not count against the limit. For
					// example, a pause stamped at 20,000 ms and ended at 26,500 ms subtracts 6,500
					// ms.
					mTime.setPauseStartTime();
					mBtnList.get(BTN_PAUSE).setTexture(0, TextureManager.getTexture(R.drawable.btn_pause_on));
				}else{
					// ポーズ時間を計算する
					if(0!=mTime.getPauseStartTime()){
						long pausedTime = System.currentTimeMillis();
						pausedTime = pausedTime - mTime.getPauseStartTime();
						mTime.subtractPausedTime(pausedTime);
						mBtnList.get(BTN_PAUSE).setTexture(0, TextureManager.getTexture(R.drawable.btn_pause));
					}
					
				}
				
			}
			rtnBtn = (MyBtn)mBtnList.get(BTN_PAUSE);
		} 
		return rtnBtn;
	}
	
	/**
	 * 画面をタッチした際
	 */
	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {
		// The low bits give the action and the pointer-index bits give the pointer this event is
		// about. getPointerId turns that index into the stable ID used as the key in
		// mEventIdMemory.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int  index = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerID = event.getPointerId(index);
		float fX = 0;
		float fY = 0;
		
		switch (action & MotionEvent.ACTION_MASK) {
			
			//操作開始
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Screen pixels map to the scene's space: x runs from -1.5 at the left edge to 1.5
				// at the right, and y from 1 at the top to -1 at the bottom. On a 960-pixel-wide
				// screen, x 720 gives 0.75.
				fX = event.getX(index)/MyRenderer.mDispSize.x *3-1.5f;
				fY = -(event.getY(index)/MyRenderer.mDispSize.y *2-1);
				
				MyBtn btn = checkTouchedButton(fX,fY);
				if(null!=btn){
					// Only pointers that landed on a button are tracked. A touch on empty space is
					// forgotten and can pick up a button later by sliding onto it in ACTION_MOVE.
					mEventIdMemory.put(pointerID, btn);
				}
				break;
				
			//マルチタッチ操作終了
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				
				// The mapping is removed before the containsValue checks below, so those checks
				// only see other pointers. The button is released only when no finger is left on
				// it.
				if(mEventIdMemory.containsKey(pointerID)){
					
					MyBtn oldBtn = mEventIdMemory.get(pointerID);
					mEventIdMemory.remove(pointerID);
					
					if(oldBtn == mBtnList.get(BTN_LEFT)){
						
						// The state is only changed while the game is still running, but the
						// texture and mLeftMove are reset in every case.
						if(!mEventIdMemory.containsValue(mBtnList.get(BTN_LEFT))) {
							//プレイヤー行動処理
							if(!mInitChangeFlg){
								mSoldier.subState(8);
								mSoldier.addState(1);
							}
							
							mBtnList.get(BTN_LEFT).setTexture(0, TextureManager.getTexture(R.drawable.btn_left));
							mLeftMove = false;
						}
						
					}else if(oldBtn == mBtnList.get(BTN_RIGHT)){
						
						if(!mEventIdMemory.containsValue(mBtnList.get(BTN_RIGHT))) {
							//プレイヤー行動処理
							if(!mInitChangeFlg){
								mSoldier.subState(16);
								mSoldier.addState(1);
							}
							
							mBtnList.get(BTN_RIGHT).setTexture(0, TextureManager.getTexture(R.drawable.btn_right));
							mRightMove = false;
						}
						
					}else if(oldBtn == mBtnList.get(BTN_FIRE)){
						
						if(!mEventIdMemory.containsValue(mBtnList.get(BTN_FIRE))) {
							// プレイヤーの弾撃ちモーションを削除
							if(!mInitChangeFlg){
								mSoldier.subState(32);
								mSoldier.subState(128);
							}
							
							mBtnList.get(BTN_FIRE).setTexture(0, TextureManager.getTexture(R.drawable.btn_fire));
						}
					}else if(oldBtn == mBtnList.get(BTN_BARRIER)){
						
						if(!mEventIdMemory.containsValue(mBtnList.get(BTN_BARRIER))) {
							mBtnList.get(BTN_BARRIER).setTexture(0, TextureManager.getTexture(R.drawable.btn_barrier));
							// Lowering the barrier clears the soldier's flag and marks the barrier
							// with state bit 1024.
							mSoldier.setBarrierFlg(false);
							if(mBarrier!=null){
								mBarrier.addState(1024);
							}
							
							if ( oldBtn == mBtnList.get(BTN_LEFT)) {
								mSoldier.addState(8);
								mSoldier.subState(1);
							}
							if ( oldBtn == mBtnList.get(BTN_RIGHT)) {
								mSoldier.addState(16);
								mSoldier.subState(1);
							}
						}
						
					}
				}
				break;
				
				
			//ドラッグ（移動）
			case MotionEvent.ACTION_MOVE:
				// Every pointer is checked each move event, because a single ACTION_MOVE carries
				// the positions of all pointers that are down.
				final int pointerCount = event.getPointerCount();
				for(int i = 0; i < pointerCount; ++i) {
					int tmpPointerID = event.getPointerId(i);
					fX = event.getX(i)/MyRenderer.mDispSize.x *3-1.5f;
					fY = -(event.getY(i)/MyRenderer.mDispSize.y *2-1);
					if(mEventIdMemory.containsKey(tmpPointerID)){
						
						MyBtn oldBtn = mEventIdMemory.get(tmpPointerID);
						
						// A finger that slides off its button counts as a release of that button.
						// The effects below only run when no other pointer still holds it and the
						// game has not ended.
						if(!oldBtn.hitCheckPoint(fX, fY)) {
							mEventIdMemory.remove(tmpPointerID);
							
							// ボタン別処理
							if(!mEventIdMemory.containsValue(oldBtn)) {
								
								if(!mInitChangeFlg){
									if(oldBtn == mBtnList.get(BTN_LEFT)){
										mSoldier.subState(8);
										mSoldier.addState(1);
										mBtnList.get(BTN_LEFT).setTexture(0, TextureManager.getTexture(R.drawable.btn_left));
										mLeftMove = false;
									}
									if(oldBtn == mBtnList.get(BTN_RIGHT)){
										mSoldier.subState(16);
										mSoldier.addState(1);
										mBtnList.get(BTN_RIGHT).setTexture(0, TextureManager.getTexture(R.drawable.btn_right));
										mRightMove = false;
									}else
									if(oldBtn == mBtnList.get(BTN_FIRE)){
										mSoldier.subState(32);
										mSoldier.subState(128);
										mBtnList.get(BTN_FIRE).setTexture(0, TextureManager.getTexture(R.drawable.btn_fire));
									}else
									if(oldBtn == mBtnList.get(BTN_BARRIER)){
										mBtnList.get(BTN_BARRIER).setTexture(0, TextureManager.getTexture(R.drawable.btn_barrier));
										mSoldier.setBarrierFlg(false);
										if(mBarrier!=null){
											mBarrier.addState(1024);
										}
										if ( mLeftMove ) {
											mSoldier.addState(8);
											mSoldier.subState(1);
										}
										if ( mRightMove ) {
											mSoldier.addState(16);
											mSoldier.subState(1);
										}
									}else
									if(oldBtn == mBtnList.get(BTN_PAUSE)){
										mBtnList.get(BTN_PAUSE).setTexture(0, TextureManager.getTexture(R.drawable.btn_pause));
									}
								}
								
							}
						}
					}
					
					// A pointer that holds nothing, including one that just slid off, is tested
					// again at its new position. Sliding onto a button therefore presses it.
					if(!mEventIdMemory.containsKey(tmpPointerID)) {
						MyBtn btn2 = checkTouchedButton(fX,fY);
						if(null!=btn2){
							mEventIdMemory.put(tmpPointerID, btn2);
						}
					}
					
				}
		
				break;
				// Other actions return false here without calling the base class's onTouched.
				default:
					return false;
		}
		// Handled down, up and move events are also passed on to the base scene.
		return super.onTouched(x,y,event);	
	}
	
	
	/**
	 * アップデート
	 */
	@Override
	public void update(){
		super.update();
		
		// Pausing freezes every object, the clock, the particles, the spawning and the collisions.
		// Only drawing goes on.
		if(!mPauseFlg){
			// 更新処理
			if(mTaskList!=null)
			{
				for (int i = 0; i < mTaskList.size(); i++)
				{
					ArrayList<ObjectBase> task = mTaskList.get(i);
					
					for (int j = 0; j < task.size(); j++)
					{
						ObjectBase obj = task.get(j);
						// While the time has not run out and the soldier is not destroyed, a held
						// direction is reapplied before each object updates. This reasserts the
						// walking state if something else changed it during the frame. The bitwise
						// | evaluates both sides.
						boolean gameEnd = mTime.getEnd()|mSoldier.getDestroyFlg();
						
						if(!gameEnd){
							if((mLeftMove)&&!mSoldier.getBarrierFlg()){
								if(!mSoldier.getRotLeft()){
									float work = mSoldier.getColSize().left;
									mSoldier.getColSize().left = -mSoldier.getColSize().right;
									mSoldier.getColSize().right = -work;
									mSoldier.setRotLeft(true);
									mSoldier.setRot(Soldier.TURN_LEFT_ROT);
								}
								mSoldier.addState(8);
								mSoldier.subState(1);
							}
							if((mRightMove)&&!mSoldier.getBarrierFlg()){
								if(mSoldier.getRotLeft()){
									float work = mSoldier.getColSize().left;
									mSoldier.getColSize().left = -mSoldier.getColSize().right;
									mSoldier.getColSize().right = -work;
									mSoldier.setRotLeft(false);
									mSoldier.setRot(Soldier.TURN_RIGHT_ROT);
								}
								mSoldier.addState(16);
								mSoldier.subState(1);
							}
						}
						
						// An object whose update returns false is removed. The index is stepped
						// back so the element that shifts into its place is not skipped.
						if (!obj.update())
						{
							task.remove(j--);
							continue;
						}
						
					}
					
				}
			}
			
			if(mTime != null){
				mTime.update();
			}
			
			if(mSpaceShip != null){
				mSpaceShip.update();
			}
			
			mParticleSystem.update();
			
			// Game logic runs only outside demo mode. connection goes first, so its spawning and
			// scrolling use the positions the objects reached in this frame.
			if(!mDemoFlg){
				connection();
				
				ObjectHitCheck();
				
				// デモ画像の表示から3秒経過で消去
				if(3000 <= System.currentTimeMillis()-mDemoDispTime){
					// Sent every frame once three seconds have passed since setDemoFlg. Hiding
					// views that are already gone has no further effect.
					mEventHandler.sendEmptyMessage(1);
				}
			}
			
		}	
	}
	
	/**
	 * 3D板ポリ描画
	 */
	@Override
	public void draw(GL10 gl){
		super.draw(gl);
	}
	
	/**
	 * 3D描画
	 */
	@Override
	public void draw3D(GL10 gl){
		super.draw3D(gl);
	}
	
	/**
	 * 2D描画
	 */
	@Override
	public void draw2D(GL10 gl){
		super.draw2D(gl);
		
		// 描画処理
		if(mTaskList!=null)
		{
			// Lists paint in mTaskList order, so later lists such as the player, the buttons and
			// the barrier are drawn after the background and the ground.
			for (int i = 0; i < mTaskList.size(); i++)
			{
				ArrayList<ObjectBase> task = mTaskList.get(i);
				for (int j = 0; j < task.size(); j++)
				{
					ObjectBase obj = task.get(j);
					obj.draw(gl);
				}
			}
		}
		
		if(mTime != null)
		{
			mTime.draw(gl);
		}
		
		if(mSpaceShip != null)
		{
			mSpaceShip.draw(gl);
		}
		
		if(mParticleSystem!=null){
			// Particles are drawn with additive blending (source alpha with ONE). The usual alpha
			// blending is set again right after, so later drawing blends normally.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.draw(gl);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// ポーズ時
		if(mPauseFlg){
			// The pause shade is a rectangle translated to the top-left corner (-1.5, 1) and
			// scaled by 3 by 2, which matches the touch space. It is drawn with colour arguments
			// 0, 0, 0 and alpha 0.5.
			gl.glPushMatrix();
				gl.glTranslatef(-1.5f, 1.0f, 0);
				gl.glRotatef(0, 0, 0, 1);
				gl.glScalef(3.0f, 2.0f, 1);
						
				GraphicUtil.drawRectangle(gl, 0.0f, 0.0f, 0.0f, 0.5f);
			gl.glPopMatrix();
			
		}
	}
	
	/**
	 * ゲームオブジェクト初期化
	 */
	@Override
	public void renew(){
		// スーパー呼
		super.renew();
		
		// Resets all game state for a new run, builds the objects and lists, and starts the stage
		// timer. setLayout and the static stage, mode and character setters must have been called
		// before this.
		MyPreference pref = SoldierGame.mPref;
		// 初期化
		mDistance = 0.0f;
		// Both spawn trackers start at zero. The enemy threshold is rolled again at the end of
		// renew, but the item threshold stays 0, so the first item only needs 0.2 of distance
		// after a kill.
		for( int i = 0 ; i < mAppDistance.length ; i++ ){
			for( int j = 0 ; j < mAppDistance[i].length ; j++ ){
				mAppDistance[i][j] = 0;		
			}
		}
		mLeftMove = false;
		mRightMove = false;
		
		mPauseFlg = false;
		mInitChangeFlg = false;
		mGameClearFlg = false;
		
		mBossStartFlg = false;
		mBossGroundCreate = false;
		mBossDestroyFlg = false;
		
		mDemoDispTime = 0;
		mGameOverStartTime = 0;
		// The stage chooses which preference key connection uses to store the clear time.
		switch ( mStageType )
		{
		case StageType.STAGE1: mStageKey = MyPreference.KEY_STAGE11_TIME; break;
		case StageType.STAGE2: mStageKey = MyPreference.KEY_STAGE21_TIME; break;
		case StageType.STAGE3: mStageKey = MyPreference.KEY_STAGE31_TIME; break;
		}
		// The first boss ground is requested at 8000 points, and mResultType defaults to game over
		// until connection decides the result.
		mMaxScore=CHANGE_STG_SCORE;
		mScore = 0;
		mBonusScore = 0;
		mEnemyNumAdjust = 0;
		mIntervalAdjust = 0;
		mResultType = ResultType.GAMEOVER;
		mClearTime = 0;
		
		// The Time object is created once and reused on later renews, with init and setVal
		// returning it to the starting interval.
		if (null == mTime )
		{
			mTime = new Time(mContext);
		} else {
			mTime.init();	
			mTime.setVal(Time.INIT_INTERVAL);
		}
		// The start time is stamped here, so the limit runs from the end of renew.
		mTime.setStartTime();
		
		Random rand = SoldierGame.getRandom();
		// 生成処理
		{
			//UI
		
			// 数値表示オブジェクトを生成
			mScoreObj = new Number(mContext);

			
			// 背景生成
			mPrevBG = new PrevBG(mContext,mStageType);
			mBackBG = new BackBG(mContext,mStageType);
			// The back background is added before the front one, so it updates and draws first.
			mBGList.add(mBackBG);
			mBGList.add(mPrevBG);

			// other
			mObjList.add(new FPS(mContext));
			// The plain ObjectBase added here becomes the label at OBJ_TXT_SC. Its texture and UV
			// are set in the mode branch below.
			mObjList.add(new ObjectBase(mContext));
			mObjList.add(mScoreObj);
			
			// プレイヤー
			mSoldier = new Soldier(mContext,mCharNo);
			// The soldier is built with the static mCharNo, which also chooses the shot kind
			// through getCharNo when firing.
			mPlayerList.add(mSoldier);
			
			// ボタンを生成
			mBtnList.add(new MyBtn(mContext, ButtonType.LEFT));
			mBtnList.add(new MyBtn(mContext, ButtonType.RIGHT));
			mBtnList.add(new MyBtn(mContext, ButtonType.FIRE));
			mBtnList.add(new MyBtn(mContext, ButtonType.BARRIER));
			mBtnList.add(new MyBtn(mContext, ButtonType.PAUSE));
			
			// ボタンの透明度に初期値を設定
			for(int i=0;i<mBtnList.size();i++){
				mBtnList.get(i).setAlpha(0.85f);
				if( mBtnList.size()-1 == i ){
					mBtnList.get(i).setColSize(-0.05f,0.0f,0.05f,0.05f);
				}
			}
			// 地面を表示
			mGroundList.add(new GroundBase(mContext,-1.5f,0.0f));

			// パワーの残り位置
			mPowerPt = new PowerPt(mContext,0,POWERPT_POSX);
			// The power display starts at level 0.
			mPowerPtList.add(mPowerPt);
			
			// タスクリスト追加
			mTaskList.add(mBGList);
			// Add order is also update and draw order, and the mObjList added here includes the
			// score and FPS objects.
			mTaskList.add(mGroundList);
			mTaskList.add(mItemList);
			mTaskList.add(mEnemyList);
			mTaskList.add(mFireList);
			mTaskList.add(mEnemyBulletList);
			mTaskList.add(mPlayerList);
			mTaskList.add(mExplodeList);
			mTaskList.add(mPowerPtList);
			mTaskList.add(mBtnList);
			mTaskList.add(mObjList);
			mTaskList.add(mBarrierList);
		}
		
		// Story mode shows only the score, on the top row. Endless mode puts the stored high score
		// on the top row at y 1.0 and the score at y 0.865 below it.
		if(GameModeType.STORY == mMode){
			
			mScoreObj.setTexture(0, TextureManager.getTexture(R.drawable.num));
			mScoreObj.setDigit(8);
			mScoreObj.setPos(0.5f,1.0f);
			mScoreObj.setSize(0.09f,0.135f);
			mScoreObj.setVal(0);
			
			// The label texture is used with a UV height of 0.5, so it is split into two rows.
			// setUVPos row 0 is used for the score label and row 1 for the high-score label.
			ObjectBase objScTxt = mObjList.get(OBJ_TXT_SC);
			objScTxt.setTexture(0,TextureManager.getTexture(R.drawable.text_result));
			objScTxt.setPos(0.08f,1.0f);
			objScTxt.setSize(0.768f,0.096f);
			objScTxt.setUV(0.0f,0.0f,1.0f,0.5f);
			objScTxt.setUVPos(0,0);
			
		} else {
			
			// ハイスコアオブジェクトを生成
			mHiScoreObj = new Number(mContext);
			
			// A second plain label and mHiScoreObj are appended, so they land at OBJ_TXT_HI and
			// OBJ_HISCORE.
			mObjList.add(new ObjectBase(mContext));
			mObjList.add(mHiScoreObj);
			mHiScoreObj.setTexture(0, TextureManager.getTexture(R.drawable.num_hi));
			mHiScoreObj.setDigit(8);
			mHiScoreObj.setPos(0.5f,1.0f);
			mHiScoreObj.setSize(0.09f,0.135f);
			mHiScoreObj.setVal(pref.getInt(MyPreference.KEY_HI_SCORE));
			
			mScoreObj.setTexture(0, TextureManager.getTexture(R.drawable.num));
			mScoreObj.setDigit(8);
			mScoreObj.setPos(0.5f,0.865f);
			mScoreObj.setSize(0.09f,0.135f);
			mScoreObj.setVal(0);

			ObjectBase objHiTxt = mObjList.get(OBJ_TXT_HI);
			objHiTxt.setTexture(0,TextureManager.getTexture(R.drawable.text_result));
			objHiTxt.setPos(0.08f,1.0f);
			objHiTxt.setSize(0.768f,0.096f);
			objHiTxt.setUV(0.0f,0.0f,1.0f,0.5f);
			objHiTxt.setUVPos(0,1);
			
			ObjectBase objScTxt = mObjList.get(OBJ_TXT_SC);
			objScTxt.setTexture(0,TextureManager.getTexture(R.drawable.text_result));
			objScTxt.setPos(0.08f,0.865f);
			objScTxt.setSize(0.768f,0.096f);
			objScTxt.setUV(0.0f,0.0f,1.0f,0.5f);
			objScTxt.setUVPos(0,0);
		}
		
		// The ship is kept outside mTaskList and is updated and drawn separately, after the task
		// lists.
		mSpaceShip = new SpaceShip(mContext, -1.5f, 1.0f, mSoldier);
		mParticleSystem.setTexture(0,TextureManager.getTexture(R.drawable.particle));		
		
		// The first enemy spawn by distance comes after 0 to 5 units of movement.
		mAppDistance[ARY_ENEMY][ARY_RANDOM] = rand.nextFloat()*5;
	
		// The ready image is set back to the get-ready drawable, because a previous run left it
		// showing the go drawable or hidden.
		mImgs[IMG_READY].setBackgroundResource(R.drawable.text_get_ready);
		
		setVisibility();
		
		// The main timer started here is what connection reads as the clear time.
		TimerManager.startTime(TimerType.TIMER_MAINTIME);
		
		// The activity's view held in mAdlantisView is hidden for the whole of play.
		SoldierActivity.mAdlantisView.setVisibility(View.GONE);
}
	
	/**
	 * ゲームオブジェクト開放処理
	 */
	@Override
	public void recycle() {
		// スーパー呼
		super.recycle();
		
		// 各リスト終了
		if(mTaskList!=null)
		{
			// Each list is emptied, and mTaskList itself is cleared, so the next renew does not
			// register the lists twice.
			for (int i = 0; i < mTaskList.size(); i++)
			{
				ArrayList<ObjectBase> task = mTaskList.get(i);
				
				// 各リストをループ
				for ( int j = 0; j < task.size(); j++ )
				{					
					// 各リストより除外する
					task.remove(j);
				}
				task.clear();
			}
			mTaskList.clear();
			
		}

		// The BGM is only stopped here. onResume and the game-end path release it.
		mBgm.stop();
		
		mDistance = 0.0f;
	}
	
	/**
	 * ロングプレス
	 * @param e
	 */
	@Override
	public void longPress(MotionEvent e)
	{
		super.longPress(e);
	}
	
	/**
	 * ダウンタッチ
	 * @param e
	 */
	@Override
	public boolean down(MotionEvent e) {
		return super.down(e);
	}
	
	/**
	 * フリック・ジェスチャ
	 * @param e1
	 * @param e2
	 * @param velocityX
	 * @param velocityY
	 */
	@Override
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		return super.fling(e1, e2, velocityX, velocityY);
	}
	
	/**
	 * スクロール
	 * @param e1
	 * @param e2
	 * @param distanceX
	 * @param distanceY
	 */
	@Override
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.scroll(e1, e2, distanceX, distanceY);
	}
	
	/**
	 * プレス開始
	 * @param e
	 */
	@Override
	public void showPress(MotionEvent e)
	{
		super.showPress(e);
	}
	
	/**
	 * シングルタップ
	 * @param e
	 */
	@Override
	public boolean singleTapUp(MotionEvent e)
	{		
		return super.singleTapUp(e);
	}

	/**
	 * バックキーイベント
	 */
	@Override
	public void backKeyEvent()
	{			
		// Demo mode stops input and game logic before the scene changes to the menu with the title
		// music.
		mDemoFlg = true;
		
		//BGM
		mBgm.stop();
		mBgm.setMusic(mContext,BGM_TITLE,true);

		// 画像消去処理 
		mHandler.sendEmptyMessageDelayed(IMG_READY, 300);
		// The ready image is hidden now, but the IMG_READY message posted just above still reaches
		// mHandler 300 ms later.
		setGone();
		
		SoldierActivity.mGame.changeScene(SceneType.MENU);
		
	}
	// 解析処理
	public void connection() {
		// ○ゲームオーバー判定/全クリ判定
		if(mTime!=null){
			// The run ends when the time runs out or the soldier is destroyed. Clearing happens
			// through mGameClearFlg, which ObjectHitCheck sets when the clear item is picked up in
			// story mode.
			boolean gameOverFlg = mTime.getEnd()|mSoldier.getDestroyFlg();
			boolean gameClearFlg = mGameClearFlg;
			
			// mInitChangeFlg makes this block run once per game, and it also starts the 1000 ms
			// countdown to the result scene.
			if((gameOverFlg||gameClearFlg)&&!mInitChangeFlg){
				MyPreference pref = SoldierGame.mPref;
				mGameOverStartTime = System.currentTimeMillis();
				mInitChangeFlg = true;
				if(gameOverFlg){
					// On game over, the clock's adjustment is set to minus Time.INIT_INTERVAL, the
					// soldier's state becomes bits 1 and 1024, and the stored game-over count goes
					// up by one.
					mTime.setAdjustTime(-Time.INIT_INTERVAL);
					
					mSoldier.setState(0);
					mSoldier.addState(1);
					mSoldier.addState(1024);
					mSoldier.setDestroyFlg(true);
					
					int count = pref.getInt(MyPreference.KEY_GAMEOVER_CNT)+1;
					pref.setInt(MyPreference.KEY_GAMEOVER_CNT, count);
					
					if ( GameModeType.STORY == mMode ) {
						mResultType = ResultType.GAMEOVER;
					}else{
						mResultType = ResultType.ENDLESS;
					}
					
				}else{
					// On a clear, 3 is stored under the current stage's clear key, and the main
					// timer's reading is saved as the stage time and kept in mClearTime for
					// getClearTime.
					String key = null;
					switch (mStageType)
					{
					case StageType.STAGE1: key = MyPreference.KEY_STAGE1_CLEAR_STG; break;
					case StageType.STAGE2: key = MyPreference.KEY_STAGE2_CLEAR_STG; break;
					case StageType.STAGE3: key = MyPreference.KEY_STAGE3_CLEAR_STG; break;
					}
					pref.setInt(key, 3);
					long clearTime = TimerManager.getCalcTime(TimerType.TIMER_MAINTIME);
					pref.setStageTime(mStageKey, clearTime);
					mClearTime = clearTime;
					mSoldier.setState(0);
					mSoldier.addState(2048);
					
					mResultType = ResultType.STAGECLEAR;
				}
				// Both end paths add state bit 2 to the soldier and stop both backgrounds before
				// the score is recorded.
				mSoldier.addState(2);
				mPrevBG.setMove( false );
				mBackBG.setMove( false );
				// record runs before the scene changes, so the result screen can read the stored
				// totals.
				record();
				
				mBgm.stop();
				mBgm.release();
			}
		}
		
		// One second after the end, the scene switches to the result screen. Until the game ends,
		// the main timer's difference is worked out every frame instead.
		if((0 != mGameOverStartTime)&&(1000<=System.currentTimeMillis()-mGameOverStartTime)){
			mDemoFlg = true;
			SoldierActivity.mGame.changeScene(SceneType.RESULT);
		}else{
			TimerManager.calcDifferenceTime(TimerType.TIMER_MAINTIME);
		}
		
		
		//　自機が画面の中央にいるかのフラグ
		if ( (0 == (mSoldier.getCol().left + mSoldier.getCol().right / 2))
				&& !mBossStartFlg
				&& (0 < mSoldier.getDir().x)
			) {
			// Reached only while the soldier counts as scrolling the screen (the expression above
			// is exactly 0), outside a boss fight, and moving right. Each such frame adds the
			// score rate of the stage being played.
			mScore += ( StageType.STAGE1 == mStageType ) ? SCORE_RATE_STAGE1 : ( StageType.STAGE2 == mStageType ) ? SCORE_RATE_STAGE2 : SCORE_RATE_STAGE3;
		}
		
		// The score shown is capped at MyPreference.MAX_SCORE. In endless mode the high-score
		// display rises with the score, and record saves it when the game ends.
		mScoreObj.setVal((int)mScore);
		if ( MyPreference.MAX_SCORE < mScoreObj.getVal() ) {
			mScoreObj.setVal(MyPreference.MAX_SCORE);
		}
		if ((GameModeType.ENDLESS == mMode) && (mHiScoreObj.getVal() < mScoreObj.getVal()) ) {
			mHiScoreObj.setVal(mScoreObj.getVal());
		}
		
		// The checks below run once for each ground in the list.
		for (int i = 0; i < mGroundList.size(); i++) {
			GroundBase ground2 = (GroundBase)mGroundList.get(i);
			//　自機が画面の中央にいるかのフラグ
			if ( 0 == (mSoldier.getCol().left + mSoldier.getCol().right / 2) ) {
				if (!mBossStartFlg){
					// While the soldier holds the scroll position, the ground itself is not moved.
					// mDistance grows by the soldier's x speed once per ground, and the
					// backgrounds move only while state bit 16 is set.
					ground2.getDir().x = 0;

					mDistance += mSoldier.getDir().x;
					if (mSoldier.isState(16)) {
						mPrevBG.setMove(true);
						mBackBG.setMove(true);
					}else{
						mBackBG.setMove( false );
						mPrevBG.setMove( false );
					}
				}
			}else{
				ground2.getDir().x = 0;
				mPrevBG.setMove( false );
				mBackBG.setMove( false );
			}
			
			// A ground reporting a boss battle starts the fight once. The boss matching the stage
			// spawns at x 1.0, its HP gauge joins mObjList, and the time adjustment grows by 60.
			if ( !mBossStartFlg && ground2.getBossBattleFlg() ) {
				// ボス生成
				switch ( mStageType )
				{
				case StageType.STAGE1:
					mEnemyList.add(new Boss1(mContext, 1.0f, 0.0f));
					mBossHitPoint=new BossHitPoint(mContext,Boss1.MAX_HP); 
					 break;
				case StageType.STAGE2:
					mEnemyList.add(new Boss2(mContext, 1.0f, 0.0f));
					mBossHitPoint=new BossHitPoint(mContext,Boss2.MAX_HP); 
					 break;
				case StageType.STAGE3:
					mEnemyList.add(new Boss3(mContext,mSoldier, 1.0f, 0.0f));
					mBossHitPoint=new BossHitPoint(mContext,Boss3.MAX_HP); 
					 break;
				}
				
				//HPゲージ追加
				mObjList.add(mBossHitPoint);
				
				// タイムを加算する
				mTime.setAdjustTime(mTime.getAdjustTime()+60);
				
				// mBossDestroyFlg is cleared so the next boss kill can be detected once.
				mBossStartFlg = true;
				mBossDestroyFlg = false;
			}

			// Reaching mMaxScore switches to the boss music, shows the ready image and marks the
			// last ground as the boss ground. mBossGroundCreate stops normal enemy spawning and
			// keeps this from running again.
			if (!mBossGroundCreate && mMaxScore<=(int)mScore ) {
				MyPreference pref = SoldierGame.mPref;
				mBossGroundCreate = true;
				
				//BGM(ボス面用)
				mBgm.stop();
				mBgm.setMusic(mContext,BGM_BOSS,true);
				bgmStart(pref.getSeFlg());
				
				// The image switch goes through the base scene's mHandler after 300 ms.
				mHandler.sendEmptyMessageDelayed(IMG_READY, 300);
				
				((GroundBase)mGroundList.get(mGroundList.size()-1)).setBossFlg(true);
			}

		}
		for (int i = 0; i < mItemList.size(); i++) {
			ItemBase item = (ItemBase)mItemList.get(i);
			if ( 0 == (mSoldier.getCol().left + mSoldier.getCol().right / 2)) {
				if (!mBossStartFlg){
					// Items scroll against the soldier's speed while the soldier holds the scroll
					// position outside a boss fight, and stand still otherwise.
					item.getDir().x = -mSoldier.getDir().x;
				}
			}else {
				item.getDir().x = 0;
			}
		}
		
		for (int i = 0; i < mEnemyList.size(); i++) {
			EnemyBase enemy = (EnemyBase)mEnemyList.get(i);
			if (( 0 == (mSoldier.getCol().left + mSoldier.getCol().right / 2))&& !mBossStartFlg) {
				// Enemies move by the soldier's x speed in the opposite direction. collisionAdjust
				// is called after each shift, so the collision box follows the new position.
				enemy.getPos().x -= mSoldier.getDir().x;
				enemy.collisionAdjust();
			}
			// The first enemy reporting a boss kill drops a ClearItem at x 0, hides the HP gauge
			// with state bit 1024, adds 500 bonus points and plays the hit sound. The flag keeps
			// this from happening twice.
			if (!mBossDestroyFlg&&enemy.getBossDestroyFlg()){
				mItemList.add(new ClearItem( mContext, 0.0f ));
				mBossHitPoint.setState(1024);
				mBossDestroyFlg = true;
				mBonusScore += 500.0f;
				MySe.play(SEType.COL);
			}
		}
		
		// 敵の配置
		mAppDistance[ARY_ENEMY][ARY_DISTANCE] += mSoldier.getDir().x;
		// Normal enemies stop spawning as soon as the boss ground has been requested.
		if (!mBossGroundCreate) {
			Random rand = SoldierGame.getRandom();
			int spawnRoll=0;
			switch ( mStageType )
			{
				// A roll of 0 comes up about once in bound frames. For example, stage 0 gives 1 in
				// 200, and 1 in 170 after one full endless cycle raises mIntervalAdjust to 30.
				// The bound stops at 1 (a zero every frame), as nextInt needs it positive.
				case StageType.STAGE1: spawnRoll = rand.nextInt(Math.max(1, 200-mIntervalAdjust));  break;
				case StageType.STAGE2: spawnRoll = rand.nextInt(Math.max(1, 150-mIntervalAdjust));  break;
				case StageType.STAGE3: spawnRoll = rand.nextInt(Math.max(1, 100-mIntervalAdjust));  break;
			}
					
			// An enemy spawns when the distance walked reaches the rolled threshold, or when the
			// random roll is 0 and fewer than mEnemyNumAdjust + 3 enemies exist. In the first
			// cycle that cap is 3.
			if( (mAppDistance[ARY_ENEMY][ARY_RANDOM]<=mAppDistance[ARY_ENEMY][ARY_DISTANCE] || 
				((spawnRoll==0 && (mEnemyNumAdjust + 3) > mEnemyList.size()))) ) {
				
				int num = 0;
				// The stage sets how many enemy kinds can be picked. STAGE2 allows types 0 to 4
				// and STAGE3 types 0 to 6, while any other stage, STAGE1 included, allows only
				// types 0 and 1.
				switch ( mStageType )
				{
				case StageType.STAGE2: num = 3; break;
				case StageType.STAGE3: num = 5; break;
				}
				
				boolean Flg = false;
				// The flag passed to the new enemy records whether the soldier held the scroll
				// position when it was spawned.
				if ( 0 == (mSoldier.getCol().left + mSoldier.getCol().right / 2) ) {
					Flg = true;
				}
				int type;
				type = rand.nextInt(num+2);
				switch(type)
				{
				case 0:
					mEnemyList.add(new Scull(mContext, mStageType,0.8f,0.0f,0, Flg));
					break;
				case 1:
					mEnemyList.add(new BoneDragon(mContext, mStageType,0.0f,0.0f,0, Flg));
					break;
				case 2:
					mEnemyList.add(new Scull(mContext, mStageType,0.8f,0.0f,1, Flg));
					break;
				case 3:
					mEnemyList.add(new Scull(mContext, mStageType,0.8f,0.0f,2, Flg));
					break;
				case 4:
					mEnemyList.add(new BoneDragon(mContext, mStageType,0.8f,0.0f,1, Flg));
					break;
				case 5:
					mEnemyList.add(new Moss(mContext, mStageType,0.0f,0.0f,0));
					break;
				case 6:
					mEnemyList.add(new Moss(mContext, mStageType,0.0f,0.0f,1));
					break;
				default:
					mEnemyList.add(new BoneDragon(mContext, mStageType,0.0f,0.0f,0, Flg));
				}
				// After any spawn, the distance is reset and the next threshold is rolled between
				// 0.5 and 3.5.
				mAppDistance[ARY_ENEMY][ARY_DISTANCE]=0; //次の距離まで再計算
				mAppDistance[ARY_ENEMY][ARY_RANDOM] = rand.nextFloat()*3+0.5f;
			}
		}
		
		mAppDistance[ARY_ITEM][ARY_DISTANCE] += mSoldier.getDir().x;
		// Items appear only in the frame after a kill (see mSetItem) and only once the item
		// distance reaches 0.2 plus the rolled extra.
		if((0.2f+mAppDistance[ARY_ITEM][ARY_RANDOM])<=mAppDistance[ARY_ITEM][ARY_DISTANCE]&&
				mSetItem){
			for (ObjectBase ground2 : mGroundList) {
				// The item appears over any ground whose span, less 0.5 on the far side, covers x
				// 1.5, the right edge of the screen. For example, a ground with left 1.0 and right
				// 2.0 qualifies, because 1.0 + 1.5 ≥ 1.5.
				if((ground2.getCol().left <= 1.5f)&&((ground2.getCol().left) + (ground2.getCol().right - 0.5f) >= 1.5f)) {
					
					Random rand = SoldierGame.getRandom();
					Vector2 PlayerPos = mSoldier.getPos();
					// Debuggable builds always drop the large recovery item.
					if (GameBase.mIsDebuggable){
						mItemList.add(new Recovery3(mContext,mItemPos.x ,PlayerPos.y));
					}else{
						// A roll of 0 to 99 gives Recovery1 for 0 to 39 (40%), Recovery2 for 40 to
						// 69 (30%), Recovery3 for 70 to 84 (15%), and for 85 to 99 a Powerup, or a
						// Recovery2 if the fire level is already 3 or more.
						int item = rand.nextInt(100);
						if (item < 40){
							mItemList.add(new Recovery1(mContext,mItemPos.x ,PlayerPos.y));
						}else if (item < 70){
							mItemList.add(new Recovery2(mContext,mItemPos.x ,PlayerPos.y));
						}else if (item < 85){
							mItemList.add(new Recovery3(mContext,mItemPos.x ,PlayerPos.y));
						}else if (item < 100){
							if(mSoldier.getFireLv() < 3){
								mItemList.add(new Powerup(mContext,mItemPos.x,PlayerPos.y));
							}else{
								mItemList.add(new Recovery2(mContext, mItemPos.x, PlayerPos.y));
							}
						}else{
							mItemList.add(new Recovery1(mContext,mItemPos.x ,PlayerPos.y));
						}
					}
					// Each placement resets the item distance and rolls a new extra between 0 and
					// 5.
					mAppDistance[ARY_ITEM][ARY_DISTANCE]=0;
					mAppDistance[ARY_ITEM][ARY_RANDOM] = rand.nextFloat()*5;
				}
			}
		}
		// The kill flag lasts only one frame, whether an item was placed or not.
		mSetItem = false;
	}
	
	/**
	 * あたり判定処理
	 */
	public void ObjectHitCheck() {
		
		// groundCheck stays true unless the soldier is found standing on a ground. At the end of
		// the method that true value adds the falling bit 2.
		boolean groundCheck = true;
		boolean standCheck = true;
		
		// Only the first ground whose far edge (left + right) is not left of the soldier's left
		// edge is examined. The loop breaks after it.
		for (int i = 0; i < mGroundList.size(); i++) {
			GroundBase ground = (GroundBase)mGroundList.get(i);
			
			// In the col boxes, left + right is used as the far x edge and top - bottom as the
			// lower y edge.
			if (mSoldier.getCol().left > (ground.getCol().left + ground.getCol().right)){
				continue;
			}else{
				// The direction vectors from the soldier's corners to the ground's corners are
				// normalized and dotted with +x and -x. Both being non-negative counts as an
				// overlap even when neither edge lies strictly inside the ground.
				Vector2 vecLeft = new Vector2(ground.getCol().left - mSoldier.getCol().left, ground.getCol().top - mSoldier.getCol().top);
				vecLeft.normalize();
				
				Vector2 vecRight = new Vector2((ground.getCol().left + ground.getCol().right) - (mSoldier.getCol().left + mSoldier.getCol().right), (ground.getCol().top + ground.getCol().bottom) - (mSoldier.getCol().top + mSoldier.getCol().bottom));
				vecRight.normalize();
				
				float dotLeft = vecLeft.dot(1,0);
				float dotRight = vecRight.dot(-1,0);
				
				//左側から乗った際の判定(左判定)
				if (((mSoldier.getCol().left > ground.getCol().left)&&(mSoldier.getCol().left < (ground.getCol().left + ground.getCol().right))) ||				
						//右側から乗った際の判定(左判定)
						((mSoldier.getCol().left + mSoldier.getCol().right > ground.getCol().left)&&(mSoldier.getCol().left + mSoldier.getCol().right < (ground.getCol().left + ground.getCol().right))) || (dotLeft >= 0 && dotRight >= 0)){	
		
					// The soldier lands when its lower edge is at or below the ground's top but
					// above the ground's lower edge. Landing stops vertical motion, clears bit 2,
					// and sets bit 1 unless bit 1024, 8 or 16 is set.
					if ((mSoldier.getCol().top - mSoldier.getCol().bottom <= ground.getCol().top) && (mSoldier.getCol().top - mSoldier.getCol().bottom > ground.getCol().top - ground.getCol().bottom)){	
						mSoldier.getDir().y = 0;
						mSoldier.subState(2);
						if(!mSoldier.isState(1024)
							&&!mSoldier.isState(8)
							&&!mSoldier.isState(16)){
							mSoldier.addState(1);
						}
						groundCheck = false;
					}else{
						groundCheck = true;
					}
				}else{
					groundCheck = true;
				}
				break;
			}
		}
		
		// 通常敵・ボス敵
		for (int i = 0; i < mEnemyList.size(); i++) {
			// Each enemy in turn is checked against player shots, fires its own shot if flagged,
			// is checked against the soldier, and is then placed on the ground.
			EnemyBase enemy = (EnemyBase)mEnemyList.get(i);
			
			// 敵と弾の当たり判定
			for (int j = 0; j < mFireList.size(); j++) {
				// The removal below does not step j back, so the shot that moves into slot j is
				// next checked against the following enemy.
				FireBase fire = (FireBase)mFireList.get(j);
				if (fire.hitCheckObject(enemy)) {
					// 弾を消去する
					if (3 > mSoldier.getFireLv()){
						// Shots at fire level 3 or above stay after a hit and can go through
						// several enemies. Lower levels are removed on contact.
						mFireList.remove(j);
					}
					// Damage scales with the fire level: 1.0, 1.15 or 1.3. Any other level deals
					// 0.
					float atk=0.0f;
					switch ( mSoldier.getFireLv()) {
						case 1: atk=1.0f;break;
						case 2: atk=1.15f;break;
						case 3: atk=1.3f;break;
					}
					// 爆発エフェクトを追加
					if(enemy.getBossFlg()){
						// A boss takes damage once per shot. The shot's hit flag stops a level-3
						// shot that stays in contact from hitting again each frame, although the
						// explosion is added every frame of contact.
						mExplodeList.add(new ExplodeBase(mContext,ExplodeType.FIRE,4,enemy));
						//HPを減らす
						if(!fire.getHitFlg()){
							enemy.setHp(enemy.getHp()-atk);
							fire.setHitFlg(true);
							mBossHitPoint.setVal(mBossHitPoint.getVal()-atk);
						}
					}else{
						// An ordinary enemy is destroyed at once: bits 1, 4 and 32 are cleared,
						// 1024 is set, 100 bonus points are added, and the kill is remembered for
						// item placement.
						mExplodeList.add(new ExplodeBase(mContext,ExplodeType.FIRE,mSoldier.getFireLv(),enemy));
						enemy.setBurntCnt(0);
						enemy.subState(1);
						enemy.subState(4);
						enemy.subState(32);
						enemy.addState(1024);
						mSetItem = true;
						mItemPos = enemy.getPos();
						// スコアを加算
						mBonusScore += 100.0f;
						// 爆発音を再生
						MySe.play(SEType.COL);
					}
				}
			}
			
			// 敵の弾を生成
			if(enemy.getShotFlg() || enemy.getDoubleShotFlg()){
				// An enemy raises its shot flags itself. They are cleared here once the bullets
				// are made, so each flag produces one volley.
				Vector2 firePos = new Vector2();
				Vector2 fireDir = new Vector2();
				switch (enemy.getType()){
					// 斜め下方向の弾
					case EnemyType.BONEDRAGON: fireDir.set(-0.03f,-0.02f);
							// A reversed enemy faces right: the x speed is negated and the bullet
							// starts on its right side.
							if(enemy.getReverse()){
								fireDir.x *= -1f;
								firePos.set(enemy.getPos().x+0.45f,enemy.getPos().y-0.25f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.NORMAL_1,firePos,fireDir,-225f,MassType.Z));
							}else{
								firePos.set(enemy.getPos().x-0.05f,enemy.getPos().y-0.25f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.NORMAL_1,firePos,fireDir,45f,MassType.Z));
							}
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
					break;
					// 敵番号に応じた弾
					case EnemyType.SCULL: fireDir.x=-0.02f;
							// Scull bullets use the enemy's number (0, 1 or 2) to choose one of
							// three bullet kinds, and move straight at 0.02 per update.
							int EnemyNum = enemy.getEnemyNum();
							int BulletNum = 0;
							switch ( EnemyNum )
							{
								case 0:	BulletNum = EnemyBulletType.NORMAL_1;break;
								case 1:	BulletNum = EnemyBulletType.NORMAL_2;break;
								case 2:	BulletNum = EnemyBulletType.NORMAL_3;break;
							}
							if(enemy.getReverse()){
								fireDir.x *= -1f;
								firePos.set(enemy.getPos().x+0.45f,enemy.getPos().y-0.2f);
								mEnemyBulletList.add(new EnemyBullet(mContext,BulletNum,firePos,fireDir,-180f,MassType.Y));
							}else{
								firePos.set(enemy.getPos().x-0.05f,enemy.getPos().y-0.2f);
								mEnemyBulletList.add(new EnemyBullet(mContext,BulletNum,firePos,fireDir,0f,MassType.Y));
							}
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
					break;
					// 1way弾
					case EnemyType.MOSS: 
							fireDir.x=-0.03f;
							if(enemy.getReverse()){
								fireDir.x *= -1f;
								firePos.set(enemy.getPos().x+0.35f,enemy.getPos().y-0.05f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.NORMAL_4,firePos,fireDir,0f,MassType.Y));
							}else{
								firePos.set(enemy.getPos().x-0.05f,enemy.getPos().y-0.05f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.NORMAL_4,firePos,fireDir,0f,MassType.Y));
							}
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
					break;
					// 移動しない弾
					case EnemyType.BOSS1: 
							// BOSS1 bullets are given a zero direction, so they stay where they
							// are placed.
							fireDir.set(0f,0f);
							if(enemy.getReverse()){
								firePos.set(enemy.getPos().x+1.2f,enemy.getPos().y-0.8f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS1,firePos,fireDir,-180f,MassType.Y));
							}else{
								firePos.set(enemy.getPos().x-0.65f,enemy.getPos().y-0.8f);
								mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS1,firePos,fireDir,0f,MassType.Y));
							}
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
					break;
					// 3way弾
					case EnemyType.BOSS2: 
							// BOSS2 fires three bullets from one point, aimed up, nearly level and
							// down.
							firePos.set(enemy.getPos().x-0.2f,enemy.getPos().y-0.4f);
							fireDir.set(-0.03f,0.02f);
							mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS2_1,firePos,fireDir,0f,MassType.Z));
							fireDir.set(-0.03f,-0.002f);
							mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS2_2,firePos,fireDir,0f,MassType.Z));
							fireDir.set(-0.03f,-0.02f);
							mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS2_3,firePos,fireDir,0f,MassType.Z));
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
						break;
					case EnemyType.BOSS3: 
							firePos.set(enemy.getPos().x-0.05f,enemy.getPos().y-0.7f);
							fireDir.set(-0.03f,-0.003f);
							mEnemyBulletList.add(new EnemyBullet(mContext,EnemyBulletType.BOSS3,firePos,fireDir,15f,MassType.Z));
							// 敵の弾撃ち音を再生
			    			MySe.play(SEType.FIRE);
						break;
				}
				// Both shot flags are cleared even for enemy types that no case above handles.
				enemy.setShotFlg(false);
				enemy.setDoubleShotFlg(false);
			}
			/** 敵:HIT-CHECK*/
			// キャラクターの当たり判定
			if(!GameBase.mIsDebuggable&&(!mSoldier.getDestroyFlg()) && enemy.hitCheckObject(mSoldier)&&!mSoldier.getDamageFlg()) {
				// タイムを減らす
				mTime.setAdjustTime(mTime.getAdjustTime()-10);
				// Touching an enemy takes 10 off the time adjustment. The damage flag blocks
				// further hits until it is cleared, and debuggable builds skip this check.
				mSoldier.setDamageFlg(true);
				// ダメージ音を再生
				MySe.play(SEType.COL);
				
			}
			
			// 足場の上に置く
			for (ObjectBase ground2 : mGroundList) {
				// Every enemy type except BONEDRAGON is placed on any ground whose far edge is not
				// left of the enemy.
				if((EnemyType.BONEDRAGON != enemy.getType())&& !(enemy.getCol().left > (ground2.getCol().left + ground2.getCol().right))) {
					// 落下中は下方向に移動する
					if (enemy.isState(2)&&(EnemyType.BOSS1 != enemy.getType())) {
						// A falling enemy (bit 2) other than BOSS1 moves by its y speed here, and
						// its collision box is updated before the landing test.
						enemy.getPos().y += enemy.getDir().y;
						enemy.collisionAdjust();
					}
					
					 // Landing uses the same band test as the soldier. The enemy is then set so
					 // that its collision box sits on the ground's top, and bit 2 is cleared.
					 if ((enemy.getCol().top - enemy.getCol().bottom <= ground2.getCol().top) && (enemy.getCol().top - enemy.getCol().bottom > ground2.getCol().top - ground2.getCol().bottom)){				 
						 // The y offset is the box's lower edge minus the collision size's top, so
						 // the sprite sits correctly on the surface.
						 enemy.getPos().y = ground2.getCol().top + (enemy.getCol().bottom - enemy.getColSize().top);
						 enemy.subState(2);
					 }
				}
			}
		}
		
		// 敵の弾
		{
			// Enemy bullets are skipped once the soldier is destroyed, reflected bullets included.
			if(!mSoldier.getDestroyFlg()){
				for (int i = 0; i < mEnemyBulletList.size(); i++) {
					EnemyBullet bullet = (EnemyBullet)mEnemyBulletList.get(i);
					//自機と弾の当たり判定
					if (bullet.hitCheckObject(mSoldier)) {
						// HitFlg starts true and only becomes false when the barrier turns the
						// bullet back.
						boolean HitFlg = true;

						// バリアーに当たった
						if (mSoldier.getBarrierFlg()){
							// The barrier only blocks bullets coming toward the side the soldier
							// faces. A bullet from behind still hits.
							Vector2 Direct = bullet.getDir();
							if ( (mSoldier.getRot() == Soldier.TURN_RIGHT_ROT && Direct.x < 0)
									|| ( (mSoldier.getRot() == Soldier.TURN_LEFT_ROT) && (Direct.x > 0)) )
							{
								
								Vector2 Dir = bullet.getDir();
								// The BOSS2_1 and BOSS2_3 bullets bounce back level, with their y
								// speed set to 0. Any other bullet has both speed components
								// reversed.
								if ((bullet.getType() == EnemyBulletType.BOSS2_1) || (bullet.getType() == EnemyBulletType.BOSS2_3))
								{
									Dir.set(Dir.x* -1, 0);
								}
								else
								{
									Dir.set(Dir.x* -1, Dir.y*-1);
								}
								bullet.setDir(Dir);
								
								Vector2 Pos = mBarrier.getPos();
								// The sprite turns half a circle and is then shifted by -360
								// whenever the sum is at most 360. For example, 45 becomes 225 and
								// then -135, and 0 becomes 180 and then -180.
								float rot = bullet.getRot() + 180;
								if ( rot <= 360 )
								{
									rot -= 360;
								}
								bullet.setRot(rot);
								// The reflection effect sits near the barrier's position, 0.1
								// lower, and 0.2 further right when the soldier faces right.
								if ( mSoldier.getRot() == Soldier.TURN_LEFT_ROT )
								{
									mBarrierEffect = new BarrierEffect(mContext,Pos.x,Pos.y-0.1f);
								}
								else
								{
									mBarrierEffect = new BarrierEffect(mContext,Pos.x+ 0.2f,Pos.y-0.1f);
								}
								mBarrierList.add(mBarrierEffect);
								// A reflected bullet can now damage enemies in the loop below.
								bullet.setReflec(true);
								MySe.play(SEType.CANCEL);
								HitFlg = false;
							}
						}
						
						// A bullet hit costs 10 from the time adjustment and sets the damage flag.
						// Every bullet type except BOSS1 is removed, and the continue skips the
						// enemy check for that bullet.
						if(!GameBase.mIsDebuggable&&!mSoldier.getDamageFlg()&&HitFlg){
							// タイムを減らす
							mTime.setAdjustTime(mTime.getAdjustTime()-10);
							mSoldier.setDamageFlg(true);
							// ダメージ音を再生
							MySe.play(SEType.COL);
							//一部の弾は消えない
							if(bullet.getType()!=EnemyBulletType.BOSS1){	
								// Type 4 bullets are the stationary ones spawned by enemy type 3,
								// and they stay after hitting. A removed one hits no enemy.
								mEnemyBulletList.remove(i);
								continue;
							}
						}
					}
					//反射弾と敵の当たり判定
					for (int j = 0; j < mEnemyList.size(); j++) {
						// Only bullets marked as reflected can hit enemies, and clearing the mark
						// after a hit limits each reflection to one hit.
						EnemyBase enemy = (EnemyBase)mEnemyList.get(j);
						if (bullet.getReflec()&&bullet.hitCheckObject(enemy)){

							// A boss loses 1.5 HP and the gauge follows, while the bullet stays in
							// the list. An ordinary enemy is destroyed, the bullet is removed and
							// 100 bonus points are added.
							if(enemy.getBossFlg()){
								//ボスはHPが減るだけ
								enemy.setHp(enemy.getHp()-1.5f);
								mBossHitPoint.setVal(mBossHitPoint.getVal()-1.5f);
								bullet.setReflec(false);
								// 爆発エフェクトを追加
								mExplodeList.add(new ExplodeBase(mContext,ExplodeType.REFLEC,3,enemy));	
								MySe.play(SEType.COL);
							}else{
								enemy.addState(1024);
								// 弾を消去する
								mEnemyBulletList.remove(i);
								mSetItem = true;
								mItemPos = enemy.getPos();
								bullet.setReflec(false);
								// 爆発エフェクトを追加
								mExplodeList.add(new ExplodeBase(mContext,ExplodeType.REFLEC,2,enemy));						
								// スコアを加算
								mBonusScore += 100.0f;
								// 爆発音を再生
								MySe.play(SEType.COL);							
							}
						}
					}
				}
			}
		}
		
		// 地面上にいない場合落ちていく
		if (groundCheck && standCheck ){	
			// standCheck is never set false, so falling depends only on whether the ground loop
			// found a landing.
			mSoldier.addState(2);
		}
		// アイテムのパーティクル
		for (int i = 0; i < mItemList.size(); i++) {
			// Pickup takes two frames. A hit marks the item as taken, and in the next frame the
			// item gives its effects and is removed.
			ItemBase item = (ItemBase)mItemList.get(i);
			
			// Along with its effects, a taken item gives time (getTime) and score (getScore)
			// before it is removed.
			if(item.getGetFlg()){
				Random rand = SoldierGame.getRandom();
				// Forty particles burst from the item's centre, at (x + width/2, y - height/2).
				// Each has x and y speeds within ±0.01 and a size from 0 to 0.2.
				for(int j=0;j<40;j++){
					float pX = item.getPos().x+(item.getSize().x/2);
					float pY = item.getPos().y-(item.getSize().y/2);
					float moveX = (rand.nextFloat()-0.5f)*0.02f;
					float moveY = (rand.nextFloat()-0.5f)*0.02f;
					float size =  rand.nextFloat()*0.2f;
					// Add the particle to the system
					mParticleSystem.add(pX, pY, moveX, moveY, size);
				}
				
				// タイムを加算する
				mTime.setAdjustTime(mTime.getAdjustTime()+item.getTime());
				
				// スコアを積算する
				mScore += item.getScore();
				switch(item.getType()){
				// ゲームクリア(ボスを倒した)
				case ItemType.CLEAR:
					// In endless mode the clear item resets the boss flags on the last ground and
					// moves on to the next stage. In story mode it sets mGameClearFlg, which the
					// next connection call turns into the clear result.
					if ( GameModeType.ENDLESS == mMode ) {
						GroundBase bossGround = (GroundBase)mGroundList.get(mGroundList.size()-1);
						bossGround.setBossFlg(false);
						bossGround.setBossBattleFlg(false);
						mBossStartFlg = false;
						mBossGroundCreate = false;
						initStage();
					}else{
						mGameClearFlg = true;
					}
				break;
				// パワーアップ(レベル上限は3)
				case ItemType.POWERUP:
					int level=0;
					// Power goes from level 1 to 2, and from any other level to 3. The display and
					// the soldier are given the same level.
					if (1 == mSoldier.getFireLv() ){
						level = 2;
					}else{
						level = 3;
					}
					mPowerPt.setLevel( level );
					mSoldier.setFireLv(level);

				break;
				default:
				break;
				}
				// The taken item is removed at index i without stepping back, so the item that
				// shifts into its place is checked next frame.
				mItemList.remove(i);
			}else{
				// アイテム取得判定
				if (mSoldier.hitCheckObject(item)) {
					// 生存中にはアイテムを取得する
					if (!mSoldier.getDestroyFlg()){
						// A destroyed soldier cannot take items, but the pickup sound still plays
						// on contact.
						item.setGetFlg(true);
					}
					// アイテム取得音を再生
					MySe.play(SEType.ITEM1);
				}
			}
			
		}
	}
	
	public void initStage() {
		
		// Moves to the next stage number. Past StageType.STAGE3 it wraps to STAGE1 and makes
		// spawning harder. The backgrounds and grounds are told to switch, and the music changes
		// to match.
		if ( StageType.STAGE3 < ++mStageType ) {
			mStageType = StageType.STAGE1;
			mEnemyNumAdjust++;
			mIntervalAdjust += 30;
		}
		mBackBG.setSwitchFlg( true );
		mPrevBG.setSwitchFlg( true );
		for (int i = 0; i < mGroundList.size(); i++) {
			GroundBase ground = (GroundBase)mGroundList.get(i);
			ground.setSwitchFlg( true );
		}
		// For example, a distance of 137 becomes 37.
		mDistance %= CHANGE_STG_DISTANCE;
		mBgm.stop();
		switch (mStageType)
		{
			case StageType.STAGE1:mBgm.setMusic(mContext,BGM_STAGE1,true);break;
			case StageType.STAGE2:mBgm.setMusic(mContext,BGM_STAGE2,true);break;
			case StageType.STAGE3:mBgm.setMusic(mContext,BGM_STAGE3,true);break;
		}
		// The next boss comes after 8000 more points. With mMaxScore at 8000 during the first
		// boss, the next one is requested at 16000.
		mMaxScore+=CHANGE_STG_SCORE;
		
		MyPreference pref = SoldierGame.mPref;
		bgmStart(pref.getSeFlg());
		// The ready image is shown again after 300 ms, through the base scene's mHandler.
		mHandler.sendEmptyMessageDelayed(IMG_READY, 300);
	}
	
	// データを記録
	public void record() {
		// Saves the scores at the end of a game. In endless mode the high score is stored first.
		MyPreference pref = SoldierGame.mPref;
		if ( GameModeType.ENDLESS == mMode ) {
			pref.setInt(MyPreference.KEY_HI_SCORE, mHiScoreObj.getVal());
		}
		
		// mScore is replaced by the displayed, capped score, so getScore returns what the player
		// saw.
		mScore = mScoreObj.getVal();
		
		// トータルスコアを計算・保存する
		int totalScore = pref.getInt(MyPreference.KEY_TOTAL_SCORE);
		// Only the stored total is capped before the addition, so the saved value can still go
		// above MyPreference.MAX_SCORE.
		if ( MyPreference.MAX_SCORE < totalScore  )
		{
			totalScore = MyPreference.MAX_SCORE;
		}
		
		// For example, a stored total of 1000, a score of 8200 and a bonus of 600 give 9800.
		pref.setInt(MyPreference.KEY_TOTAL_SCORE, (int)mScore + totalScore +(int)mBonusScore);
		
	}
	
	public float getDistance() {
		return mDistance;
	}
	
	public boolean getDemoFlg() {
		return mDemoFlg;
	}
	
	public void setDemoFlg(boolean flg) {
		// Sending IMG_READY swaps the ready image to the go drawable at once. The stamp starts the
		// three-second timer after which update hides the images.
		mDemoFlg = flg;
		mEventHandler.sendEmptyMessage(IMG_READY);
		mDemoDispTime = System.currentTimeMillis();
	}
	
	public void setVisibility(){
		// Every image in mImgs is shown or hidden together. Both methods need setLayout to have
		// filled the array.
		for ( ImageView img : mImgs )
		{
			img.setVisibility(View.VISIBLE);
		}
	}
	
	public void setGone(){
		for ( ImageView img : mImgs )
		{
			img.setVisibility(View.GONE);
		}
	}
	
	public static void setMode( int mode )
	{
		// Read by renew, connection and record, so it must be set before renew.
		mMode = mode;
	}
	
	public static float getScore()
	{
		return mScore;
	}
	
	public static float getBonusScore()
	{
		return mBonusScore;
	}
	
	public static int getStageType()
	{
		return mStageType;
	}
	
	public static void setStageType( int stageType )
	{
		// Read by onResume and renew to pick the music, backgrounds and time key, so it must be
		// set before either runs. initStage changes it during endless play.
		mStageType = stageType;
	}
	
/**
 * 
 * キャラタイプを設定
 * @param CharNo
 * - intキャラNo
 */
	public static void setCharNo(int CharNo)
	{
		// Read only when renew creates the Soldier.
		mCharNo = CharNo;
	}

/**
 * 
 * リザルトタイプ取得
 * @return mResultType
 * intリザルトタイプ
 */
	 public static int getResultType()
	{
		// Set by connection at the end of a game, and reset to GAMEOVER by each renew.
		return mResultType;
	}
	 
/**
	 * 
	 * クリアタイム
	 * @return
	 * long型クリアタイム
	 */
	public static long getClearTime()
	{
			// Zero unless the last game was a stage clear.
			return mClearTime;
	}
	
	public static boolean getBossStartFlg() {
		return mBossStartFlg;
	}
		
	public static int getMode()
	{
		return mMode;
	}
	
}
