/*
 * General script helpers; open parses a {href, target} object and passes it to the Navigator on
 * the UI thread.
 */
package com.obvanex.appcloud.core.appui.api;

import android.webkit.JavascriptInterface;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

import org.json.JSONObject;

/**
 * 通用api
 */
public final class Util_API extends JsApi {

	public Util_API( AppcloudActivity activity ) {
		super( activity );
	}

	/**
	 * 打开链接，参数为{"href","target"}
	 */
	@JavascriptInterface
	public final void open( String json ) throws Exception {
		final JSONObject link = new JSONObject( json );
		// optString gives an empty string for a missing key, so a link with no target opens in the
		// current webview.
		activity.runOnUiThread( () -> activity.navigator.open( link.optString( "href" ), link.optString( "target" ) ) );
	}
}
