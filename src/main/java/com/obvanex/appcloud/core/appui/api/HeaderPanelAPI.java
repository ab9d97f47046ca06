/*
 * Header toolbar: a ToolPanelAPI aligned to the top, so its row goes into the top bar stack.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 顶部工具栏
 */
public final class HeaderPanelAPI extends ToolPanelAPI {

	public HeaderPanelAPI( AppcloudActivity activity ) {
		super( activity, RelativeLayout.ALIGN_PARENT_TOP );
	}
}
