/*
 * Hides the ad view, found through the manager's view manager at run time.
 */
package com.obvanex.appcloud.layoutstyle;

import android.view.View;

/**
 * Hides the ad banner.
 */
final class AdsClearRunnable implements Runnable {

    private final LayoutStyleManager manager;

    AdsClearRunnable(LayoutStyleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.viewManager.adViewApi.view.setVisibility(View.GONE);
    }
}
