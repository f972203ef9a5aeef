/*
 * Index constants 0, 1 and 2 for the X, Y and Z axes.
 */
package jp.co.selnovex.satbox.type;

public class MassType {

	public static final int X = 0;	// 各軸
	public static final int Y = 1;
	public static final int Z = 2;

}
