/*
 * Posts an ad's data as JSON to the configured od server. Only the path of the given URL is
 * reused. The reply body is ignored, and failures are only logged.
 */
package com.od.core;

import com.google.gson.Gson;
import com.od.util.ODData;
import com.quavolin.core.utils.ContextProvider;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an event report (the ad as JSON) to the path of the given URL on the od server of the settings.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String url, ODData.Data data) {
        HttpUrl target = AdHelper.url(ContextProvider.getApplicationContext(), HttpUrl.get(url).encodedPath().substring(1));
        RequestBody body = RequestBody.create(new Gson().toJson(data), MediaType.get("application/json; charset=utf-8"));
        AdHelper.HTTP.newCall(new Request.Builder().url(target).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.getInstance().log("report", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response releases its connection back to the shared client.
                response.close();
            }
        });
    }
}
