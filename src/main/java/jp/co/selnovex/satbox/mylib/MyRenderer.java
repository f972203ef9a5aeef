package jp.co.selnovex.satbox.mylib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.activity.SoldierActivity;
import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.math.Vector2;

/**
 * OpenGL ESのレンダラクラス.<br>
 * MyRenderer class of OpenGL ES.<br>
*/
public class MyRenderer implements GLSurfaceView.Renderer
{
	/** 表示領域サイズ　Displayed Size */
	static public Vector2 mDispSize = null;
	
	//カメラの座標（視点　撮影位置）
	//Coordinate from the camera(Viewpoints Shooting position)
	public static final float LEFT   = -1.0f*1.5f;
	/**
	 * LEFT..RIGHT spans 3 units and BOTTOM..TOP spans 2, the same 3:2 ratio as the viewport built
	 * in onSurfaceChanged, so one unit is as wide as it is tall.
	 */
	public static final float RIGHT  =  1.0f*1.5f;
	public static final float BOTTOM = -1.0f;
	public static final float TOP    =  1.0f;
	public static final float NEAR   =  0.5f;
	public static final float FAR    = -0.5f;
	
	/** GL10 インスタンス  GL10 instance*/
	private static GL10 mGL10;
	/** 読み込み済みフラグ  Loaded flag*/
	private boolean mLoaded = false;

	/**
	 * サーフェイス生成時に呼ばれる.<br>
	 * Called when generating a Surface.<br>
	 * 最初に1度だけ呼び出す.<br>
	 * Call once before.<br>
	 * @param gl GL10 instance
	 * @param config EGLConfig instance
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// loadTexture passes this stored instance to the game, so it is null until this callback
		// has run.
		mGL10 = gl;
	}

	/**
	 * サーフェイスが変更された時に呼ばれる.<br>
	 * Called when surface was changed.<br>
	 * @param gl GL10 instance
	 * @param width 表示領域の幅 Width of the display area
	 * @param height 表示領域の高さ Height of display area
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mGL10 = gl;

		// 表示領域を設定
		//Set the display area
		int w = 0;
		int h = 0;

		//縦横比を調整 Adjust the aspect ratio
		while( w < width && h < height )
		{
			// The size grows in 3:2 steps until either side reaches the surface. For 800x480, h
			// stops at 480 and w at 720. w can pass width by up to 2 and h can pass height by 1.
			w += 3;
			h += 2;
		}

		// Holds the full surface size, not the letterboxed viewport size.
		mDispSize = new Vector2(width, height);

		// Centers the viewport. For 800x480, the offset is (40, 0).
		Vector2 pos = new Vector2((width - w) / 2, (height - h) / 2);

		gl.glViewport((int)pos.x, (int)pos.y, w, h);
		
		// 平行投影設定 Orthographic projection settings
		gl.glMatrixMode( gl.GL_PROJECTION );
		gl.glLoadIdentity();
		gl.glOrthof(LEFT, RIGHT, BOTTOM, TOP, NEAR, FAR);
	}

	/**
	 * 描画時に呼ばれる
	 * Called when drawing
	 */
	public void onDrawFrame(GL10 gl)
	{
		// モデルビュー変換 Model view conversion
		gl.glMatrixMode(gl.GL_MODELVIEW);
		gl.glLoadIdentity();

		// クリア色の設定 Clear color setting
		gl.glClearColor( 0, 0, 0, 1 );

		//バッファーのクリア Buffer clear
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT );

		// ON
		gl.glEnable(gl.GL_BLEND);
		// Standard alpha blending, so the alpha values given to drawTexture fade sprites.
		gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);

		// With no game yet, the frame is only cleared to black.
		SoldierGame game = SoldierActivity.mGame;
		if(game != null)
		{
			// 最初のフレームで一度だけ読み込む Load once, on the first frame with a surface and a game
			if(!mLoaded)
			{
				mLoaded = true;
				loadTexture();
			}
			game.draw(gl);
		}

		gl.glDisable(GL10.GL_BLEND);
	}
	
	/** テクスチャをロードする Load the texture */
	public void loadTexture()
	{
		SoldierGame game = SoldierActivity.mGame;
		if(game != null)
		{
			game.load(mGL10);
		}
	}
	
	//---------------------------------------------------------
	// セットアップ
	// Set up
	//---------------------------------------------------------
	/** フォグセット　Fog Set*/
	public void setFog(GL10 gl)
	{	
		//--------------------
		// フォグの設定.  Fog settings.
		//--------------------
		gl.glFogf(gl.GL_FOG_MODE, gl.GL_EXP);
		// 色を設定（RGB）　Set the color(RGB)
		float[]  fogColor = { 1, 0, 0,1 };

		gl.glFogfv(gl.GL_FOG_COLOR, fogColor, 0);

		// 濃さ。大きくするとフォグが濃くなる。0.0〜1.0 の範囲。
		// Shade. Largeness Back will be thick fog. 0.0 to 1.0 range.
		gl.glFogf(gl.GL_FOG_DENSITY, 0.75f);

		gl.glHint(gl.GL_FOG_HINT, gl.GL_DONT_CARE);

	}
	
	/** GL10のゲット　Get GL10 */
	public static GL10 getGL10(){return mGL10;}
}
