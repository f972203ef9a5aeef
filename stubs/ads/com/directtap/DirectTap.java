/*
 * Stand-in for the DirectTap ad SDK's entry class (com.directtap.DirectTap), which cannot be had
 * here. Only the icon builder that the app calls; it fetches no ads.
 */
package com.directtap;

import android.app.Activity;

/**
 * Holds the builder for the placeholder ad icons.
 */
public class DirectTap {

	/**
	 * Builds a {@link DirectTapIcon}: a row (orientation 0) or column of icons of the given size.
	 */
	public static class Icon {
		private Activity mActivity;
		private int mSize = 55;
		private int mNumber = 1;
		private int mOrientation = 0;

		public Icon(Activity activity) {
			this.mActivity = activity;
		}

		/** @param size one icon's edge in dp */
		public Icon setIconSize(int size) {
			this.mSize = size;
			return this;
		}

		/** @param number how many icons the placeholder spans */
		public Icon setIconNumber(int number) {
			this.mNumber = number;
			return this;
		}

		/** @param orientation 0 lays the icons in a row, anything else in a column */
		public Icon setIconOrientation(int orientation) {
			this.mOrientation = orientation;
			return this;
		}

		public DirectTapIcon build() {
			return new DirectTapIcon(this.mActivity, this.mSize, this.mNumber, this.mOrientation);
		}
	}
}
