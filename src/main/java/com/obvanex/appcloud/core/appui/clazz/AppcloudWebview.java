/*
 * WebView that runs page script with JavaScript enabled, keeps followed links inside itself, and
 * turns every prompt() call into an api command. It also remembers the last non-javascript address
 * passed to loadUrl.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Color;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 页面的WebView；prompt文本交给dispatchOpt，供不能使用addJavascriptInterface的页面调用api。
 * 背景透明，露出页面背景和遮罩；链接在本WebView中打开
 */
public final class AppcloudWebview extends WebView {

	private String	pageUrl;

	public AppcloudWebview( final AppcloudActivity activity ) {
		super( activity );
		getSettings().setJavaScriptEnabled( true );
		setBackgroundColor( Color.TRANSPARENT );
		setWebViewClient( new WebViewClient() );
		setWebChromeClient( new WebChromeClient() {

			@Override
			public boolean onJsPrompt( WebView view, String url, String message, String defaultValue, JsPromptResult result ) {
				// The prompt message is passed to the api manager as a command.
				activity.appcloudViewManager.dispatchOpt( message );
				// Confirming at once and returning true suppresses the prompt dialog, so the
				// script gets no typed reply.
				result.confirm();
				return true;
			}
		} );
	}

	@Override
	public void loadUrl( String url ) {
		// javascript: calls run script in the current page, so they leave the remembered address
		// unchanged.
		if ( !url.startsWith( "javascript:" ) ) {
			pageUrl = url;
		}
		super.loadUrl( url );
	}

	/**
	 * 最近一次要求加载的页面地址
	 */
	public final String getPageUrl() {
		return pageUrl;
	}
}
