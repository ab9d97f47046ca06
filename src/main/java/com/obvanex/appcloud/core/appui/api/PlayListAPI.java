/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 播放列表 api
 */
public final class PlayListAPI extends JsApi {

	public PlayListAPI( AppcloudActivity activity ) {
		super( activity );
	}
}
