package com.obvanex.appcloud.layoutstyle;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache of loaded images, by URL or by sized key.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Map bitmaps = Collections.synchronizedMap(new HashMap());

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The key of an image cropped to width x height.
     */
    public static String sizedKey(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    public boolean contains(String key) {
        return bitmaps.containsKey(key);
    }

    public Bitmap getBitmap(String key) {
        return (Bitmap)bitmaps.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }
}
