/*
 * Menu bar: a ToolPanelAPI aligned to the bottom, so its row goes into the bottom bar stack.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 菜单栏
 */
public final class MenuPanelAPI extends ToolPanelAPI {

	public MenuPanelAPI( AppcloudActivity activity ) {
		super( activity, RelativeLayout.ALIGN_PARENT_BOTTOM );
	}
}
