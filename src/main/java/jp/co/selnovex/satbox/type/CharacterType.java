/*
 * Two player-side codes, 0 and 1, plus a float INTERVAL of 0.3.
 */
package jp.co.selnovex.satbox.type;

/**
 * キャラ選択タイプ
 *
 */
public class CharacterType {
	public static final int    PLAYER_L   = 0;
	public static final int    PLAYER_R   = 1;
	public static final float  INTERVAL  = 0.3f;
}
