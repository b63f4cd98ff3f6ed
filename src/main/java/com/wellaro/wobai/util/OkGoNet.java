package com.wellaro.wobai.util;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络请求: posts a JSON string to the backend through OkGo and hands the answer to the main
 * thread.
 */
public class OkGoNet {

    private static OkGoNet instance;

    public static synchronized OkGoNet getInstance() {
        if (instance == null) {
            instance = new OkGoNet();
        }
        return instance;
    }

    /**
     * Sends json as the request body under the given tag. callBack gets the response body on the
     * main thread, or "" after a network failure or a non-2xx status. A cancelled request gets
     * no answer.
     */
    public void Post(String url, String json, String tag, final XCallBack callBack) {
        OkGo.getInstance().post(url, json, tag, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callBack, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = "";
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    }
                } catch (IOException e) {
                    result = "";
                } finally {
                    response.close();
                }
                deliver(call, callBack, result);
            }
        });
    }

    private void deliver(final Call call, final XCallBack callBack, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callBack.onResponse(result);
                }
            }
        });
    }

    public interface XCallBack {
        void onResponse(String result);
    }
}
