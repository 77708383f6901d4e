/*
 * Forwards each response callback to a nested handler by posting it to the thread whose Looper the
 * wrapper was built on, so a wrapper created on the UI thread runs the nested handler there.
 */
package com.fenvalix.common.http;

import android.os.Handler;

import org.apache.http.HttpResponse;

public class UiThreadExecutionResponseHandlerWrapper implements IResponseHandler {

    private final IResponseHandler nestedResponseHandler;

    private final Handler handler;

    public UiThreadExecutionResponseHandlerWrapper(IResponseHandler nestedResponseHandler) {
        this.nestedResponseHandler = nestedResponseHandler;
        // The no-argument Handler binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        this.handler = new Handler();
    }

    public void onException(final Exception thrownException) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                nestedResponseHandler.onException(thrownException);
            }
        });
     }

    public void onReponse(final HttpResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    nestedResponseHandler.onReponse(response);
                } catch (Exception e) {
                    nestedResponseHandler.onException(e);
                }
            }
        });
    }
}
