/*
 * Registers one score by sending game, score and name as a UTF-8 form POST, using HttpController's
 * worker thread and UI-thread callback.
 */
package jp.co.selnovex.satbox.scoreranklib;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * スコアをランキングサーバに登録するクラスです.<br>
 * POST {サーバ}regist に game, score, name をフォーム形式(UTF-8)で送る
 */
public class RegistScoreController extends HttpController {

	private int mGameId;
	private int mScore;
	private String mName;

	public RegistScoreController(int gameId, int score, String name) {
		this.mGameId = gameId;
		this.mScore = score;
		this.mName = name;
	}

	/**
	 * スコアを登録する. 結果はセットしたリスナーに返る
	 */
	public void registScore() {
		execute();
	}

	@Override
	protected boolean request(String serverUrl) throws Exception {
		// The name is form-encoded, so "A B" is sent as "A+B" and the ampersand cannot split the
		// fields.
		byte[] body = ("game=" + this.mGameId + "&score=" + this.mScore
				+ "&name=" + URLEncoder.encode(this.mName, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "regist").openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			// Without setDoOutput, getOutputStream would fail.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only a 200 status counts as success, and the response body is never read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
