/*
 * Wraps the ViewAnimator that holds the page's webviews; the child it currently displays is
 * treated as the current webview.
 */
package com.obvanex.appcloud.activity;

import android.widget.ViewAnimator;

/**
 * 页面的webview容器，当前显示的子视图为当前webview
 */
public final class WebviewPanel {

	public final ViewAnimator	webviewContainer;

	public WebviewPanel( ViewAnimator webviewContainer ) {
		this.webviewContainer = webviewContainer;
	}
}
