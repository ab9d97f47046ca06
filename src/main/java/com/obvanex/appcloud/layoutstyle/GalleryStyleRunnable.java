/*
 * Passes its style to the gallery API given at construction. That API is fixed when the runnable
 * is built, not looked up through the manager.
 */
package com.obvanex.appcloud.layoutstyle;

import com.obvanex.appcloud.core.appui.api.Gallery_API;

import org.json.JSONObject;

/**
 * Applies the gallery style on the UI thread.
 */
final class GalleryStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final Gallery_API galleryApi;
    private final JSONObject style;

    GalleryStyleRunnable(LayoutStyleManager manager, Gallery_API galleryApi, JSONObject style) {
        this.manager = manager;
        this.galleryApi = galleryApi;
        this.style = style;
    }

    @Override
    public void run() {
        galleryApi.setAttribute(style);
    }
}
