package jp.co.selnovex.satbox.scoreranklib;

/**
 * ランキングサーバとの通信が終わったことを受け取るリスナーです
 */
public interface HttpCommunicationListener {
	/**
	 * 通信が終わったときにUIスレッドで呼ばれる
	 * 
	 * @param result 成功ならtrue，サーバに届かないかエラーが返った場合はfalse
	 */
	public void onFinish(boolean result);
}
