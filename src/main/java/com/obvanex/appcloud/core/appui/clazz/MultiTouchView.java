/*
 * An image view laid over the gallery that zooms and pans a picture. On its first touch it copies
 * the image matrix of the consulted view. After that, two fingers scale around their midpoint, and
 * one finger drags once it has passed the touch slop. A touch that never moves hides the view.
 * Every touch event is consumed.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 放大显示所选图片的视图：两指张开放大、捏合缩小，单指拖动，点击后隐藏
 */
public final class MultiTouchView extends ImageView {

	/** 所放大的图片视图，缩放从它当前的显示开始 */
	ImageView			consultView;

	private final Matrix	matrix	= new Matrix();

	/** 上一次的触点与两指间距 */
	private final PointF	last	= new PointF();

	/**
	 * Finger spacing at the previous two-finger step, so each move scales only by the change since
	 * that step.
	 */
	private float			lastSpacing;

	/** 按下后是否移动过，没有移动的抬起是点击 */
	private boolean			moved;

	public MultiTouchView( Context context ) {
		super( context );
	}

	public final void setConsultView( ImageView consultView ) {
		this.consultView = consultView;
	}

	/**
	 * 盖在这块区域上
	 */
	public final void setBound( int left, int top, int right, int bottom ) {
		// Size comes from the bounds. For example, setBound(10, 20, 110, 220) gives a 100 by 200
		// view placed at margins 10 and 20.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( right - left, bottom - top );
		lp.leftMargin = left;
		lp.topMargin = top;
		setLayoutParams( lp );
	}

	public final void setInitialScaleType( ImageView.ScaleType scaleType ) {
		setScaleType( scaleType );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		switch ( event.getActionMasked() ) {
			case MotionEvent.ACTION_DOWN :
				// Runs only while the scale type is not MATRIX, so the copy happens once and later
				// touches keep the zoom. consultView must be set before the first touch.
				if ( getScaleType() != ScaleType.MATRIX ) {
					matrix.set( consultView.getImageMatrix() );
					setScaleType( ScaleType.MATRIX );
				}
				moved = false;
				last.set( event.getX(), event.getY() );
				break;
			case MotionEvent.ACTION_POINTER_DOWN :
				// A second finger counts as movement, so lifting afterwards is never taken as a
				// tap.
				moved = true;
				lastSpacing = PhotoZoomController.spacing( event );
				break;
			case MotionEvent.ACTION_POINTER_UP :
				// 留下的手指继续拖动
				final int keep = event.getActionIndex() == 0 ? 1 : 0;
				last.set( event.getX( keep ), event.getY( keep ) );
				break;
			case MotionEvent.ACTION_MOVE :
				if ( event.getPointerCount() >= 2 ) {
					final float spacing = PhotoZoomController.spacing( event );
					// A zero start spacing gives ratio 1, meaning no scaling. Spacing growing from
					// 200 to 300 gives 1.5.
					final float ratio = lastSpacing > 0 ? spacing / lastSpacing : 1;
					matrix.postScale( ratio, ratio, ( event.getX( 0 ) + event.getX( 1 ) ) / 2, ( event.getY( 0 ) + event.getY( 1 ) ) / 2 );
					lastSpacing = spacing;
				} else if ( moved || ( Math.hypot( event.getX() - last.x, event.getY() - last.y ) > ViewConfiguration.get( getContext() ).getScaledTouchSlop() ) ) {
					moved = true;
					matrix.postTranslate( event.getX() - last.x, event.getY() - last.y );
					last.set( event.getX(), event.getY() );
				}
				setImageMatrix( matrix );
				break;
			case MotionEvent.ACTION_UP :
				if ( !moved ) {
					setVisibility( View.GONE );
				}
				break;
		}
		// Always returns true, so the view keeps receiving the rest of every gesture.
		return true;
	}
}
