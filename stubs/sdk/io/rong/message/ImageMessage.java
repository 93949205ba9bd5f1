/*
 * Stand-in for RongCloud IM's image message (io.rong.message.ImageMessage): the image as a local
 * URI (file or content, readable on this device) and/or a remote one (http).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * Image body with a local and a remote URI, parcelled in that order; its summary is a fixed string
 * whatever the URIs are.
 */
public class ImageMessage extends MessageContent {

    private final Uri localUri;
    private final Uri remoteUri;

    public ImageMessage(Uri localUri, Uri remoteUri) {
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            Uri local = in.readParcelable(Uri.class.getClassLoader());
            Uri remote = in.readParcelable(Uri.class.getClassLoader());
            return new ImageMessage(local, remote);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
