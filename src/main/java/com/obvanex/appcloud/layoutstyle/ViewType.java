package com.obvanex.appcloud.layoutstyle;

/**
 * View types of the layout styles, load states and intent keys. HEADER..SIDE_MENU are the
 * toolbars and must stay consecutive.
 */
public final class ViewType {

    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    public static final int MENU = 3;
    public static final int SHARE = 4;
    public static final int SIDE_MENU = 5;
    public static final int BUTTON = 6;
    public static final int AUDIO = 7;
    public static final int GALLERY = 8;
    public static final int BG_IMAGE = 9;
    public static final int MASK = 10;
    public static final int WEBVIEW = 11;
    public static final int VIDEO = 12;
    public static final int ADS = 13;
    public static final int CONFIG = 14;
    public static final int COMMENT_BAR = 15;
    public static final int DOWNLOADER = 16;

    /** An image that has been loaded. */
    public static final int STATE_LOADED = 1;

    public static final String KEY_FROM_GRID = "fromGrid";
    public static final String KEY_URL = "url";
    public static final String KEY_POSITION = "position";
    /** Appended to a page's URL to open its gallery page. */
    public static final String URL_SUFFIX = "#gallery";

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
