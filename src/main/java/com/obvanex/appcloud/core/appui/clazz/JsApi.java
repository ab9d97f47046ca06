/*
 * Base for script-callable APIs. The interface name is the runtime class's simple name, so each
 * subclass is addressed by its own name. receiveOpt runs a command by finding a public method with
 * that name through reflection. The lifecycle hooks do nothing here.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.util.Log;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 所有api的公共基类：接口名为类名，指令按方法名调用
 */
public class JsApi implements ApcCloudJSAPI {

	public final AppcloudActivity	activity;

	public JsApi( AppcloudActivity activity ) {
		this.activity = activity;
	}

	@Override
	public String getInterfaceName() {
		return getClass().getSimpleName();
	}

	/**
	 * 调用名为opt的公共方法，param为null时不带参数
	 */
	@Override
	public void receiveOpt( String opt, String param ) {
		try {
			if ( param == null ) {
				// getMethod sees only public methods, inherited ones included. A null param
				// selects the no-argument overload; any other param selects the one taking a
				// String.
				getClass().getMethod( opt ).invoke( this );
			} else {
				getClass().getMethod( opt, String.class ).invoke( this, param );
			}
		} catch ( NoSuchMethodException e ) {
			Log.i( "JsApi", getInterfaceName() + " has no opt " + opt );
		} catch ( Exception e ) {
			Log.e( "JsApi", getInterfaceName() + "." + opt + " failed", e );
		}
	}

	@Override
	public void onDestroy( AppcloudActivity mActivity ) {
	}

	@Override
	public void initOnUiThread() {
	}
}
