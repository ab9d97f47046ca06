/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 弹出窗口 api
 */
public final class PopupWindow_API extends JsApi {

	public PopupWindow_API( AppcloudActivity activity ) {
		super( activity );
	}
}
