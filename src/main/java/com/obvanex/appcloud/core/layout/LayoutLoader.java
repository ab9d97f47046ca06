/*
 * Reads a named JSON layout from the app's assets and wraps the text in a LayoutBean.
 */
package com.obvanex.appcloud.core.layout;

import android.content.res.AssetManager;

import com.obvanex.appcloud.core.appui.beans.LayoutBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 从assets/layout/<name>.json读取布局
 */
public final class LayoutLoader {

	private static AssetManager	assets;

	/**
	 * Must be called before getLayout. Until then, every call fails inside the try and returns
	 * null.
	 */
	public static void init( AssetManager assetManager ) {
		assets = assetManager;
	}

	/**
	 * 没有这个布局时返回null
	 */
	public static LayoutBean getLayout( String name ) {
		try ( InputStream in = assets.open( "layout/" + name + ".json" ) ) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ( ( n = in.read( buf ) ) > 0 ) {
				out.write( buf, 0, n );
			}
			return new LayoutBean( out.toString( "UTF-8" ) );
		} catch ( Exception e ) {
			return null;
		}
	}
}
