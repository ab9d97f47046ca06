/*
 * Launches the app under Robolectric through TestApp and checks the first screen it shows: the
 * start page is loaded in the current webview, the webview container is placed in the page layout,
 * the header and footer toolbars are visible with their default title and buttons, and the menu
 * panel is hidden.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class StartTest {

	@Test
	public void startShowsWebviewAndDefaultToolbars() {
		final AppcloudActivity activity = TestApp.start();
		assertEquals( AppcloudActivity.START_PAGE, TestApp.webview( activity ).getPageUrl() );
		// The webview container must be a direct child of pageLayout, not wrapped in another view.
		assertSame( activity.pageLayout, activity.pageContext.webviewPanel.webviewContainer.getParent() );
		final JsApiManager apis = activity.appcloudViewManager;
		final LinearLayout header = (LinearLayout)apis.headerPanelApi.view;
		final LinearLayout footer = (LinearLayout)apis.footerPanelApi.view;
		assertEquals( View.VISIBLE, header.getVisibility() );
		assertEquals( View.VISIBLE, footer.getVisibility() );
		assertEquals( View.GONE, apis.menuPanelApi.view.getVisibility() );
		// Header children are read by position: index 0 must be the title TextView and index 1 the
		// first button, so reordering them breaks these casts.
		assertEquals( "Appcloud", ( (TextView)header.getChildAt( 0 ) ).getText().toString() );
		assertEquals( "Home", ( (Button)header.getChildAt( 1 ) ).getText().toString() );
		assertEquals( "Downloads", ( (Button)footer.getChildAt( 0 ) ).getText().toString() );
		System.out.println( "page " + TestApp.webview( activity ).getPageUrl() + "; header " + header.getChildCount() + " items; footer " + footer.getChildCount() + " items" );
	}
}
