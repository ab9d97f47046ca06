/*
 * Script entry points for layouts and styles, each passed on to the activity's LayoutStyleManager.
 * Style arrays are parsed on the calling thread, so malformed JSON throws back to the caller
 * before any UI work is posted; loading and updating then run on the UI thread. getProperties is
 * the only call that returns a value, and it runs on the calling thread.
 */
package com.obvanex.appcloud.core.appui.api;

import android.webkit.JavascriptInterface;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;
import com.obvanex.appcloud.core.layout.LayoutLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面对布局样式的调用，交给activity的LayoutStyleManager
 */
public final class UI_API extends JsApi {

	public UI_API( AppcloudActivity activity ) {
		super( activity );
	}

	/**
	 * 按名字加载布局
	 */
	@JavascriptInterface
	public final void loadLayout( String name ) {
		// The layout is looked up by name inside the posted task, so the lookup also runs on the
		// UI thread.
		activity.runOnUiThread( () -> activity.layoutStyleManager.loadLayoutAsync( LayoutLoader.getLayout( name ) ) );
	}

	/**
	 * 样式数组
	 */
	@JavascriptInterface
	public final void loadStyles( String json ) throws Exception {
		final JSONArray attrs = new JSONArray( json );
		activity.runOnUiThread( () -> activity.layoutStyleManager.loadStylesAsync( attrs ) );
	}

	/**
	 * 更新子视图
	 */
	@JavascriptInterface
	public final void updateStyles( String json ) throws Exception {
		final JSONArray attrs = new JSONArray( json );
		activity.runOnUiThread( () -> activity.layoutStyleManager.updateStylesAsync( attrs ) );
	}

	/**
	 * 查询子视图属性：{"gps":{"context","viewId"},"props":[...],"onSuccess"}
	 */
	@JavascriptInterface
	public final String getProperties( String json ) throws Exception {
		return activity.layoutStyleManager.invokeGpsCallback( new JSONObject( json ) );
	}
}
