/*
 * Runnable wrapping one api, so that its initOnUiThread call can be posted to the UI thread.
 */
package com.obvanex.appcloud.core.appui.clazz;

/**
 * 在UI线程执行api的任务
 */
final class ApiUiTask implements Runnable {

	final JsApiManager	manager;

	final ApcCloudJSAPI	api;

	ApiUiTask( JsApiManager manager, ApcCloudJSAPI api ) {
		this.manager = manager;
		this.api = api;
	}

	@Override
	public final void run() {
		api.initOnUiThread();
	}
}
