package jp.co.selnovex.satbox.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * テクスチャ管理クラス
 * リソースIDごとに読み込んだテクスチャの名前を覚えておく
 */
public class TextureManager {

	/** リソースID -> テクスチャ名 */
	private static Map<Integer, Integer> mTextures = new HashMap<Integer, Integer>();

	/**
	 * テクスチャ読み込み
	 * Runs on the GL thread: decodes the drawable unscaled and uploads it with linear filtering.
	 * @param gl GL10
	 * @param res リソース
	 * @param resId 画像のリソースID
	 */
	public static void loadTexture(GL10 gl, Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, resId, options);

		int[] tex = new int[1];
		gl.glGenTextures(1, tex, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bmp.recycle();

		mTextures.put(resId, tex[0]);
	}

	/**
	 * テクスチャ名取得
	 * @param resId 画像のリソースID
	 * @return テクスチャ名（未読み込みなら0）
	 */
	public static int getTexture(int resId) {
		Integer tex = mTextures.get(resId);
		return (tex != null) ? tex : 0;
	}

	/**
	 * 全テクスチャ削除
	 * @param gl GL10
	 */
	public static void deleteAll(GL10 gl) {
		if (!mTextures.isEmpty()) {
			int[] tex = new int[mTextures.size()];
			int i = 0;
			for (int name : mTextures.values()) {
				tex[i++] = name;
			}
			gl.glDeleteTextures(tex.length, tex, 0);
			mTextures.clear();
		}
	}
}
