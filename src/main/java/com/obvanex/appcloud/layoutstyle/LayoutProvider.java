package com.obvanex.appcloud.layoutstyle;

import com.obvanex.appcloud.core.appui.beans.LayoutBean;

import java.util.Map;

/**
 * Parses a layout into a copy of the current styles and makes it the manager's styles, so
 * singleton styles carry over between pages.
 */
final class LayoutProvider implements Runnable {

    private final LayoutStyleManager manager;
    private final LayoutBean layout;

    LayoutProvider(LayoutStyleManager manager, LayoutBean layout) {
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void run() {
        Map styles = manager.copyCurrentStyles();
        LayoutStyleManager.parseLayout(styles, layout);
        manager.styleMap = styles;
    }
}
