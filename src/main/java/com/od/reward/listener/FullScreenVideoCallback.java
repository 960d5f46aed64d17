/*
 * Handles the HTTP response for a full-screen video ad request. The body is parsed into ODData,
 * and on success ODRewardVideoActivity is opened with the ad data and isFull set to true. A
 * network error, a non-success code, or a read or JSON error each end in
 * AdState.rewardListener.onNo. That listener is used without a null check, so it must be set
 * before the response arrives.
 */
package com.od.reward.listener;

import android.app.Activity;
import android.content.Intent;

import com.od.core.AdLog;
import com.od.core.AdState;
import com.od.reward.ODFullScreenVideo;
import com.od.reward.ODRewardVideoActivity;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenVideoCallback implements Callback {

    public final Activity activity;

    public FullScreenVideoCallback(ODFullScreenVideo odFullScreenVideo, Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure reports the fixed code 70001 rather than anything taken from the
        // exception.
        AdState.rewardListener.onNo(70001, "网络请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String result = response.body().string();
            AdLog.getInstance().log("httpresponse", result);
            ODData odData = ODJSONHelper.parseObject(new JSONObject(result), ODData.class);
            // Success needs both code 1 and a non-null data block. Any other code, including 1
            // with null data, goes to onNo with the server's code and message.
            if (odData.getCode() == 1 && odData.getData() != null) {
                Intent intent = new Intent(this.activity, ODRewardVideoActivity.class);
                intent.putExtra("data", odData.getData());
                // true marks the full-screen variant; RewardVideoCallback starts the same activity
                // with false.
                intent.putExtra("isFull", true);
                this.activity.startActivity(intent);
            } else {
                AdState.rewardListener.onNo(odData.getCode(), odData.getMessage());
            }
        } catch (IOException e) {
            // A read or JSON error is printed and reported like a failed request.
            e.printStackTrace();
            AdState.rewardListener.onNo(70001, "网络请求失败");
        } catch (JSONException e) {
            e.printStackTrace();
            AdState.rewardListener.onNo(70001, "网络请求失败");
        }
    }
}
