/*
 * Two distinct timer ids, 0 and 1, of the int kind TimerManager takes.
 */
package jp.co.selnovex.satbox.type;

/**
 * タイマータイプ
 *
 */
public class TimerType {

	public static final int   TIMER_PLAYTIME   = 0;
	public static final int   TIMER_MAINTIME   = 1;

}
