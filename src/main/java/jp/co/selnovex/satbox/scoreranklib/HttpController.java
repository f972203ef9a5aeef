/*
 * Runs a subclass's request on a new thread and passes its true or false result to the listener on
 * the UI thread. setActivity must come before execute, because execute reads mActivity.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * ランキングサーバへの通信をUIスレッドの外で行い，結果をUIスレッドでリスナーに返す共通クラスです.<br>
 * サーバのアドレスは文字列リソース ranking_server_url です
 */
abstract class HttpController {
	/** 結果を返すUIスレッドのアクティビティ */
	protected Activity mActivity;
	private HttpCommunicationListener mListener;

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.mListener = listener;
	}

	/**
	 * 別スレッドで通信し，終わったらUIスレッドでリスナーを呼ぶ.<br>
	 * リスナーは呼ぶ時点で読むので，execute の直後にセットしたものにも届く
	 */
	protected void execute() {
		// The server address is read on the calling thread, before the worker starts.
		final String serverUrl = this.mActivity.getString(R.string.ranking_server_url);
		new Thread(new Runnable() {
			public void run() {
				boolean ok;
				try {
					// Any exception, including a parse error, counts the same as a false result.
					ok = request(serverUrl);
				} catch (Exception e) {
					// 接続できない・エラー応答・読めない応答はすべて失敗
					ok = false;
				}
				final boolean result = ok;
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// With no listener set, the result is dropped.
						if (mListener != null) {
							mListener.onFinish(result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 通信を行う(UIスレッドの外で呼ばれる)
	 * 
	 * @param serverUrl サーバのアドレス(末尾は/)
	 * @return 成功ならtrue
	 */
	protected abstract boolean request(String serverUrl) throws Exception;
}
