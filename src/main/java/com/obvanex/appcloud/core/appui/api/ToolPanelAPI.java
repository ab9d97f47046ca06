/*
 * Toolbar placed at the top or bottom by its rule. setContent rebuilds its horizontal row of
 * labels and buttons from JSON, and each item takes an equal share of the width.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

import org.json.JSONArray;

/**
 * 工具栏：一行标签和按钮
 */
public class ToolPanelAPI extends BaseViewAPI {

	public ToolPanelAPI( AppcloudActivity activity, int rule ) {
		super( activity, new LinearLayout( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, rule );
	}

	public final void setContent( JSONArray content ) {
		fillRow( (LinearLayout)view, content );
	}
}
