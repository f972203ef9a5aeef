/*
 * Holds one ranking constant, ENDLESS, whose value is 199.
 */
package jp.co.selnovex.satbox.type;

public class RankingType {

	public static final int ENDLESS = 199;

}
