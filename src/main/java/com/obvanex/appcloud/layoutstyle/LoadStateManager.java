package com.obvanex.appcloud.layoutstyle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Load state of each image URL; 0 when not loaded. An item without a URL has no state.
 */
public final class LoadStateManager {

    private static final LoadStateManager INSTANCE = new LoadStateManager();

    private final Map states = new ConcurrentHashMap();

    public static LoadStateManager getInstance() {
        return INSTANCE;
    }

    public int getState(String url) {
        Integer state = url == null ? null : (Integer)states.get(url);
        return state == null ? 0 : state;
    }

    public void setState(String url, int state) {
        if (url != null) {
            states.put(url, state);
        }
    }
}
