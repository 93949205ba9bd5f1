/*
 * Stand-in for RongCloud IM's message content (io.rong.imlib.model.MessageContent): the body of a
 * message, a TextMessage or an ImageMessage. getSummary is the one-line text that lists show.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract String getSummary();

    @Override
    public int describeContents() {
        return 0;
    }
}
