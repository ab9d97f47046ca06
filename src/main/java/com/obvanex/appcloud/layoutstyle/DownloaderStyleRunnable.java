/*
 * Passes the style captured at construction to the download API's setAttribute, with the API
 * looked up through the manager when run.
 */
package com.obvanex.appcloud.layoutstyle;

import org.json.JSONObject;

/**
 * Styles the downloader bar.
 */
final class DownloaderStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONObject style;

    DownloaderStyleRunnable(LayoutStyleManager manager, JSONObject style) {
        this.manager = manager;
        this.style = style;
    }

    @Override
    public void run() {
        manager.viewManager.downloadApi.setAttribute(style);
    }
}
