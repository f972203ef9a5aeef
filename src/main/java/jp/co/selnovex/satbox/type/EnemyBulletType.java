/*
 * Bullet kind codes numbered 0 to 8 without gaps: four normal kinds, then boss kinds, with three
 * for the second boss.
 */
package jp.co.selnovex.satbox.type;

public class EnemyBulletType {

	public static final int NORMAL_1 = 0;
	public static final int NORMAL_2 = 1;
	public static final int NORMAL_3 = 2;
	public static final int NORMAL_4 = 3;
	public static final int BOSS1    = 4;
	public static final int BOSS2_1  = 5;
	public static final int BOSS2_2  = 6;
	public static final int BOSS2_3  = 7;
	public static final int BOSS3    = 8;

}
