package com.obvanex.appcloud.layoutstyle;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style of one view type: its attributes, the label and button styles for new sub views,
 * the sub views by viewId, and a sub content object.
 */
public final class ViewStyle implements Cloneable {

    private JSONObject attributes;
    private JSONObject labelStyle;
    private JSONObject buttonStyle;
    private JSONObject subContent;
    private Map subViews = new TreeMap();

    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    public JSONObject getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(JSONObject labelStyle) {
        this.labelStyle = labelStyle;
    }

    public JSONObject getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(JSONObject buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public JSONObject getSubContent() {
        return subContent;
    }

    public void setSubContent(JSONObject subContent) {
        this.subContent = subContent;
    }

    /**
     * viewId to the sub view's JSONObject.
     */
    public Map getSubViews() {
        return subViews;
    }

    /**
     * The sub views in viewId order.
     */
    public JSONArray getContent() {
        return new JSONArray(subViews.values());
    }

    /**
     * Copies every JSON object too, so edits to the copy never reach this style.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ViewStyle copy = (ViewStyle)super.clone();
        copy.attributes = copy(attributes);
        copy.labelStyle = copy(labelStyle);
        copy.buttonStyle = copy(buttonStyle);
        copy.subContent = copy(subContent);
        copy.subViews = new TreeMap();
        Iterator it = subViews.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            copy.subViews.put(key, copy((JSONObject)subViews.get(key)));
        }
        return copy;
    }

    private static JSONObject copy(JSONObject json) throws CloneNotSupportedException {
        try {
            return json == null ? null : new JSONObject(json.toString());
        }
        catch (JSONException e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
}
