/*
 * Footer toolbar: a ToolPanelAPI aligned to the bottom, so its row goes into the bottom bar stack.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 底部工具栏
 */
public final class FooterPanelAPI extends ToolPanelAPI {

	public FooterPanelAPI( AppcloudActivity activity ) {
		super( activity, RelativeLayout.ALIGN_PARENT_BOTTOM );
	}
}
