package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览页的Gallery，带放大显示用的MultiTouchView
 */
public final class PictureGallery extends android.widget.Gallery {

	MultiTouchView	touchView;

	/** 正在放大显示的图片 */
	ImageView		attachView;

	public PictureGallery( Context context ) {
		super( context );
	}

	public final void setTouchView( MultiTouchView touchView ) {
		this.touchView = touchView;
	}

	public final void setAttachView( ImageView attachView ) {
		this.attachView = attachView;
	}
}
