/*
 * Shows the endless-mode world ranking over a scrolling background. The constructor adds the
 * background to the object list, and setLayout inflates the score layout and binds its return
 * button, title and column texts and ranking list. renew makes those views visible and asks the
 * scene controller for the endless ranking. Touching return hides the views and changes to the
 * ENDLESS scene. Drawing, update and gesture handling are left to Scene_Base.
 */
package jp.co.selnovex.satbox.scene;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.RankingType;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;

/**
 * ハイスコアシーン
 */
public class Scene_Score extends Scene_Base {
	/** オブジェクト番号：背景 */
	public static final int OBJ_BG = 0;
	/** ボタン配列数 */
	public static final int BTN_NUM = 1;
	/** ボタン番号：リターン */
	public static final int BTN_RETURN = 0;
	//ランキング関係
	/** テキスト配列個数 */
	public static final int TXT_NUM = 4;
	/** テキスト番号：タイトル */
	public static final int TXT_TITLE = 0;
	/** テキスト番号：順位 */
	public static final int TXT_RANK = 1;
	/** テキスト番号：名前 */
	public static final int TXT_NAME = 2;
	/** テキスト番号：スコア */
	public static final int TXT_SCORE = 3;
	/** リスト個数 */
	public static final int LST_NUM = 1;
	/** 世界ランキング */
	public static final int LST_RANKING = 0;

	/** テキスト配列 */
	private TextView[] mTxts;
	/** リスト配列 */
	private ListView[] mLsts;
	/** ボタン配列 */
	private Button[] mBtns;
	/**
	 * コンストラクタ
	 */
	public Scene_Score(){
		super();
		this.mType = SceneType.SCORE;
		//背景作成
		this.mObjList.add(new ScrollBg(this.mContext, this.mType));
	}
	
	@Override
	public void setLayout() {
		//表配置
		View scoreView = View.inflate(this.mContext, R.layout.score, null);
		this.mSceneController.addContentView(scoreView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		//ボタン配列を作成
		this.mBtns = new Button[BTN_NUM];
		//テキスト配列を生成
		this.mTxts = new TextView[TXT_NUM];
		//リスト配列を生成
		this.mLsts = new ListView[LST_NUM];
		//Viewに表示されたボタンを受け取る
		this.mBtns[BTN_RETURN] = (Button) this.mSceneController.findViewById(R.id.scoreReturn);
		//Viewに表示されたテキストを受け取る
		this.mTxts[TXT_TITLE] = (TextView) this.mSceneController.findViewById(R.id.rankingTitle);
		this.mTxts[TXT_RANK] = (TextView) this.mSceneController.findViewById(R.id.rankingRank);
		this.mTxts[TXT_NAME] = (TextView) this.mSceneController.findViewById(R.id.rankingName);
		this.mTxts[TXT_SCORE] = (TextView) this.mSceneController.findViewById(R.id.rankingScore);
		//ビューに表示されたリストを受け取る
		this.mLsts[LST_RANKING] = (ListView) this.mSceneController.findViewById(R.id.worldRank);
		//イベントリスナをセット
		this.mBtns[BTN_RETURN].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean used = true;
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						// mPushBtn is checked and set first so extra ACTION_DOWN events during the
						// scene change trigger no second change; because it is reached through the
						// class name, it is a static field, the same one Scene_Result uses.
						if(Scene_Score.mPushBtn){
							break;
						}
						Scene_Score.mPushBtn = true;
						MySe.play(SEType.CANCEL);
						// The views are hidden before the change because they live in the
						// controller's content and would otherwise stay on screen over the next
						// scene.
						Scene_Score.this.setGone();
						SoldierActivity.mGame.changeScene(SceneType.ENDLESS);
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
		//ボタンの解放
		if(this.mBtns != null){
			// Only references are dropped; renew needs setLayout to have refilled these arrays
			// before it runs.
			for(int i=0; i<this.mBtns.length; i++){
				this.mBtns[i] = null;
			}
		}
		//テキストの解放
		if(this.mTxts != null){
			for(int i=0; i<this.mTxts.length; i++){
				this.mTxts[i] = null;
			}
		}
		//リストの解放
		if(this.mLsts != null){
			for(int i=0; i<this.mLsts.length; i++){
				this.mLsts[i] = null;
			}
		}
	}

	@Override
	public void backKeyEvent() {
		//バックキーは無効に
	}

	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {
		
		return super.onTouched(x, y, event);
	}

	@Override
	public void update() {
		super.update();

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
		super.draw2D(gl);
	}

	@Override
	public void renew() {
		super.renew();
		// Visibility is restored first because setGone left the views hidden when this scene was
		// last left.
		this.setVisibility();
		//ランキング情報を取得
		this.mSceneController.getHighScore(RankingType.ENDLESS);
	}
	
	@Override
	public void recycle() {
		super.recycle();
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
	 * 表示状態にする
	 */
	public void setVisibility(){
		//ボタンを全部表示
		this.mBtns[Scene_Score.BTN_RETURN].setVisibility(View.VISIBLE);
		//テキストを全部表示
		for(TextView txt : this.mTxts){
			txt.setVisibility(View.VISIBLE);
		}
		//リストを全部表示
		for(ListView lst : this.mLsts){
			lst.setVisibility(View.VISIBLE);
		}
		// Clearing mPushBtn lets the return button work again on this visit.
		mPushBtn = false;
	}
	/**
	 * 隠蔽状態にする
	 */
	public void setGone(){
		//ボタンを全部隠蔽
		this.mBtns[Scene_Score.BTN_RETURN].setVisibility(View.GONE);
		//テキストを全部隠蔽
		for(TextView txt : this.mTxts){
			txt.setVisibility(View.GONE);
		}
		//リストを全部隠蔽
		for(ListView lst : this.mLsts){
			lst.setVisibility(View.GONE);
		}
	}
}
