/*
 * Result codes 0 to 2; ENDLESS is 2 here, unlike GameModeType's 1.
 */
package jp.co.selnovex.satbox.type;

public class ResultType {

	public static final int GAMEOVER   = 0;	// ゲームオーバー
	public static final int STAGECLEAR = 1;	// ステージクリア
	public static final int ENDLESS    = 2;

}
