/*
 * Builds one enemy projectile whose texture cell, size and hit box come from a type code, then
 * moves it once per update call and returns false when it should be dropped. The constructor picks
 * a cell of a texture sheet cut into 0.25-wide steps. update applies the type's own rule, either a
 * countdown lifetime or a vertical bounce, then moves by mDir plus mAdjustDir, culls at the
 * horizontal edge and calls collisionAdjust. The change and reflect flags are only stored here for
 * other code to read.
 */
package jp.co.selnovex.satbox.object.enemy;

import android.content.Context;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.math.Vector2;
import jp.co.selnovex.satbox.object.BulletBase;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.EnemyBulletType;

/**
 * エネミーバレットクラス
 */
public class EnemyBullet extends BulletBase{
	// UV幅
	public static final float UV_SIZE = 0.25f;
	
	// 生存時間
	private float			mLife;
	
	// エネミーのタイプ
	private int				mType;
	
	// アニメーション用フラグ
    private boolean			mChangeFlg;
    
    private boolean 		mReflec = false;
    
    /**
     * 初期化処理
     * @param context
     * @param enemyBulletType	エネミーバレットタイプ
     * @param pos				位置
     * @param dir				移動方向
     * @param rot				回転角度
     * @param Axis				軸
     */
    public EnemyBullet(Context context, int enemyBulletType, Vector2 pos, Vector2 dir, float rot, int Axis) {
    	super(context, pos, dir, rot, Axis);
    	// Every type shares this one sheet; the switch below only moves the UV window within it.
    	mBmp[0] = TextureManager.getTexture(R.drawable.enemy_bullet);
    	mType = enemyBulletType;
    	mSize.set(0.2f, 0.2f);
    	mColSize.set(0.05f, -0.05f, -0.05f, -0.05f);
    	// The default window is the top-left 0.25 cell, and the types below shift left and top by
    	// multiples of UV_SIZE, e.g. NORMAL_3 starts at left 0.5.
    	mUV.set(0, 0, UV_SIZE, UV_SIZE);
    	// A zero lifetime matters only for BOSS1, the one type whose update counts it down.
    	mLife = 0;
    	switch(mType){
    	// 花弾(風車の様に回るタイプ)
        case EnemyBulletType.NORMAL_1:
        	mUV.left = 0.0f;
        	break;
        // 先頭が白いタイプ
        case EnemyBulletType.NORMAL_2:
        	mUV.left = UV_SIZE;
        	break;
        // オレンジタイプ
        case EnemyBulletType.NORMAL_3:
        	mUV.left = UV_SIZE*2;
        	break;
        // 水型
        case EnemyBulletType.NORMAL_4:
        	mUV.left = UV_SIZE*3;
        	break;
        // ホーミング弾
        case EnemyBulletType.BOSS1:
        	mUV.top   = UV_SIZE*2;
        	mUV.right = UV_SIZE*2;
        	mUV.bottom= UV_SIZE*2;
        	// update subtracts 0.1 per call, so this bullet lasts about 100 updates before it is
        	// dropped.
        	mLife = 10.0f;
        	mSize.set(1.3f,1.3f);
        	mColSize.set(0.05f, -0.42f, -0.05f, -0.12f);
        	break;
        // どくろ弾
        case EnemyBulletType.BOSS2_1:
        	mUV.left = UV_SIZE;
        	mUV.top = UV_SIZE;
        	mSize.set(0.4f, 0.4f);
        	mColSize.set(0.08f, -0.12f, -0.1f, -0.12f);
        	break;
        // 雪
        case EnemyBulletType.BOSS2_2:
        	mUV.left = 0.0f;
        	mUV.top = UV_SIZE;
        	mSize.set(0.6f, 0.6f);
        	mColSize.set(0.1f, -0.17f, -0.25f, -0.17f);
        	break;
        // マグマ赤
        case EnemyBulletType.BOSS2_3:
        	mUV.left = UV_SIZE*2;
        	mUV.top = UV_SIZE;
        	mSize.set(0.4f, 0.4f);
        	mColSize.set(0.05f, -0.12f, -0.2f, -0.12f);
        	break;
        // 無限弾
        case EnemyBulletType.BOSS3:
        	mUV.left = UV_SIZE*3;
        	mUV.top = UV_SIZE;
        	mSize.set(0.5f, 0.5f);
        	mColSize.set(0.05f, -0.12f, -0.05f, -0.15f);
        	break;
    	}
    }
    
    /**
     * 更新処理
     */
    @Override
    public boolean update() {
    	// タイプ別の処理
    	switch(mType){
        // 生存時間が尽きたら消す
        case EnemyBulletType.BOSS1:
        	mLife -= 0.1;
        	if(mLife <= 0){
        		return false;
        	}
            break;
            
        // 画面端で跳ね返る
        case EnemyBulletType.BOSS2_1:
        	// The y direction is flipped before the move below, so the bullet heads back on this
        	// same update.
        	if(1.0f < mPos.y){
        		mRot = 315.0f;
        		mDir.y *= -1;
        	}
        	break;
        case EnemyBulletType.BOSS2_3:
        	if(-1.0f > mPos.y){
        		mRot = 15.0f;
        		mDir.y *= -1;
        	}
        	break;
    	}
    	
    	// mAdjustDir is added on top of the bullet's own direction on every update.
    	mPos.x += mDir.x+mAdjustDir.x;
    	mPos.y += mDir.y+mAdjustDir.y;
		// 画面端の一定値以上まで行ったら消す
    	if(-1.5f-mSize.x >= mPos.x || 1.5f+mSize.x <= mPos.x) {
    		return false;
    	}
    	// 当たり補正
		collisionAdjust();
    	return true;
    }
    
    /**
     * 変更フラグの・モーション変更のon・off
     * @return true/false
     */
    public boolean getChangeFlg() {
    	// Nothing in this class reads or changes this flag besides this getter and the setter.
    	return mChangeFlg;
    }
    
    /**
     * 変更フラグ設定
     * @param flg true ・false
     */
    public void setChangeFlg(boolean flg) {
    	mChangeFlg = flg;
    }
    
    /**
     * エネミーバレットタイプ
     * @return
     */
    public int getType() {
    	return mType;
    }
    
    /**
     * 反発判定
     */
    public boolean getReflec(){
    	// Like the change flag, this is only stored and returned; update never consults it.
    	return mReflec;
    }
    
    /**
     * 反発判定
     */
    public void setReflec(boolean Reflec){
    	mReflec = Reflec;
    }
}
