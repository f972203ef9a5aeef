/*
 * Shows the end-of-play screen for a stage clear, game over or endless run. renew picks the music
 * from the result type read from Scene_Main, and builds the scrolling background and the score
 * board. Once the board reports it has finished, update adds the retry and menu buttons, plus an
 * optional next or entry button. onTouched hit-tests those buttons by list position to retry, go
 * to the menu, advance a stage, or open the high score dialog or ranking. The ranking is an
 * Android view overlay inflated in setLayout; while it is shown, draw2D paints only the
 * background.
 */
package jp.co.selnovex.satbox.scene;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.object.Board;
import jp.co.selnovex.satbox.object.ObjectBase;
import jp.co.selnovex.satbox.object.ResultBtn;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MyBgm;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.ButtonType;
import jp.co.selnovex.satbox.type.GameModeType;
import jp.co.selnovex.satbox.type.RankingType;
import jp.co.selnovex.satbox.type.ResultType;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.type.StageType;
import jp.co.selnovex.satbox.util.MyPreference;

/**
 * リザルトシーン
 */
public class Scene_Result extends Scene_Base {
	/** オブジェクト番号：背景 */
	public static final int OBJ_BG = 0;
	/** オブジェクト番号：ゲームオーバー */
	public static final int OBJ_GAMEOVER = 1;
	/** ボタン番号：一番左 */
	public static final int BTN_LEFT = 0;
	/** ボタン番号：真ん中 */
	public static final int BTN_CENTER = 1;
	/** ボタン番号：右 */
	public static final int BTN_RIGHT = 2;
	/** ボタン配列個数 */
	public static final int BTN_NUM = 1;
	/** リスト：ランキング */
	public static final int LST_RANKING = 0;
	/** リスト個数 */
	public static final int LST_NUM = 1;
	/** ボタン番号：リターン */
	public static final int BTN_RETURN = 0;
	/** テキスト番号：タイトル */
	public static final int TXT_TITLE = 0;
	/** テキスト番号：順位 */
	public static final int TXT_RANK = 1;
	/** テキスト番号：名前 */
	public static final int TXT_NAME = 2;
	/** テキスト番号：スコア */
	public static final int TXT_SCORE = 3;
	/** テキスト個数 */
	public static final int TXT_NUM = 4;
	
	/** 背景 */
	private ScrollBg mBg;
	/** リザルト種類 */
	private int mResultType;
	/** リザルト文字・スコア */
	private Board mBoard;
	/** ボタン配列 */
	private ArrayList<ResultBtn> mBtnList;
	/** ボタン配列 */
	private Button[] mBtns;
	/** テキスト配列 */
	private TextView[] mTxts;
	/** リスト配列 */
	private ListView[] mLsts;
	/** 初回ボタン生成フラグ */
	private boolean mInitCreateBtn;
	/** ランキング表示フラグ */
	private boolean mRankFlg;
	/** ランキングエントリーフラグ */
	private static boolean mEntryFlg;
	/** ボタン表示フラグ */
	private boolean mDispBtnFlg;
	/** イベント通知用ハンドラ */
	private Handler mEventHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
		}
	};
	/**
	 * コンストラクタ
	 */
	public Scene_Result(){
		// Only the button list is created here; views are bound in setLayout and the drawn objects
		// in renew, so those fields stay null until then.
		super();
		this.mType = SceneType.RESULT;
		this.mBtnList = new ArrayList<ResultBtn>();
	}
	
	@Override
	public void setLayout() {
		//表配置
		View resultView = View.inflate(this.mContext, R.layout.result, null);
		// Both layouts are added over the scene's content, and the ids looked up below are found
		// in whichever of the two holds them.
		this.mSceneController.addContentView(resultView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		View hiscoreView = View.inflate(this.mContext, R.layout.hiscore, null);
		this.mSceneController.addContentView(hiscoreView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		//テキスト配列を作成
		this.mTxts = new TextView[TXT_NUM];
		//リスト配列を作成
		this.mLsts = new ListView[LST_NUM];
		//ボタン配列を作成
		this.mBtns = new Button[BTN_NUM];
		//Viewに表示されたテキストを受け取る
		this.mTxts[TXT_TITLE] = (TextView) this.mSceneController.findViewById(R.id.rankingTitle);
		this.mTxts[TXT_RANK] = (TextView) this.mSceneController.findViewById(R.id.rankingRank);
		this.mTxts[TXT_NAME] = (TextView) this.mSceneController.findViewById(R.id.rankingName);
		this.mTxts[TXT_SCORE] = (TextView) this.mSceneController.findViewById(R.id.rankingScore);
		//ビューに表示されたリストを受け取る
		this.mLsts[LST_RANKING] = (ListView) this.mSceneController.findViewById(R.id.worldRank);
		//ビューに表示されたボタンを受け取る
		this.mBtns[BTN_RETURN] = (Button) this.mSceneController.findViewById(R.id.resultReturn);
		// A press on the overlay's return button hides the ranking again; setRankGone also clears
		// mPushBtn so the result buttons accept touches once more, while other actions return
		// false and are left unconsumed.
		this.mBtns[BTN_RETURN].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean used = true;
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						MySe.play(SEType.CANCEL);
						setRankGone();
						break;
					default:
						used = false;
						break;
				}
				return used;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music is stopped on resume rather than restarted; mBgm stays null until renew first
		// runs, hence the check.
		if(this.mBgm != null){
			this.mBgm.stop();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void release() {
		super.release();
		//背景解放
		if(this.mBg != null){
			this.mBg = null;
		}
		//ボタン配列解放
		if(this.mBtnList != null){
			for(int i=0; i<this.mBtnList.size(); i++){
				this.mBtnList.remove(i);
			}
			this.mBtnList.clear();
		}
		//テキスト配列の解放
		if(this.mTxts != null){
			for(int i=0; i<this.mTxts.length; i++){
				this.mTxts[i] = null;
			}
		}
		//リスト配列の解放
		if(this.mLsts != null){
			for(int i=0; i<this.mLsts.length; i++){
				this.mLsts[i] = null;
			}
		}
		//ボタン配列の解放
		if(this.mBtns != null){
			for(int i=0; i<this.mBtns.length; i++){
				this.mBtns[i] = null;
			}
		}
		//ボード解放
		if(this.mBoard != null){
			this.mBoard = null;
		}
	}

	@Override
	public void backKeyEvent() {
		//バックキーを無効に
	}

	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {
		//ゲームを取得
		SoldierGame game = SoldierActivity.mGame;
		//ボタン生成済みかつ未押下の時のみタッチイベントを処理
		if(this.mInitCreateBtn && !this.mPushBtn){
			//タッチイベントの処理
			ResultBtn lbtn = this.mBtnList.get(BTN_LEFT);
			ResultBtn cbtn = this.mBtnList.get(BTN_CENTER);
			if(lbtn.hitCheckPoint(x, y)){
				//左ボタンを選んだ時
				this.mPushBtn = true;
				MySe.play(SEType.DECIDE);
				//リザルト種類が2の場合はステージとモードを設定してからゲームシーンへ
				if(ResultType.ENDLESS == this.mResultType){
					Scene_Main.setStageType(StageType.STAGE1);
					Scene_Main.setMode(GameModeType.ENDLESS);
				}
				game.changeScene(SceneType.MAIN);
			} else if(cbtn.hitCheckPoint(x, y)){
				//真ん中ボタンを選んだ時
				this.mPushBtn = true;
				MySe.play(SEType.CANCEL);
				// The title music is set before leaving so the menu starts with it, and the
				// mHandler message is posted before the scene change.
				this.mBgm.stop();
				this.mBgm.setMusic(this.mContext, Scene_Result.BGM_TITLE, true);
				mHandler.sendEmptyMessage(0);
				game.changeScene(SceneType.MENU);
			}
			//右ボタンが有効な時
			if(this.mResultType != ResultType.GAMEOVER){
				//最終ステージでは処理しない (Next only; the endless Entry works on any stage)
				int stage = Scene_Main.getStageType();
				// A right button is only looked for on a clear before STAGE3 or on an endless
				// result, which matches the buttons update created.
				if(StageType.STAGE3 != stage || ResultType.ENDLESS == this.mResultType){
					try{
						// If no third button was created, get throws and the catch below ignores
						// the touch.
						ResultBtn rbtn = this.mBtnList.get(BTN_RIGHT);
						if(rbtn.hitCheckPoint(x, y)){
							this.mPushBtn = true;
							MySe.play(SEType.DECIDE);
							switch(this.mResultType){
							case ResultType.GAMEOVER:
								//何もしない
								this.mPushBtn = false;
								break;
							case ResultType.STAGECLEAR:
								//次のステージへ
								stage++;
								//ステージが範囲外になったら何もしない
								if(StageType.STAGE3 < stage){
									this.mPushBtn = false;
									break;
								}
								Scene_Main.setStageType(stage);
								game.changeScene(SceneType.MAIN);
								break;
							case ResultType.ENDLESS:
								// Until setEntryFlg(true) is called, the entry button opens dialog
								// 0 to register the score; afterwards it shows the ranking overlay
								// and requests the endless ranking, and mPushBtn stays set until
								// the overlay's return button calls setRankGone.
								if(!Scene_Result.mEntryFlg){
									//ハイスコア登録ダイアログを表示
									this.mSceneController.onCreateDialog(0).show();
								}else{
									//ランキング取得＆表示
									this.setRankVisibility();
									this.mSceneController.getHighScore(RankingType.ENDLESS);
								}
								break;
								
							default:
								break;
							}
						}
					} catch(Exception e){
						//例外が発生した場合何もしない(右ボタンにアクセスできなかったことを示す)
					}
				}
			}
		}
		return super.onTouched(x, y, event);
	}

	@Override
	public void update() {
		super.update();
		ObjectBase obj;
		//ボタン配列の更新
		if(this.mBtnList != null){
			for(int i = 0; i < this.mBtnList.size(); i++){
				obj = this.mBtnList.get(i);
				if(!obj.update()){
					// Objects whose update returns false are dropped; decrementing i rechecks the
					// element shifted into the freed slot, e.g. removing index 1 of three moves
					// the old index 2 to 1 and checks it next.
					this.mBtnList.remove(i--);
				}
			}
		}
		//エントリー済みでまだ通知していなければハンドラへ通知
		if(!this.mDispBtnFlg && Scene_Result.mEntryFlg){
			this.mEventHandler.sendEmptyMessage(0);
			this.mDispBtnFlg = true;
		}
		//文字・スコアの位置が決まったら
		//かつボタンを未だ生成していない
		if(this.mBoard != null && this.mBoard.getEnd() && !this.mInitCreateBtn){
			//左ボタンを生成
			this.mBtnList.add(new ResultBtn(this.mContext, ButtonType.RETRY));
			//真ん中ボタンを生成
			this.mBtnList.add(new ResultBtn(this.mContext, ButtonType.MENU));
			// A third button is added only for a clear before STAGE3 (next) or an endless result
			// (entry); game over keeps just retry and menu.
			switch(this.mResultType){
			case ResultType.STAGECLEAR:
				int stage = Scene_Main.getStageType();
				//最終ステージでなければ次のステージへのボタンを生成
				if(StageType.STAGE3 != stage){
					this.mBtnList.add(new ResultBtn(this.mContext, ButtonType.NEXT));
				}
				break;
			case ResultType.ENDLESS:
				this.mBtnList.add(new ResultBtn(this.mContext, ButtonType.ENTRY));
				break;
			default:
				break;
			}
			//ボタン生成完了フラグをオンに
			this.mInitCreateBtn = true;
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	@Override
	public void draw3D(GL10 gl) {
		super.draw3D(gl);
	}

	@Override
	public void draw2D(GL10 gl) {
		// While the ranking overlay is up, the board and buttons are not drawn, so only the
		// scrolling background sits behind the list.
		if(!this.mRankFlg){
			//ランキング表示を行っていない時
			//オブジェクト配列から描画
			super.draw2D(gl);
			//ボタン配列があるなら、描画
			ObjectBase btn;
			if(this.mBtnList != null){
				for(int i=0; i<this.mBtnList.size(); i++){
					btn = this.mBtnList.get(i);
					btn.draw(gl);
				}
			}
		} else{
			//ランキング表示中は背景のみ描画
			this.mBg.draw(gl);
			
		}
	}

	@Override
	public void renew() {
		super.renew();
		MyPreference pref = SoldierGame.mPref;
		this.mResultType = Scene_Main.getResultType();
		// Any result other than endless or game over counts as a clear for the choice of music.
		if(ResultType.ENDLESS != this.mResultType && this.mResultType != ResultType.GAMEOVER){
			//クリアのBGM
			this.mBgm = new MyBgm(this.mContext, Scene_Result.BGM_CLEAR);
		}else{
			//ゲームオーバーのBGM
			this.mBgm = new MyBgm(this.mContext, Scene_Result.BGM_GAMEOVER);
		}
		this.bgmStart(pref.getSeFlg());
		this.mHandler.sendEmptyMessageDelayed(0, 300);
		// Flags are reset so each visit starts with no entry, no ranking and buttons not yet
		// created; since mEntryFlg is static, a setEntryFlg call made before renew is overwritten
		// here.
		this.mRankFlg = false;
		Scene_Result.mEntryFlg = false;
		this.mDispBtnFlg = false;
		this.mInitCreateBtn = false;
		// The background and board go into mObjList so the base update and draw2D handle them; mBg
		// is also kept to be drawn alone under the ranking.
		this.mBg = new ScrollBg(this.mContext, this.mType);
		this.mObjList.add(this.mBg);
		// Scores are cast to int for the board, so any fraction is dropped.
		int score = (int)Scene_Main.getScore();
		int bonus = (int)Scene_Main.getBonusScore();
		//ボードを生成
		this.mBoard = new Board(this.mContext, this.mResultType, score, bonus);
		this.mObjList.add(this.mBoard);
	}
	
	@Override
	public void recycle() {
		super.recycle();
		//配列を空に
		int i;
		// Both lists are emptied so the next renew adds a fresh background and board, and update
		// creates new buttons.
		if(this.mObjList != null){
			for(i=0; i<this.mObjList.size(); i++){
				this.mObjList.remove(i);
			}
			this.mObjList.clear();
		}
		if(this.mBtnList != null){
			for(i=0; i<this.mBtnList.size(); i++){
				this.mBtnList.remove(i);
			}
			this.mBtnList.clear();
		}
	}

	@Override
	public void longPress(MotionEvent e) {
		super.longPress(e);
	}

	@Override
	public boolean down(MotionEvent e) {
		return super.down(e);
	}

	@Override
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.fling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.scroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void showPress(MotionEvent e) {
		super.showPress(e);
	}

	@Override
	public boolean singleTapUp(MotionEvent e) {
		return super.singleTapUp(e);
	}
	/**
	 * ハイスコア時のランキングエントリーフラグをセット
	 * @param flg ハイスコアかどうか
	 */
	public static void setEntryFlg(boolean flg){
		// Static, so code outside this scene can mark an entry; update and onTouched read it on
		// each frame and touch.
		Scene_Result.mEntryFlg = flg;
	}
	/**
	 * ランキングを表示状態にする
	 */
	public void setRankVisibility(){
		//テキストを全部表示
		for(TextView txt : this.mTxts){
			// setLayout must have run first, because the arrays looped over here are filled there.
			txt.setVisibility(View.VISIBLE);
		}
		//リストを全部表示
		for(ListView lst : this.mLsts){
			lst.setVisibility(View.VISIBLE);
		}
		//ボタンを全部表示
		for(Button btn : this.mBtns){
			btn.setVisibility(View.VISIBLE);
		}
		// mRankFlg switches draw2D to drawing only the background.
		this.mRankFlg = true;
	}
	/**
	 * ランキングを隠蔽状態にする
	 */
	public void setRankGone(){
		//テキストを全部隠蔽
		for(TextView txt : this.mTxts){
			txt.setVisibility(View.GONE);
		}
		//リストを全部隠蔽
		for(ListView lst : this.mLsts){
			lst.setVisibility(View.GONE);
		}
		//ボタンを全部隠蔽
		for(Button btn : this.mBtns){
			btn.setVisibility(View.GONE);
		}
		// Clearing mPushBtn re-enables the result buttons after the ranking closes.
		this.mPushBtn = false;
		this.mRankFlg = false;
	}
	//BGM動的読み込み名
	/** タイトル */
	static private final int BGM_TITLE = R.raw.bgm_title;
	/** ゲームクリア */
	static private final int BGM_CLEAR = R.raw.bgm_clear;
	/**ゲームオーバー */
	static private final int BGM_GAMEOVER = R.raw.bgm_gameover;
}
