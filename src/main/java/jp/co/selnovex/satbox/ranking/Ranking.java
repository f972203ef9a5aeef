/*
 * Holds one high-score row (rank, score and player name), set once in the constructor and only
 * read afterwards.
 */
package jp.co.selnovex.satbox.ranking;

public class Ranking {

    private int mRank;
    private long mScore;
    private String mName;

    public Ranking(int rank, long score, String name){
        this.mRank = rank;
        this.mScore = score;
        this.mName = name;
    }

    public int getRank(){
        return this.mRank;
    }

    public long getHighScore(){
        return this.mScore;
    }

    public String getName(){
        return this.mName;
    }
}
