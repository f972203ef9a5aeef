/*
 * Draws simple shapes and textured quads with OpenGL ES 1.0 client-side arrays, reusing scratch
 * storage instead of allocating per frame. Three pools hand out one float array per requested
 * length, and three more keep one direct FloatBuffer per length for vertices, colours and texture
 * coordinates. Each draw fills pooled arrays, copies them into the matching pooled buffers and
 * calls glDrawArrays, so the next call of the same size overwrites that data. drawNumbers builds
 * on drawTexture through drawNumber to print digits from a strip texture, and release empties and
 * nulls all pools.
 */
package jp.co.selnovex.satbox.graphic;

import android.graphics.RectF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/*
 * OpenGLの便利な描画をするためのクラス
 * 共通オブジェクトを使いまわすことで、毎回生成の無駄を減らすようにしてみたり
 */

public class GraphicUtil {
	private static Hashtable<Integer, float[]> verticesPool = new Hashtable<Integer, float[]>();
	private static Hashtable<Integer, float[]> colorsPool = new Hashtable<Integer, float[]>();
	private static Hashtable<Integer, float[]> coordsPool = new Hashtable<Integer, float[]>();

	private static Hashtable<Integer, FloatBuffer> polygonVerticesPool = new Hashtable<Integer, FloatBuffer>();
	private static Hashtable<Integer, FloatBuffer> polygonColorsPool = new Hashtable<Integer, FloatBuffer>();
	private static Hashtable<Integer, FloatBuffer> texCoordsPool = new Hashtable<Integer, FloatBuffer>();

	/**
	 * float配列からfloatバッファを作成
	 * WARNING:頂点バッファやカラーバッファ用のものはこれを使用しないでください。makeVerticesFloatBuffer と makeColorsFloatBuffer を使用してください。
	 * 
	 * @param array
	 * @return OpenGL用のFloatBuffer
	 */
	public static final FloatBuffer makeFloatBuffer(final float[] array) {
		// Four bytes per float, in a direct native-order buffer as the GL pointer calls expect.
		final ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
		bb.order(ByteOrder.nativeOrder());
		final FloatBuffer fb = bb.asFloatBuffer();
		// put leaves the position at the end; the rewind that follows lets GL read from the first
		// float.
		fb.put(array);
		((Buffer) fb).position(0);
		return fb;
	}

	/**
	 * float配列からfloatバッファを作成。(OpenGLの座標用)
	 * 同じサイズのバッファを使いまわす
	 * 
	 * @param array
	 * @return OpenGL用のFloatBuffer
	 */
	public static final FloatBuffer makeVerticesFloatBuffer(final float[] array) {
		FloatBuffer fb = null;
		// Buffers are found by length alone: a new length gets its own allocation, while an
		// existing length reuses and refills the same buffer.
		if (polygonVerticesPool.containsKey(array.length)) {
			// すでに同じサイズのバッファがあるので使いまわす
			fb = polygonVerticesPool.get(array.length);
			((Buffer) fb).clear();
			fb.put(array);
			((Buffer) fb).position(0);

		} else {
			// 新しくサイズ用のバッファを生成
			fb = makeFloatBuffer(array);

			// バッファを記録
			polygonVerticesPool.put(array.length, fb);
		}
		return fb;
	}

	/**
	 * float配列からfloatバッファを作成。(OpenGLのカラー用)
	 * 同じサイズのバッファを使いまわす
	 * 
	 * @param array
	 * @return OpenGL用のFloatBuffer
	 */
	public static final FloatBuffer makeColorsFloatBuffer(final float[] array) {
		FloatBuffer fb = null;
		// Kept separate from the vertex pool so that a colour array and a vertex array of equal
		// length never share one buffer.
		if (polygonColorsPool.containsKey(array.length)) {
			// すでに同じサイズのバッファがあるので使いまわす
			fb = polygonColorsPool.get(array.length);
			((Buffer) fb).clear();
			fb.put(array);
			((Buffer) fb).position(0);

		} else {
			// 新しくサイズ用のバッファを生成
			fb = makeFloatBuffer(array);

			// バッファを記録
			polygonColorsPool.put(array.length, fb);
		}
		return fb;
	}

	/**
	 * float配列からfloatバッファを作成。(テクスチャUV座標用)
	 * 同じサイズのバッファを使いまわす
	 * 
	 * @param array
	 * @return OpenGL用のFloatBuffer
	 */
	public static final FloatBuffer makeTexCoordsFloatBuffer(final float[] array) {
		FloatBuffer fb = null;
		// Separate pool matters here: in drawTexture the vertex and coordinate arrays both have 8
		// floats and would otherwise overwrite each other.
		if (texCoordsPool.containsKey(array.length)) {
			// すでに同じサイズのバッファがあるので使いまわす
			fb = texCoordsPool.get(array.length);
			((Buffer) fb).clear();
			fb.put(array);
			((Buffer) fb).position(0);

		} else {
			// 新しくサイズ用のバッファを生成
			fb = makeFloatBuffer(array);

			// バッファを記録
			texCoordsPool.put(array.length, fb);
		}
		return fb;
	}

	/**
	 * 四角形の描画 カレントマトリクスに従う
	 * RGBA はカラーの値(1.0fが16進数の255相当の最大で))
	 *
	 * 0.0 : 0x00 (0)
	 * 0.5 : 0x80 (128)
	 * 1.0 : 0xff (255)
	 */
	public static final void drawRectangle(final GL10 gl, final float r, final float g, final float b, final float a) {
		// 三角形ストリップで描画
		final float[] vertices = GraphicUtil.getVertices(4*2);
		// Unit quad from (0,-1) to (1,0) in strip order lower-left, lower-right, upper-left,
		// upper-right, so the current matrix puts its top-left corner at the origin and scaling
		// sets width and height.
		vertices[0] = 0.0f;		vertices[1] = -1.0f;
		vertices[2] = 1.0f;		vertices[3] = -1.0f;
		vertices[4] = 0.0f;		vertices[5] = 0.0f;
		vertices[6] = 1.0f;		vertices[7] = 0.0f;

		final float[] colors	= GraphicUtil.getColors(4*4);
		// The three i++ inside plus the loop's own step advance i by 4 per pass, so 16 floats hold
		// 4 RGBA entries: pass one writes 0 to 3, pass two 4 to 7.
		for (int i = 0; i < colors.length; i++) {
			// 頂点がいくつあってもこれでＯＫのはず。
			colors[i++] = r;
			colors[i++] = g;
			colors[i++] = b;
			colors[i  ] = a;
		}

		final FloatBuffer polygonVertices = GraphicUtil.makeVerticesFloatBuffer(vertices);
		final FloatBuffer polygonColors = GraphicUtil.makeColorsFloatBuffer(colors);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		// The colour array stays enabled after drawing; drawCircle disables it so that its
		// glColor4f takes effect.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * 円描画 カレントマトリクスに従う RGBA はカラーの値(0.0～1.0)
	 * x: 中心点 y: 中心点 r: 半径 divides: 分割数(中心点から結んだ三角ポリゴンの数)
	 */
	public static final void drawCircle(final GL10 gl, final float x, final float y, final int divides, final float r, final float red, final float green, final float blue, final float a) {
		// Each of the divides triangles has 3 vertices of 2 floats, e.g. 16 divides need 96
		// floats.
		final float[] vertices = GraphicUtil.getVertices(divides*3*2);
		int pointer = 0;

		// 角度と座標の算出
		for (int i=0; i < divides; i++) {
			// ラジアンに変換
			final float rad1= 2.0f / divides * i * (float)Math.PI;
			// Angles step by 2π/divides; with 4 divides, triangle 0 spans 0 to π/2 and triangle 3
			// ends at 2π, closing the fan.
			final float rad2= 2.0f / divides * (i + 1) * (float)Math.PI;

			// 中心点から結んだ三角形で描画
			vertices[pointer++] = x;
			vertices[pointer++] = y;
			vertices[pointer++] = (float)Math.cos(rad1) * r + x;
			vertices[pointer++] = (float)Math.sin(rad1) * r + y;
			vertices[pointer++] = (float)Math.cos(rad2) * r + x;
			vertices[pointer++] = (float)Math.sin(rad2) * r + y;
		}

		final FloatBuffer polygonVertices = GraphicUtil.makeVerticesFloatBuffer(vertices);

		gl.glColor4f(red, green, blue, a);

		// With the colour array off, the single colour set by glColor4f applies to every vertex.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// The count is in vertices, divides*3, not floats.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, divides*3);
	}

	/**
	 * テクスチャを1枚書き出す
	 */
	public static final void drawTexture(final GL10 gl, final int textureID, final RectF textureCoord, final float r, final float g, final float b, final float a) {
		final float[] vertices 		= GraphicUtil.getVertices(4*2);
		vertices[0] = 0.0f;		vertices[1] = -1.0f;
		vertices[2] = 1.0f;		vertices[3] = -1.0f;
		vertices[4] = 0.0f;		vertices[5] = 0.0f;
		vertices[6] = 1.0f;		vertices[7] = 0.0f;

		final float[] colors	= GraphicUtil.getColors(4*4);
		for (int i=0; i < colors.length; i++) {
			// 頂点がいくつあってもこれでＯＫのはず。
			colors[i++]	= r;
			colors[i++]	= g;
			colors[i++]	= b;
			colors[i  ]	= a;
		}

		final float[] coords	= GraphicUtil.getCoords(4*2);
		// The RectF is read as left = u, top = v, right = width, bottom = height rather than as
		// edges; the quad's lower vertices get v + height and its upper ones v.
		coords[0] = textureCoord.left;		coords[1] = textureCoord.top + textureCoord.bottom;
		coords[2] = textureCoord.left + textureCoord.right;		coords[3] = textureCoord.top + textureCoord.bottom;
		coords[4] = textureCoord.left;		coords[5] = textureCoord.top;
		coords[6] = textureCoord.left + textureCoord.right;		coords[7] = textureCoord.top;

		final FloatBuffer polygonVertices		= GraphicUtil.makeVerticesFloatBuffer(vertices);
		final FloatBuffer polygonColors		= GraphicUtil.makeColorsFloatBuffer(colors);
		final FloatBuffer texCoords		= GraphicUtil.makeTexCoordsFloatBuffer(coords );

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Texturing and the texcoord array are switched off again so later untextured draws aren't
		// affected; the vertex and colour arrays stay enabled.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	
	/**
	 * 数字を書き出す
	 * @param textureID
	 * @param n 0～9までの数字
	 * @param r 赤
	 * @param g 緑
	 * @param b 青
	 * @param a 透過度
	 */
	public static final void drawNumber(final GL10 gl, final int textureID, final int n, final float r, final float g, final float b, final float a) {
		// テクスチャ座標
		final float u = n * 0.05859375f;
		// Digits sit side by side in one row at the top of the texture; n = 3 gives u =
		// 0.17578125, each cell being 0.05859375 wide and 0.087890625 high.
		final float v = 0.0f;
		final RectF uv = new RectF(u, v, 0.05859375f, 0.087890625f);
		
		// 描画
		drawTexture(gl, textureID, uv, r, g, b, a);
	}
	
	/**
	 * 複数の数字を描画
	 * @param gl
	 * @param textureID 画像ID
	 * @param n 数値
	 * @param figures 桁
	 * @param r 赤
	 * @param g 緑
	 * @param b 青
	 * @param a 透過度
	 */
	public static final void drawNumbers(final GL10 gl, final int textureID, final int n, final int figures, final float r, final float g, final float b, final float a) {
		for(int i = 0; i < figures; i++) {
			// 1桁毎の数値を割り出す
			final int divide = (int)Math.pow(10, figures - 1 - i);
			// Digits come from the most significant place down: n = 427 with 4 figures gives
			// 1000→0, 100→4, 10→2, 1→7, drawn as 0427. For n = 12345 with 3 figures only 345 is
			// drawn.
			final int figure = n/divide % 10;
			
			// 描画
			drawNumber(gl, textureID, figure, r, g, b, a);
			// Each digit shifts the current matrix one unit right, matching the quad width; the
			// shift isn't undone, so the matrix ends figures units to the right.
			gl.glTranslatef(1, 0, 0);
		}
	}
	
	
	/**
	 * 頂点配列を取得
	 */
	public static float[] getVertices(int size) {
		float[] ret = null;
		// Returned arrays are shared per size, so a caller must write every element it passes to
		// GL.
		if (verticesPool.containsKey(size)) {
			ret = verticesPool.get(size);
		} else {
			ret = new float[size];
			verticesPool.put(size, ret);
		}
		return ret;
	}

	/**
	 * 色配列を取得
	 */
	public static float[] getColors(int size) {
		float[] ret = null;
		if (colorsPool.containsKey(size)) {
			ret = colorsPool.get(size);
		} else {
			ret = new float[size];
			colorsPool.put(size, ret);
		}
		return ret;
	}

	/**
	 * テクスチャ座標配列を取得
	 */
	public static float[] getCoords(int size) {
		float[] ret = null;
		if (coordsPool.containsKey(size)) {
			ret = coordsPool.get(size);
		} else {
			ret = new float[size];
			coordsPool.put(size, ret);
		}
		return ret;
	}
	
	/**
	 * プール配列をすべて開放
	 */
	public static void release() {
		// The pools become null and nothing here recreates them, so no drawing helper may run
		// after this.
		if (verticesPool != null) { verticesPool.clear();	verticesPool = null; }
		if (colorsPool != null) { colorsPool.clear();	colorsPool = null; }
		if (coordsPool != null) { coordsPool.clear();	coordsPool = null; }
		if (polygonVerticesPool != null) { polygonVerticesPool.clear();	polygonVerticesPool = null; }
		if (polygonColorsPool != null) { polygonColorsPool.clear();	polygonColorsPool = null; }
		if (texCoordsPool != null) { texCoordsPool.clear();	texCoordsPool = null; }
	}
}
