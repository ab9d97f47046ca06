/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 本地设置 api
 */
public final class LocalPreference_API extends JsApi {

	public LocalPreference_API( AppcloudActivity activity ) {
		super( activity );
	}
}
