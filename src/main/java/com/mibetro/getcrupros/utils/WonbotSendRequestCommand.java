/*
 * Builds request parameters from a query string and sends a GET request through the API
 * controller. If the location parameter is unresolved, it instead posts to the main thread and
 * gives the handling object a callback that performs the same send later. runInWorkerThread is the
 * entry point that keeps parameter processing and the direct send off the main thread.
 */
package com.mibetro.getcrupros.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibetro.common.messages.BotRequestParamsHandling;
import com.mibetro.common.util.html.params.ParamProcessor;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.rest.api.WonBotApiController;

import java.util.List;
import java.util.Map;

public class WonbotSendRequestCommand implements Runnable {

    private String mPath;
    private WonBotConfig mConfig;
    private String mQuery;
    private Context mContext;
    private WonBotApiController mWonBotApi;
    private BotRequestParamsHandling mRequestParamsHandling;

    public WonbotSendRequestCommand(String path, WonBotConfig config, String query, Context context,
                                    WonBotApiController wonBotApi,
                                    BotRequestParamsHandling requestParamsHandling) {
        mPath = path;
        mConfig = config;
        mQuery = query;
        // Only the application context is kept, so a command waiting on a background thread does
        // not hold an Activity alive.
        mContext = context.getApplicationContext();
        mWonBotApi = wonBotApi;
        mRequestParamsHandling = requestParamsHandling;
    }

    @Override
    public void run() {

        Map<String, List<Object>> params = new ParamProcessor(mContext).process(mQuery);

        // A first geo value of "ignore" means no location was resolved. The handling object is
        // called on the main looper, and if it is null the request is never sent.
        if (hasUnresolvedLocation(params)) {
            new Handler(Looper.getMainLooper()).post(
                    () -> {
                        if (mRequestParamsHandling != null) {
                            mRequestParamsHandling.onLocationUnavailable(
                                    () -> {
                                        mWonBotApi.sendGetRequest(mPath, params, mConfig);
                                        return null;
                                    }
                            );
                        }
                    }
            );
        } else {
            mWonBotApi.sendGetRequest(mPath, params, mConfig);
        }
    }

    private boolean hasUnresolvedLocation(Map<String, List<Object>> params) {
        // True only when the geo list exists, is non-empty and its first element equals "ignore";
        // later elements are not checked.
        return params != null && params.containsKey("geo") && params.get("geo") != null && !params.get("geo").isEmpty() && "ignore".equals(params.get("geo").get(0));
    }

    public void runInWorkerThread() {

        // On the main thread it starts a new thread; on any other thread it runs synchronously and
        // returns after the send call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(this).start();

        } else {
            run();
        }
    }
}
