/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 分享 api
 */
public final class UmengShare_API extends JsApi {

	public UmengShare_API( AppcloudActivity activity ) {
		super( activity );
	}
}
