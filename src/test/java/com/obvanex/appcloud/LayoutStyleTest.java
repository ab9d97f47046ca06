/*
 * Exercises LayoutStyleManager through the activity's APIs. It covers loading whole layouts by
 * bean or by name, applying style arrays and per-subview updates, answering property queries, and
 * handing out copies of cached and current styles. Styles apply asynchronously, so the tests wait
 * for the loading bar to hide before checking views. The layout checks confirm that the visible
 * panels stack to the page's height without overlapping.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.beans.LayoutBean;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;
import com.obvanex.appcloud.layoutstyle.LayoutStyleManager;
import com.obvanex.appcloud.layoutstyle.ViewStyle;
import com.obvanex.appcloud.layoutstyle.ViewType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class LayoutStyleTest {

	final AppcloudActivity		activity	= TestApp.start();

	final JsApiManager			apis		= activity.appcloudViewManager;

	final LayoutStyleManager	manager		= activity.layoutStyleManager;

	static String text( View row, int index ) {
		return ( (TextView)( (ViewGroup)row ).getChildAt( index ) ).getText().toString();
	}

	/** The views' bounds don't overlap and their heights fill the page */
	void bands( View... views ) {
		// Each pair of views is compared in both orders, and a view is skipped only against
		// itself.
		int sum = 0;
		for ( View a : views ) {
			sum += a.getHeight();
			for ( View b : views ) {
				assertTrue( a == b || !Rect.intersects( rect( a ), rect( b ) ) );
			}
		}
		// The summed heights must equal the page height, so a gap, or a zero-height view in the
		// list where space is expected, fails the check.
		assertEquals( activity.pageLayout.getHeight(), sum );
	}

	static Rect rect( View v ) {
		final int[] at = new int[2];
		// Window coordinates put views from different parents on one axis.
		v.getLocationInWindow( at );
		return new Rect( at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight() );
	}

	void waitForStyles() {
		// The loading bar hiding marks the point where a layout's styles have been applied.
		TestApp.idleUntil( () -> apis.loadingBarApi.view.getVisibility() == View.GONE );
	}

	@Test
	public void toolbarButtonOpensItsHref() {
		( (LinearLayout)apis.headerPanelApi.view ).getChildAt( 1 ).performClick();
		// The default header's second child opens the bundled index page.
		assertEquals( "file:///android_asset/index.html", shadowOf( TestApp.webview( activity ) ).getLastLoadedUrl() );
	}

	@Test
	public void layoutByNameReachesEveryView() throws Exception {
		// Keys name the views directly. The toolbar "m" with identifier 3 (ViewType.MENU) fills
		// the menu, and the header, which the bean leaves out, ends hidden.
		manager.loadLayoutAsync( new LayoutBean( "{\"toolbar\":{\"m\":{\"identifier\":3,\"content\":[{\"text\":\"M\"}]}},\"gallery\":{},\"bgimage\":\"index.html\",\"mask\":\"#80112233\","
				+ "\"webview\":{\"visible\":false},\"audio\":{\"content\":[{\"text\":\"Play\"}]},\"video\":{\"content\":[{\"text\":\"Full\"}]},\"adsview\":{},\"commentBar\":{},\"downloaderview\":{}}" ) );
		// Right after the async call, the bar shows 90 percent and the styles have not been
		// applied yet.
		assertEquals( View.VISIBLE, apis.loadingBarApi.view.getVisibility() );
		assertEquals( 90, ( (ProgressBar)apis.loadingBarApi.view ).getProgress() );
		waitForStyles();
		assertEquals( View.GONE, apis.headerPanelApi.view.getVisibility() );
		assertEquals( "M", text( apis.menuPanelApi.view, 0 ) );
		assertTrue( activity.pageLayout.getBackground() instanceof BitmapDrawable );
		// "#80112233" is parsed as ARGB, giving a half-transparent mask.
		assertEquals( 0x80112233, ( (ColorDrawable)activity.maskView.getBackground() ).getColor() );
		assertEquals( View.GONE, TestApp.webview( activity ).getVisibility() );
		assertEquals( "Play", text( apis.audioApi.view, 0 ) );
		assertEquals( "Full", text( apis.videoApi.view, 0 ) );
		final View[] shown = { activity.maskView, apis.menuPanelApi.view, apis.audioApi.view, apis.videoApi.view, apis.adViewApi.view, apis.commentApi.view, apis.downloadApi.view, apis.galleryApi.view };
		for ( View view : shown ) {
			assertEquals( View.VISIBLE, view.getVisibility() );
		}
		bands( apis.galleryApi.view, apis.menuPanelApi.view, apis.audioApi.view, apis.videoApi.view, apis.adViewApi.view, apis.commentApi.view, apis.downloadApi.view );
		// An unknown name gives the default: header and footer around the webview, every other
		// view hidden, and no background.
		apis.uiApi.loadLayout( "no_such_layout" );
		waitForStyles();
		assertEquals( "Home", text( apis.headerPanelApi.view, 1 ) );
		assertNull( activity.pageLayout.getBackground() );
		for ( View view : new View[]{ activity.maskView, apis.menuPanelApi.view, apis.adViewApi.view, apis.galleryApi.view, apis.audioApi.view, apis.videoApi.view, apis.commentApi.view, apis.downloadApi.view } ) {
			assertEquals( View.GONE, view.getVisibility() );
		}
		assertEquals( View.VISIBLE, TestApp.webview( activity ).getVisibility() );
		bands( apis.headerPanelApi.view, activity.pageContext.webviewPanel.webviewContainer, apis.footerPanelApi.view );
	}

	@Test
	public void styleArrayAndSubViewUpdatesReachToolbars() throws Exception {
		apis.uiApi.loadLayout( "default_layout" );
		// Identifiers are ViewType values: 3 is MENU, and 2 is FOOTER, which is hidden here.
		apis.uiApi.loadStyles( "[{\"identifier\":3,\"content\":[{\"text\":\"Menu\"}]},{\"identifier\":2,\"visible\":false}]" );
		waitForStyles();
		TestApp.idleUntil( () -> apis.menuPanelApi.view.getVisibility() == View.VISIBLE );
		assertEquals( "Menu", text( apis.menuPanelApi.view, 0 ) );
		apis.headerPanelApi.view.setVisibility( View.GONE );
		// Context 1 with viewId 1 and 2 targets the header's first two children, and the update
		// makes the hidden header visible again.
		apis.uiApi.updateStyles( "[{\"context\":1,\"viewId\":1,\"text\":\"Title\"},{\"context\":1,\"viewId\":2,\"text\":\"7\"}]" );
		TestApp.idleUntil( () -> "Title".equals( text( apis.headerPanelApi.view, 0 ) ) );
		assertEquals( View.VISIBLE, apis.headerPanelApi.view.getVisibility() );
		assertEquals( "7", text( apis.headerPanelApi.view, 1 ) );
		assertEquals( View.GONE, apis.footerPanelApi.view.getVisibility() );
		apis.galleryApi.show( "{\"data\":[]}" );
		// With the gallery shown, the same context 1 and viewId 2 reach the gallery's praise
		// number instead of the header.
		apis.uiApi.updateStyles( "[{\"context\":1,\"viewId\":2,\"text\":\"12\"}]" );
		TestApp.idleUntil( () -> "12".equals( apis.galleryApi.getViewPicPraiseNum() ) );
	}

	@Test
	public void gpsQueryAnswersAndCallsBack() throws Exception {
		// Only "text" comes back, because empty and unknown property names are dropped, and the
		// result is also passed to the onSuccess function.
		assertEquals( "{\"text\":\"Home\"}", apis.uiApi.getProperties( "{\"gps\":{\"context\":1,\"viewId\":2},\"props\":[\"text\",\"\",\"none\"],\"onSuccess\":\"got\"}" ) );
		assertEquals( "javascript:got({\"text\":\"Home\"})", shadowOf( TestApp.webview( activity ) ).getLastLoadedUrl() );
		// Without a gps target or a props list the answer is "", and an unknown viewId gives an
		// empty object.
		assertEquals( "", apis.uiApi.getProperties( "{\"props\":[\"text\"]}" ) );
		assertEquals( "", apis.uiApi.getProperties( "{\"gps\":{\"context\":1,\"viewId\":2}}" ) );
		assertEquals( "{}", apis.uiApi.getProperties( "{\"gps\":{\"context\":1,\"viewId\":9},\"props\":[\"text\"]}" ) );
	}

	@Test
	public void cachedStylesConfigAudioAndCopies() throws Exception {
		assertNull( LayoutStyleManager.getContentUpdateUrl() );
		// The config's url_contupd becomes the static content-update URL.
		manager.setLayout( new LayoutBean( "{\"config\":{\"url_contupd\":\"http://u\"},\"audio\":{\"content\":[]}}" ) );
		assertEquals( "http://u", LayoutStyleManager.getContentUpdateUrl() );
		LayoutStyleManager.updateAudio( new JSONObject( "{\"a\":2,\"b\":3}" ) );
		final Map cached = manager.copyCachedStyles();
		assertEquals( "{\"a\":2,\"b\":3}", ( (ViewStyle)cached.get( ViewType.AUDIO ) ).getAttributes().toString() );
		( (ViewStyle)cached.get( ViewType.AUDIO ) ).getAttributes().put( "a", 5 );
		// Editing the copy must not reach the cached attributes, which still hold 2.
		assertEquals( 2, ( (ViewStyle)manager.copyCachedStyles().get( ViewType.AUDIO ) ).getAttributes().getInt( "a" ) );
		final ViewStyle header = (ViewStyle)manager.copyCurrentStyles().get( ViewType.HEADER );
		( (JSONObject)header.getSubViews().get( 1 ) ).put( "text", "changed" );
		// Current styles are copied down to their sub-view objects, so the header's second
		// sub-view keeps "Appcloud".
		assertEquals( "Appcloud", ( (JSONObject)( (ViewStyle)manager.copyCurrentStyles().get( ViewType.HEADER ) ).getSubViews().get( 1 ) ).getString( "text" ) );
	}
}
