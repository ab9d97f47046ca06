/*
 * Receives the result of a thumbnail load started by GridImageAdapter.loadPhotos. It clears the
 * URL from the adapter's in-flight tasks, then updates the grid cell whose tag is the loaded JSON
 * item if that cell is still attached.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvanex.appcloud.layoutstyle.DisplayUtil;
import com.obvanex.appcloud.layoutstyle.ImageCache;
import com.obvanex.appcloud.layoutstyle.JsonHelper;
import com.obvanex.appcloud.net.LoadCallback;
import com.obvanex.appmill_s289.R;

import org.json.JSONObject;

final class GridImageLoadCallback implements LoadCallback {

	final GridImageAdapter	adapter;

	/**
	 * Whether the image was already cached when the load began. A failure then leaves the cell as
	 * it is instead of showing the failure image.
	 */
	final boolean			wasCached;

	final String			photoUrl;

	GridImageLoadCallback( GridImageAdapter adapter, boolean wasCached, String photoUrl ) {
		this.adapter = adapter;
		this.wasCached = wasCached;
		this.photoUrl = photoUrl;
	}

	@Override
	public final void onLoaded( final int state, Object bmp, final Object bmpTag ) {
		final String smallPhotoUrl = JsonHelper.getString( (JSONObject)bmpTag, "small_photo", null );
		adapter.removeTask( smallPhotoUrl );
		final ImageView imageView = (ImageView)adapter.gridView.findViewWithTag( bmpTag );
		if ( imageView != null ) {
			// The failure image appears only for a null bitmap with state 0 on an uncached photo.
			// A null bitmap with any other state leaves the cell untouched.
			if ( ( bmp == null ) && ( state == 0 ) && !wasCached ) {
				imageView.setImageResource( R.drawable.load_failed );
			} else if ( bmp != null ) {
				// 按格子尺寸处理原图，得到新图时按尺寸缓存
				final Bitmap zoomBitmap = DisplayUtil.cropBitmap( (Bitmap)bmp, adapter.itemWidth, adapter.itemHeight );
				if ( zoomBitmap != bmp ) {
					ImageCache.getInstance( adapter.context ).putBitmap( ImageCache.sizedKey( this.photoUrl, adapter.itemWidth, adapter.itemHeight ), zoomBitmap );
					bmp = zoomBitmap;
				}
				imageView.setImageBitmap( (Bitmap)bmp );
			}
		}
	}
}
