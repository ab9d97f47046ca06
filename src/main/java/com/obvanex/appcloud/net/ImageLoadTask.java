/*
 * Loads one image on AsyncTask's thread pool, away from the UI thread. It fetches the image from
 * an http(s) URL or a file path, or reads it from ImageCache when download is false. A bitmap that
 * is found is stored in the cache under its address. LoadStateManager records STATE_LOADED or 0
 * for that address. onPostExecute then passes the same state, the bitmap and the caller's tag to
 * the LoadCallback.
 */
package com.obvanex.appcloud.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obvanex.appcloud.layoutstyle.ImageCache;
import com.obvanex.appcloud.layoutstyle.LoadStateManager;
import com.obvanex.appcloud.layoutstyle.ViewType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 后台加载一张图片：下载（http/https或文件路径）或取自缓存，按地址缓存，然后在UI线程回调
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	final Context		context;

	final JSONObject	tag;

	final boolean		download;

	final LoadCallback	callback;

	/**
	 * width、height和option是调用方的格子尺寸与选项，加载时不用
	 */
	public ImageLoadTask( Context context, JSONObject tag, boolean download, int width, int height, boolean option, LoadCallback callback ) {
		this.context = context;
		this.tag = tag;
		this.download = download;
		this.callback = callback;
	}

	public final void start( String[] urls ) {
		executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, urls );
	}

	@Override
	protected Bitmap doInBackground( String... urls ) {
		// Only urls[0] is loaded, and any further entries are ignored.
		final String url = urls[0];
		Bitmap bitmap = null;
		try {
			bitmap = download ? fetch( url ) : ImageCache.getInstance( context ).getBitmap( url );
		} catch ( Exception e ) {
			// A network, decode or cache error counts as a miss and gives state 0.
			bitmap = null;
		}
		if ( bitmap != null ) {
			ImageCache.getInstance( context ).putBitmap( url, bitmap );
		}
		LoadStateManager.getInstance().setState( url, bitmap != null ? ViewType.STATE_LOADED : 0 );
		return bitmap;
	}

	@Override
	protected void onPostExecute( Bitmap bitmap ) {
		callback.onLoaded( bitmap != null ? ViewType.STATE_LOADED : 0, bitmap, tag );
	}

	static Bitmap fetch( String url ) throws Exception {
		if ( !url.startsWith( "http://" ) && !url.startsWith( "https://" ) ) {
			return BitmapFactory.decodeFile( url.startsWith( "file://" ) ? url.substring( 7 ) : url );
		}
		final HttpURLConnection conn = (HttpURLConnection)new URL( url ).openConnection();
		try {
			// Any status other than 200 gives null rather than an exception.
			if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK ) {
				return null;
			}
			try ( InputStream in = conn.getInputStream() ) {
				return BitmapFactory.decodeStream( in );
			}
		} finally {
			conn.disconnect();
		}
	}
}
