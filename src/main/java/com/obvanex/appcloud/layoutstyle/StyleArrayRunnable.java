/*
 * Calls updateSubViews on the manager's live styleMap, not on a copy, so its changes land in the
 * current styles.
 */
package com.obvanex.appcloud.layoutstyle;

import org.json.JSONArray;

/**
 * Updates sub views of the current styles.
 */
final class StyleArrayRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONArray attrs;

    StyleArrayRunnable(LayoutStyleManager manager, JSONArray attrs) {
        this.manager = manager;
        this.attrs = attrs;
    }

    @Override
    public void run() {
        LayoutStyleManager.updateSubViews(manager, attrs, manager.styleMap);
    }
}
