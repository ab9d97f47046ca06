package com.obvanex.appcloud.layoutstyle;

import org.json.JSONArray;

/**
 * Applies a style array from the page over a copy of the current styles.
 */
final class StyleArrayProvider implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONArray attrs;

    StyleArrayProvider(LayoutStyleManager manager, JSONArray attrs) {
        this.manager = manager;
        this.attrs = attrs;
    }

    @Override
    public void run() {
        LayoutStyleManager.applyStyleArray(manager, attrs, manager.copyCurrentStyles());
    }
}
