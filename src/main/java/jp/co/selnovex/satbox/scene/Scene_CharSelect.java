/*
 * Character-selection screen. setLayout inflates an overlay onto the activity, collects its image
 * views and return button, and wires touch listeners. Choosing takes two taps: the first tap on a
 * portrait moves the cursor and highlight to that side and records it in mOldSelect, and a second
 * tap on the same portrait stores the character in Scene_Main. That second tap then switches to
 * stage select in story mode, or to the endless scene otherwise. Every action is guarded by the
 * shared mPushBtn latch and hides all views with setGone before leaving, and renew shows them
 * again with the left side preselected.
 */
package jp.co.selnovex.satbox.scene;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.CharacterType;
import jp.co.selnovex.satbox.type.GameModeType;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.ui.StageSelectAdapter;

public class Scene_CharSelect extends Scene_Base implements AdapterView.OnItemClickListener {

	//*************************************
	// 定数定義
	//*************************************
	public static final int OBJ_BG = 0;

	/**
	 * TEX_ and OBJ_ constants are indices; IMG_ and BTN_ index mImgs and mBtns, with IMG_NUM and
	 * BTN_NUM as array sizes.
	 */
	public static final int TEX_BG = 0;
	public static final int TEX_MAX = 1;

	public static final int IMG_TITLE = 0;
	public static final int IMG_CHAR_L = 1;
	public static final int IMG_CHAR_R = 2;
	public static final int IMG_ROCK_L = 3;
	public static final int IMG_ROCK_R = 4;
	public static final int IMG_CURSOR_L = 5;
	public static final int IMG_CURSOR_R = 6;
	public static final int IMG_NUM = 7;

	public static final int BTN_RETURN = 0;
	public static final int BTN_NUM = 1;

	//*************************************
	// フィールド変数定義
	//*************************************
	// ボタン
	private Button[] mBtns;
	private ImageView[] mImgs;
	private StageSelectAdapter mAdapter;
	/**
	 * Fade animation loaded in setLayout and attached to whichever cursor is highlighted.
	 */
	private Animation mAnim;

	/**
	 * Highlighted side: 1 is left and 2 is right. It starts at 3 (neither), but renew resets it to
	 * 1, so after renew one tap on the left portrait starts the game, while the right portrait
	 * needs two taps.
	 */
	private int mOldSelect = 3;


	public Scene_CharSelect() {

		// mContext must already be set with setContext; super() has already run setLayout by this
		// point.
		mType = SceneType.CHARSELECT;
		mObjList.add(new ScrollBg(mContext,mType));
	}

	@Override
	public void setLayout() {

		// addContentView layers the inflated views over the activity's existing content instead of
		// replacing it, so each construction adds another overlay.
		View view = View.inflate(mContext, R.layout.charselect, null);
		mSceneController.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		mBtns = new Button[BTN_NUM];
		mImgs = new ImageView[IMG_NUM];
		mImgs[IMG_TITLE] = (ImageView)mSceneController.findViewById(R.id.charSelect);
		mImgs[IMG_CHAR_L] = (ImageView)mSceneController.findViewById(R.id.charLeft);
		mImgs[IMG_CHAR_R] = (ImageView)mSceneController.findViewById(R.id.charRight);
		mImgs[IMG_ROCK_L] = (ImageView)mSceneController.findViewById(R.id.rockLeft);
		mImgs[IMG_ROCK_R] = (ImageView)mSceneController.findViewById(R.id.rockRight);
		mImgs[IMG_CURSOR_L] = (ImageView)mSceneController.findViewById(R.id.CursorLeft);
		mImgs[IMG_CURSOR_R] = (ImageView)mSceneController.findViewById(R.id.CursorRight);
		mBtns[BTN_RETURN] = (Button)mSceneController.findViewById(R.id.returnBtn);

		mImgs[IMG_CHAR_L].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				switch(event.getAction()) {
				// ACTION_DOWN is consumed even when the latch blocks the action, so the later
				// ACTION_UP is still delivered to this view.
				case MotionEvent.ACTION_DOWN:
					ret = true;
					if (mPushBtn) {
						break;
					}

					// ゲームスタート
					if(mOldSelect == 1){
						mPushBtn = true;
						Scene_Main.setCharNo(CharacterType.PLAYER_L);
						MySe.play(SEType.CANCEL);
						setGone();
						SoldierGame game = SoldierActivity.mGame;
						if(Scene_Main.getMode() == GameModeType.STORY){
							game.changeScene(SceneType.SELECT);
						} else {
							game.changeScene(SceneType.ENDLESS);
						}
						break;
					}
					// First tap: highlight the left cursor and rock, hide the right ones, and
					// attach the fade animation to the left cursor only.
					mOldSelect =1;
					setAlphaAnimationImageView(mImgs[IMG_CURSOR_L],true);
					setAlphaAnimationImageView(mImgs[IMG_CURSOR_R],false);
					mImgs[IMG_CURSOR_L].setAnimation(mAnim);
					setAlphaAnimationImageView(mImgs[IMG_ROCK_L],true);
					setAlphaAnimationImageView(mImgs[IMG_ROCK_R],false);
					break;

				case MotionEvent.ACTION_UP: {
					ret = true;
					break;
				}
			}

				return ret;
			}
		});

	mImgs[IMG_CHAR_R].setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				if (mPushBtn) {
					break;
				}

				// ゲームスタート
				if(mOldSelect == 2){
					mPushBtn = true;
					Scene_Main.setCharNo(CharacterType.PLAYER_R);
					MySe.play(SEType.CANCEL);
					setGone();
					SoldierGame game = SoldierActivity.mGame;
					if(Scene_Main.getMode() == GameModeType.STORY){
						game.changeScene(SceneType.SELECT);
					} else {
						game.changeScene(SceneType.ENDLESS);
					}
					break;
				}
				mOldSelect = 2;
				setAlphaAnimationImageView(mImgs[IMG_CURSOR_L],false);
				setAlphaAnimationImageView(mImgs[IMG_CURSOR_R],true);
				mImgs[IMG_CURSOR_R].setAnimation(mAnim);
				setAlphaAnimationImageView(mImgs[IMG_ROCK_L],false);
				setAlphaAnimationImageView(mImgs[IMG_ROCK_R],true);
				break;

			case MotionEvent.ACTION_UP: {
				ret = true;
				break;
			}
		}

			return ret;
		}
	});

	// Return leaves for the menu scene under the same latch rule; it plays the CANCEL sound like
	// the portraits.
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
				SoldierActivity.mGame.changeScene(SceneType.MENU);
				break;

			case MotionEvent.ACTION_UP: {
				ret = true;
				break;
			}
		}

			return ret;
		}
	});
	// The adapter is created only once and freed in release.
	if(mAdapter == null) mAdapter = new StageSelectAdapter(mContext);
	// The listeners above read mAnim only when touched, so loading it after wiring them is enough.
	mAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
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

	// References are cleared so the released scene no longer holds the views; the null checks
	// cover a release without a finished setLayout.
	if (mBtns != null) {
		for (int i = 0; i < mBtns.length; i++) {
			mBtns[i] = null;
		}
	}
	if (mImgs != null) {
		for (int i = 0; i < mImgs.length; i++) {
			mImgs[i] = null;
		}
	}
	if(mAdapter != null){
		mAdapter.recycle();
		mAdapter = null;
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
 * When Scene change before,this function will be done.
 */
@Override
public void renew(){
	// super.renew runs onResume, which starts music and clears the latch, before the views are
	// shown and the left side is preselected.
	super.renew();

	setVisibility();
	mOldSelect = 1;
	setAlphaAnimationImageView(mImgs[IMG_CURSOR_L],true);
	setAlphaAnimationImageView(mImgs[IMG_CURSOR_R],false);
	mImgs[IMG_CURSOR_L].setAnimation(mAnim);
	setAlphaAnimationImageView(mImgs[IMG_ROCK_L],true);
	setAlphaAnimationImageView(mImgs[IMG_ROCK_R],false);
}

/**
 * When Scene change after,this function will be done.
 */
@Override
public void recycle(){
	super.recycle();
}

@Override
public void longPress(MotionEvent e){
	super.longPress(e);
}

/**
 * MotionEvent_Down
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

	// The return button is set visible here and again in the loop below.
	mBtns[BTN_RETURN].setVisibility(View.VISIBLE);
	for(Button btn: mBtns){
		btn.setVisibility(View.VISIBLE);
	}
	for(ImageView img:mImgs){
		img.setVisibility(View.VISIBLE);
	}
	// Right cursor and right rock start transparent, matching the left-side default that renew
	// applies next.
	setAlphaAnimationImageView(mImgs[IMG_CURSOR_R],false);
	setAlphaAnimationImageView(mImgs[IMG_ROCK_R],false);
	mPushBtn = false;
}

/**
 *各オブジェクト非可視化
 */
public void setGone() {

	for(Button btn: mBtns){
		btn.setVisibility(View.GONE);
	}
	for(ImageView img:mImgs){
		img.setVisibility(View.GONE);
	}
	// Detaching the cursor animations keeps the hidden cursors from holding a running fade.
	mImgs[IMG_CURSOR_L].setAnimation(null);
	mImgs[IMG_CURSOR_R].setAnimation(null);
}

/**
 * タッチ時の処理
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Same latch rule as the touch listeners; a list pick goes straight to stage select with the
	// DECIDE sound.
	if(mPushBtn)
		return;

	MySe.play(SEType.DECIDE);
	mPushBtn = true;
	setGone();
	SoldierActivity.mGame.changeScene(SceneType.SELECT);
}

/**
 * 		アルファで表示・非表示を切り替える
 */
public void setAlphaAnimationImageView(ImageView image,boolean flg){

		// A zero-duration animation with fillAfter set switches alpha at once and keeps the end
		// value: true leaves the image fully opaque, false fully transparent. The view's
		// visibility does not change, so a transparent view still receives touches.
		AlphaAnimation animation;
		if(flg)
		{animation = new AlphaAnimation(0.0f,1.0f);}
		else
		{animation = new AlphaAnimation(1.0f,0.0f);}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(0);
		animation.setFillAfter(true);
		image.startAnimation(animation);
	}
}
