package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 放大显示所选图片的视图，点击后隐藏
 */
public final class MultiTouchView extends ImageView {

	/** 所放大的图片视图 */
	ImageView	consultView;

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
		if ( event.getActionMasked() == MotionEvent.ACTION_UP ) {
			setVisibility( View.GONE );
		}
		return true;
	}
}
