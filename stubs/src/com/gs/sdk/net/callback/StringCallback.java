// Stand-in for the OkHttp helper library's (okhttputils) StringCallback, moved under com.gs.sdk.net.
// Both methods are called on the Android main thread.
package com.gs.sdk.net.callback;

import okhttp3.Call;

/**
 * Only these two methods; okhttputils' onBefore, onAfter and inProgress hooks are absent.
 */
public abstract class StringCallback {

    /**
     * The request failed: no answer, a non-2xx answer, or a request that could not be built
     * (call is null then).
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * The body of a 2xx answer.
     */
    public abstract void onResponse(String response, int id);
}
