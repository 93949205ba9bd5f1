package com.torbetra.longtutu.database;

import android.content.Context;

import com.torbetra.longtutu.vo.user_vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Chat partners kept in the local table USER_INFOS, as a chat start stores them and the chat screen reads them. */
@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static UserVo partner(String id, String nickname, String level) {
        UserVo u = new UserVo();
        u.setUserid(id);
        u.setNickname(nickname);
        u.setPhoto("http://127.0.0.1/" + id + ".png");
        u.setLevel(level);
        return u;
    }

    @Test
    public void storedPartnerIsFoundAgainAfterTheMemoryCacheIsCleared() {
        UserDataManager manager = UserDataManager.getInstance(context);
        // as PublicUtils.goConversation stores a partner: nickname and photo, here without a sex
        manager.insertOrReplaceUserInfos(partner("20001", "阿梅", "2"));
        manager.insertOrReplaceUserInfos(partner("20001", "阿梅梅", "3"));
        // as IMHelper.LoginOut clears the memory cache
        manager.clearChatList();

        UserVo found = manager.getUserInfosByUserId("20001");
        assertEquals("阿梅梅", found.getNickname());
        assertEquals("http://127.0.0.1/20001.png", found.getPhoto());
        assertEquals("3", found.getLevel());
        assertTrue(manager.hasUserId("20001"));
        assertTrue(manager.getFriendListId().contains("20001"));
        assertNull(manager.getUserInfosByUserId("20999"));
    }
}
