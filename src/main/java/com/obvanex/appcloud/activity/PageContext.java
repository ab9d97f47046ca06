/*
 * Holds the page's webview panel, shared by the activity's helpers through pageContext.
 */
package com.obvanex.appcloud.activity;

/**
 * 页面上下文
 */
public final class PageContext {

	public final WebviewPanel	webviewPanel;

	public PageContext( WebviewPanel webviewPanel ) {
		this.webviewPanel = webviewPanel;
	}
}
