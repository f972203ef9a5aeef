/*
 * Main activity of the game. onCreate adds the ad banner on top of the GL surface set up by the
 * parent classes. It then builds the static SoldierGame with the debug flag and this activity,
 * starts the Exchanger SDK, registers the DirectTap listener with the game and shows the
 * title-screen icon. Each lifecycle event after that is forwarded to mGame. On the title or menu
 * scene, Back and the finish menu item open the Exchanger finish screen instead of closing the
 * activity directly. As the ExchangerListener it shows a spinner while the SDK loads and dismisses
 * it when a screen appears or cannot. The name dialog here rejects blank input, and the registered
 * score adds the bonus to the main score.
 */
package jp.co.selnovex.satbox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import jp.co.selnovex.satbox.game.SoldierGame;
import jp.co.selnovex.satbox.scene.Scene_Main;
import jp.co.selnovex.satbox.scene.Scene_Menu;
import jp.co.selnovex.satbox.scene.Scene_Result;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.RankingType;
import jp.co.selnovex.satbox.type.SceneType;
import jp.co.selnovex.satbox.util.MyPreference;

/**
 * アプリのActivityクラスです
 */

public class SoldierActivity extends GameActivityBase implements ExchangerListener{

	/**
	 * Static, so other classes can reach the running game; it is created in onCreate and checked
	 * for null in each lifecycle callback.
	 */
	public static SoldierGame mGame;
	
	/**
	 * Spinner owned by the ExchangerListener callbacks; onStartWaiting makes it and onShow or
	 * onShowNotPossible dismisses it.
	 */
	private ProgressDialog progressDialog = null;

	//ダイレクトタップ
	private Activity activity;
	/**
	 * Application code passed to Exchanger.start.
	 */
	private static final String APPLICATION_CODE = "YOUR_APPLICATION_CODE";
	/**
	 * Overlay and icon from the most recent show call; each show call overwrites both, and
	 * onDirectTapGone removes whatever they hold.
	 */
	private RelativeLayout direct_layout;
	private DirectTapIcon direct_icon;

	private ViewGroup.LayoutParams viewLayout;

	/**
	 * アクティビティが作られたときに呼び出されるコールバックメソッド
	 * 
	 * @param savedInstanceState アクティビティを再構築する際に必要となるデータを含むBundleオブジェクト.<br>
	 * 							 アクティビティがはじめて初期化される場合，値はnullになる
	 */

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);


		//ダイレクトタップ
		RelativeLayout layout = new RelativeLayout(this);
		DirectTapIcon icon = new
				DirectTap.Icon(this).build(); //DirectTapIconクラスのオブジェクトを生成

		layout.addView(icon); 



		// アドランティス SDK
		adlantis();
		
		
		//デバッグモードかを判定
		boolean debuggable = checkDebugMode();	
		//ゲームクラスのインスタンス化
		mGame = new SoldierGame(mContext, debuggable, this);


		//Exchange
		// ExchangeSDKの初期化
		Exchanger.start(this, APPLICATION_CODE, false);


		// ダイレクトタップ
		mGame.setOnDirectListener(onDirectListener);

		// Full-window size for the DirectTap overlay; must be set before the first
		// onDirectTapTitle call.
		viewLayout  = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT
				);

		activity = this;	



		// Needs activity and viewLayout already assigned: the icon is built with activity, and the
		// overlay is added with viewLayout.
		onDirectListener.onDirectTapTitle();

	}


	/**
	 * アクティビティが開始あるいは再開された時に呼ばれるコールバックメソッド
	 */
	public void onResume() {
		// super runs first, then the game; the null check covers the window before onCreate has
		// set mGame.
		super.onResume();
		if(mGame != null){
			mGame.onResume();
		}
	}

	/**
	 * アクティビティが中断された時に呼ばれるコールバックメソッド
	 */
	public void onPause() {
		super.onPause();
		if(mGame != null){
			mGame.onPause();
		}
	}

	/**
	 * アクティビティがストップされている状態から再開される時に呼ばれるコールバックメソッド
	 */
	public void onRestart() {
		super.onRestart();
		if(mGame != null){
			mGame.onRestart();
		}
	}


	/**
	 * アクティビティが停止する時に呼ばれるコールバックメソッド
	 */
	public void onStop() {
		super.onStop();
		if(mGame != null){
			mGame.onStop();
		}
	}

	/**
	 * アクティビティが削除される時に呼ばれるコールバックメソッド
	 */
	public void onDestroy() {
		super.onDestroy();
		if(mGame != null){
			mGame.onDestroy();
		}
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
	public boolean dispatchKeyEvent(KeyEvent event){
		// Back is kept from super, which would finish the activity; other keys (volume, menu)
		// get the default handling.
		int keyCode = 0;
		boolean ret = false;
		// ダウン時のイベント
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyCode = event.getKeyCode(); // キーコードを取得
			switch (keyCode) {
			// 戻るキーで終了画面を表示
			case KeyEvent.KEYCODE_BACK:
				// シーン種別が1か2の場合
				if (mGame.mScene.mType == SceneType.TITLE||mGame.mScene.mType == SceneType.MENU) {
					Exchanger.showFinishScreen(this,this);
				}

				ret = true;
				break;
			default:
				ret = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			// Back's non-down events are consumed too; other keys go to super.
			ret = KeyEvent.KEYCODE_BACK == event.getKeyCode() || super.dispatchKeyEvent(event);
		}
		return ret;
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
		switch (item.getItemId()) {
		// HPに飛ぶ
		case R.id.satbox:
			goHomePage();
			break;
		// アプリ終了
		case R.id.finish:
			// Instead of calling finish(), this item shows the Exchanger finish screen, the same
			// as Back on the title or menu.
			Exchanger.showFinishScreen(this, this);
			break;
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

		// Not cancelable; OK and Back both clear the Scene_Menu button lock before dismissing, so
		// the menu buttons respond again.
		new AlertDialog.Builder(this).setTitle(R.string.howto_title)
		.setIcon(R.drawable.icon).setView(layout).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ブロック判定のフラグを戻す
				Scene_Menu.setPushBtn(false);
				dialog.dismiss();
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean ret;
				switch (keyCode) {
				// バックキーを押した場合はヘルプを閉じる
				case KeyEvent.KEYCODE_BACK:
					// ブロック判定のフラグを戻す
					Scene_Menu.setPushBtn(false);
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
		LayoutInflater factory = LayoutInflater.from(this);

		// 自作ダイアログの個別の EditText (TextView)
		final View inputView = factory.inflate(R.layout.regist, null); 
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
						// As in GameActivityBase, only the first press acts until registScore
						// clears mPushDlg.
						if(mPushDlg == false){
							mPushDlg = true;
							//空白だけの入力もエラーで返す
							EditText editText = (EditText)inputView.findViewById(R.id.dialog_edittext);  
							String name = editText.getText().toString();

							// Blank means empty once ASCII and ideographic spaces are trimmed off.
							if(name.replace('\u3000', ' ').trim().isEmpty())
							{
								// Both locks are released so the player can open the dialog and
								// try again. The dialog still closes, because an AlertDialog
								// button dismisses it after its listener runs. Example: input of
								// only full-width and ASCII spaces becomes "" after the replace
								// and trim, so it is rejected, while " a" passes.
								mPushDlg = false;
								Scene_Result.setPushBtn(false);
								//Toastで何も入力されなかったときのためにエラーを呼ぶ
								Toast.makeText(mContext, "Please enter something", Toast.LENGTH_LONG).show();
								return;
							}

							pref.setString(MyPreference.KEY_NAME, name);
							registScore(editText.getText().toString());
						}
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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




	// スコアを登録する
	public void registScore(String name) {
		final RegistScoreController registScoreController;
		int gameId = RankingType.ENDLESS; // ゲームコード

		// The bonus is added before the cast, e.g. 1200 + 300 gives 1500.
		int score=(int)(Scene_Main.getScore() + Scene_Main.getBonusScore());//ここから取ってくる
		registScoreController = new RegistScoreController(
				gameId, score, name);
		registScoreController.setActivity(this);
		registScoreController.registScore();  
		registScoreController.setOnFinishListener(new HttpCommunicationListener(){
			public void onFinish(boolean result) {
				Toast toast;
				if(result){
					toast = Toast.makeText(SoldierActivity.this.getApplication().getApplicationContext(),"Score entry completion.", Toast.LENGTH_LONG);
				}else{
					toast = Toast.makeText(SoldierActivity.this.getApplication().getApplicationContext(), "Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
			}
		});
		// As in the parent class, these resets run without waiting for the server's answer.
		Scene_Result.setPushBtn(false);
		Scene_Result.setEntryFlg(true);
		mPushDlg=false;
	}


	// Exchange

	/**
	 * ImageButtonがクリックされたときの動作を記述します。
	 * 
	 * @param v　クリックされたImageButton
	 */
	public void showFullScreenWithout(View v) {
		// ExchangerListenerを引数にセットしないパターン
		Exchanger.showFullScreen(this, null);
	}

	/**
	 * ImageButtonがクリックされたときの動作を記述します。
	 * 
	 * @param v　クリックされたImageButton
	 */
	public void showFullScreenWith(View v) {
		// ExchangerListenerをセットしたパターン
		Exchanger.showFullScreen(this, this);
	}


	/**
	 * A new spinner is made only when none is showing, so repeated start notices don't stack
	 * dialogs; it is attached to the activity the SDK passes in.
	 */
	public void onStartWaiting(Activity activity) {
		// 通信待ち開始の通知 - 処理待ち受け
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public void onShow(Activity activity) {
		// 画面の表示通知 - 処理終了
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Same as onShow: the spinner is closed whatever errorCode is.
	 */
	public void onShowNotPossible(Activity activity, int errorCode) {
		// 画面が表示されない場合(処理終了)
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The switch has only a default branch, so every cause is ignored.
	 */
	public void onDismiss(Activity activity, int cause) {
		// 画面が閉じた通知 - 何もしない
		switch (cause) {
		default:
			break;
		}
	}



	//ダイレクトタップ
	// onDirectTapTitleとonDirectTapGoneリスナーを実装
	private SoldierGame.OnDirectListener  onDirectListener = new SoldierGame.OnDirectListener() {

		// Removes the icon and the layout of the latest show call, which each call overwrites.
		public void onDirectTapGone() {
			// Nothing is removed until a show call has set the icon and layout.
			if(direct_layout!=null && direct_icon!=null && viewLayout!=null){
				direct_layout.removeView(direct_icon); //Viewを削除
				((ViewGroup) findViewById(android.R.id.content)).removeView(direct_layout);
			}
		}

		// Title-screen icon, pinned to the top-left corner of a full-window overlay.
		public void onDirectTapTitle() { //onDirectTapTitleリスナーを実装
			direct_icon = new DirectTap.Icon(activity).//DirectTapIconのオブジェクトを生成
					setIconSize(55).//アイコンのサイズ変更
					setIconNumber(3).
					setIconOrientation(0). //向きは0を指定
					build();
			//alignParentsを指定
			RelativeLayout.LayoutParams iconParams =new RelativeLayout.LayoutParams(//RelativeLayoutの
					RelativeLayout.LayoutParams.WRAP_CONTENT,//レイアウトオブジェクトを生成
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左上
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			direct_layout= new RelativeLayout(activity);
			direct_layout.addView(direct_icon,iconParams); //RelativeLayoutにアイコンを追加

			// The overlay is stacked above the GL surface and the ad banner.
			addContentView( direct_layout,viewLayout ); //直前で作成したRelativeLayoutを画面にセット
		}
		// Same as onDirectTapTitle, except the icon is centered horizontally at the top for the
		// menu screen.
		public void onDirectTapMenu() {
			direct_icon = new DirectTap.Icon(activity).//DirectTapIconのオブジェクトを生成
					setIconSize(55).//アイコンのサイズ変更
					setIconNumber(3).
					setIconOrientation(0). //向きは0を指定
					build();
			//alignParentsを指定
			RelativeLayout.LayoutParams iconParams =new RelativeLayout.LayoutParams(//RelativeLayoutの
					RelativeLayout.LayoutParams.WRAP_CONTENT,//レイアウトオブジェクトを生成
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//中央上
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			direct_layout= new RelativeLayout(activity);
			direct_layout.addView(direct_icon,iconParams); //RelativeLayoutにアイコンを追加


			addContentView( direct_layout,viewLayout ); //直前で作成したRelativeLayoutを画面にセット
		}
	};



}
