/*
 * Runs the app's request classes against a fresh LongtutuServer, with the stored user cleared
 * before each test. post() builds a body from key and value pairs and sends it through
 * RequestWrap.postCommonRequest. It waits until the Outcome callback reports requestFinish. The
 * first test shows that the token saved from a log-in reply lets a later call through, and that
 * clearing it gets a -199 refusal. The second builds paged F00.16 posts by hand through
 * RequestClient and parses the replies with InterfaceResultParser.
 */
package com.torbetra.longtutu.base.loopj;

import android.content.Context;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.server.LongtutuServer;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.user_vo.UserBody;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's request code against the server replacement: sessions, refusals and paged lists. */
@RunWith(RobolectricTestRunner.class)
public class RequestWrapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LongtutuServer.start(0);
        // Clearing the stored user makes every test start signed out. RequestWrap calls then carry
        // no token until a log-in reply is saved.
        UserInfoPreUtil.getInstance(context).clearSpUserInfo();
    }

    @After
    public void tearDown() {
        LongtutuServer.stop();
    }

    /** The outcome of one RequestWrap call. */
    private static class Outcome extends RequestAbstraceCallBack {
        /**
         * Each field is set by one callback only. A null body means requestSuccess never ran, and
         * a null refused means requestServerResponseFailure never ran.
         */
        CommonResultBody body;
        ResultHeaderVo refused;
        boolean finished;

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            body = resultBody;
        }

        @Override
        public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
            refused = resultvo;
        }

        @Override
        public void requestFinish() {
            finished = true;
        }
    }

    private Outcome post(String reqtype, String... kv) {
        HashMap<String, String> body = new HashMap<String, String>();
        // The arguments are read in pairs, so "mobile", "13800000002", "passwd", "123456" gives a
        // two-entry body. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        Outcome o = new Outcome();
        new RequestWrap(context, reqtype, body, o).postCommonRequest();
        // The wait is on finished, not on body, because a refused call never sets body. The
        // assertion message names the request type if no answer comes within the 5000 passed to
        // Screens.until.
        assertTrue(reqtype + " answered", Screens.until(() -> o.finished, 5000));
        return o;
    }

    @Test
    public void loginTokenOpensTheSessionAndNoTokenIsRefused() {
        Outcome login = post("F00.07", "mobile", "13800000002", "passwd", "123456");
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(context);
        // as the log-in screen keeps the reply
        prefs.saveUserLoginInfo(((UserBody) login.body).getBody(), context);
        assertFalse(prefs.getSpUserToken().isEmpty());
        // The id 10002 comes from the server's log-in reply, which saveUserLoginInfo stored.
        assertEquals("10002", prefs.getSpUserId());

        // This call succeeds only because RequestWrap now sends the saved token. Without it, the
        // same call is refused below.
        Outcome peer = post("F00.33", "fuid", "10003");
        assertEquals("阿杰", ((UserBody) peer.body).getBody().getNickname());

        prefs.clearSpUserInfo();
        Outcome refused = post("F00.33", "fuid", "10003");
        // With the token cleared, the call still finishes, but only the refusal path runs: body
        // stays null and the header carries -199.
        assertEquals(null, refused.body);
        assertEquals("-199", refused.refused.getResult());
    }

    @Test
    public void handBuiltPagedPostGivesAPageAndTheNext() {
        Outcome login = post("F00.07", "mobile", "13800000001", "passwd", "123456");
        String token = ((UserBody) login.body).getBody().getToken();

        // The first page is asked for with totalRows 0. The reply's pager then gives 2, and that
        // number is sent back with page 2, so each page holds one of the two rows.
        ResponseBodyBase first = page(token, 1, 0);
        assertEquals(1, first.getList().size());
        int total = first.getPager().getTotalRows();
        assertEquals(2, total);
        ResponseBodyBase second = page(token, 2, total);
        assertEquals(1, second.getList().size());
        assertEquals(2, second.getPager().getCurrentPage());
        String a = ((DynamicVo) first.getList().get(0)).getId();
        String b = ((DynamicVo) second.getList().get(0)).getId();
        // Different ids on the two pages show the server moves on to the next row rather than
        // repeating the first one.
        assertFalse(a + " twice", a.equals(b));
    }

    /** One page of my dynamics (F00.16), one row a page, posted by hand as the detail screens post theirs. */
    private ResponseBodyBase page(String token, int page, int totalRows) {
        // The reply goes into a one-element array so the anonymous handler can write it. Null
        // means no answer yet. On failure "" is written, which ends the wait, and the result check
        // below then fails.
        final String[] reply = new String[1];
        RequestClient.post(context, RequestPostJsonWrap.generateCommonPostEntity(context, "F00.16", token, page, 1, totalRows,
                new HashMap<String, String>()), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                reply[0] = "";
            }
        });
        assertTrue(Screens.until(() -> reply[0] != null, 5000));
        // The reply is parsed with the same request type it was posted under.
        ResponseBodyBase body = InterfaceResultParser.getResponseBodyFromJson(context, "F00.16", reply[0]);
        assertEquals("1", body.getHeader().getResult());
        return body;
    }
}
