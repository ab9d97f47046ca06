/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 启动画面 api
 */
public final class Splash_API extends JsApi {

	public Splash_API( AppcloudActivity activity ) {
		super( activity );
	}
}
