/*
 * Loads bgimage from the assets as the page background, clearing the background when the name is
 * empty or the load fails. It colours the mask view only when a mask colour is given. The mask
 * view is shown only when there is a mask and visible is true.
 */
package com.obvanex.appcloud.layoutstyle;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.obvanex.appcloud.activity.AppcloudActivity;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Sets the page background from bgimage, an image in the assets, and colours the mask overlay by
 * mask, shown while visible is true.
 */
final class BgMaskStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONObject style;

    BgMaskStyleRunnable(LayoutStyleManager manager, JSONObject style) {
        this.manager = manager;
        this.style = style;
    }

    @Override
    public void run() {
        AppcloudActivity activity = manager.activity;
        String bgimage = JsonHelper.getString(style, LayoutStyleManager.BGIMAGE_KEY, "");
        BitmapDrawable background = null;
        // An empty or missing bgimage skips loading, and the background is then cleared below.
        if (bgimage.length() > 0) {
            try (InputStream in = activity.getAssets().open(bgimage)) {
                background = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
            }
            catch (Exception e) {
                Log.i("LayoutStyle", "no bgimage " + bgimage);
            }
        }
        // background is still null here when there was no image, which removes any earlier
        // background.
        activity.pageLayout.setBackground(background);
        String mask = JsonHelper.getString(style, LayoutStyleManager.MASK_KEY, null);
        if (mask != null) {
            // mask must be a colour string that Color.parseColor accepts; anything else throws out
            // of run.
            activity.maskView.setBackgroundColor(Color.parseColor(mask));
        }
        // optBoolean defaults to false, so a missing visible key hides the mask.
        boolean shown = mask != null && style.optBoolean("visible");
        activity.maskView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
