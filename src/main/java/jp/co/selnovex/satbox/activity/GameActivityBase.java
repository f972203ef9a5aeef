/*
 * Game activity layer: onCreate makes a MyGLSurfaceView driven by a MyRenderer the whole content
 * view, so the ad and icon overlays added later with addContentView sit above it. It blocks the
 * Back key's down event and maps the options menu to the home page, the app link, or finish. It
 * also builds the help dialog and the name-entry dialog. Confirming the name stores it under
 * MyPreference.KEY_NAME and sends it to registScore. registScore starts the network registration
 * and resets the Scene_Result flags and mPushDlg. getHighScore fetches the ranking and binds it to
 * the worldRank list view. mPushDlg is shared between the dialog buttons and registScore, which
 * clears it.
 */
package jp.co.selnovex.satbox.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.mylib.MyGLSurfaceView;
import jp.co.selnovex.satbox.mylib.MyRenderer;
import jp.co.selnovex.satbox.ranking.HighScoreAdapter;
import jp.co.selnovex.satbox.ranking.Ranking;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.scene.Scene_Result;
import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;
import jp.co.selnovex.satbox.scoreranklib.Score;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.RankingType;
import jp.co.selnovex.satbox.util.MyPreference;

/**
 * ゲーム分岐で使う関数をオーバーライドした拡張Activityクラスです
 */
public class GameActivityBase extends ActivityBase {
	/**
	 * Renderer handed to the GL surface in onCreate.
	 */
	protected MyRenderer mRenderer;
	/**
	 * Static, so code outside this activity can reach the current GL surface; each onCreate
	 * replaces it.
	 */
	public static MyGLSurfaceView mGLSurfaceView;
	/**
	 * Set while a name submission is being handled; it makes repeated OK presses do nothing until
	 * registScore clears it.
	 */
	protected boolean mPushDlg;

	/**
	 * Reused between getHighScore calls: it is cleared rather than reallocated once it exists.
	 */
	private ArrayList<Ranking> mScoreList;
	private HighScoreAdapter mAdapter;
	private ListView mListView;
	/**
	 * アクティビティが作られたときに呼び出されるコールバックメソッド
	 * 
	 * @param savedInstanceState アクティビティを再構築する際に必要となるデータを含むBundleオブジェクト.<br>
	 * 							 アクティビティがはじめて初期化される場合，値はnullになる
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRenderer = new MyRenderer();
		// The view gets the application context held in mContext, not this activity.
		mGLSurfaceView = new MyGLSurfaceView(mContext, mRenderer);
		mGLSurfaceView.setRenderer(mRenderer);
		// The GL surface replaces the whole content view; later overlays are stacked on it with
		// addContentView.
		setContentView(mGLSurfaceView);

	}

	/**
	 * アクティビティが開始あるいは再開された時に呼ばれるコールバックメソッド
	 */
	public void onResume() {
		// These lifecycle overrides only delegate to super; SoldierActivity overrides them again
		// to forward each event to the game.
		super.onResume();
	}

	/**
	 * アクティビティが中断された時に呼ばれるコールバックメソッド
	 */
	public void onPause() {
		super.onPause();
	}

	/**
	 * アクティビティがストップされている状態から再開される時に呼ばれるコールバックメソッド
	 */
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * アクティビティが停止する時に呼ばれるコールバックメソッド
	 */
	public void onStop() {
		super.onStop();
	}

	/**
	 * アクティビティが削除される時に呼ばれるコールバックメソッド
	 */
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * フレームワークがアクティビティのインスタンスの状態を保存する必要がある場合に呼ばれるコールバックメソッド
	 * 
	 * @param outState アクティビティが非同期に殺された場合に使用するBundleオブジェクト
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * ハードウェアのキーが押された時に呼ばれるコールバックメソッド
	 * 
	 * @param event キーイベント
	 * @return 無理やりイベント処理を行う場合にはtrueを返す
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// ダウン時のイベント
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: // 戻るキー

				// Only Back's down event is consumed here, so the default Back handling does not
				// run on it; every other key, and every non-down action, goes to super.
				ret = true;
				break;
			default:
				ret = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * 　Optionメニューを作成する
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// Returning true makes the inflated menu visible.
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	/**
	 * 　Optionメニューの準備をする
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * 　Optionメニューを閉じる
	 */
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);

	}

	/**
	 * 　Optionメニューの選択されたときの処理
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every selection returns true, including ids not listed, so no item falls through to the
		// framework.
		switch (item.getItemId()) {
		// HPに飛ぶ
		case R.id.satbox:
			goHomePage();
			break;
		// アプリ終了
		case R.id.finish:
			// Ends only this activity.
			finish();
			break;

		// Applink
		case R.id.applink:
			moreApplicationLink();
			break;

		}
		return true;
	}


	/**
	 * ヘルプダイアログを出す
	 */
	public void showHelp() {
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_help_root);
		View layout = getLayoutInflater().inflate(R.layout.help, root);

		// OK and the Back key both dismiss the help; other keys are not consumed.
		new AlertDialog.Builder(this).setTitle(R.string.howto_title)
		.setIcon(R.drawable.icon).setView(layout)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener() {


				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean ret;
					switch (keyCode) {
					// バックキーを押した場合はヘルプを閉じる
					case KeyEvent.KEYCODE_BACK:
						dialog.dismiss();
						ret = true;
						break;
					default:
						ret = false;
						break;
					}
					return ret;
				}

		}).create().show();
	}


	/**
	 * 　名前登録のダイアログを出す
	 */
	public Dialog onCreateDialog(int id){	
		// The id argument is ignored, so every dialog id builds this same name-entry dialog.
		Log.d("ok", "ok");
		LayoutInflater factory = LayoutInflater.from(this);

		// 自作ダイアログの個別の EditText (TextView)
		final View inputView = factory.inflate(R.layout.regist, null); 
		// SoldierGame.mPref is a static preference store; the saved name pre-fills the input so
		// returning players can submit with one tap.
		final MyPreference pref = SoldierGame.mPref;
		TextView textView;
		String savedName = pref.getString(MyPreference.KEY_NAME);
		textView = (TextView) inputView.findViewById(R.id.dialog_edittext);
		textView.setText(savedName);

		// カスタムダイアログの個別の TitleView (TextView)
		final View titleView = factory.inflate(R.layout.dialog_title, null);
		((TextView) titleView.findViewById(R.id.dialog_title))
		.setText(R.string.dialog_title);

		return new AlertDialog.Builder(this) 
		.setCustomTitle(titleView)
		.setView(inputView)
		.setPositiveButton("OK", 

				new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
						// Only the first press acts; mPushDlg stays true until registScore clears
						// it at its end.
						if(mPushDlg == false){
							mPushDlg = true;

							EditText editText = (EditText)inputView.findViewById(R.id.dialog_edittext);  

							String name = editText.getText().toString();
							pref.setString(MyPreference.KEY_NAME, name);
							// The text is read again here; it is the same value just stored as
							// name.
							registScore(editText.getText().toString());
						}
					}

				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Releases the result-screen button lock only when no submission is in
						// progress.
						if(mPushDlg == false){
							Scene_Result.setPushBtn(false);
						}
					}
				})

				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

						// The Search key is consumed; with setCancelable(false), Back cannot close
						// the dialog.
						return KeyEvent.KEYCODE_SEARCH == keyCode;
					}
				})
				.setCancelable(false)
				.create();
	}


	/***
	 * スコアを登録する
	 */
	public void registScore(String name) {
		final RegistScoreController registScoreController;
		// Every score from this activity is filed under the ENDLESS ranking.
		int gameId = RankingType.ENDLESS; // ゲームコード
		// The cast to int drops any fractional part of the score.
		int score=(int)Scene_Main.getScore();//ここから取ってくる

		registScoreController = new RegistScoreController(
				gameId, score, name);
		registScoreController.setActivity(this);
		registScoreController.registScore();  
		registScoreController.setOnFinishListener(new HttpCommunicationListener(){
			public void onFinish(boolean result) {
				Toast toast;
				if(result){
					// The toast uses the application context, so it does not depend on this
					// activity still being shown.
					toast = Toast.makeText(GameActivityBase.this.getApplication().getApplicationContext(), "Score entry completion.", Toast.LENGTH_LONG);
				}else{
					toast = Toast.makeText(GameActivityBase.this.getApplication().getApplicationContext(), "Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
			}
		});
		// These resets run as soon as the request is started, before onFinish reports success or
		// failure.
		Scene_Result.setPushBtn(false);
		Scene_Result.setEntryFlg(true);
		mPushDlg=false;
	}

	/**
	 * ハイスコアを取得する
	 */
	public void getHighScore(int gameId) {

		// スコアリストの初期化
		if (mScoreList != null) {
			mScoreList.clear();
		} else {
			mScoreList = new ArrayList<Ranking>();
		}
		// A new controller per call; the listener below captures it to read the results.
		final GetScoreController controller = new GetScoreController(gameId);
		controller.setActivity(this);
		controller.setRank(100);
		// ハイスコアを取得したときに呼び出されるメソッドをセット
		controller.setOnFinishListener(new HttpCommunicationListener() {
			public void onFinish(boolean result) {
				Toast toast;
				// 通信成功
				if (result) {
					// The success toast is shown even when the returned list turns out to be null.
					toast = Toast.makeText(mContext, "High Score Rankings acquires succesful.", Toast.LENGTH_LONG);

					// ハイスコアリストを取得
					List<Score> highScoreList = controller.getHighScoreList();
					if (highScoreList != null) {
						// 順位を設定
						int rank = 1;
						for (Score score : highScoreList) {
							Ranking data = new Ranking(rank,
									score.getScore(),
									score.getName());
							// スコアリストに加える
							mScoreList.add(data);
							rank++;

						}

						// A fresh adapter is built on each successful fetch, over the same
						// mScoreList instance.
						mAdapter = new HighScoreAdapter(
								mContext,
								R.layout.list, mScoreList);

						mListView = (ListView) findViewById(R.id.worldRank);
						mListView.setAdapter(mAdapter);
						mListView.setScrollingCacheEnabled(false);
					}

				} else {
					toast = Toast.makeText(mContext, "High Score Rankings acquires failure.", Toast.LENGTH_LONG);

				}
				toast.show();
			}
		});

		// The request starts only after the listener is set.
		controller.getHighScore();
	}
}
