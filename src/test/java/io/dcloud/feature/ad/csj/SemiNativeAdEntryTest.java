/*
 * Checks how SemiNativeAdEntry.Builder output turns into JSON. Numeric action type and show mode
 * codes become names, an image list becomes a JSON array, and an unset title is left out. ext is
 * read from the options object.
 */
package io.dcloud.feature.ad.csj;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class SemiNativeAdEntryTest {
    /**
     * Both codes get the same value, so one builder serves either key.
     */
    private static String named(int code, String key) {
        return new SemiNativeAdEntry.Builder().actionType(code).showMode(code).build().getJSONObject().optString(key);
    }

    @Test
    public void actionTypeAndShowModeCodesAreNamed() {
        // Codes 2 to 5 each have a name. Any other code, such as 0 and 6 here or 1 and 9 for
        // showMode, falls back to other.
        assertEquals(Arrays.asList("outer", "inner", "download", "dial", "other", "other"),
                Arrays.asList(named(2, "actionType"), named(3, "actionType"), named(4, "actionType"), named(5, "actionType"), named(0, "actionType"), named(6, "actionType")));
        assertEquals(Arrays.asList("small", "large", "multiple", "video", "other", "other"),
                Arrays.asList(named(2, "showMode"), named(3, "showMode"), named(4, "showMode"), named(5, "showMode"), named(1, "showMode"), named(9, "showMode")));
    }

    @Test
    public void jsonCarriesImagesAsAnArrayAndLeavesOutUnsetText() throws Exception {
        JSONObject json = new SemiNativeAdEntry.Builder().imgs(Arrays.asList("a.png", "b.png")).__id(7).build().getJSONObject();
        assertEquals("b.png", json.getJSONArray("imgs").getString(1));
        assertEquals(7, json.getInt("__id"));
        // No title was set, so the key must be missing from the JSON.
        assertEquals(false, json.has("title"));
    }

    @Test
    public void extComesFromTheOptions() throws Exception {
        // With no options, getExt gives an empty string rather than null.
        assertEquals("", new SemiNativeAdEntry.Builder().build().getExt());
        assertEquals("e5", new SemiNativeAdEntry.Builder().setOptions(new JSONObject().put("ext", "e5")).build().getExt());
    }
}
