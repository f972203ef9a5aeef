/*
 * Integer codes for buttons, numbered from NONE at 0 through PAUSE at 9 with no gaps or repeats,
 * so each can be compared with == or switched on.
 */
package jp.co.selnovex.satbox.type;

public class ButtonType {

	public static final int NONE          = 0;
	public static final int MENU          = 1;
	public static final int ENTRY         = 2;
	public static final int RETRY         = 3;
	public static final int NEXT          = 4;
	public static final int LEFT          = 5;
	public static final int RIGHT         = 6;
	public static final int FIRE          = 7;
	public static final int BARRIER       = 8;
	public static final int PAUSE         = 9;

}
