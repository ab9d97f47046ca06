/*
 * Video api whose view is a bottom-aligned control bar; the bar's LinearLayout is handed to a
 * VideoManager, which is exposed as mVideoManager.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.layout.VideoManager;

/**
 * 视频，视图为视频控制条
 */
public final class Video_API extends BaseViewAPI {

	public final VideoManager	mVideoManager;

	public Video_API( AppcloudActivity activity ) {
		super( activity, new LinearLayout( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM );
		mVideoManager = new VideoManager( (LinearLayout)view );
	}
}
