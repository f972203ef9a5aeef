/*
 * Supplies a Gallery with three stage preview images. The constructor decodes one bitmap per
 * drawable id into a static array shared by all instances. getView wraps the bitmap for a position
 * in a new 400 by 240 image view, and recycle frees the bitmaps. Because the array is static,
 * recycle on one adapter empties the images for every adapter, so getView must not run after it
 * until a new adapter reloads them.
 */
package jp.co.selnovex.satbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jp.co.selnovex.satbox.spacesoldier.R;

/**
 * @file StageSelectAdapter.java
 */
public class StageSelectAdapter extends BaseAdapter {
	private Context mContext;
	private static Bitmap[] mBmp;
	private static final int[] mImgId = {
		R.drawable.stgsel_forest,
		R.drawable.stgsel_snow,
		R.drawable.stgsel_cave,
	};

	public StageSelectAdapter(Context context) {
		mContext = context;
		loadBitmap(mContext);

		// The styled attributes are obtained and released at once, without reading any value.
		TypedArray typArray = context.obtainStyledAttributes(R.styleable.default_gallery);
		typArray.recycle();
	}

	@Override
	public int getCount() {
		return mImgId.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call; convertView is not reused.
		ImageView imgView = new ImageView(mContext);
		imgView.setImageBitmap(mBmp[position]);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setLayoutParams(new Gallery.LayoutParams(400, 240));
		return imgView;
	}

	public void recycle() {
		for(int i=0; i<mBmp.length; i++) {
			if( mBmp[i] != null ) {
				mBmp[i].recycle();
				mBmp[i] = null;
			}
		}
		System.gc();
	}

	private void loadBitmap(Context context) {
		// The array is allocated only on first use; later constructions reuse it and decode every
		// image again.
		if ( mBmp == null ) mBmp = new Bitmap[mImgId.length];
		for(int i=0; i<mBmp.length; i++) {
			mBmp[i] = BitmapFactory.decodeResource(context.getResources(), mImgId[i], null);
		}
	}

}
