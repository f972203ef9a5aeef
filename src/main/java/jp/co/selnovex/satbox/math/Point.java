package jp.co.selnovex.satbox.math;

/**
 * 整数座標クラス
 */
public class Point {
	/** X座標 */
	public int x;
	/** Y座標 */
	public int y;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 値設定
	 * @param x X座標
	 * @param y Y座標
	 */
	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
