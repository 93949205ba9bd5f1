package com.obnovan.base.network.loopj.android.http.handler;

/**
 * The app's text response handler under the package its callers import. It hands on to the
 * served loopj handler (android-async-http 1.4.8): subclasses override onStart, onSuccess(int,
 * Header[], String), onFailure(int, Header[], String, Throwable) and onFinish.
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
}
