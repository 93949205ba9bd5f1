/*
 * Stand-in for UMeng push's alias tracking (com.umeng.message.UTrack): only its callback type.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
