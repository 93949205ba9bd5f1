/*
 * Stores a log-in reply through UserInfoPreUtil, reads each field back, stores a partial reply
 * over it, then clears it. loginReply builds the UserVo the way the app gets it, by parsing a full
 * reply with InterfaceResultParser under F00.07, so the saved object has the shape the log-in
 * screen saves.
 */
package com.torbetra.longtutu.base.prefUser;

import android.content.Context;

import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The signed-in user as the log-in reply saves it and the screens read it back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoPreUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static UserVo loginReply(String body) {
        // The body is wrapped in a header with result 1 and empty info, so the parser treats it as
        // a successful reply.
        String json = "{\"header\":{\"result\":\"1\",\"info\":\"\"},\"body\":" + body + "}";
        return ((UserBody) InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.07", json)).getBody();
    }

    @Test
    public void savedLoginIsReadBackAndCleared() {
        UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(context);
        // Clearing first means the read-backs below can only come from this test's save.
        prefs.clearSpUserInfo();
        prefs.saveUserLoginInfo(loginReply("{\"token\":\"t-9\",\"userid\":\"10002\",\"nickname\":\"阿梅\",\"photo\":\"http://h/p.png\","
                + "\"sex\":\"1\",\"level\":\"2\",\"usertype\":\"2\",\"account\":\"1000\"}"), context);

        UserVo me = prefs.getSpUserInfo();
        assertEquals("10002", me.getUserid());
        assertEquals("阿梅", me.getNickname());
        assertEquals("http://h/p.png", me.getPhoto());
        assertEquals("1", me.getSex());
        assertEquals("2", me.getLevel());
        // The type, token and account are read through their own getters, not from the UserVo
        // returned by getSpUserInfo.
        assertEquals("2", prefs.getSpUserType());
        assertEquals("t-9", prefs.getSpUserToken());
        assertEquals("1000", prefs.getSpUserAccount());

        // a later reply without a field keeps the stored one
        prefs.saveUserLoginInfo(loginReply("{\"token\":\"t-10\",\"nickname\":\"\"}"), context);
        assertEquals("t-10", prefs.getSpUserToken());
        // The partial reply sends nickname as an empty string. The stored name is still kept, so
        // an empty value is treated like a missing one, while the non-empty token replaces the old
        // one.
        assertEquals("阿梅", prefs.getSpUserName());

        prefs.clearSpUserInfo();
        // After clearing, the token and id read back as empty strings, not null.
        assertEquals("", prefs.getSpUserToken());
        assertEquals("", prefs.getSpUserId());
    }
}
