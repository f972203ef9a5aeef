/*
 * Holds one ranking entry, a score and a name, fixed at construction with no setters.
 */
package jp.co.selnovex.satbox.scoreranklib;

/**
 * ランキングの1件分(スコアと名前)を保持するクラスです
 */
public class Score {

	private int mScore;
	private String mName;

	public Score(int score, String name) {
		this.mScore = score;
		this.mName = name;
	}

	public int getScore() {
		return this.mScore;
	}

	public String getName() {
		return this.mName;
	}
}
