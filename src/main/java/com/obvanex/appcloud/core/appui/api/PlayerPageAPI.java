/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 播放页 api
 */
public final class PlayerPageAPI extends JsApi {

	public PlayerPageAPI( AppcloudActivity activity ) {
		super( activity );
	}
}
