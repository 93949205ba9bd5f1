/*
 * Stand-in for RongCloud IM's text message (io.rong.message.TextMessage): the text and an extra
 * string that the app fills with JSON.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * Text body with a mutable extra string; its summary is the text, or empty for null, and
 * parcelling writes text then extra.
 */
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getSummary() {
        return content == null ? "" : content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            TextMessage m = new TextMessage(in.readString());
            m.setExtra(in.readString());
            return m;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
