/*
 * Parses a bare header under F00.07 and reads back its info text. The asserts show that a missing
 * or empty info is filled with text for the result code, while info the server sends is kept.
 */
package com.torbetra.longtutu.global;

import android.content.Context;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A reply that carries a result code but no text gets the code's text from ResultCodeUtil. */
@RunWith(RobolectricTestRunner.class)
public class ResultCodeUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String info(String reply) {
        ResultHeaderVo header = InterfaceResultParser.getResultBodyFromJson(context, "F00.07", reply).getHeader();
        return header.getInfo();
    }

    @Test
    public void replyWithoutTextGetsTheCodesText() {
        assertEquals("错误的手机密码", info("{\"header\":{\"result\":\"-10\"}}"));
        // An info that is present but empty is filled the same way as a missing one.
        assertEquals("您还未登录或登录信息已失效，请重新登录", info("{\"header\":{\"result\":\"-199\",\"info\":\"\"}}"));
        assertEquals("请求失败，请重试", info("{\"header\":{\"result\":\"-150\"}}"));
        // the server's own text is kept
        assertEquals("手机号或密码错误", info("{\"header\":{\"result\":\"-10\",\"info\":\"手机号或密码错误\"}}"));
    }
}
