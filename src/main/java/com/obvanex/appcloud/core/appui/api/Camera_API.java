/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 相机 api
 */
public final class Camera_API extends JsApi {

	public Camera_API( AppcloudActivity activity ) {
		super( activity );
	}
}
