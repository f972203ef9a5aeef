/*
 * Shows a loading screen over the game view: setLayout inflates the layout and keeps its two
 * images, renew starts a frame loop on a Handler, and recycle stops it. The Handler swaps the
 * loader image through four frames every 200 ms while mEnd is false. On the first tick after
 * recycle sets mEnd it hides both images instead. setLayout must run before renew, because the
 * handler and setGone read mImgs.
 */
package jp.co.selnovex.satbox.scene;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SceneType;

public class Scene_Loading extends Scene_Base{

	/**
	 * Indexed by IMG_LOAD and IMG_BG; filled in setLayout, emptied in release.
	 */
	private ImageView[] mImgs;

	public static final int IMG_LOAD = 0;
	public static final int IMG_BG = 1;

	public static final int IMG_NUM = 2;

	/**
	 * Frame index 0..3, shared with the handler; renew does not reset it, so a restarted loop
	 * continues from the last frame.
	 */
	private int mAnimCnt;

	/**
	 * Read by the handler on each tick to choose between reposting and hiding the images.
	 */
	private boolean mEnd;

	public Scene_Loading() {
		super();

		//シーンタイプの設定
		mType = SceneType.LOADING;

	}

	public void setLayout(){

		View layout = View.inflate(mContext, R.layout.loading, null);

		mSceneController.addContentView(
				layout,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT
						)
				);

		mImgs = new ImageView[IMG_NUM];

		mImgs[IMG_LOAD] = (ImageView)mSceneController.findViewById(R.id.soldier);
		mImgs[IMG_BG] = (ImageView)mSceneController.findViewById(R.id.titleBG);
	}

	public void onResume() {
	}

	public void onRestart(){
		super.onRestart();

	}

	public void onPause(){
		super.onPause();

	}

	public void onStop(){
		super.onStop();
	}

	public void release(){
		super.release();

		if(mImgs != null){
			for(int i = 0; i < mImgs.length; ++i){
				mImgs[i] = null;
			}
		}
	}

	public boolean onTouched(float x, float y, MotionEvent e){

		return super.onTouched(x, y, e);
	}

	public void update() {
	}

	public void draw(GL10 gl) {
		super.draw(gl);
	}

	public void draw3D(GL10 gl) {
		super.draw3D(gl);
	}

	public void draw2D(GL10 gl) {
		super.draw2D(gl);
	}

	/**
	 * mEnd is cleared before the first message is posted, so the handler reposts itself instead of
	 * hiding the images at once.
	 */
	public void renew(){
		super.renew();
		mEnd = false;

		mUIHandler.sendEmptyMessage(0);
	}

	/**
	 * Does not remove pending messages; the next tick sees mEnd and calls setGone.
	 */
	public void recycle(){
		super.recycle();

		mEnd = true;
	}

	public void backKeyEvent() {
	}



	public void longPress(MotionEvent e) {

		super.longPress(e);
	}

	public boolean down(MotionEvent e) {

		return super.down(e);
	}

	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return super.fling(e1, e2, velocityX, velocityY);
	}

	public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.scroll(e1, e2, distanceX, distanceY);
	}

	public void showPress(MotionEvent e) {

		super.showPress(e);
	}

	public boolean singleTapUp(MotionEvent e) {

		return super.singleTapUp(e);
	}

	public void setGone(){
		for(ImageView img:mImgs){
			img.setVisibility(View.GONE);
		}

	}

	// ローディングアニメーション（200ms毎にコマ送り、終了後に非表示）
	private Handler mUIHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(mAnimCnt){
			case 0:
				mImgs[IMG_LOAD].setBackgroundResource(R.drawable.bg_init_1);
				break;
			case 1:
				mImgs[IMG_LOAD].setBackgroundResource(R.drawable.bg_init_2);
				break;
			case 2:
				mImgs[IMG_LOAD].setBackgroundResource(R.drawable.bg_init_3);
				break;
			case 3:
				mImgs[IMG_LOAD].setBackgroundResource(R.drawable.bg_init_4);
				break;
			}
			mAnimCnt++;
			// Wraps the counter, e.g. frame 3 makes mAnimCnt 4, which resets to 0 so the next tick
			// shows bg_init_1 again.
			if(3 < mAnimCnt){
				mAnimCnt = 0;
			}
			if(!mEnd){
				mUIHandler.sendEmptyMessageDelayed(0, 200);
			}
			else{
				setGone();
			}
		};
	};

}
