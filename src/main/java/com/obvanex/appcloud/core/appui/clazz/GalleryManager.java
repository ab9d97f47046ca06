/*
 * Builds the picture browser inside a container: a Gallery whose adapter shows each item's image
 * full-screen, and a hidden zoom view laid over it. PhotoZoomController ties the two together.
 * Each image comes from ImageCache when it is cached; otherwise the view shows a placeholder and
 * an ImageLoadTask is started. When that task ends, the gallery is refreshed on success, or the
 * view that is still shown gets a failure image. The praise count is a plain string holder that
 * nothing here reads.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.layoutstyle.DisplayUtil;
import com.obvanex.appcloud.layoutstyle.ImageCache;
import com.obvanex.appcloud.layoutstyle.JsonHelper;
import com.obvanex.appcloud.net.ImageLoadTask;
import com.obvanex.appmill_s289.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片浏览页：Gallery、放大视图和当前图片的赞数
 */
public final class GalleryManager {

	final AppcloudActivity		activity;

	public PictureGallery		gallery;

	public PhotoZoomController	zoomController;

	private String				praiseNum;

	public GalleryManager( AppcloudActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 在容器中从position处显示图片
	 */
	public final void show( RelativeLayout container, JSONArray data, int position ) {
		// Each call makes a new gallery and replaces the field, and the load callback below looks
		// views up in whichever gallery the field holds when it runs.
		gallery = new PictureGallery( activity );
		final MultiTouchView touchView = new MultiTouchView( activity );
		// Starts hidden, and MultiTouchView hides itself again after a tap with no movement.
		touchView.setVisibility( View.GONE );
		final BaseImageAdapter adapter = new BaseImageAdapter( activity ) {

			@Override
			public View getView( int pos, View convertView, ViewGroup parent ) {
				// Reuses the recycled view when there is one, so its tag, size and image are all
				// set again below.
				final ImageView view = convertView == null ? new ImageView( context ) : (ImageView)convertView;
				view.setLayoutParams( new Gallery.LayoutParams( itemWidth, itemHeight ) );
				final JSONObject item = JsonHelper.getJSONObject( dataArray, pos );
				// The item becomes the tag so the load callback can find this view with
				// findViewWithTag, which compares tags by equals.
				view.setTag( item );
				final String url = JsonHelper.getString( item, "small_photo", null );
				final Bitmap bitmap = ImageCache.getInstance( context ).getBitmap( url );
				if ( bitmap != null ) {
					view.setImageBitmap( bitmap );
				} else {
					view.setImageResource( R.drawable.default_load_grid );
					// A load starts only when isLoading reports none for this URL, and addTask
					// then records the new task under that URL.
					if ( !isLoading( url ) ) {
						final ImageLoadTask task = new ImageLoadTask( context, item, true, itemWidth, itemHeight, false, ( state, bmp, tag ) -> {
							// The task is removed before the result is checked, so success and
							// failure both clear it.
							removeTask( url );
							final ImageView shown = (ImageView)gallery.findViewWithTag( tag );
							if ( bmp != null ) {
								// On success the whole adapter is refreshed instead of setting bmp
								// on one view, so every row goes through getView again.
								refresh();
							} else if ( shown != null ) {
								// A failure image is set only when a view with that tag is still
								// in the gallery.
								shown.setImageResource( R.drawable.load_failed );
							}
						} );
						task.start( new String[]{ url } );
						addTask( url, task, 3 );
					}
				}
				return view;
			}
		};
		// Each item is sized to the whole screen, one picture per page.
		adapter.setItemSize( DisplayUtil.screenWidth, DisplayUtil.screenHeight );
		adapter.setData( data );
		gallery.setAdapter( adapter );
		gallery.setSelection( position );
		container.addView( gallery, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		container.addView( touchView );
		// The controller binds touches on the gallery to the zoom view and is switched on at once.
		zoomController = new PhotoZoomController( gallery, touchView );
		zoomController.bindTouch();
		zoomController.setActive( true );
	}

	public final void setPraiseNum( String praiseNum ) {
		this.praiseNum = praiseNum;
	}

	public final String getPraiseNum() {
		return praiseNum;
	}
}
