/*
 * Opens links from the page: javascript: URLs and links with a null or empty target load in the
 * flipper's current webview, and any other target starts a new AppcloudActivity with the address
 * as its KEY_URL extra.
 */
package com.obvanex.appcloud.activity;

import android.content.Intent;

import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.obvanex.appcloud.layoutstyle.ViewType;

/**
 * 打开链接：javascript或无target在当前webview中加载，其余target打开新页面
 */
public final class Navigator {

	final AppcloudActivity	activity;

	public Navigator( AppcloudActivity activity ) {
		this.activity = activity;
	}

	public final void open( String href, String target ) {
		// href must not be null. An empty target counts as no target, which Util_API relies on
		// because optString returns an empty string for a missing key.
		if ( href.startsWith( "javascript:" ) || ( target == null ) || ( target.length() == 0 ) ) {
			( (AppcloudWebview)activity.pageContext.webviewPanel.webviewContainer.getCurrentView() ).loadUrl( href );
		} else {
			final Intent intent = new Intent( activity, AppcloudActivity.class );
			intent.putExtra( ViewType.KEY_URL, href );
			activity.startActivity( intent );
		}
	}
}
