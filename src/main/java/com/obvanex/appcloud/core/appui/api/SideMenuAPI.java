/*
 * Side menu: a vertical list pinned to the page's left edge, full height and as wide as its items.
 * Its rule sends it directly onto pageLayout rather than into a bar stack. setAttrAndContent
 * applies the style's visibility first, then rebuilds the items.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 侧边菜单：页面左侧的竖直列表
 */
public final class SideMenuAPI extends BaseViewAPI {

	public SideMenuAPI( AppcloudActivity activity ) {
		super( activity, new LinearLayout( activity ), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_LEFT );
		( (LinearLayout)view ).setOrientation( LinearLayout.VERTICAL );
	}

	public final void setAttrAndContent( JSONObject attrs, JSONArray content ) {
		setAttribute( attrs );
		fillRow( (LinearLayout)view, content );
	}
}
