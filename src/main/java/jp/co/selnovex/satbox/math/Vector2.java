package jp.co.selnovex.satbox.math;

/**
 * 2次元ベクトルクラス
 */
public class Vector2 {
	/** X成分 */
	public float x;
	/** Y成分 */
	public float y;

	/**
	 * コンストラクタ（零ベクトル）
	 */
	public Vector2() {
		this(0.0f, 0.0f);
	}

	/**
	 * コンストラクタ
	 * @param x X成分
	 * @param y Y成分
	 */
	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * コピーコンストラクタ
	 * @param vec コピー元
	 */
	public Vector2(Vector2 vec) {
		this(vec.x, vec.y);
	}

	/**
	 * 値設定
	 * @param x X成分
	 * @param y Y成分
	 */
	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 値設定
	 * @param vec 設定元
	 */
	public void set(Vector2 vec) {
		set(vec.x, vec.y);
	}

	/**
	 * 正規化（長さ1にする）
	 * A zero vector has no direction and stays zero.
	 */
	public void normalize() {
		float len = (float) Math.sqrt(x * x + y * y);
		if (0.0f < len) {
			x /= len;
			y /= len;
		}
	}

	/**
	 * 内積
	 * @param x 相手のX成分
	 * @param y 相手のY成分
	 * @return 内積
	 */
	public float dot(float x, float y) {
		return this.x * x + this.y * y;
	}
}
