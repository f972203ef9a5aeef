/*
 * Stand-in for the DirectTap ad SDK's icon view (com.directtap.DirectTapIcon), which cannot be had
 * here. A plain solid placeholder with the icons' size; it shows no ads.
 */
package com.directtap;

import android.content.Context;
import android.view.View;

/**
 * A solid orange placeholder as large as the row or column of icons that it stands for.
 */
public class DirectTapIcon extends View {

	private int mWidth;
	private int mHeight;

	DirectTapIcon(Context context, int size, int number, int orientation) {
		super(context);
		int edge = (int) (size * context.getResources().getDisplayMetrics().density);
		this.mWidth = (orientation == 0) ? edge * number : edge;
		this.mHeight = (orientation == 0) ? edge : edge * number;
		setBackgroundColor(0xFFFF9900);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(this.mWidth, widthMeasureSpec),
				resolveSize(this.mHeight, heightMeasureSpec));
	}
}
