/*
 * A fixed pool of Particle objects, all created up front with the same lifespan. add revives the
 * first inactive slot, update advances only active particles, and draw packs every active particle
 * into a single textured triangle list. That list has a per-vertex alpha fade and is bound to the
 * one texture in mBmp[0]. Particle.draw is not used.
 */
package jp.co.selnovex.satbox.object;

import android.content.Context;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.graphic.GraphicUtil;

public class ParticleSystem {

	private Particle[] mParticles;
	private final int mCapacity;
	private int[] mBmp = new int[1];

	public ParticleSystem(Context context, int capacity, int particleLifeSpan) {

		mCapacity = capacity;

		// The pool is allocated once and never grows, so at most mCapacity particles can be alive
		// at the same time.
		mParticles = new Particle[mCapacity];
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			particles[i] = new Particle(context);
			particles[i].setLifeSpan(particleLifeSpan);
		}
	}

	public void setTexture(int no, int texId) {
		// mBmp has one slot, and draw binds only mBmp[0].
		mBmp[no] = texId;
	}

	/**
	 * particle追加
	 * 
	 * @param x
	 * @param y
	 * @param dir_x
	 * @param dir_y
	 * @param size
	 */
	public void add(float x, float y, float dir_x, float dir_y, float size) {

		Particle[] particles = mParticles;
		// A linear scan for the first free slot. When every slot is active, the loop ends without
		// a match and the new particle is dropped.
		for (int i = 0; i < mCapacity; i++) {
			if (particles[i].isActive())
				continue;

			particles[i].setPos(x, y);
			particles[i].setDir(dir_x, dir_y);
			particles[i].setSize(size, size);
			particles[i].setActive(true);
			// Resetting the frame restarts the fade from alpha 0 and restarts the lifetime count.
			particles[i].resetFrameNumber();
			break;
		}
	}

	public void update() {
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			if (particles[i].isActive())
				particles[i].update();
		}
	}

	public void draw(GL10 gl) {
		Particle[] particles = mParticles;
		// Each particle takes 6 vertices: 12 floats for xy, 24 for RGBA and 12 for uv.
		float[] vertices = GraphicUtil.getVertices(mCapacity * 12);
		float[] colors = GraphicUtil.getColors(mCapacity * 24);
		float[] texCoords = GraphicUtil.getColors(mCapacity * 12);

		float x_min = 0.0f;
		float y_min = 0.0f;
		float x_max = 0.0f;
		float y_max = 0.0f;

		float posX = 0.0f;
		float posY = 0.0f;
		float size = 0.0f;

		int vOffset = 0;
		int cOffset = 0;
		int uvOffset = 0;
		int count = 0;

		for (int i = 0; i < mCapacity; i++) {

			if (particles[i].isActive()) {

				// 座標
				posX = particles[i].getPos().x;
				posY = particles[i].getPos().y;

				// サイズ
				size = particles[i].getSize().x;

				// 座標設定
				x_min = -0.5f * size + posX;
				// Unlike ObjectBase.draw, the quad is centred on the position, and only
				// getSize().x is used. For size 0.2 at (1, 1), x and y both span 0.9 to 1.1.
				x_max = 0.5f * size + posX;
				y_max = 0.5f * size + posY;
				y_min = -0.5f * size + posY;

				// [上辺]左上
				vertices[vOffset++] = x_min;
				vertices[vOffset++] = y_max;
				// [上辺]右上
				vertices[vOffset++] = x_max;
				vertices[vOffset++] = y_max;
				// [上辺]左下
				vertices[vOffset++] = x_min;
				vertices[vOffset++] = y_min;

				// [下辺]右上
				vertices[vOffset++] = x_max;
				vertices[vOffset++] = y_max;
				// [下辺]左下
				vertices[vOffset++] = x_min;
				vertices[vOffset++] = y_min;
				// [下辺]右下
				vertices[vOffset++] = x_max;
				vertices[vOffset++] = y_min;

				// 色計算
				float lifePercentage = (float) particles[i].getFrameNumber()
						/ particles[i].getLifeSpan();
				float alpha;
				// This is the same fade curve as Particle.draw, computed here because the batch
				// bypasses that method.
				if (0.5f >= lifePercentage)
					alpha = lifePercentage * 2;
				else
					alpha = 1 - (lifePercentage - 0.5f) * 2;
				// 色設定
				for (int j = 0; j < 6; j++) {
					colors[cOffset++] = 1.0f;
					colors[cOffset++] = 1.0f;
					colors[cOffset++] = 1.0f;
					colors[cOffset++] = alpha;
				}

				// テクスチャUV座標設定
				// [上辺]左上
				texCoords[uvOffset++] = 0.0f;
				texCoords[uvOffset++] = 0.0f;
				// [上辺]右上
				texCoords[uvOffset++] = 1.0f;
				texCoords[uvOffset++] = 0.0f;
				// [上辺]左下
				texCoords[uvOffset++] = 0.0f;
				texCoords[uvOffset++] = 1.0f;

				// [下辺]右上
				texCoords[uvOffset++] = 1.0f;
				texCoords[uvOffset++] = 0.0f;
				// [下辺]左下
				texCoords[uvOffset++] = 0.0f;
				texCoords[uvOffset++] = 1.0f;
				// [下辺]右下
				texCoords[uvOffset++] = 1.0f;
				texCoords[uvOffset++] = 1.0f;

				// The offsets only advance for active particles, so their data is packed at the
				// front of the arrays. count × 6 vertices then covers exactly the filled part.
				count++;
			}
		}

		// バッファ作成
		FloatBuffer vBuff = GraphicUtil.makeVerticesFloatBuffer(vertices);
		FloatBuffer cBuff = GraphicUtil.makeColorsFloatBuffer(colors);
		FloatBuffer tBuff = GraphicUtil.makeTexCoordsFloatBuffer(texCoords);

		// 有効化
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mBmp[0]);

		// 頂点設定
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vBuff);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// 色設定
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, cBuff);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// テクスチャ座標設定
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tBuff);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// 描画
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count * 6);

		// 無効化
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// テクセル無効化
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/***************************************************************************
	 * 解放
	 **************************************************************************/
	public void release() {
		// After this every slot is null. add, update and draw dereference the slots, so the system
		// must not be used again.
		if (mParticles != null) {
			for (int i = 0; i < mParticles.length; i++) {
				mParticles[i] = null;
			}
		}
	}
}
