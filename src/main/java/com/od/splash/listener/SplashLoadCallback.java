/*
 * Handles the HTTP response for a splash ad request. On code 1 it passes the ad data to the
 * splash's loadHandler as a what-1 message for view building. Network, read and JSON errors, and
 * non-success codes, all go to the splash listener's onNo.
 */
package com.od.splash.listener;

import android.os.Message;

import com.od.core.AdLog;
import com.od.splash.ODSplash;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class SplashLoadCallback implements Callback {

    public final ODSplash splash;

    public SplashLoadCallback(ODSplash splash) {
        this.splash = splash;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        AdLog.getInstance().log("httpresponse", e.getMessage());
        // Unlike the reward callbacks, the exception message is passed on as the error text,
        // together with code 70001.
        splash.listener.onNo(70001, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String result = response.body().string();
            // Parsing happens before logging, so a body that fails to parse is never logged.
            ODData odData = ODJSONHelper.parseObject(result, ODData.class);
            AdLog.getInstance().log("httpresponse", result);
            // Code 1 is forwarded without a data null check; the what and obj set here are what
            // the handler receives.
            if (odData.getCode() == 1) {
                Message message = new Message();
                message.obj = odData.getData();
                message.what = 1;
                splash.loadHandler.sendMessage(message);
            } else {
                splash.listener.onNo(odData.getCode(), odData.getMessage());
            }
        } catch (IOException | JSONException e) {
            // Read and parse errors are printed and reported like a failed request.
            e.printStackTrace();
            splash.listener.onNo(70001, e.getMessage());
        }
    }
}
