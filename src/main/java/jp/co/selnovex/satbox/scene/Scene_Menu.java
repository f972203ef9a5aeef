/*
 * Runs the main menu: it shows buttons for story, endless, sound, status, help and exit over a
 * scrolling background drawn through mObjList. Touch listeners switch between three panels by
 * toggling view visibility: the menu, a status panel whose number counters are faded in by alpha,
 * and an exit confirmation. The inherited mPushBtn flag blocks further presses once one is taken.
 * Only the panel-showing methods, and some ACTION_UP cases, clear it again. renew reloads the
 * saved score counters and the sound button image each time the scene is shown.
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
import jp.co.selnovex.satbox.object.PlayTime;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.GameModeType;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.util.MyPreference;

public class Scene_Menu extends Scene_Base{
	//メニューボタン
	private Button[] mMenuBtns;
	//ステータスボタン
	private Button[] mStatusBtns;
	//ステータス内画像
	private ImageView[] mStatusImgs;
	//終了ボタン
	private Button[] mExitBtns;
	//終了画像
	private ImageView[] mExitImgs;
	//タイトル
	private ImageView[] mTitle;

	/**
	 * True only while the status panel is shown; the return button acts only when it is set.
	 */
	private boolean mStatusFlg;

	//メニューボタン
	public static final int BTN_START = 0;
	public static final int BTN_ENDLESS = 1;
	public static final int BTN_SOUND = 2;
	public static final int BTN_STATUS = 3;
	public static final int BTN_HELP = 4;
	public static final int BTN_END = 5;
	public static final int BTN_NUM = 6;

	//ステータスボタン
	public static final int BTN_RETURN = 0;
	public static final int BTN_STATUS_NUM = 1;
	//終了ボタン
	public static final int BTN_YES = 0;
	public static final int BTN_NO = 1;
	public static final int BTN_EXIT_NUM = 2;

	public static final int IMG_PLAY_TIME = 0;
	public static final int IMG_TOTAL_SCORE = 1;
	public static final int IMG_HI_SCORE = 2;
	public static final int IMG_GAMES_PLAYED = 3;
	public static final int IMG_STATUS_NUM = 4;

	public static final int IMG_END = 0;
	public static final int IMG_EXIT_NUM = 1;

	/**
	 * Indexes into mObjList that match the order of the add calls in the constructor.
	 */
	public static final int OBJ_BG = 0;
	public static final int OBJ_TIME = 1;
	public static final int OBJ_TOTAL = 2;
	public static final int OBJ_HI = 3;
	public static final int OBJ_PLAYNUM = 4;

	public static final int PLAYCNT_DIGIT = 4;

	public static final int TITLE = 0;
	public static final int TITLEMAX = 1;

	public Scene_Menu() {
		super();
		//シーンタイプの設定
		mType = SceneType.MENU;

		//リスト登録
		mObjList.add(new ScrollBg(mContext, mType));
		mObjList.add(new PlayTime(mContext));
		mObjList.add(new jp.co.selnovex.satbox.object.Number(mContext));
		mObjList.add(new jp.co.selnovex.satbox.object.Number(mContext));
		mObjList.add(new jp.co.selnovex.satbox.object.Number(mContext));
		// The three Number counters share a texture and size and are stacked 0.31 apart (0.28,
		// -0.03, -0.34). They start at alpha 0, so they stay hidden until setStatusVisibility
		// shows them.
		jp.co.selnovex.satbox.object.Number obj = (jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_TOTAL);
		obj.setTexture(0, TextureManager.getTexture(R.drawable.num));
		obj.setDigit(8);
		obj.setPos(0.2f, 0.28f);
		obj.setSize(0.15f, 0.25f);
		obj.setAlpha(0f);

		obj = (jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_HI);
		obj.setTexture(0, TextureManager.getTexture(R.drawable.num));
		obj.setDigit(8);
		obj.setPos(0.2f, -0.03f);
		obj.setSize(0.15f, 0.25f);
		obj.setAlpha(0f);

		obj = (jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_PLAYNUM);
		obj.setTexture(0, TextureManager.getTexture(R.drawable.num));
		obj.setDigit(PLAYCNT_DIGIT);
		obj.setPos(0.2f, -0.34f);
		obj.setSize(0.15f, 0.25f);
		obj.setAlpha(0f);
	}

	/**
	 * The layout has to be added to the controller before any findViewById call, since every view
	 * below is looked up through it.
	 */
	public void setLayout(){
		View layout = View.inflate(mContext, R.layout.menu, null);

		mSceneController.addContentView(
				layout,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT
						)
				);

		mMenuBtns = new Button[BTN_NUM];
		mStatusBtns = new Button[BTN_STATUS_NUM];
		mStatusImgs = new ImageView[IMG_STATUS_NUM];
		mExitBtns = new Button[BTN_EXIT_NUM];
		mExitImgs = new ImageView[IMG_EXIT_NUM];
		mTitle = new ImageView[TITLEMAX];

		mMenuBtns[BTN_START] = (Button)mSceneController.findViewById(R.id.story);
		mMenuBtns[BTN_ENDLESS] = (Button)mSceneController.findViewById(R.id.endless);
		mMenuBtns[BTN_SOUND] = (Button)mSceneController.findViewById(R.id.sound);
		mMenuBtns[BTN_STATUS] = (Button)mSceneController.findViewById(R.id.status);
		mMenuBtns[BTN_HELP] = (Button)mSceneController.findViewById(R.id.help);
		mMenuBtns[BTN_END] = (Button)mSceneController.findViewById(R.id.end);

		mExitBtns[BTN_YES] = (Button)mSceneController.findViewById(R.id.textYes);
		mExitBtns[BTN_NO] = (Button)mSceneController.findViewById(R.id.textNo);

		mStatusBtns[BTN_RETURN] = (Button)mSceneController.findViewById(R.id.btnStatusReturn);

		mStatusImgs[IMG_PLAY_TIME] = (ImageView)mSceneController.findViewById(R.id.playTime);
		mStatusImgs[IMG_TOTAL_SCORE] = (ImageView)mSceneController.findViewById(R.id.totalScore);
		mStatusImgs[IMG_HI_SCORE] = (ImageView)mSceneController.findViewById(R.id.hiScore);
		mStatusImgs[IMG_GAMES_PLAYED] = (ImageView)mSceneController.findViewById(R.id.gamesPlayed);

		mExitImgs[IMG_END] = (ImageView)mSceneController.findViewById(R.id.bgEnd);
		mTitle[TITLE] = (ImageView)mSceneController.findViewById(R.id.Title);

		mMenuBtns[BTN_START].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is consumed; other actions return false and fall through to the
				// button's default handling.
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// A press is ignored while mPushBtn is set. This listener leaves it set after
					// starting the scene change, so further presses are blocked.
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					setMenuGone();

					// The mode is stored before the scene change, so the story and endless buttons
					// lead to the same CHARSELECT scene with different modes.
					Scene_Main.setMode(GameModeType.STORY);
					SoldierActivity.mGame.changeScene(SceneType.CHARSELECT);

					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mMenuBtns[BTN_ENDLESS].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					setMenuGone();

					Scene_Main.setMode(GameModeType.ENDLESS);
					SoldierActivity.mGame.changeScene(SceneType.CHARSELECT);

					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mMenuBtns[BTN_SOUND].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					// The button image and the BGM follow the current flag, which is then
					// inverted. For example, if the flag is on, the image becomes btn_sound_off,
					// the BGM stops, and false is saved.
					MyPreference pref = SoldierGame.mPref;
					boolean flg = pref.getSeFlg();
					if(flg){
						mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound_off);
						mBgm.stop();
					}
					else{
						mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound);
						mBgm.start();
					}
					pref.setBoolean(MyPreference.KEY_SE, !pref.getSeFlg());
					break;
				// Clearing on release lets the sound button be toggled again without leaving the
				// menu.
				case MotionEvent.ACTION_UP:
					mPushBtn = false;
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		// Sets the initial image to match the saved flag: on shows btn_sound, off shows
		// btn_sound_off.
		MyPreference pref = SoldierGame.mPref;
		boolean flg = pref.getSeFlg();
		if(flg){
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound);
		}
		else{
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound_off);
		}
		mMenuBtns[BTN_STATUS].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					//メニューを非表示に
					setMenuGone();

					//ステータスを表示
					setStatusVisibility();
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mStatusBtns[BTN_RETURN].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.CANCEL);

					//ステータスを非表示に
					if(mStatusFlg){
						setStatusGone();
						//メニューを表示
						setMenuVisibility();
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mMenuBtns[BTN_HELP].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					//ヘルプを表示
					mSceneController.showHelp();

					break;
				case MotionEvent.ACTION_UP:

					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mMenuBtns[BTN_END].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.CANCEL);

					//終了確認を表示
					setExitVisibility();
					setMenuGone();
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mExitBtns[BTN_YES].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.DECIDE);

					// This is the only exit path shown, and it is reached only through the
					// confirmation panel.
					mSceneController.finish();
					break;
				case MotionEvent.ACTION_UP:
					mPushBtn = false;
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
		mExitBtns[BTN_NO].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean	result = true;

				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(mPushBtn){
						break;
					}
					mPushBtn = true;
					MySe.play(SEType.CANCEL);

					//終了を非表示
					setExitGone();
					//メニューを表示
					setMenuVisibility();
					break;
				// Release clears the flag again, though setExitGone and setMenuVisibility have
				// already done so on press.
				case MotionEvent.ACTION_UP:
					mPushBtn = false;
					break;
				default:
					result = false;
					break;
				}

				return result;
			}
		});
	}

	public void onResume() {
		super.onResume();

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

	/**
	 * Only the array slots are cleared, so a later setLayout is needed before the panel methods
	 * can run again.
	 */
	public void release(){
		super.release();

		int i;

		if(mMenuBtns != null){
			for(i = 0; i < mMenuBtns.length; ++i){
				mMenuBtns[i] = null;
			}
		}
		if(mStatusBtns != null){
			for(i = 0; i < mStatusBtns.length; ++i){
				mStatusBtns[i] = null;
			}
		}
		if(mStatusImgs != null){
			for(i = 0; i < mStatusImgs.length; ++i){
				mStatusImgs[i] = null;
			}
		}
		if(mExitBtns != null){
			for(i = 0; i < mExitBtns.length; ++i){
				mExitBtns[i] = null;
			}
		}
		if(mExitImgs != null){
			for(i = 0; i < mExitImgs.length; ++i){
				mExitImgs[i] = null;
			}
		}
	}

	public boolean onTouched(float x, float y, MotionEvent e){

		return super.onTouched(x, y, e);
	}

	public void update() {
		super.update();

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
	 * Each time the scene is shown, the status panel flag is reset and the menu is made visible,
	 * which also clears mPushBtn.
	 */
	public void renew(){
		super.renew();
		mStatusFlg = false;

		//メニューを表示
		setMenuVisibility();

		MyPreference pref = SoldierGame.mPref;
		// The counters show the saved values each time the menu shows.
		((jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_TOTAL)).setVal(pref.getInt(MyPreference.KEY_TOTAL_SCORE));
		((jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_HI)).setVal(pref.getInt(MyPreference.KEY_HI_SCORE));
		((jp.co.selnovex.satbox.object.Number)mObjList.get(OBJ_PLAYNUM)).setVal(pref.getInt(MyPreference.KEY_GAMES_PLAYED));
		boolean flg = pref.getSeFlg();
		// In each branch the second call sets the final image, so the result matches setLayout:
		// flag on gives btn_sound, flag off gives btn_sound_off.
		if(flg){
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound_off);
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound);
		}
		else{
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound);
			mMenuBtns[BTN_SOUND].setBackgroundResource(R.drawable.btn_sound_off);
		}

		//広告表示
		SoldierActivity.mAdlantisView.setVisibility(View.VISIBLE);
		mTitle[TITLE].setVisibility(View.VISIBLE);
	}

	public void recycle(){
		super.recycle();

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

	/**
	 * Clearing mPushBtn here re-enables every button after returning from the status or exit
	 * panels.
	 */
	public void setMenuVisibility(){
		for(Button btn:mMenuBtns){
			btn.setVisibility(View.VISIBLE);
		}
		mTitle[TITLE].setVisibility(View.VISIBLE);
		mPushBtn = false;
	}

	/**
	 * PlayTime gets both setAllAlpha and setAlpha, while the Number counters only need setAlpha;
	 * setStatusGone reverses every step to alpha 0.
	 */
	public void setStatusVisibility(){
		for(ImageView img:mStatusImgs){
			img.setVisibility(View.VISIBLE);
		}
		for(Button btn:mStatusBtns){
			btn.setVisibility(View.VISIBLE);
		}
		mObjList.get(OBJ_PLAYNUM).setAlpha(1f);
		mObjList.get(OBJ_HI).setAlpha(1f);
		mObjList.get(OBJ_TOTAL).setAlpha(1f);
		((PlayTime)mObjList.get(OBJ_TIME)).setAllAlpha(1f);
		mObjList.get(OBJ_TIME).setAlpha(1f);
		mPushBtn = false;
		mStatusFlg = true;
	}

	/**
	 * Does not touch mPushBtn, so a press that hides the menu stays blocked until a panel is
	 * shown.
	 */
	public void setMenuGone(){
		for(Button btn:mMenuBtns){
			btn.setVisibility(View.GONE);
		}
		mTitle[TITLE].setVisibility(View.GONE);
	}

	public void setStatusGone(){
		for(ImageView img:mStatusImgs){
			img.setVisibility(View.GONE);
		}
		for(Button btn:mStatusBtns){
			btn.setVisibility(View.GONE);
		}
		mObjList.get(OBJ_PLAYNUM).setAlpha(0f);
		mObjList.get(OBJ_HI).setAlpha(0f);
		mObjList.get(OBJ_TOTAL).setAlpha(0f);
		((PlayTime)mObjList.get(OBJ_TIME)).setAllAlpha(0f);
		mObjList.get(OBJ_TIME).setAlpha(0f);
		mStatusFlg = false;
	}

	public void setExitVisibility(){
		for(Button btn:mExitBtns){
			btn.setVisibility(View.VISIBLE);
		}
		for(ImageView img:mExitImgs){
			img.setVisibility(View.VISIBLE);
		}
		mPushBtn = false;
	}

	/**
	 * Also clears mPushBtn, so the no button's press path leaves presses enabled even before
	 * setMenuVisibility runs.
	 */
	public void setExitGone(){
		for(Button btn:mExitBtns){
			btn.setVisibility(View.GONE);
		}
		for(ImageView img:mExitImgs){
			img.setVisibility(View.GONE);
		}
		mPushBtn = false;
	}
}
