/*
 * Lets script show or hide the current webview through a visible flag, which defaults to shown.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面webview的样式
 */
public final class Webview_API extends JsApi {

	public Webview_API( AppcloudActivity activity ) {
		super( activity );
	}

	@JavascriptInterface
	public final void set( String json ) {
		final boolean visible;
		try {
			visible = new JSONObject( json ).optBoolean( "visible", true );
		} catch ( JSONException e ) {
			// Malformed JSON is ignored here rather than thrown back to the script.
			return;
		}
		// Only the flipper's current child changes visibility; the container itself stays in
		// place.
		activity.runOnUiThread( () -> activity.pageContext.webviewPanel.webviewContainer.getCurrentView().setVisibility( visible ? View.VISIBLE : View.GONE ) );
	}
}
