/*
 * A single shared instance runs a string request synchronously on a new worker thread and hands
 * the Response back through the HttpListener on the Looper of the thread that called connect.
 * getResponseObject wraps a response body in a Yodo1SDKResponse.
 */
package com.drateno.android.ops.net;

import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

public class Yodo1HttpManage {

    private static final Yodo1HttpManage instance = new Yodo1HttpManage();

    public static Yodo1HttpManage getInstance() {
        return instance;
    }

    /**
     * Runs the request off the calling thread and delivers the result on the calling thread's
     * Looper: onSucceed with a body, onFailed without one.
     */
    public void connect(final int what, final Request<String> request, final HttpListener<String> listener, boolean showLoading) {
        // Taken here on the calling thread, so connect must be called from a thread that has a
        // Looper, such as the main thread.
        final Handler handler = new Handler(Looper.myLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks only the worker thread, which ends once the result is posted.
                final Response<String> response = NoHttp.startRequestSync(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body, as a failed request gives, goes to onFailed.
                        if (response.get() != null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        }).start();
    }

    public Yodo1SDKResponse getResponseObject(int what, Response<String> response) {
        return new Yodo1SDKResponse(response.get());
    }
}
