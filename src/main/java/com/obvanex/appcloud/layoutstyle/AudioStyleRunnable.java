/*
 * Styles the audio bar: it applies the attributes first, then refills the bar's buttons from the
 * sub content's attributes array. The audio view must be a LinearLayout, or the cast throws.
 */
package com.obvanex.appcloud.layoutstyle;

import android.widget.LinearLayout;

import com.obvanex.appcloud.core.appui.api.Audio_API;
import com.obvanex.appcloud.core.appui.api.BaseViewAPI;

import org.json.JSONObject;

/**
 * Styles the audio player bar, with its buttons from the sub content's attributes array.
 */
final class AudioStyleRunnable implements Runnable {

    private final LayoutStyleManager manager;
    private final Audio_API audio;
    private final JSONObject attributes;
    private final JSONObject subContent;

    AudioStyleRunnable(LayoutStyleManager manager, Audio_API audio, JSONObject attributes, JSONObject subContent) {
        this.manager = manager;
        this.audio = audio;
        this.attributes = attributes;
        this.subContent = subContent;
    }

    @Override
    public void run() {
        audio.setAttribute(attributes);
        BaseViewAPI.fillRow((LinearLayout)audio.view, JsonHelper.getArray(subContent, LayoutStyleManager.ATTRIBUTES_KEY));
    }
}
