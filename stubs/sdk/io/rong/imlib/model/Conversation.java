/*
 * Stand-in for RongCloud IM's conversation (io.rong.imlib.model.Conversation): one user's chat with
 * one peer (or a system sender), with its unread count, its latest message and its top flag.
 */
package io.rong.imlib.model;

/**
 * Keeps a conversation's type and target id, fixed at construction, with a mutable unread count,
 * top flag and latest message.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), CHATROOM("chatroom"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private int unreadMessageCount;
    private Message latestMessage;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int count) {
        unreadMessageCount = count;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public void setLatestMessage(Message message) {
        latestMessage = message;
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
