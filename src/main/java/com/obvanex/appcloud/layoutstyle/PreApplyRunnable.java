/*
 * Hides each toolbar panel and bar whose view type has no entry in the manager's styleMap. It
 * makes the current webview visible when there is no webview style. Nothing here hides the
 * webview.
 */
package com.obvanex.appcloud.layoutstyle;

import android.view.View;

import com.obvanex.appcloud.core.appui.api.BaseViewAPI;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;

/**
 * Hides the toolbars and bars that the styles lack, and shows the webview when no style hides it.
 */
final class PreApplyRunnable implements Runnable {

    private final LayoutStyleManager manager;

    PreApplyRunnable(LayoutStyleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Covers every type id from HEADER to SIDE_MENU inclusive, so those ids must be
        // consecutive. Each int is boxed to an Integer key for containsKey.
        for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU + 1; i++) {
            if (!manager.styleMap.containsKey(i)) {
                manager.activity.toolbarController.panel(i).view.setVisibility(View.GONE);
            }
        }
        JsApiManager apis = manager.activity.appcloudViewManager;
        int[] types = {ViewType.AUDIO, ViewType.VIDEO, ViewType.COMMENT_BAR, ViewType.DOWNLOADER};
        // Parallel to types: the same index pairs a type with its bar, so the two arrays must stay
        // in the same order.
        BaseViewAPI[] bars = {apis.audioApi, apis.videoApi, apis.commentApi, apis.downloadApi};
        for (int i = 0; i < types.length; i++) {
            if (!manager.styleMap.containsKey(types[i])) {
                bars[i].view.setVisibility(View.GONE);
            }
        }
        if (!manager.styleMap.containsKey(ViewType.WEBVIEW)) {
            manager.activity.pageContext.webviewPanel.webviewContainer.getCurrentView().setVisibility(View.VISIBLE);
        }
    }
}
