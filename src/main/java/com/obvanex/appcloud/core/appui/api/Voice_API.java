/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 语音 api
 */
public final class Voice_API extends JsApi {

	public Voice_API( AppcloudActivity activity ) {
		super( activity );
	}
}
