package com.obvanex.appcloud.layoutstyle;

import android.view.View;

/**
 * Hides the toolbars that the styles lack.
 */
final class PreApplyRunnable implements Runnable {

    private final LayoutStyleManager manager;

    PreApplyRunnable(LayoutStyleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU + 1; i++) {
            if (!manager.styleMap.containsKey(i)) {
                manager.activity.toolbarController.panel(i).view.setVisibility(View.GONE);
            }
        }
    }
}
