/*
 * Two firing codes; REFLEC is 1 here but 2 in ExplodeType.
 */
package jp.co.selnovex.satbox.type;

/**
 * 弾発射タイプ
 * 
 */
public class FireType {

	public static final int FIRE   = 0;
	public static final int REFLEC = 1;

}
