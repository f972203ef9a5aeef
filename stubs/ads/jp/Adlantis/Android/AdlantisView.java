/*
 * Stand-in for the Adlantis ad SDK's banner view (jp.Adlantis.Android.AdlantisView), which cannot
 * be had here. It loads no ads: it is a plain solid banner placeholder that the adlantis layout
 * inflates.
 */
package jp.Adlantis.Android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain banner placeholder: a solid blue bar at least 50 dp high.
 */
public class AdlantisView extends View {

	public AdlantisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF3366CC);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
