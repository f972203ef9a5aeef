/*
 * Three stage codes, STAGE1 to STAGE3, numbered 0 to 2.
 */
package jp.co.selnovex.satbox.type;

public class StageType {

	public static final int STAGE1 = 0;
	public static final int STAGE2 = 1;
	public static final int STAGE3 = 2;

}
