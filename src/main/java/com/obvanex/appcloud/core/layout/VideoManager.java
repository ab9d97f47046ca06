/*
 * Holds the video control bar and rebuilds its buttons from a style object.
 */
package com.obvanex.appcloud.core.layout;

import android.view.View;
import android.widget.LinearLayout;

import com.obvanex.appcloud.core.appui.api.BaseViewAPI;
import com.obvanex.appcloud.layoutstyle.JsonHelper;

import org.json.JSONObject;

/**
 * 视频控制条
 */
public final class VideoManager {

	/**
	 * Static, so the bar from the most recently constructed instance is the one applyStyle uses.
	 */
	static LinearLayout	controls;

	public VideoManager( LinearLayout controlsBar ) {
		controls = controlsBar;
	}

	/**
	 * 按subContent的attributes数组重建控制条的按钮，null时清空
	 */
	public static void applyStyle( JSONObject subContent ) {
		if ( controls != null ) {
			BaseViewAPI.fillRow( controls, JsonHelper.getArray( subContent, "attributes" ) );
			// The bar is hidden whenever no buttons were added.
			controls.setVisibility( controls.getChildCount() > 0 ? View.VISIBLE : View.GONE );
		}
	}
}
