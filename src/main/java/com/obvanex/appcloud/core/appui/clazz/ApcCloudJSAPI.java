/*
 * Contract for script-facing apis: an interface name, a string command entry point, cleanup when
 * the activity is destroyed, and setup on the UI thread.
 */
package com.obvanex.appcloud.core.appui.clazz;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * Appcloud javascript接口：每个api的名字、指令入口、UI线程任务与销毁
 */
public interface ApcCloudJSAPI {

	String getInterfaceName();

	void receiveOpt( String opt, String param );

	void onDestroy( AppcloudActivity activity );

	/**
	 * 由ApiUiTask在UI线程执行：把api的视图（如果有）放到页面上
	 */
	void initOnUiThread();
}
