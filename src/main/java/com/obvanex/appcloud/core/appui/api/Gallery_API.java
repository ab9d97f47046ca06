/*
 * Hosts the photo views in a full-size container placed between the top and bottom bar stacks;
 * unlike the other view apis, the container is visible from the start. showGrid swaps in a
 * PhotoGridView built from a LayoutConfig, show hands the container to GalleryManager to page
 * through config.data, and viewSinglePic records which of the two is showing. Both parse their
 * JSON on the calling thread, so a bad string throws there before any view changes.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.GalleryManager;
import com.obvanex.appcloud.core.appui.clazz.PhotoGridView;
import com.obvanex.appcloud.core.config.LayoutConfig;
import com.obvanex.appcloud.layoutstyle.ViewType;

import org.json.JSONObject;

/**
 * 相册：图片网格和图片浏览页，视图为放它们的容器
 */
public final class Gallery_API extends BaseViewAPI {

	public final GalleryManager	mGalleryManager;

	private boolean				viewSinglePic;

	public Gallery_API( AppcloudActivity activity ) {
		// CENTER_IN_PARENT keeps initOnUiThread from routing this view into a bar stack.
		super( activity, new RelativeLayout( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT );
		mGalleryManager = new GalleryManager( activity );
		// Adds the between rules to params now, so they are already in place when the view is
		// added to pageLayout.
		activity.between( params );
		view.setVisibility( View.VISIBLE );
	}

	/**
	 * 在页面上显示图片网格
	 */
	@JavascriptInterface
	public final void showGrid( String json ) throws Exception {
		final LayoutConfig config = new LayoutConfig( new JSONObject( json ) );
		activity.runOnUiThread( () -> {
			viewSinglePic = false;
			( (RelativeLayout)view ).removeAllViews();
			( (RelativeLayout)view ).addView( new PhotoGridView( activity, config ) );
		} );
	}

	/**
	 * 图片浏览页：从KEY_POSITION处显示这些图片
	 */
	@JavascriptInterface
	public final void show( String json ) throws Exception {
		final LayoutConfig config = new LayoutConfig( new JSONObject( json ) );
		activity.runOnUiThread( () -> {
			( (RelativeLayout)view ).removeAllViews();
			// The start position comes from the launching intent's KEY_POSITION extra, and is 0
			// when that extra is absent.
			mGalleryManager.show( (RelativeLayout)view, config.data, activity.getIntent().getIntExtra( ViewType.KEY_POSITION, 0 ) );
			viewSinglePic = true;
		} );
	}

	public final boolean isViewSinglePicFlag() {
		return viewSinglePic;
	}

	public final String getViewPicPraiseNum() {
		return mGalleryManager.getPraiseNum();
	}
}
