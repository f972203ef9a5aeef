/*
 * Runs the title screen: a background and a soldier drawn as objects, a blinking start text and a
 * button that opens a web page. renew assigns textures to the two objects by the index fixed in
 * the constructor, then shows the views and starts the text animation. Any touch passed to
 * onTouched hides the views and moves to the menu scene. onResume creates the title music once and
 * posts a delayed message to the base class handler. mPushBtn stops the web button from firing
 * twice until setVisibility clears it.
 */
package jp.co.selnovex.satbox.scene;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.object.BackgroundBase;
import jp.co.selnovex.satbox.object.BgSoldier;
import jp.co.selnovex.satbox.sound.MyBgm;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;

public class Scene_Title extends Scene_Base {

    public static final int OBJ_BG        = 0;
    public static final int OBJ_SOLDIER  = 1;

	public static final int IMG_TEXT = 0;
	public static final int IMG_NUM  = 1;

	/**
	 * Raw resource id of the title music, used when onResume builds mBgm.
	 */
	private static final int BGM_ID = R.raw.bgm_title;

	/**
	 * Holds the single blinking start text at IMG_TEXT.
	 */
	private ImageView[] mImgs;

	/** アニメーション */
	private Animation mAnim;

	private Button mSatBoxBtn;

	public Scene_Title() {

		mType = SceneType.TITLE;

		// The order of adding fixes the indexes OBJ_BG and OBJ_SOLDIER that renew uses.
		mObjList.add(new BackgroundBase(mContext));
		mObjList.add(new BgSoldier(mContext));
	}

	@Override
	public void setLayout() {

		View layout = View.inflate(mContext, R.layout.title, null);
		mSceneController.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		mImgs = new ImageView[IMG_NUM];

		mImgs[IMG_TEXT] = (ImageView) mSceneController.findViewById(R.id.pushStart);

		mSatBoxBtn = (Button) mSceneController.findViewById(R.id.satbox);
		// A click asks the system to view a web page. mPushBtn blocks repeat launches, and the
		// exception is caught for devices that have no app able to open it.
		mSatBoxBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mPushBtn) {
					mPushBtn = true;
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/apps"));
					try {
						mSceneController.startActivity(i);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// A fade-in-and-out animation; renew starts it on the start text.
		mAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_out);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The music object is created only on the first resume and reused after that.
		if (null == mBgm) {
	    	mBgm = new MyBgm(mContext, BGM_ID);
		}

		// Posts an empty message to the base class handler 300 ms after resuming.
		mHandler.sendEmptyMessageDelayed(0, 300L);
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

		// Drops the view references after the base release; the array itself stays allocated.
		if (null != mImgs) {
			for (int i = 0; i < mImgs.length; ++i) {
				mImgs[i] = null;
			}
		}

		if (null != mSatBoxBtn) {
			mSatBoxBtn = null;
		}
	}

	@Override
	public boolean onTouched(float x, float y, MotionEvent event) {

		// Every touch that reaches here leaves the title screen; mPushBtn is not checked on this
		// path.
		setGone();

		SoldierGame game = SoldierActivity.mGame;
		if (null != game) {
			// The scene change and the DECIDE sound happen only when the game instance exists,
			// while the views are hidden in either case.
			game.changeScene(SceneType.MENU);
			MySe.play(SEType.DECIDE);
		}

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

		// Index 0 is the background and index 1 the soldier, following the order of adding in the
		// constructor. Each gets texture slot 0.
		mObjList.get(OBJ_BG).setTexture(0,
        		TextureManager.getTexture(R.drawable.bg_title));
		mObjList.get(OBJ_SOLDIER).setTexture(0,
        		TextureManager.getTexture(R.drawable.bg_title_soldier));

		// Views must be visible before the animation starts on the start text.
		setVisibility();
		mImgs[IMG_TEXT].startAnimation(mAnim);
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
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.fling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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

	@Override
	public void backKeyEvent() {
	}

	/**
	 * 表示設定
	 */
	public void setVisibility() {

		for (ImageView img : mImgs) {
			img.setVisibility(View.VISIBLE);
		}

		mSatBoxBtn.setVisibility(View.VISIBLE);

		// Clearing mPushBtn lets the web button respond again on this visit.
		mPushBtn = false;
	}

	/**
	 * 非表示設定
	 */
	public void setGone() {
		for (ImageView img : mImgs) {
			img.setVisibility(View.GONE);
		}

		mSatBoxBtn.setVisibility(View.GONE);

		// Removing the animation keeps the hidden start text from being drawn by its fade.
		mImgs[IMG_TEXT].setAnimation(null);
	}
}
