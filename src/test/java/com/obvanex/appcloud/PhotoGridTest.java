/*
 * Tests the photo grid and the full-screen gallery behind the gallery API against a local PNG
 * server that records the paths asked for. The grid must load each thumbnail once at cell size,
 * defer loads while scrolling, and on a click either open a gallery page at that position or run
 * the item's href. The gallery shows full pictures from URLs or files and reports praise. A
 * two-finger spread switches it to a zoom view that pans, scales and hides on a tap.
 */
package com.obvanex.appcloud;

import static android.view.MotionEvent.*;
import static com.obvanex.appcloud.TestApp.idleUntil;
import static com.obvanex.appcloud.layoutstyle.ViewType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.graphics.*;
import android.view.*;
import android.widget.ImageView;
import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.*;
import com.obvanex.appcloud.layoutstyle.*;
import com.obvanex.appmill_s289.R;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class PhotoGridTest {

	/**
	 * Server threads append to this list, so it is a synchronized Vector.
	 */
	final List<Object> hits = new Vector<>();

	/**
	 * A 200 by 150 PNG; the gallery later checks its full width of 200.
	 */
	static byte[] png() {
		var out = new ByteArrayOutputStream();
		Bitmap.createBitmap( 200, 150, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
		return out.toByteArray();
	}

	/** Serves PNGs /0../(n-1), noting paths asked for */
	String serve( int n ) throws Exception {
		var files = new HashMap<String, byte[]>() {
			// Each lookup through get is recorded, whether the path is found or not.
			public byte[] get( Object path ) { hits.add( path ); return super.get( path ); }
		};
		for ( int i = 0; i < n; i++ ) {
			files.put( "/" + i, png() );
		}
		return TestApp.serve( files );
	}

	static String items( String base, int n, String href ) {
		String data = "";
		for ( int i = 0; i < n; i++ ) {
			data += ",{'small_photo':'" + base + "/" + i + "'" + ( i == n - 1 && href != null ? ",'href':'" + href + "'" : "" ) + "}";
		}
		// substring(1) drops the leading comma, so items("b", 2, null) gives
		// {'numColumns':3,'data':[{'small_photo':'b/0'},{'small_photo':'b/1'}]}.
		return "{'numColumns':3,'data':[" + data.substring( 1 ) + "]}";
	}

	static PhotoGridView grid( AppcloudActivity page, String json ) throws Exception {
		var api = page.appcloudViewManager.galleryApi;
		api.showGrid( json );
		var grid = (PhotoGridView)( (ViewGroup)api.view ).getChildAt( 0 );
		// Waits until cells exist, so tests can index them at once.
		idleUntil( () -> grid.getChildCount() > 0 );
		return grid;
	}

	static int res( View view ) {
		return shadowOf( ( (ImageView)view ).getDrawable() ).getCreatedFromResId();
	}

	static Bitmap shown( View view ) {
		// A drawable not built from a resource reports -1 and is read as a loaded bitmap, while
		// placeholders give null.
		return res( view ) == -1 ? ( (android.graphics.drawable.BitmapDrawable)( (ImageView)view ).getDrawable() ).getBitmap() : null;
	}

	static void touch( View view, int action, float... xy ) {
		var at = new PointerCoords[xy.length / 2];
		for ( int i = 0; i < at.length; i++ ) {
			at[i] = new PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long time = android.os.SystemClock.uptimeMillis();
		// xy holds one x,y pair per pointer, and the ids 0 and 1 allow at most two fingers.
		view.dispatchTouchEvent( obtain( time, time, action, at.length, new int[]{ 0, 1 }, at, 0, 1, 1, 0, 0, 0, 0 ) );
	}

	@Test
	public void gridLoadsThumbnailsOnce() throws Exception {
		var page = TestApp.start();
		var base = serve( 4 );
		for ( int pass = 0; pass < 2; pass++ ) {
			// Item 4 asks for /4, which the server lacks, and item 5 has no URL; both must end
			// with the failed drawable.
			var grid = grid( page, items( base, 6, null ).replace( "'small_photo':'" + base + "/5'", "'x':0" ) );
			idleUntil( () -> res( grid.getChildAt( 4 ) ) == R.drawable.load_failed && res( grid.getChildAt( 5 ) ) == R.drawable.load_failed );
			for ( int i = 0; i < 4; i++ ) {
				var view = grid.getChildAt( i );
				idleUntil( () -> shown( view ) != null );
				var cell = view.getLayoutParams();
				var bitmap = shown( view );
				// Each bitmap is cached under its URL plus the cell size, and is scaled exactly to
				// the cell.
				assertSame( ImageCache.getInstance( page ).getBitmap( ImageCache.sizedKey( base + "/" + i, cell.width, cell.height ) ), bitmap );
				// Across both passes each path is fetched only once, so the second grid gets its
				// images from the cache.
				assertEquals( cell.width + "x" + cell.height + " 1", bitmap.getWidth() + "x" + bitmap.getHeight() + " " + Collections.frequency( hits, "/" + i ) );
			}
		}
	}

	@Test
	public void scrollLoadsWhenItStops() throws Exception {
		var grid = grid( TestApp.start(), items( serve( 30 ), 30, null ) );
		idleUntil( () -> shown( grid.getChildAt( grid.getChildCount() - 1 ) ) != null );
		touch( grid, ACTION_DOWN, 150, 300 );
		touch( grid, ACTION_MOVE, 150, 50 );
		int last = grid.getLastVisiblePosition();
		var cell = grid.getChildAt( last - grid.getFirstVisiblePosition() );
		// Mid-scroll, the newly exposed last cell keeps its placeholder, and no request has been
		// made for it yet.
		assertTrue( last > 11 && res( cell ) == R.drawable.default_load_grid && !hits.contains( "/" + last ) );
		// A second passes with no movement before the release, so the scroll ends at rest and the
		// cell then loads.
		android.os.SystemClock.sleep( 1000 );
		touch( grid, ACTION_MOVE, 150, 50 );
		touch( grid, ACTION_UP, 150, 50 );
		idleUntil( () -> shown( cell ) != null );
	}

	@Test
	public void clickOpensGalleryOrRunsHref() throws Exception {
		var page = TestApp.start();
		var grid = grid( page, items( "/none", 3, "fn()" ) );
		grid.performItemClick( grid.getChildAt( 1 ), 1, 1 );
		var intent = shadowOf( page ).getNextStartedActivity();
		// Item 1 has no href, so clicking it opens a gallery page at this page's URL plus
		// URL_SUFFIX, at position 1.
		assertEquals( AppcloudActivity.class.getName() + " true " + AppcloudActivity.START_PAGE + URL_SUFFIX + " 1", intent.getComponent().getClassName() + " " + intent.getBooleanExtra( KEY_FROM_GRID, false ) + " " + intent.getStringExtra( KEY_URL ) + " " + intent.getIntExtra( KEY_POSITION, -1 ) );
		grid.performItemClick( grid.getChildAt( 2 ), 2, 2 );
		// The last item's href is called with the clicked position, so fn() becomes fn(2).
		assertEquals( "javascript:fn(2)", shadowOf( TestApp.webview( page ) ).getLastLoadedUrl() );
	}

	/** gallery page at 1 of 3 pictures, 1 a file */
	AppcloudActivity gallery() throws Exception {
		var base = serve( 3 );
		var file = "file://" + Files.write( Files.createTempFile( "pic", ".png" ), png() );
		var page = TestApp.start( new android.content.Intent().putExtra( KEY_FROM_GRID, true ).putExtra( KEY_URL, base + URL_SUFFIX ).putExtra( KEY_POSITION, 1 ) );
		var api = page.appcloudViewManager.galleryApi;
		api.show( items( base, 3, null ).replace( base + "/1", file ) );
		var gallery = api.mGalleryManager.gallery;
		idleUntil( () -> shown( gallery.getSelectedView() ) != null );
		var picture = ImageCache.getInstance( page ).getBitmap( file );
		assertSame( picture, shown( gallery.getSelectedView() ) );
		// The gallery keeps the picture's full width of 200 and opens at position 1, taken from
		// the intent.
		assertEquals( "200 1 of 3", picture.getWidth() + " " + gallery.getSelectedItemPosition() + " of " + gallery.getCount() );
		return page;
	}

	@Test
	public void galleryShowsPositionAndPraise() throws Exception {
		var page = gallery();
		var api = page.appcloudViewManager.galleryApi;
		api.mGalleryManager.setPraiseNum( "12" );
		assertEquals( "true 12", api.isViewSinglePicFlag() + " " + api.getViewPicPraiseNum() );
		// A gps query for context 1 and viewId 2 now answers with the gallery's praise number.
		assertEquals( "{\"text\":\"12\"}", page.layoutStyleManager.invokeGpsCallback( new JSONObject( "{'gps':{'context':1,'viewId':2},'props':['text']}" ) ) );
		api.show( "{'data':[{},{}]}" );
		// Two items without URLs must show the failed drawable.
		idleUntil( () -> res( api.mGalleryManager.gallery.getSelectedView() ) == R.drawable.load_failed );
	}

	@Test
	public void spreadZoomsAndTapHides() throws Exception {
		var manager = gallery().appcloudViewManager.galleryApi.mGalleryManager;
		var zoom = manager.zoomController.touchView;
		var gallery = manager.gallery;
		assertEquals( View.GONE, zoom.getVisibility() );
		touch( gallery, ACTION_DOWN, 140, 200 );
		// The second finger lands 20 pixels from the first, and the move spreads them to 100
		// apart, which shows the zoom view with the same drawable.
		touch( gallery, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 140, 200, 160, 200 );
		touch( gallery, ACTION_MOVE, 100, 200, 200, 200 );
		assertEquals( View.VISIBLE, zoom.getVisibility() );
		assertSame( ( (ImageView)gallery.getSelectedView() ).getDrawable(), zoom.getDrawable() );
		// c will hold the gallery image's matrix, which the zoom view is expected to start from.
		var m = new float[9];
		var c = new float[9];
		idleUntil( () -> zoom.getWidth() > 0 );
		( (ImageView)gallery.getSelectedView() ).getImageMatrix().getValues( c );
		// spread x3 about (15,5), then a drag by 45
		touch( zoom, ACTION_DOWN, 5, 5 );
		touch( zoom, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 5, 5, 15, 5 );
		touch( zoom, ACTION_MOVE, 0, 5, 30, 5 );
		touch( zoom, ACTION_UP, 0, 5 );
		touch( zoom, ACTION_DOWN, 5, 5 );
		touch( zoom, ACTION_MOVE, 50, 50 );
		touch( zoom, ACTION_UP, 50, 50 );
		zoom.getImageMatrix().getValues( m );
		assertEquals( 3 * c[0], m[0], 1e-3 );
		// Scaling by 3 about x = 15 maps the x translation to 3*c[2] - 30, and the drag adds 45,
		// which gives 3*c[2] + 15.
		assertEquals( 3 * c[2] + 15, m[2], 1e-3 );
		assertEquals( View.VISIBLE, zoom.getVisibility() );
		touch( zoom, ACTION_DOWN, 5, 5 );
		// A tap without movement hides the zoom view again.
		touch( zoom, ACTION_UP, 5, 5 );
		assertEquals( View.GONE, zoom.getVisibility() );
	}
}
