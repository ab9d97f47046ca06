/*
 * Passes the style captured at construction to the ad API's setAttribute. The API itself is looked
 * up through the manager only when run.
 */
package com.obvanex.appcloud.layoutstyle;

import org.json.JSONObject;

/**
 * Shows the ad banner with its style.
 */
final class AdsStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONObject style;

    AdsStyleRunnable(LayoutStyleManager manager, JSONObject style) {
        this.manager = manager;
        this.style = style;
    }

    @Override
    public void run() {
        manager.viewManager.adViewApi.setAttribute(style);
    }
}
