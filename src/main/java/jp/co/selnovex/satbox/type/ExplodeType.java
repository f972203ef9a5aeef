/*
 * Three explosion kind codes, numbered 0 to 2 without gaps.
 */
package jp.co.selnovex.satbox.type;

/**
 * 爆発タイプ
 * 
 */
public class ExplodeType {

	public static final int FIRE   = 0;
	public static final int ICE    = 1;
	public static final int REFLEC = 2;

}
