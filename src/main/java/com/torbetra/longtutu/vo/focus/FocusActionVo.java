/*
 * Read-only result of a follow or unfollow action, carrying the affected user id and a contact
 * string.
 */
package com.torbetra.longtutu.vo.focus;

public class FocusActionVo {
    private String userid;//关注/取关的用户ID
    private String contact;//圈子群聊或者普通关注聊天会话ID

    public String getContact() {
        return contact;
    }

    public String getUserid() {
        return userid;
    }
}
