/*
 * Passes the style captured at construction to the comment bar API, which is looked up through the
 * manager when run.
 */
package com.obvanex.appcloud.layoutstyle;

import org.json.JSONObject;

/**
 * Styles the comment bar.
 */
final class CommentBarStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final JSONObject style;

    CommentBarStyleRunnable(LayoutStyleManager manager, JSONObject style) {
        this.manager = manager;
        this.style = style;
    }

    @Override
    public void run() {
        manager.viewManager.commentApi.setAttribute(style);
    }
}
