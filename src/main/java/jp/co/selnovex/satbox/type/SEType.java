/*
 * Eight sound effect codes numbered from 0 to 7 without gaps, so a table of eight entries can be
 * indexed by them directly.
 */
package jp.co.selnovex.satbox.type;

public class SEType {
    public static final int    DECIDE  = 0;	// 決定
    public static final int    CANCEL  = 1;	// キャンセル
    public static final int    SCORE   = 2;	// リザルト表示
    public static final int    ITEM1   = 3;	// アイテム１
    public static final int    ITEM2   = 4;	// アイテム２
    public static final int    FIRE    = 5;	// 発射
    public static final int    JUMP    = 6;	// ジャンプ
    public static final int    COL     = 7;	// 衝突
}
