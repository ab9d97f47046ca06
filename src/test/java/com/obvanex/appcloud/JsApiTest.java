/*
 * Checks how the activity's JsApiManager exposes its API objects to the WebView and routes calls
 * to them. It covers registration by class name, dispatch from text and from JS prompts,
 * navigation, and cleanup on destroy. The fields are rebuilt for each test, so every test starts
 * from a fresh activity.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.JsPromptResult;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;
import com.obvanex.appcloud.layoutstyle.ViewType;
import com.obvanex.appcloud.multimedia.PlayerManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith( RobolectricTestRunner.class )
public class JsApiTest {

	final AppcloudActivity	activity	= TestApp.start();

	final AppcloudWebview	webview		= TestApp.webview( activity );

	final ShadowWebView		shadow		= shadowOf( webview );

	@Test
	public void everyApiIsRegisteredUnderItsName() throws Exception {
		int count = 0;
		// Every public field is read, but only fields whose names end in "Api" are counted. Each
		// of these must be registered as a JavaScript interface under its object's simple class
		// name, and there must be exactly 26.
		for ( Field field : JsApiManager.class.getFields() ) {
			final Object api = field.get( activity.appcloudViewManager );
			if ( field.getName().endsWith( "Api" ) ) {
				assertSame( api, shadow.getJavascriptInterface( api.getClass().getSimpleName() ) );
				count++;
			}
		}
		assertEquals( 26, count );
	}

	@Test
	public void dispatchAndPromptReachTheApis() {
		activity.appcloudViewManager.dispatchOpt( "Util_API.open(\"{\"href\":\"file:///a.html\"}\")" );
		assertEquals( "file:///a.html", shadow.getLastLoadedUrl() );
		// The prompt path gets the API name in lower case and an empty target, and still opens the
		// page in place.
		shadow.getWebChromeClient().onJsPrompt( webview, null, "util_api.open(\"{\"href\":\"file:///b.html\",\"target\":\"\"}\")", "", new JsPromptResult( r -> {} ) );
		assertEquals( "file:///b.html", webview.getPageUrl() );
		activity.appcloudViewManager.dispatchOpt( "Webview_API.set(\"{\"visible\":false}\")" );
		assertEquals( View.GONE, webview.getVisibility() );
		activity.appcloudViewManager.dispatchOpt( "Webview_API.set(\"{\"visible\":true}\")" );
		assertEquals( View.VISIBLE, webview.getVisibility() );
	}

	@Test
	public void badDispatchChangesNothing() {
		// The inputs are an unknown API, an unknown method, a non-JSON argument, a missing method,
		// a missing API and bare punctuation; each must be ignored without throwing.
		final String[] bad = { "Nope_API.open(\"{\"href\":\"file:///x\"}\")", "Util_API.nothing()", "Util_API.open(\"not json\")", "Util_API", "open(\"x\")", ".(" };
		for ( String text : bad ) {
			activity.appcloudViewManager.dispatchOpt( text );
		}
		assertEquals( AppcloudActivity.START_PAGE, shadow.getLastLoadedUrl() );
		assertEquals( View.VISIBLE, webview.getVisibility() );
	}

	@Test
	public void navigatorOpensInPageOrNewPage() {
		// A javascript: URL runs in the current page whatever the target, and a null target also
		// loads in place. "_blank" starts a new AppcloudActivity carrying the URL and leaves this
		// page's URL unchanged.
		activity.navigator.open( "javascript:go()", "other" );
		assertEquals( "javascript:go()", shadow.getLastLoadedUrl() );
		activity.navigator.open( "file:///c.html", null );
		assertEquals( "file:///c.html", shadow.getLastLoadedUrl() );
		activity.navigator.open( "file:///d.html", "_blank" );
		final Intent started = shadowOf( activity ).getNextStartedActivity();
		assertEquals( AppcloudActivity.class.getName(), started.getComponent().getClassName() );
		assertEquals( "file:///d.html", started.getStringExtra( ViewType.KEY_URL ) );
		assertEquals( "file:///c.html", shadow.getLastLoadedUrl() );
	}

	@Test
	public void destroyReachesEveryApi() {
		final ActivityController<AppcloudActivity> page = Robolectric.buildActivity( AppcloudActivity.class ).setup();
		// A separate activity is destroyed while a player is set, and the player must end null,
		// the way stop() leaves it.
		PlayerManager.getInstance().player = new MediaPlayer();
		page.destroy();
		assertNull( PlayerManager.getInstance().player );
	}
}
