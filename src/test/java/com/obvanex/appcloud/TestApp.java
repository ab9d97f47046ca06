/*
 * Helpers shared by the app's Robolectric tests. start builds and sets up AppcloudActivity, then
 * polls through idleUntil until the loading bar is no longer visible. webview reads the
 * container's current view, and serve starts a local HTTP server that tests point pages or
 * downloads at. idleUntil drains the main looper before each check, so work posted to the UI
 * thread has run when a condition is tested.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app under Robolectric, waits for its background work, and serves test files on 127.0.0.1. */
public final class TestApp {

	public static AppcloudActivity start( Intent intent ) {
		final AppcloudActivity activity = Robolectric.buildActivity( AppcloudActivity.class, intent ).setup().get();
		// Readiness is judged by the loading bar alone: start returns only once it is hidden, or
		// fails after 10 s inside idleUntil.
		idleUntil( () -> activity.appcloudViewManager.loadingBarApi.view.getVisibility() != android.view.View.VISIBLE );
		return activity;
	}

	public static AppcloudActivity start() {
		return start( new Intent() );
	}

	public static AppcloudWebview webview( AppcloudActivity activity ) {
		return (AppcloudWebview)activity.pageContext.webviewPanel.webviewContainer.getCurrentView();
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void idleUntil( BooleanSupplier condition ) {
		final long end = System.currentTimeMillis() + 10000;
		while ( true ) {
			// Idling first runs every task queued on the main looper, so the condition sees the UI
			// state those tasks produce.
			shadowOf( Looper.getMainLooper() ).idle();
			if ( condition.getAsBoolean() ) {
				return;
			}
			// The deadline is checked only after a failed condition, so a condition that is
			// already true returns even past 10 s.
			assertTrue( "timed out", System.currentTimeMillis() < end );
			try {
				Thread.sleep( 10 );
			} catch ( InterruptedException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/** Serves each path's bytes (status 200, no length), any other path or a range with 500. Returns the base URL. */
	public static String serve( Map<String, byte[]> files ) throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the URL.
		final HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/", exchange -> {
			final byte[] body = exchange.getRequestHeaders().containsKey( "Range" ) ? null : files.get( exchange.getRequestURI().getPath() );
			// With this HTTP server a length of 0 sends a chunked body with no Content-Length, and
			// -1 sends no body, so a Range request or an unknown path gets an empty 500.
			exchange.sendResponseHeaders( body == null ? 500 : 200, body == null ? -1 : 0 );
			try ( OutputStream out = exchange.getResponseBody() ) {
				if ( body != null ) {
					out.write( body );
				}
			}
		} );
		server.start();
		// The URL has no trailing slash, so callers append paths starting with '/' that match the
		// map keys.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
