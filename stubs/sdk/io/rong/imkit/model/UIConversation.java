/*
 * Stand-in for RongCloud IM kit's conversation list row (io.rong.imkit.model.UIConversation): what
 * a row of the conversation list shows of one conversation.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    /** A line for the latest message. */
    public String getConversationContent() {
        MessageContent latest = conversation.getLatestMessage();
        return latest == null ? "" : latest.getSummary();
    }
}
