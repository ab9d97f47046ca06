/*
 * Horizontal progress bar driven by page script, laid over the top of pageLayout instead of
 * joining the top bar stack.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 页面加载进度条：未满100时显示，100时隐藏
 */
public final class LoadingBar_API extends BaseViewAPI {

	public LoadingBar_API( AppcloudActivity activity ) {
		super( activity, new ProgressBar( activity, null, android.R.attr.progressBarStyleHorizontal ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP );
	}

	/**
	 * 盖在页面顶部，不占工具栏的位置
	 */
	@Override
	public void initOnUiThread() {
		// Overrides the base placement, which would put a top-aligned view into topBars and push
		// the page down.
		activity.pageLayout.addView( view, params );
	}

	@JavascriptInterface
	public final void setProgress( int progress ) {
		activity.runOnUiThread( () -> {
			( (ProgressBar)view ).setProgress( progress );
			// Any value below 100 shows the bar and 100 or more hides it; bringToFront keeps it
			// above views added later.
			view.setVisibility( progress < 100 ? View.VISIBLE : View.GONE );
			view.bringToFront();
		} );
	}
}
