/*
 * A JsApi holding the activity, with nothing beyond its constructor.
 */
package com.obvanex.appcloud.core.appui.api;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

/**
 * 电子书 api
 */
public final class EBook_API extends JsApi {

	public EBook_API( AppcloudActivity activity ) {
		super( activity );
	}
}
