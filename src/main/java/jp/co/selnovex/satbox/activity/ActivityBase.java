/*
 * Base for the game's full-screen activities: onCreate stores the application context in mContext,
 * turns on full-screen mode, removes the title bar and ties the volume keys to the music stream.
 * Subclasses call the helpers on top of that. adlantis lays an ad banner over the current content,
 * checkDebugMode reads the debuggable flag, and goHomePage and moreApplicationLink open external
 * pages through ACTION_VIEW intents.
 */
package jp.co.selnovex.satbox.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.Adlantis.Android.AdlantisView;
import jp.co.selnovex.satbox.sound.MySe;
import jp.co.selnovex.satbox.spacesoldier.R;
import jp.co.selnovex.satbox.type.SEType;

/**
 * アプリの拡張Activityを記述するクラスです
 */
public abstract class ActivityBase extends Activity {
	// コンテキスト
	protected Context mContext;
	public static  AdlantisView mAdlantisView;


	/**
	 * アクティビティが作られたときに呼び出されるコールバックメソッド
	 * 
	 * @param savedInstanceState アクティビティを再構築する際に必要となるデータを含むBundleオブジェクト.<br>
	 * 							 アクティビティがはじめて初期化される場合，値はnullになる
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Subclasses use this application-wide context, not the activity, for toasts and for
		// building the game and GL view.
		mContext = getApplicationContext();	
		// フルスクリーンモードにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 音量を設定する
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}


	/*
	 * アドランティス広告を表示するメソッド
	 */
	public void adlantis() {	
		/**
		 * SDKクラスの変数を作る
		 */
		//広告のサイズ
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				);
		//広告がある画面のレイアウトサイズ
		ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT
				);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		lp.width = (int) (320 * metrics.scaledDensity);
		lp.height = (int)(50 * metrics.scaledDensity);
		LinearLayout ll = new LinearLayout(this);

		// 広告機能のインスタンス生成
		mAdlantisView = (AdlantisView) LayoutInflater.from(this)
				.inflate(R.layout.adlantis, null);

		// The banner fills the overlay's width and is 50 density-independent pixels tall, e.g. 50
		// × 1.5 = 75 px on a 1.5-density screen.
		ll.addView(mAdlantisView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int) (50 * getResources().getDisplayMetrics().density)));
		ll.setGravity(Gravity.TOP | Gravity.LEFT);
		// addContentView layers the banner above the existing content view instead of replacing
		// it, so the game surface stays underneath.
		addContentView(ll, llp);


			// The banner is added hidden; because mAdlantisView is public and static, other code
			// can reach it to change that.
			mAdlantisView.setVisibility(View.GONE);

		mAdlantisView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bRet = false;

				// Only ACTION_DOWN plays the cancel sound effect and is consumed; every other
				// action returns false.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// タップした時の発生するイベント
					MySe.play(SEType.CANCEL);
					Log.d("ok", "ok");
					bRet =true;
					break;
				}

				return bRet;
			}
		});


	}


	/**
	 * 　デバッグモードかを判断する
	 */
	public boolean checkDebugMode(){
		boolean debuggable =false;
		try{
			// パッケージマネージャ取得
			PackageManager manager = this.getPackageManager();

			// The flag comes from the installed application info; for example, a build marked
			// debuggable gives true. The lookup is for this app's own package.
			debuggable = ((manager.getApplicationInfo(getPackageName(), 0).flags &
					ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
		}catch(NameNotFoundException e){
			// If the lookup fails, the method falls back to reporting a non-debug build.
			e.printStackTrace();
		}

		return debuggable;

	}


	/**
	 * デベロッパーページへのリンク
	 */
	public void goHomePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.examplestudio.example/games"));
		// With no app able to view the URI, startActivity throws; catching it keeps the menu tap
		// from ending the app.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 *マーケットのデベロッパーページへのリンク
	 */
	public void moreApplicationLink(){
		// The market: scheme needs an app that handles it; without one, the catch below only logs
		// the failure.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:ExampleStudio"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}



}
