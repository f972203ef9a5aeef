/*
 * Fetches the top scores for one game from the ranking server. getHighScore hands off to
 * HttpController.execute, which calls request on a worker thread and then reports the outcome to
 * the listener on the UI thread. request builds the GET address from mGameId and mRank, so setRank
 * must come before getHighScore.
 */
package jp.co.selnovex.satbox.scoreranklib;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * ランキングサーバから上位のスコアを取得するクラスです.<br>
 * GET {サーバ}ranking?game=ID&rank=N の応答は1行1件の「スコア TAB 名前」(名前はUTF-8でURLエンコード)，上位から順
 */
public class GetScoreController extends HttpController {

	private int mGameId;
	private int mRank;
	private List<Score> mHighScoreList;

	public GetScoreController(int gameId) {
		this.mGameId = gameId;
	}

	/**
	 * @param rank 取得する件数
	 */
	public void setRank(int rank) {
		this.mRank = rank;
	}

	/**
	 * ランキングを取得する. 結果はセットしたリスナーに返り，成功すれば getHighScoreList で読める
	 */
	public void getHighScore() {
		execute();
	}

	/**
	 * @return 取得したランキング(上位から順). 取得が成功するまではnull
	 */
	public List<Score> getHighScoreList() {
		return this.mHighScoreList;
	}

	@Override
	protected boolean request(String serverUrl) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "ranking?game="
				+ this.mGameId + "&rank=" + this.mRank).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// A status other than 200 fails here, before anything is parsed, so mHighScoreList
			// keeps its earlier value.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			List<Score> list = new ArrayList<Score>();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() == 0) {
						continue;
					}
					// A line without a tab makes substring throw; execute turns that into a
					// failure.
					int tab = line.indexOf('\t');
					// For example, "1200\tA%20B" becomes score 1200 and name "A B".
					list.add(new Score(Integer.parseInt(line.substring(0, tab)),
							URLDecoder.decode(line.substring(tab + 1), "UTF-8")));
				}
			} finally {
				in.close();
			}
			// The list is stored only after every line has parsed, so a partly read response is
			// never seen.
			this.mHighScoreList = list;
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
