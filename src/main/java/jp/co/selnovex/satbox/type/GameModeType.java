/*
 * Two game mode codes: STORY is 0 and ENDLESS is 1.
 */
package jp.co.selnovex.satbox.type;

/**
 * ゲームモードタイプ
 *
 */
public class GameModeType {
	public static final int    STORY   = 0;
	public static final int    ENDLESS = 1;
}
