/*
 * Stand-in for the OkGo HTTP library: one shared OkHttpClient, JSON posts carrying a tag, and
 * cancelling every request. The HTTP work is OkHttp's.
 */
package com.lzy.okgo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkGo {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private static OkGo instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Posts the string as it is as a JSON body. The callback runs on OkHttp's own threads.
     */
    public Call post(String url, String json, Object tag, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(RequestBody.create(JSON, json))
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Cancels every queued and running request, whatever its tag.
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
