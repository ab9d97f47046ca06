/*
 * Supplies fixed-size image cells for a photo grid from dataArray, loading thumbnails only for the
 * visible range. The first getView call, or the first after requestRefresh, captures the GridView,
 * installs a GridScrollListener and loads the first screenful. The scroll listener then records
 * each new visible range and calls loadPhotos once scrolling stops. Each cell is tagged with its
 * JSON item so GridImageLoadCallback can find it when a download finishes. Images are cached both
 * at full size and under a key sized to the cell.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.layoutstyle.DisplayUtil;
import com.obvanex.appcloud.layoutstyle.ImageCache;
import com.obvanex.appcloud.layoutstyle.JsonHelper;
import com.obvanex.appcloud.layoutstyle.LoadStateManager;
import com.obvanex.appcloud.layoutstyle.ViewType;
import com.obvanex.appcloud.net.ImageLoadTask;
import com.obvanex.appmill_s289.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 相册浏览器的数据
 */
public final class GridImageAdapter extends BaseImageAdapter {

	/**是否需要重新绑定GridView并加载可见区域*/
	private boolean		forceRefresh;
	/**可见区域第一个item的index*/
	int					firstVisible;
	/**可见区域显示item的个数*/
	int					visibleCount;
	/**是否需要加载*/
	boolean				needsReload;
	/**
	 * This is the grid captured from getView's parent. The load callback looks up cells in it by
	 * tag.
	 */
	GridView			gridView;
	/**当前相册浏览器的数据*/
	protected ArrayList	items	= new ArrayList();

	public GridImageAdapter( AppcloudActivity context ) {
		super( context );
		// Default cell size in pixels, used for the layout params, the crop and the sized cache
		// key.
		itemWidth = 120;
		itemHeight = 120;
	}

	/**
	 * 请求刷新数据
	 */
	public final void requestRefresh() {
		forceRefresh = true;
	}

	/**
	 * 加载相册数据
	 * @param visiblePosition 可见区域开始数据的位置标识
	 * @param length 可见区域个数
	 */
	public final void loadPhotos( final int visiblePosition, final int length ) {
		if ( dataArray != null ) {
			// Walks at most length items starting at visiblePosition and stops at the end of the
			// data.
			for ( int i = 0; ( i < length ) && ( ( i + visiblePosition ) < dataArray.length() ); i++ ) {
				final JSONObject gridData = JsonHelper.getJSONObject( dataArray, visiblePosition + i );
				final String smallPhotoUrl = JsonHelper.getString( gridData, "small_photo", null );
				final boolean isCached = ImageCache.getInstance( context ).contains( smallPhotoUrl ) || ImageCache.getInstance( context ).contains( ImageCache.sizedKey( smallPhotoUrl, itemWidth, itemHeight ) );
				// A load starts when the photo is in neither cache form or its load state is not
				// STATE_LOADED, but never while the same URL is already loading. isCached is
				// passed to the callback so it can decide whether a failed load shows the failure
				// image.
				if ( ( !isCached || ( LoadStateManager.getInstance().getState( smallPhotoUrl ) != ViewType.STATE_LOADED ) ) && !isLoading( smallPhotoUrl ) ) {
					final ImageLoadTask loader = new ImageLoadTask( context, gridData, !isCached, itemWidth, itemHeight, false, new GridImageLoadCallback( this, isCached, smallPhotoUrl ) );
					loader.start( new String[]{ smallPhotoUrl } );
					addTask( smallPhotoUrl, loader, visibleCount );
				}
			}
		}
	}

	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ) {
		// This block runs once per refresh, not once per cell. The flag is cleared first so later
		// cells skip it.
		if ( ( gridView == null ) || forceRefresh ) {
			forceRefresh = false;
			gridView = (GridView)parent;
			if ( gridView != null ) {
				gridView.setOnScrollListener( new GridScrollListener( this ) );
			}
			firstVisible = 0;
			// Estimates how many cells fit on screen. For example, an 800 by 480 screen with 120
			// pixel cells gives (800/120)*(480/120) = 6*4 = 24.
			visibleCount = ( DisplayUtil.screenHeight / itemWidth ) * ( DisplayUtil.screenWidth / itemHeight );
			Log.i( "GridImageAdapter", "visibleCount:" + visibleCount );
			loadPhotos( firstVisible, visibleCount );
		}
		ImageView view;
		if ( convertView == null ) {
			view = new ImageView( context );
			view.setLayoutParams( new AbsListView.LayoutParams( itemWidth, itemHeight ) );
			view.setScaleType( ImageView.ScaleType.FIT_XY );
		} else {
			view = (ImageView)convertView;
		}
		final JSONObject gridData = JsonHelper.getJSONObject( dataArray, position );
		// The tag lets the load callback find this exact cell later with findViewWithTag.
		view.setTag( gridData );
		final String url = JsonHelper.getString( gridData, "small_photo", null );
		// Uses the sized cached copy first, then the full image (cropped and cached under the
		// sized key), then a placeholder.
		final Bitmap bitmap = ImageCache.getInstance( context ).getBitmap( ImageCache.sizedKey( url, itemWidth, itemHeight ) );
		if ( bitmap != null ) {
			view.setImageBitmap( bitmap );
		} else {
			Bitmap mBitmap = ImageCache.getInstance( context ).getBitmap( url );
			if ( mBitmap != null ) {
				// 按格子尺寸处理原图，得到新图时按尺寸缓存
				final Bitmap zoomBitmap = DisplayUtil.cropBitmap( mBitmap, itemWidth, itemHeight );
				if ( zoomBitmap != mBitmap ) {
					ImageCache.getInstance( context ).putBitmap( ImageCache.sizedKey( url, itemWidth, itemHeight ), zoomBitmap );
					mBitmap = zoomBitmap;
				}
				view.setImageBitmap( mBitmap );
			} else {
				view.setImageResource( R.drawable.default_load_grid );
			}
		}
		return view;
	}
}
