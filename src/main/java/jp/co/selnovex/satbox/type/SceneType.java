/*
 * Nine scene codes numbered 0 to 8 without gaps, from LOADING to CHARSELECT; ENDLESS is 4 here,
 * unlike GameModeType's 1.
 */
package jp.co.selnovex.satbox.type;

/**
 * シーンタイプ
 * 
 */
public class SceneType {

	public static final int LOADING    = 0;
	public static final int TITLE      = 1;
	public static final int MENU       = 2;
	public static final int SELECT     = 3;
	public static final int ENDLESS    = 4;
	public static final int MAIN       = 5;
	public static final int RESULT     = 6;
	public static final int SCORE      = 7;
	public static final int CHARSELECT = 8;

}
