/*
 * Rebuilds a toolbar's content from the array captured at construction. The api must be a
 * ToolPanelAPI, or the cast throws.
 */
package com.obvanex.appcloud.layoutstyle;

import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

import org.json.JSONArray;

/**
 * Rebuilds a toolbar's content on the UI thread.
 */
final class ToolbarContentRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JsApi api;
    private final JSONArray content;

    ToolbarContentRunnable(LayoutStyleManager manager, JsApi api, JSONArray content) {
        this.manager = manager;
        this.api = api;
        this.content = content;
    }

    @Override
    public void run() {
        ((ToolPanelAPI)api).setContent(content);
    }
}
