/*
 * Endless-mode menu. It inflates an overlay with play, score and return buttons plus title and
 * label images, and draws a scrolling background and two number counters through the shared object
 * list. renew reads the high score and total score from preferences, sets up the two Number
 * objects, then shows the views and clears the latch. Each button is guarded by mPushBtn, plays a
 * sound, hides the views and switches scene. Play starts the main game at stage 1, score opens the
 * score screen, and return goes back to character select.
 */
package jp.co.selnovex.satbox.scene;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.object.Number;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.type.StageType;
import jp.co.selnovex.satbox.util.MyPreference;

public class Scene_Endless extends Scene_Base {

	//*************************************
	// 定数定義
	//*************************************
	public static final int OBJ_BG = 0;
	/**
	 * OBJ_ constants are indices into mObjList and match the order of the adds in the constructor.
	 */
	public static final int OBJ_HI = 1;
	public static final int OBJ_TOTAL = 2;

	public static final int IMG_TITLE = 0;
	public static final int IMG_HI = 1;
	public static final int IMG_TOTAL = 2;
	public static final int IMG_NUM = 3;

	public static final int BTN_PLAY = 0;
	public static final int BTN_SCORE = 1;
	public static final int BTN_RETURN = 2;
	public static final int BTN_NUM = 3;

	//*************************************
	// フィールド変数定義
	//*************************************
	// ボタン
	private Button[] mBtns;
	private ImageView[] mImgs;


	public Scene_Endless() {

		mType = SceneType.ENDLESS;
		// The add order must stay background, high score, total, because renew fetches entries by
		// OBJ_HI and OBJ_TOTAL and casts them to Number.
		mObjList.add(new ScrollBg(mContext,mType));
		mObjList.add(new Number(mContext));
		mObjList.add(new Number(mContext));
	}

	@Override
	public void setLayout() {

		View view = View.inflate(mContext, R.layout.endless, null);
		mSceneController.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		mBtns = new Button[BTN_NUM];
		mImgs = new ImageView[IMG_NUM];
		mBtns[BTN_PLAY] = (Button)mSceneController.findViewById(R.id.play);
		mBtns[BTN_SCORE] = (Button)mSceneController.findViewById(R.id.score);
		mBtns[BTN_RETURN] = (Button)mSceneController.findViewById(R.id.btn_endlessReturn);
		mImgs[IMG_TITLE] = (ImageView)mSceneController.findViewById(R.id.endlessTitle);
		mImgs[IMG_HI] = (ImageView)mSceneController.findViewById(R.id.endlessHi);
		mImgs[IMG_TOTAL] = (ImageView)mSceneController.findViewById(R.id.endlessTotal);

		mBtns[BTN_PLAY].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is handled, so other actions return false; the return button
				// below also consumes ACTION_UP.
				boolean ret = false;
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ret = true;
					if (mPushBtn) {
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);
					setGone();
					SoldierGame game = SoldierActivity.mGame;
					// The stage is stored in Scene_Main before changeScene, so the main scene
					// starts from stage 1.
					Scene_Main.setStageType(StageType.STAGE1);
					game.changeScene(SceneType.MAIN);

					break;

				}

				return ret;
			}
		});

		mBtns[BTN_SCORE].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ret = true;
					if (mPushBtn) {
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);
					setGone();
					// Score has no ACTION_UP case either, so only the down event is consumed.
					SoldierActivity.mGame.changeScene(SceneType.SCORE);
					break;

				}

				return ret;
			}
		});

		mBtns[BTN_RETURN].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ret = true;
					if (mPushBtn) {
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.CANCEL);
					setGone();
					// Return goes back to character select with the CANCEL sound instead of
					// DECIDE.
					SoldierActivity.mGame.changeScene(SceneType.CHARSELECT);
					break;

				case MotionEvent.ACTION_UP: {
					ret = true;
					break;
				}
			}

				return ret;
			}
		});

	}

	/**
	 * 作成
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 再開
	 */
	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * 一時停止
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 破棄
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 開放処理
	 */
	@Override
	public void release() {
		super.release();

		// Assumes setLayout filled both arrays; no null check is made here.
		for (int i = 0; i < mBtns.length; i++) {
			mBtns[i] = null;
		}
		for (int i = 0; i < mImgs.length; i++) {
			mImgs[i] = null;
		}


	}

	/**
	 * タッチ時
	 */
	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {
		return super.onTouched(x, y, event);
	}

	/**
	 * 更新
	 */
	@Override
	public void update() {
		super.update();
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	/**
	 * 3D描画
	 */
	@Override
	public void draw3D(GL10 gl) {
		super.draw3D(gl);
	}

	/**
	 * 2D描画
	 */
	@Override
	public void draw2D(GL10 gl) {
		super.draw2D(gl);
	}

	/**
	 * renew
	 */
	@Override
	public void renew(){

		// super.renew runs onResume first, which starts music and clears the latch.
		super.renew();

		// ハイスコアの取得
		int hiScore = SoldierGame.mPref.getInt(MyPreference.KEY_HI_SCORE);
		int totalScore = SoldierGame.mPref.getInt(MyPreference.KEY_TOTAL_SCORE);
		Number hi = (Number) this.mObjList.get(OBJ_HI);
		// Each renew reassigns texture slot 0 and sets 8 digits for the high-score counter; at y
		// -0.4 it sits above the total counter at -0.6, and both use the same size.
		hi.setTexture(0, TextureManager.getTexture(R.drawable.num));
		hi.setDigit(8);
		hi.setPos(0.1f,-0.4f);
		hi.setSize(0.15f,0.225f);
		hi.setVal(hiScore);

		Number total = (Number) this.mObjList.get(OBJ_TOTAL);
		total.setTexture(0, TextureManager.getTexture(R.drawable.num));
		total.setDigit(8);
		total.setPos(0.1f,-0.6f);
		total.setSize(0.15f,0.225f);
		total.setVal(totalScore);

		// Views are shown only after both counters hold fresh values.
		setVisibility();
	}

	/**
	 * recycle
	 */
	@Override
	public void recycle(){
		super.recycle();
	}

	/**
	 * 長押
	 */
	@Override
	public void longPress(MotionEvent e){
		super.longPress(e);
	}

	/**
	 * ダウン時
	 */
	@Override
	public boolean down(MotionEvent e){
		return super.down(e);
	}

	/**
	 * フリック時
	 */
	@Override
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.fling(e1, e2, velocityX, velocityY);
	}

	/**
	 * スクロール時
	 */
	@Override
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.scroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void showPress(MotionEvent e){
		super.showPress(e);
	}

	/**
	 * タップ時の処理
	 */
	@Override
	public boolean singleTapUp(MotionEvent e){
		return super.singleTapUp(e);
	}

	/**
	 * 戻るボタン
	 */
	@Override
	public void backKeyEvent() {
	}

	/**
	 * 各オブジェクト可視化
	 */
	public void setVisibility() {

		for(Button btn: mBtns){
			btn.setVisibility(View.VISIBLE);
		}
		for(ImageView img:mImgs){
			img.setVisibility(View.VISIBLE);
		}
		// Clearing the latch here re-enables the buttons as the screen is shown.
		mPushBtn = false;
	}

	/**
	 *各オブジェクト非可視化
	 */
	public void setGone() {

		// Hides every button and image; the GL background and counters are still drawn through the
		// object list.
		for(Button rBtn: mBtns){
			rBtn.setVisibility(View.GONE);
		}
		for(ImageView img:mImgs){
			img.setVisibility(View.GONE);
		}
	}
}
