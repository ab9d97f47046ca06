/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 对话框 api
 */
public final class Dialog_API extends JsApi {

	public Dialog_API( AppcloudActivity activity ) {
		super( activity );
	}
}
