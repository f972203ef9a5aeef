/*
 * Drives the stage-select screen: a gallery of stage cards over a scrolling background, with left
 * and right arrows, a lock key image and a return button. setLayout binds the views and listeners,
 * renew resets the state for each visit, and setGone hides everything before a scene change. Lock
 * and start rules come from stage-clear counts kept in the shared MyPreference. Stage 1 is always
 * open, stage 2 needs forestClearStg and stage 3 needs snowClearStg. update posts a message every
 * frame so mEventHandler can refresh the arrows, and mStopFlg silences it once the screen is
 * hidden.
 */
package jp.co.selnovex.satbox.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.object.ScrollBg;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SEType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.type.StageType;
import jp.co.selnovex.satbox.ui.CustomGallery;
import jp.co.selnovex.satbox.ui.StageSelectAdapter;
import jp.co.selnovex.satbox.util.MyPreference;

public class Scene_Select extends Scene_Base implements AdapterView.OnItemClickListener {

    public static final int OBJ_BG = 0;

    public static final int TEX_BG = 0;
    public static final int TEX_MAX = 1;

    public static final int BTN_RETURN = 0;

    public static final int BTN_NUM = 1;

    public static final int IMG_TITLE = 0;
    public static final int IMG_ARROW_L = 1;
    public static final int IMG_ARROW_R = 2;

    public static final int IMG_NUM = 3;

    public static final int IMGLOCK_KEY = 0;

    public static final int IMGLOCK_NUM = 1;

    public static final int POS_STAGE1 = 0;
    public static final int POS_STAGE2 = 1;
    public static final int POS_STAGE3 = 2;

    private Button[] mBtns;

    private ImageView[] mImgs;

    // 鍵のイメージ
    private ImageView[] mLockImgs;

    private CustomGallery mGallery;

    private StageSelectAdapter mAdapter;

    // アニメーション
    private Animation mAnim;

    /**
     * Gallery index of the centred stage. onItemSelected sets it, renew resets it to 0, and both
     * the arrow handler and setVisibility read it.
     */
    private int mPosition;

    /**
     * Set by setGone and cleared by renew; while true the arrow handler leaves the arrows alone.
     */
    private boolean mStopFlg;

    /**
     * Unlock flags. renew and onItemSelected only ever set them to true; nothing here sets them
     * back to false.
     */
    private boolean forestClearStg;

    private boolean snowClearStg;

    private boolean caveClearStg;

    /**
     * Receives the empty message that update sends on every frame, so the arrow views are changed
     * inside handleMessage instead of in update itself.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /** 処理中は矢印アニメーションを呼ばない */
            if (mStopFlg) {
                return;
            }

            // With three stages: position 0 hides the left arrow, position 2 hides the right one,
            // and position 1 shows both with the fade animation.
            if (0 >= mPosition) {
                mImgs[IMG_ARROW_L].setVisibility(View.GONE);
                // Clearing the animation keeps a running fade from drawing the arrow that was just
                // hidden.
                mImgs[IMG_ARROW_L].setAnimation(null);
                mImgs[IMG_ARROW_R].setVisibility(View.VISIBLE);
            } else if (mGallery.getCount() - 1 <= mPosition) {
                mImgs[IMG_ARROW_R].setVisibility(View.GONE);
                mImgs[IMG_ARROW_R].setAnimation(null);
                mImgs[IMG_ARROW_L].setVisibility(View.VISIBLE);
            } else {
                mImgs[IMG_ARROW_L].setVisibility(View.VISIBLE);
                mImgs[IMG_ARROW_L].setAnimation(mAnim);
                mImgs[IMG_ARROW_R].setVisibility(View.VISIBLE);
                mImgs[IMG_ARROW_R].setAnimation(mAnim);
            }
        }
    };

    public Scene_Select() {
        mType = SceneType.SELECT;
        // The scrolling background is the only object, so it sits at index OBJ_BG.
        mObjList.add(new ScrollBg(mContext, mType));
    }

    @Override
    public void setLayout() {

        /** レイアウトの設定 */
        View layout = View.inflate(mContext, R.layout.select, null);
        // The inflated layout is laid over the existing content and fills the whole screen.
        mSceneController.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        mBtns = new Button[BTN_NUM];

        mImgs = new ImageView[IMG_NUM];

        mLockImgs = new ImageView[IMGLOCK_NUM];

        mImgs[IMG_TITLE] = (ImageView) mSceneController.findViewById(R.id.stageSelect);
        mImgs[IMG_ARROW_L] = (ImageView) mSceneController.findViewById(R.id.arrowLeft);
        mImgs[IMG_ARROW_R] = (ImageView) mSceneController.findViewById(R.id.arrowRight);

        mLockImgs[IMGLOCK_KEY] = (ImageView) mSceneController.findViewById(R.id.selectRock);

        mBtns[BTN_RETURN] = (Button) mSceneController.findViewById(R.id.btn_select_return);

        mGallery = (CustomGallery) mSceneController.findViewById(R.id.gallery);

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow);

        Matrix mat = new Matrix();
        // Only one arrow drawable exists; turning it 180 degrees makes the right arrow a mirror of
        // the left one.
        mat.postRotate(180);

        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        mImgs[IMG_ARROW_R].setImageBitmap(bmp);

        final MyPreference pref = SoldierGame.mPref;
        mBtns[BTN_RETURN].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // mPushBtn lets only one press through, so repeated downs cannot start the
                    // CANCEL sound or the scene change twice.
                    if (!mPushBtn) {
                        mPushBtn = true;
                        MySe.play(SEType.CANCEL);
                        Scene_Select.this.setGone();
                        SoldierActivity.mGame.changeScene(SceneType.CHARSELECT);
                    }
                    // Returning true for both down and up consumes the whole touch sequence.
                    ret = true;
                    break;
                case MotionEvent.ACTION_UP:
                    ret = true;
                    break;
                }
                return ret;
            }
        });

        // The adapter is kept across setLayout calls and made again only after release has set it
        // to null.
        if (null == mAdapter) {
            mAdapter = new StageSelectAdapter(mContext);
        }

        mGallery.setAdapter(mAdapter);

        mGallery.setSpacing(100);

        mGallery.setOnItemClickListener(this);

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                /** ステージクリア判定 */
                if (3 == pref.getInt(MyPreference.KEY_STAGE1_CLEAR_STG)) {
                    forestClearStg = true;
                }
                if (3 == pref.getInt(MyPreference.KEY_STAGE2_CLEAR_STG)) {
                    snowClearStg = true;
                }
                if (3 == pref.getInt(MyPreference.KEY_STAGE3_CLEAR_STG)) {
                    caveClearStg = true;
                }

                /** ボタン操作中でない場合のみ操作を受け付ける */
                if (!mPushBtn) {
                    mPosition = position;

                    /** ステージ１は常に選択可能 */
                    if (POS_STAGE1 == position) {
                        mLockImgs[IMGLOCK_KEY].setVisibility(View.INVISIBLE);
                    } else if (POS_STAGE2 == position) {
                        if (forestClearStg) {
                            mLockImgs[IMGLOCK_KEY].setVisibility(View.INVISIBLE);
                        } else {
                            mLockImgs[IMGLOCK_KEY].setVisibility(View.VISIBLE);
                        }
                    } else if (POS_STAGE3 == position) {
                        if (snowClearStg) {
                            mLockImgs[IMGLOCK_KEY].setVisibility(View.INVISIBLE);
                        } else {
                            mLockImgs[IMGLOCK_KEY].setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A position outside the three known stages hides every lock image.
                        for (int i = 0; i < mLockImgs.length; ++i) {
                            mLockImgs[i].setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // アニメーションの設定
        mAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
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

        // The base release runs first; then each view slot is set to null, leaving the arrays
        // allocated.
        super.release();

        if (null != mBtns) {
            for (int i = 0; i < mBtns.length; ++i) {
                mBtns[i] = null;
            }
        }

        if (null != mImgs) {
            for (int i = 0; i < mImgs.length; ++i) {
                mImgs[i] = null;
            }
        }

        if (null != mLockImgs) {
            for (int i = 0; i < mLockImgs.length; ++i) {
                mLockImgs[i] = null;
            }
        }

        /** リソースの解放を行う */
        if (null != mAdapter) {
            // The adapter is recycled before its reference is dropped, so setLayout will build a
            // new one next time.
            mAdapter.recycle();
            mAdapter = null;
        }

        if (null != mGallery) {
            mGallery = null;
        }
    }

    @Override
    public boolean onTouched(float x, float y, MotionEvent event) {
        return super.onTouched(x, y, event);
    }

    @Override
    public void update() {
        super.update();

        /** ギャラリーの左右矢印の表示を更新する */
        mEventHandler.sendEmptyMessage(0);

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

        // Clearing the stop flag lets the arrow handler work again after an earlier setGone.
        mStopFlg = false;

        // mPosition has to be reset before setVisibility, because that method uses it to choose
        // which clear count to read.
        mPosition = 0;

        MyPreference pref = SoldierGame.mPref;
        /** クリア判定 */
        if (1 < pref.getInt(MyPreference.KEY_STAGE1_CLEAR_STG)) {
            forestClearStg = true;
        }
        if (1 < pref.getInt(MyPreference.KEY_STAGE2_CLEAR_STG)) {
            snowClearStg = true;
        }
        if (1 < pref.getInt(MyPreference.KEY_STAGE3_CLEAR_STG)) {
            caveClearStg = true;
        }

        // Centres stage 1 in the gallery, matching the reset mPosition.
        mGallery.setSelection(POS_STAGE1);

        setVisibility();

        // Arrow animations are started only after setVisibility has made the arrows visible.
        mImgs[IMG_ARROW_L].startAnimation(mAnim);
        mImgs[IMG_ARROW_R].startAnimation(mAnim);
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

        /** 選択済みステージをセット */
        MyPreference pref = SoldierGame.mPref;
        // A stage-1 count of 0 is written back as 1 and then read again. Stage 2 and stage 3
        // counts are read as stored.
        int forestStg = pref.getInt(MyPreference.KEY_STAGE1_CLEAR_STG);
        if (0 == forestStg) {
            pref.setInt(MyPreference.KEY_STAGE1_CLEAR_STG, 1);
            forestStg = pref.getInt(MyPreference.KEY_STAGE1_CLEAR_STG);
        }
        int snowStg = pref.getInt(MyPreference.KEY_STAGE2_CLEAR_STG);
        int caveStg = pref.getInt(MyPreference.KEY_STAGE3_CLEAR_STG);

        int clearCnt = 0;
        // clearCnt comes from the count of the stage at mPosition. Any position other than the
        // three stages leaves it at 0.
        switch (mPosition) {
        case POS_STAGE1:
            clearCnt = forestStg;
            break;
        case POS_STAGE2:
            clearCnt = snowStg;
            break;
        case POS_STAGE3:
            clearCnt = caveStg;
            break;
        }

        for (int i = 0; i < mLockImgs.length; ++i) {
            if (i < clearCnt) {
                mLockImgs[i].setVisibility(View.INVISIBLE);
            } else {
                mLockImgs[i].setVisibility(View.INVISIBLE);
            }
        }

        // Showing the views again and clearing mPushBtn re-enable the input that setGone and the
        // click handlers disabled.
        mBtns[BTN_RETURN].setVisibility(View.VISIBLE);

        for (ImageView img : mImgs) {
            img.setVisibility(View.VISIBLE);
        }

        mGallery.setVisibility(View.VISIBLE);

        mPushBtn = false;
    }

    /**
     * 非表示設定
     */
    public void setGone() {

        // Hides every button, image, lock image and the gallery before the next scene takes over.
        for (Button btn : mBtns) {
            btn.setVisibility(View.GONE);
        }

        for (ImageView img : mImgs) {
            img.setVisibility(View.GONE);
        }

        for (ImageView lockImg : mLockImgs) {
            lockImg.setVisibility(View.GONE);
        }

        mGallery.setVisibility(View.GONE);

        /** アニメーションをストップ */
        mImgs[IMG_ARROW_L].setAnimation(null);
        mImgs[IMG_ARROW_R].setAnimation(null);

        /** 処理中は矢印の更新を止める */
        mStopFlg = true;
    }

    /**
     * Starts the clicked stage (a tap on a stage beside the centred one also scrolls it to the
     * centre). On a locked stage the sound still plays, but no scene change happens and mPushBtn
     * stays false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!mPushBtn) {

            MySe.play(SEType.DECIDE);

            boolean stageChosen = false;
            switch (position) {
            case POS_STAGE1:
                Scene_Main.setStageType(StageType.STAGE1);
                stageChosen = true;
                break;
            case POS_STAGE2:
                if (forestClearStg) {
                    Scene_Main.setStageType(StageType.STAGE2);
                    stageChosen = true;
                }
                break;
            case POS_STAGE3:
                if (snowClearStg) {
                    Scene_Main.setStageType(StageType.STAGE3);
                    stageChosen = true;
                }
                break;
            }

            if (stageChosen) {
                mPushBtn = true;
                setGone();
                SoldierActivity.mGame.changeScene(SceneType.MAIN);
            }
        }
    }
}
