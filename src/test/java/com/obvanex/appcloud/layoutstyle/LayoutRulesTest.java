/*
 * Checks how LayoutStyleManager.parseLayout merges a JSON layout into a map of ViewStyle objects
 * keyed by ViewType constants. Each test calls parse several times on the same map, so each later
 * call sees the styles left by the earlier ones; this is how merging, replacement and removal are
 * observed. The cases cover which value wins, how the config section is handled, the dropping of
 * views whose sections disappear unless marked singleton, the forced visibility of mask and
 * background image, and the defaults given to toolbar sub-views.
 */
package com.obvanex.appcloud.layoutstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvanex.appcloud.core.appui.beans.LayoutBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {

    /**
     * JUnit makes a new test instance per method, so this map starts empty in every test and
     * persists only across that test's parse calls.
     */
    final Map styles = new HashMap();

    void parse(String json) {
        LayoutStyleManager.parseLayout(styles, new LayoutBean(json));
    }

    JSONObject attrs(int type) {
        return ((ViewStyle)styles.get(type)).getAttributes();
    }

    @Test
    public void newValuesWinAndConfigIsReplacedAndKept() {
        parse("{\"toolbar\":{\"h\":{\"identifier\":1,\"color\":\"red\",\"height\":9}},\"config\":{\"a\":1,\"b\":2}}");
        // Same header identifier 1 without height: color is overwritten to blue while height 9
        // survives, whereas config is replaced whole, so key b is gone.
        parse("{\"toolbar\":{\"h\":{\"identifier\":1,\"color\":\"blue\"}},\"config\":{\"a\":3}}");
        assertEquals("blue", attrs(ViewType.HEADER).optString("color"));
        assertEquals(9, attrs(ViewType.HEADER).optInt("height"));
        assertEquals("{\"a\":3}", attrs(ViewType.CONFIG).toString());
        // A layout without a config section leaves the previous config in place.
        parse("{}");
        assertEquals("{\"a\":3}", attrs(ViewType.CONFIG).toString());
    }

    @Test
    public void missingSectionsDropAllButSingletons() {
        parse("{\"toolbar\":{\"h\":{\"identifier\":1,\"singleton\":true},\"f\":{\"identifier\":2},\"m\":{\"identifier\":3}},\"audio\":{\"singleton\":true},"
                + "\"webview\":{},\"video\":{\"singleton\":true,\"visible\":true},\"gallery\":{\"visible\":true},\"adsview\":{},\"commentBar\":{},\"mask\":\"#000000\",\"bgimage\":\"a.png\","
                + "\"downloaderview\":{\"singleton\":true}}");
        // Only the footer remains in the toolbar: the header survives because it is singleton, and
        // the non-singleton menu is dropped.
        parse("{\"toolbar\":{\"f\":{\"identifier\":2}}}");
        assertTrue(styles.containsKey(ViewType.HEADER));
        assertTrue(styles.containsKey(ViewType.FOOTER));
        assertFalse(styles.containsKey(ViewType.MENU));
        parse("{}");
        assertTrue(styles.containsKey(ViewType.HEADER));
        assertFalse(styles.containsKey(ViewType.FOOTER));
        assertTrue(styles.containsKey(ViewType.AUDIO));
        // Video and gallery entries are still present but with visible reset to false, while
        // webview, ads, comment bar, mask, background image and even the singleton downloader are
        // removed.
        assertFalse(attrs(ViewType.VIDEO).optBoolean("visible"));
        assertFalse(attrs(ViewType.GALLERY).optBoolean("visible"));
        for (int type : new int[] { ViewType.WEBVIEW, ViewType.ADS, ViewType.COMMENT_BAR, ViewType.MASK, ViewType.BG_IMAGE, ViewType.DOWNLOADER }) {
            assertFalse(styles.containsKey(type));
        }
    }

    @Test
    public void maskAndBgimageAreAlwaysVisible() throws Exception {
        // Mask and background image are seeded as hidden with alpha 5 to show that parsing sets
        // visible to true while keeping the other existing attributes.
        for (int type : new int[] { ViewType.MASK, ViewType.BG_IMAGE }) {
            ViewStyle hidden = new ViewStyle();
            hidden.setAttributes(new JSONObject("{\"visible\":false,\"alpha\":5}"));
            styles.put(type, hidden);
        }
        parse("{\"mask\":\"#112233\",\"bgimage\":\"b.png\"}");
        assertEquals("#112233", attrs(ViewType.MASK).getString("mask"));
        assertEquals("b.png", attrs(ViewType.BG_IMAGE).getString("bgimage"));
        assertTrue(attrs(ViewType.MASK).getBoolean("visible") && attrs(ViewType.BG_IMAGE).getBoolean("visible"));
        assertEquals(5, attrs(ViewType.MASK).getInt("alpha"));
    }

    @Test
    public void newSubViewsTakeButtonAndLabelDefaults() {
        parse("{\"button\":[{\"identifier\":1,\"color\":\"b\"},{\"context\":6,\"color\":\"g\"},{\"color\":\"none\"}],\"label\":{\"identifier\":1,\"size\":9},"
                + "\"toolbar\":{\"h\":{\"identifier\":1,\"content\":[{\"buttonType\":0,\"text\":\"L\"},{\"text\":\"B\"},{\"buttonType\":2},{\"viewId\":7,\"color\":\"own\"}]}}}");
        Map subViews = ((ViewStyle)styles.get(ViewType.HEADER)).getSubViews();
        // Items without viewId get keys 1, 2 and 3 in order, and the last keeps its viewId 7. Item
        // 1 (buttonType 0) takes the label defaults, so size 9 and no color. Item 2 (no
        // buttonType) takes the button with identifier 1 ('b'), item 3 (buttonType 2) takes the
        // button with context 6 ('g'), and item 7 keeps its own color.
        assertEquals(9, ((JSONObject)subViews.get(1)).optInt("size"));
        assertFalse(((JSONObject)subViews.get(1)).has("color"));
        assertEquals("b", ((JSONObject)subViews.get(2)).optString("color"));
        assertEquals("g", ((JSONObject)subViews.get(3)).optString("color"));
        assertEquals("own", ((JSONObject)subViews.get(7)).optString("color"));
        // The four content items yield exactly four sub-views; the button templates add no entries
        // of their own, and the 'none' button is applied to none of them.
        assertEquals("[1, 2, 3, 7]", subViews.keySet().toString());
    }
}
