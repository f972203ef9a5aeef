/*
 * Item kind codes numbered 0 to 4: three recovery levels, then CLEAR and POWERUP.
 */
package jp.co.selnovex.satbox.type;

public class ItemType {
	public static final int    RECOVERY1   = 0;
	public static final int    RECOVERY2   = 1;
	public static final int    RECOVERY3   = 2;
	public static final int    CLEAR       = 3;
	public static final int    POWERUP     = 4;
}
