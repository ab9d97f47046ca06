package com.obvanex.appcloud.layoutstyle;

import android.graphics.Bitmap;

/**
 * Screen size, and cropping images to a cell.
 */
public final class DisplayUtil {

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Crops the centre of bmp to the shape of width x height and scales it to that size. Returns
     * bmp itself when it already has that size.
     */
    public static Bitmap cropBitmap(Bitmap bmp, int width, int height) {
        if (bmp.getWidth() == width && bmp.getHeight() == height) {
            return bmp;
        }
        float scale = Math.max((float)width / bmp.getWidth(), (float)height / bmp.getHeight());
        int w = Math.min(bmp.getWidth(), Math.round(width / scale));
        int h = Math.min(bmp.getHeight(), Math.round(height / scale));
        Bitmap centre = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(centre, width, height, true);
    }
}
