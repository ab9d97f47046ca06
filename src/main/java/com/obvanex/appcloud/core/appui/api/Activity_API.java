/*
 * A JsApi bound to the activity, with no members of its own beyond the constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 页面活动 api
 */
public final class Activity_API extends JsApi {

	public Activity_API( AppcloudActivity activity ) {
		super( activity );
	}
}
