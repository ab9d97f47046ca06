/*
 * Gallery touch listener that watches two-finger gestures. It calls zoomSelected once the fingers
 * spread past 1.2 times their starting spacing. It consumes moves only during a two-finger gesture
 * that has not yet zoomed, and leaves every other touch to the Gallery.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gallery的触摸监听：两指张开时放大所选图片，其余触摸交给Gallery
 */
final class ZoomTouchListener implements View.OnTouchListener {

	final PhotoZoomController	controller;

	ZoomTouchListener( PhotoZoomController controller ) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event ) {
		switch ( event.getActionMasked() ) {
			case MotionEvent.ACTION_POINTER_DOWN :
				// 记录两指开始时的距离
				controller.touchCount = event.getPointerCount();
				controller.startSpacing = PhotoZoomController.spacing( event );
				return true;
			case MotionEvent.ACTION_MOVE :
				// touchCount is 2 only when the second finger came down with exactly two pointers.
				// A start spacing of 200 needs more than 240 to zoom. Resetting touchCount makes
				// this fire once per gesture.
				if ( ( controller.touchCount == 2 ) && ( event.getPointerCount() >= 2 ) && ( PhotoZoomController.spacing( event ) > controller.startSpacing * 1.2f ) ) {
					controller.touchCount = 0;
					controller.zoomSelected();
				}
				return controller.touchCount >= 2;
			case MotionEvent.ACTION_POINTER_UP :
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				// Returns true only when the gesture being ended was a two-finger one.
				final boolean multi = controller.touchCount >= 2;
				controller.touchCount = 0;
				return multi;
		}
		// ACTION_DOWN and other actions return false, so the Gallery can still scroll.
		return false;
	}
}
