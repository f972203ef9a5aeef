/*
 * A Gallery that adds only the constructor layout inflation uses to pass XML attributes.
 */
package jp.co.selnovex.satbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * @file CustomGallery.java
 *  ステージ選択用ギャラリー（レイアウトXMLから生成）.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
