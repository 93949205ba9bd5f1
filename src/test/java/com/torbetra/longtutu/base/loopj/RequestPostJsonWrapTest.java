/*
 * Checks the JSON entity that generateCommonPostEntity builds. The paged overload must give an
 * application/json entity with a header (reqtype, token, version, src, imei, mac), the body map as
 * given, and a pager. The overload without paging arguments, given an empty token, must leave out
 * both the token key and the pager.
 */
package com.torbetra.longtutu.base.loopj;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request envelope {header, body, pager} that every server call posts. */
@RunWith(RobolectricTestRunner.class)
public class RequestPostJsonWrapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagedPostCarriesHeaderBodyAndPager() throws Exception {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("fid", "3");
        // The three numbers are, in order, currentPage 2, pagesize 20 and totalRows 45, as the
        // pager asserts below show.
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, "F00.14", "tok-1", 2, 20, 45, body);

        assertEquals("application/json", entity.getContentType().getValue());
        JsonObject json = JsonParser.parseString(EntityUtils.toString(entity, "UTF-8")).getAsJsonObject();
        JsonObject header = json.getAsJsonObject("header");
        assertEquals("F00.14", header.get("reqtype").getAsString());
        assertEquals("tok-1", header.get("token").getAsString());
        assertEquals("1.0.10", header.get("version").getAsString());
        // For src, imei and mac only the keys' presence is checked; their values are never
        // compared.
        assertTrue(header.has("src") && header.has("imei") && header.has("mac"));
        assertEquals("3", json.getAsJsonObject("body").get("fid").getAsString());
        JsonObject pager = json.getAsJsonObject("pager");
        // The pager numbers are passed as ints but come back as JSON strings, so they are compared
        // as "2", "20" and "45".
        assertEquals("2", pager.get("currentPage").getAsString());
        assertEquals("20", pager.get("pagesize").getAsString());
        assertEquals("45", pager.get("totalRows").getAsString());
    }

    @Test
    public void postWithoutTokenLeavesTokenAndPagerOut() throws Exception {
        // This overload takes no page arguments, and the empty token must lead to no token key at
        // all rather than an empty value.
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, "F00.92", "", new HashMap<String, String>());

        JsonObject json = JsonParser.parseString(EntityUtils.toString(entity, "UTF-8")).getAsJsonObject();
        assertFalse(json.getAsJsonObject("header").has("token"));
        assertTrue(json.has("body"));
        assertFalse(json.has("pager"));
    }
}
