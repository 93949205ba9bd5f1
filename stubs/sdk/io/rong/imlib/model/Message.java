/*
 * Stand-in for RongCloud IM's message (io.rong.imlib.model.Message). targetId is the other side of
 * the conversation as its owner sees it: the peer of a private chat, or the chat room.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable message that is parcelled field by field. writeToParcel and CREATOR must keep the same
 * order, and the type is written by enum name so valueOf restores it.
 */
public class Message implements Parcelable {

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeParcelable(content, flags);
        dest.writeLong(sentTime);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in.readInt(), Conversation.ConversationType.valueOf(in.readString()),
                    in.readString(), in.readString(),
                    (MessageContent) in.readParcelable(MessageContent.class.getClassLoader()), in.readLong());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
