/*
 * Robolectric unit tests for helper code in libs: JSON and object filtering by FilterArrayHelper
 * and BaseObject, ArrayListPlus.swap, opening and listing assets through AssetLibs, and the Cubic
 * easing curves. Each test builds its own inputs, so the tests share no state. The asset test
 * depends on the test assets holding DroidSans.ttf and exactly two fonts, both DejaVu, under
 * fonts.
 */
package vn.talvoro.mememe.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.talvoro.mememe.libs.assetlibs.AssetLibs;
import vn.talvoro.mememe.libs.imageviewplus.zoom.Cubic;
import vn.talvoro.mememe.models.BaseObject;

@RunWith(RobolectricTestRunner.class)
public class LibsTest {

    /**
     * Minimal BaseObject whose toMap exposes only name, so the filters see a single key; a null
     * name shows how they treat a missing value.
     */
    static class Named extends BaseObject {
        private static final long serialVersionUID = 1L;
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public Map<String, String> toMap() {
            return Collections.singletonMap("name", name);
        }
    }

    @Test
    public void jsonFilterKeepsObjectsWhoseValuesHoldTheParamsAndIgnoresMissingKeys() throws Exception {
        JSONArray memes = new JSONArray("[{\"name\":\"lovely cat\",\"type\":\"png\"},"
                + "{\"name\":\"sad cat\",\"type\":\"gif\"},{\"name\":\"dog\",\"type\":\"png\"}]");
        // Both params must match. "cat" occurs inside "lovely cat" and "sad cat", but type png
        // leaves only the first; dog has type png but no "cat".
        JSONArray found = FilterArrayHelper.filter(memes, new JSONObject("{\"name\":\"cat\",\"type\":\"png\"}"));
        assertEquals(1, found.length());
        assertEquals("lovely cat", found.getJSONObject(0).getString("name"));
        // With name alone, both cat entries match, giving 2.
        assertEquals(2, FilterArrayHelper.filter(memes, new JSONObject("{\"name\":\"cat\"}")).length());
    }

    @Test
    public void objectFiltersKeepMatchesRejectNullValuesAndKeepAllWithoutParams() {
        Named cat = new Named("lovely cat");
        ArrayList<Named> list = new ArrayList<>(Arrays.asList(cat, new Named(null), new Named("dog")));
        Map<String, String> params = new HashMap<>();
        params.put("name", "cat");
        // The Named(null) element is dropped rather than causing an exception, and both helpers
        // must give the same result.
        assertEquals(Arrays.asList(cat), FilterArrayHelper.filterObject(list, params));
        assertEquals(Arrays.asList(cat), BaseObject.filterObject(list, params));
        // An empty params map keeps every element, including the one with a null name.
        assertEquals(list, FilterArrayHelper.filterObject(list, new HashMap<String, String>()));
        assertEquals(list, BaseObject.filterObject(list, new HashMap<String, String>()));
    }

    @Test
    public void swapExchangesOnlyIndexesInRange() {
        ArrayListPlus<String> list = new ArrayListPlus<>();
        list.addAll(Arrays.asList("a", "b", "c"));
        // Indexes 0 and 2 are exchanged and the middle element stays where it is.
        list.swap(0, 2);
        assertEquals(Arrays.asList("c", "b", "a"), list);
        // Index 3 is past the end of a three-element list; the list must come out unchanged and no
        // exception may be thrown.
        list.swap(1, 3);
        assertEquals(Arrays.asList("c", "b", "a"), list);
    }

    @Test
    public void assetLibsOpenAndListAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stream starts at the asset's first byte: a TrueType font's version 1.0
        InputStream font = AssetLibs.getInputStreambyFile(context, "DroidSans.ttf");
        byte[] head = new byte[4];
        assertEquals(4, font.read(head));
        assertArrayEquals(new byte[] { 0, 1, 0, 0 }, head);
        // A missing asset gives null from both open helpers rather than an exception.
        assertNull(AssetLibs.getInputStreambyFile(context, "missing.ttf"));
        assertNull(AssetLibs.getStringbyFile(context, "missing.txt"));

        assertEquals(Arrays.asList("DejaVuSansMono.ttf", "DejaVuSerif.ttf"), AssetLibs.listFiles(context, "fonts"));
        assertEquals(Arrays.asList("assets://fonts/DejaVuSansMono.ttf", "assets://fonts/DejaVuSerif.ttf"),
                AssetLibs.listFilesWithPrefix(context, "fonts"));
        // Each dictionary splits the file name at the dot, with the name before it and the type
        // after it; fileName holds the full name and prefixName the prefixed one.
        HashMap<String, String> mono = AssetLibs.listFileByDictionary(context, "fonts").get(0);
        assertEquals("DejaVuSansMono", mono.get("name"));
        assertEquals("ttf", mono.get("type"));
        assertEquals("DejaVuSansMono.ttf", mono.get("fileName"));
        assertEquals("assets://fonts/DejaVuSansMono.ttf", mono.get("prefixName"));
    }

    @Test
    public void cubicEasingGoesFromStartToStartPlusChange() {
        Cubic cubic = new Cubic();
        // The arguments act as time, start, change and duration: at time 0 every curve gives the
        // start, 10, and at time 2 it gives 10+30 = 40.
        assertEquals(10, cubic.easeIn(0, 10, 30, 2), 1e-9);
        // Halfway through, easeIn has moved little: 30*(1/2)^3+10 = 13.75.
        assertEquals(13.75, cubic.easeIn(1, 10, 30, 2), 1e-9);
        assertEquals(40, cubic.easeIn(2, 10, 30, 2), 1e-9);
        assertEquals(10, cubic.easeOut(0, 10, 30, 2), 1e-9);
        // easeOut mirrors it: 30*((1/2-1)^3+1)+10 = 36.25.
        assertEquals(36.25, cubic.easeOut(1, 10, 30, 2), 1e-9);
        assertEquals(40, cubic.easeOut(2, 10, 30, 2), 1e-9);
        assertEquals(10, cubic.easeInOut(0, 10, 30, 2), 1e-9);
        // easeInOut uses half the change over each half of the duration: 15*(0.5)^3+10 = 11.875 at
        // a quarter of the way, and 15+10 = 25 at the midpoint.
        assertEquals(11.875, cubic.easeInOut(0.5, 10, 30, 2), 1e-9);
        assertEquals(25, cubic.easeInOut(1, 10, 30, 2), 1e-9);
        assertEquals(40, cubic.easeInOut(2, 10, 30, 2), 1e-9);
    }
}
