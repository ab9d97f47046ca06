/*
 * A Gallery subclass with no added state. setTouchView and setAttachView have empty bodies, so
 * calling them has no effect.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览页的Gallery。放大视图盖在Gallery上，自己处理触摸，并从所放大的图片开始缩放，
 * 所以Gallery不需要保存它们
 */
public final class PictureGallery extends android.widget.Gallery {

	public PictureGallery( Context context ) {
		super( context );
	}

	public final void setTouchView( MultiTouchView touchView ) {
	}

	public final void setAttachView( ImageView attachView ) {
	}
}
