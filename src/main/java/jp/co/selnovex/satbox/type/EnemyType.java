/*
 * Enemy kind codes numbered 0 to 5: three regular kinds, then three bosses.
 */
package jp.co.selnovex.satbox.type;

public class EnemyType {

	public static final int BONEDRAGON   = 0;
	public static final int SCULL        = 1;
	public static final int MOSS         = 2;
	public static final int BOSS1        = 3;
	public static final int BOSS2        = 4;
	public static final int BOSS3        = 5;

}
