/*
 * Reads a grid config from JSON. Defaults are visible true, three columns, and an empty array for
 * a missing data key, so data is never null. json itself must not be null.
 */
package com.obvanex.appcloud.core.config;

import com.obvanex.appcloud.layoutstyle.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片网格的配置：{visible, numColumns, data:[{small_photo, href, target}]}
 */
public final class LayoutConfig {

	public final boolean	visible;

	public final int		numColumns;

	public final JSONArray	data;

	public LayoutConfig( JSONObject json ) {
		visible = json.optBoolean( "visible", true );
		numColumns = JsonHelper.getInt( json, "numColumns", 3 );
		data = JsonHelper.optArray( json, "data", new JSONArray() );
	}
}
