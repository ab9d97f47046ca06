/*
 * Applies a toolbar's attributes and content. A side menu gets both in one call; any other api
 * must be a ToolPanelAPI and gets its attributes before its content.
 */
package com.obvanex.appcloud.layoutstyle;

import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;
import com.obvanex.appcloud.core.appui.clazz.JsApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies a toolbar's attributes and content on the UI thread.
 */
final class ToolbarStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JsApi api;
    private final JSONObject attributes;
    private final JSONArray content;

    ToolbarStyleRunnable(LayoutStyleManager manager, JsApi api, JSONObject attributes, JSONArray content) {
        this.manager = manager;
        this.api = api;
        this.attributes = attributes;
        this.content = content;
    }

    @Override
    public void run() {
        // SideMenuAPI is checked first, so a side menu never reaches the ToolPanelAPI cast.
        if (api instanceof SideMenuAPI) {
            ((SideMenuAPI)api).setAttrAndContent(attributes, content);
        }
        else {
            ((ToolPanelAPI)api).setAttribute(attributes);
            ((ToolPanelAPI)api).setContent(content);
        }
    }
}
