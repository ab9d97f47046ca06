/*
 * Links a PictureGallery with a MultiTouchView overlay that shows one gallery image enlarged.
 * bindTouch routes the gallery's touches to a ZoomTouchListener built on this controller.
 * zoomSelected, gated by setActive, copies the selected image, its bounds and its scale type onto
 * the overlay and makes the overlay visible.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片放大显示控制类
 */
public final class PhotoZoomController {

	public MultiTouchView	touchView;

	PictureGallery			gallery;

	PointF					startPoint;

	PointF					endPoint;

	float					startSpacing;

	int						touchCount;

	VelocityTracker			velocityTracker;

	int						pointerId;

	Drawable				drawable;

	View					selectedView;

	boolean					active;

	public PhotoZoomController( PictureGallery gallery, MultiTouchView touchView ) {
		this.gallery = gallery;
		this.touchView = touchView;
		startPoint = new PointF();
		endPoint = new PointF();
		pointerId = 0;
		this.gallery.setTouchView( touchView );
		active = false;
	}

	/**
	 * 计算前两个触点之间的距离
	 */
	static float spacing( MotionEvent event ) {
		final float dx = event.getX( 0 ) - event.getX( 1 );
		final float dy = event.getY( 0 ) - event.getY( 1 );
		return (float)Math.sqrt( dx * dx + dy * dy );
	}

	/**
	 * 详情显示
	 */
	public final void showZoomView( ImageView imgView ) {
		// Skipped while the overlay is already visible, so a zoom already on screen is not
		// replaced.
		if ( touchView.getVisibility() != View.VISIBLE ) {
			// 展示多点触碰视单元
			final Drawable drawable = imgView.getDrawable();
			touchView.setConsultView( imgView );
			touchView.setBound( imgView.getLeft(), imgView.getTop(), imgView.getRight(), imgView.getBottom() );
			// 设置选中图片
			touchView.setImageDrawable( drawable );
			Log.e( "PhotoZoom", "设置图像：" + drawable );
			gallery.setAttachView( imgView );
			touchView.setVisibility( View.VISIBLE );
			// 初始化所选视单元
			touchView.setInitialScaleType( imgView.getScaleType() );
		}
	}

	/**
	 * Set state
	 *
	 */
	public final void setActive( boolean state ) {
		active = state;
	}

	/**
	 * Get state
	 *
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * Zoom selected view
	 *
	 */
	public final void zoomSelected() {
		// Does nothing until setActive(true). The selected gallery view must be an ImageView for
		// the cast to succeed.
		if ( active ) {
			selectedView = gallery.getSelectedView();
			showZoomView( (ImageView)selectedView );
		}
	}

	/**
	 * Bind to touch event
	 *
	 */
	public final void bindTouch() {
		gallery.setOnTouchListener( new ZoomTouchListener( this ) );
	}

}
