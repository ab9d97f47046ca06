/*
 * Drives the download manager dialog end to end under Robolectric. Each test adds songs through
 * downloadApi, opens the manager screen, and polls each list row as one string of name, percent,
 * progress and button text until it matches. The local server here can hold a full response at
 * half its length on a shared latch, so a test can watch or cancel a download midway. It also
 * keeps the last Range header, so a resume can be checked.
 */
package com.obvanex.appcloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.DownloadMgrScreen;
import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;
import com.obvanex.appcloud.layoutstyle.ViewType;
import com.obvanex.appcloud.multimedia.PlayerManager;
import com.obvanex.appmill_s289.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith( RobolectricTestRunner.class )
public class DownloadTest {

	/**
	 * Must be set before any request reaches serve(); each handler waits on it for up to ten
	 * seconds after sending its first part.
	 */
	static CountDownLatch	gate;

	/**
	 * The Range header of the most recent request, or null when none was sent.
	 */
	static String			range;

	static AppcloudActivity	app;

	static DownloadMgrScreen	s;

	/** Serves files honouring "Range: bytes=n-"; a full response stops at half until gate opens. */
	static String serve( Map<String, byte[]> files ) throws Exception {
		final HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.setExecutor( Executors.newCachedThreadPool() );
		server.createContext( "/", ex -> {
			final byte[] body = files.get( ex.getRequestURI().getPath() );
			range = ex.getRequestHeaders().getFirst( "Range" );
			// Only the digits are kept, so "bytes=5000-" gives 5000 and the 206 reply carries the
			// bytes from there to the end.
			final int from = range == null ? 0 : Integer.parseInt( range.replaceAll( "\\D", "" ) );
			// A full request stops at the midpoint, while a ranged one sends everything before
			// waiting, so only first downloads pause.
			final int half = range == null ? body.length / 2 : body.length;
			ex.sendResponseHeaders( range == null ? 200 : 206, body.length - from );
			try ( OutputStream out = ex.getResponseBody() ) {
				out.write( body, from, half - from );
				out.flush();
				gate.await( 10, TimeUnit.SECONDS );
				out.write( body, half, body.length - half );
			} catch ( InterruptedException e ) {
			}
		} );
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	static byte[] song( int n ) {
		final byte[] b = new byte[n];
		for ( int i = 0; i < n; i++ ) {
			// The content depends on n, so files of different sizes differ; for n = 10000 the
			// first byte is 10000 mod 256, which is 16.
			b[i] = (byte)( i % 251 + n );
		}
		return b;
	}

	static void start( String... urls ) throws Exception {
		app = TestApp.start();
		for ( String url : urls ) {
			final String t = url.substring( url.length() - 1 );
			app.appcloudViewManager.downloadApi.add( "{url:'" + url + "',songId:'http://x/" + t + "',songName:'" + t + "',artist:'" + t.toUpperCase() + "',title:'" + t + "'}" );
		}
		app.appcloudViewManager.downloadApi.showManager();
		// The manager screen is read back as the latest dialog Robolectric recorded.
		s = (DownloadMgrScreen)ShadowDialog.getLatestDialog();
	}

	static View v( int row, int id ) {
		final View r = s.listView.getChildAt( row );
		// Returns null until the list has laid out that row, so row() returns "" and idleUntil
		// keeps polling instead of failing.
		return r == null ? null : r.findViewById( id );
	}

	static String t( int row, int id ) {
		return ( (TextView)v( row, id ) ).getText().toString();
	}

	/** "name percent progress/max button" */
	static String row( int i ) {
		final ProgressBar bar = (ProgressBar)v( i, R.id.download_progressBar1 );
		return bar == null ? "" : t( i, R.id.download_item_name ) + " " + t( i, R.id.download_item_tv ) + " " + bar.getProgress() + "/" + bar.getMax() + " " + t( i, R.id.download_btn_control );
	}

	static void click( int row ) {
		v( row, R.id.download_btn_control ).performClick();
	}

	static DownloadTask task( int i ) {
		return (DownloadTask)app.appcloudViewManager.downloadApi.tasks.get( i );
	}

	@Test
	public void addDownloadsSongsAndListFollowsBytes() throws Exception {
		gate = new CountDownLatch( 1 );
		final String base = serve( Map.of( "/a", song( 10000 ), "/b", song( 6000 ) ) );
		start( base + "/a", base + "/b" );
		// Both responses hang at half, 5000 of 10000 and 3000 of 6000, with the cancel button
		// showing.
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 50% 5000/10000 取消" ) && row( 1 ).equals( "B-b 50% 3000/6000 取消" ) );
		gate.countDown();
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 100% 10000/10000 播放" ) && row( 1 ).equals( "B-b 100% 6000/6000 播放" ) );
		assertArrayEquals( song( 6000 ), Files.readAllBytes( task( 1 ).getFile().toPath() ) );
	}

	@Test
	public void cancelStopsAndGoOnContinuesFromSavedBytes() throws Exception {
		gate = new CountDownLatch( 1 );
		start( serve( Map.of( "/a", song( 10000 ) ) ) + "/a" );
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 50% 5000/10000 取消" ) );
		click( 0 );
		// The click cancels the download, and state 1 shows the continue button.
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 50% 5000/10000 继续" ) );
		assertEquals( 1, task( 0 ).getState() );
		gate.countDown();
		// Waits for the cancelled download thread to end, so the file length checked next is
		// final.
		TestApp.idleUntil( () -> Thread.getAllStackTraces().keySet().stream().noneMatch( t -> t.getName().equals( "download" ) ) );
		assertEquals( 5000, task( 0 ).getFile().length() );
		// Resuming must ask for the bytes after the 5000 saved ones and must end with the full
		// content.
		click( 0 );
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 100% 10000/10000 播放" ) );
		assertEquals( "bytes=5000-", range );
		assertArrayEquals( song( 10000 ), Files.readAllBytes( task( 0 ).getFile().toPath() ) );
	}

	@Test
	public void failedDownloadShowsFailureAndRetries() throws Exception {
		final Map<String, byte[]> files = new ConcurrentHashMap<>();
		// The first server has no files yet and port 1 is expected to refuse connections, so both
		// downloads fail at 0/0.
		start( TestApp.serve( files ) + "/a", "http://127.0.0.1:1/b" );
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 0%(下载失败) 0/0 继续" ) && row( 1 ).equals( "B-b 0%(下载失败) 0/0 继续" ) );
		files.put( "/a", song( 300 ) );
		click( 0 );
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 100% 300/300 播放" ) );
		// added again: the saved file is not resumed
		app.appcloudViewManager.downloadApi.add( "{url:'" + task( 0 ).getUrl() + "',artist:A,title:a}" );
		TestApp.idleUntil( () -> row( 2 ).equals( "A-a 100% 300/300 播放" ) );
	}

	@Test
	public void playOpensSongPageAndPlaysFileFromStart() throws Exception {
		start( TestApp.serve( Map.of( "/a", song( 300 ) ) ) + "/a" );
		TestApp.idleUntil( () -> row( 0 ).endsWith( "播放" ) );
		final DataSource source = DataSource.toDataSource( task( 0 ).getFile().getPath() );
		// The shadow player needs media info for this source before it can prepare; 5000 is the
		// duration in milliseconds.
		ShadowMediaPlayer.addMediaInfo( source, new ShadowMediaPlayer.MediaInfo( 5000, 0 ) );
		click( 0 );
		// Playing a finished row opens the songId page and starts the shared player at position 0.
		assertEquals( "http://x/a", shadowOf( app ).getNextStartedActivity().getStringExtra( ViewType.KEY_URL ) );
		final MediaPlayer player = PlayerManager.getInstance().player;
		assertEquals( source, shadowOf( player ).getDataSource() );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( player ).getState() );
		assertEquals( 0, player.getCurrentPosition() );
	}

	@Test
	public void editModeShowsCheckBoxesAndKeepsChecks() throws Exception {
		final String base = TestApp.serve( Map.of() );
		start( base + "/a", base + "/b" );
		TestApp.idleUntil( () -> row( 1 ).endsWith( "继续" ) );
		s.editButton.performClick();
		TestApp.idleUntil( () -> v( 1, R.id.download_layout_checkbox ).getVisibility() == View.VISIBLE );
		v( 1, R.id.download_layout_checkbox ).performClick();
		assertTrue( ( (CheckBox)v( 1, R.id.download_item_cb ) ).isChecked() );
		// checkedStates is keyed by row position, and a row that was never checked has no entry.
		assertEquals( true, DownloadMgrScreen.checkedStates.get( 1 ) );
		assertNull( DownloadMgrScreen.checkedStates.get( 0 ) );
		// row 1's view reused for row 0 leaves row 1's check alone
		s.adapter.getView( 0, s.listView.getChildAt( 1 ), s.listView );
		assertEquals( true, DownloadMgrScreen.checkedStates.get( 1 ) );
		s.editButton.performClick();
		TestApp.idleUntil( () -> v( 1, R.id.download_layout_checkbox ).getVisibility() == View.GONE );
	}

	@Test
	public void adapterMapsStatesToButtonsAndZeroSizeToZeroPercent() throws Exception {
		final String base = TestApp.serve( Map.of() );
		start( base + "/a", base + "/b", base + "/c", base + "/d" );
		// Every lookup on this server misses, so all four tasks reach state 3 before their states
		// are set by hand.
		TestApp.idleUntil( () -> app.appcloudViewManager.downloadApi.tasks.stream().allMatch( t -> ( (DownloadTask)t ).getState() == 3 ) );
		for ( int i = 0; i < 4; i++ ) {
			task( i ).setState( i );
			task( i ).setTotalSize( i == 2 ? 0 : 200 );
			task( i ).setDownloadedSize( i * 50 + 50 );
		}
		s.adapter.notifyDataSetChanged();
		// State 0 plays, states 1 and 3 continue, and state 2 cancels; state 3 also adds the
		// failure label. Row 2 has a total of 0, so it shows 0% and 0/0 despite 150 downloaded
		// bytes, and row 0 shows 50 of 200 as 25%.
		TestApp.idleUntil( () -> row( 0 ).equals( "A-a 25% 50/200 播放" ) && row( 1 ).equals( "B-b 50% 100/200 继续" ) && row( 2 ).equals( "C-c 0% 0/0 取消" ) && row( 3 ).equals( "D-d 100%(下载失败) 200/200 继续" ) );
	}
}
