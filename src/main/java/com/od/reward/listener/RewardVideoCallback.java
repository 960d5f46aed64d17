/*
 * Handles the HTTP response for a rewarded video ad request. The body is parsed into ODData, and
 * when the code is 1 and data is present, ODRewardVideoActivity is opened with the data and isFull
 * set to false. A network error, any other code, or a read or JSON error each report to
 * AdState.rewardListener.onNo. That listener must therefore be set before the response arrives.
 */
package com.od.reward.listener;

import android.app.Activity;
import android.content.Intent;

import com.od.core.AdLog;
import com.od.core.AdState;
import com.od.reward.ODRewardVideo;
import com.od.reward.ODRewardVideoActivity;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoCallback implements Callback {

    public final Activity activity;

    public RewardVideoCallback(ODRewardVideo odRewardVideo, Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures always report the fixed code 70001.
        AdState.rewardListener.onNo(70001, "网络请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String result = response.body().string();
            AdLog.getInstance().log("httpresponse", result);
            // The raw body is logged before parsing, so it is still visible when the JSON turns
            // out to be invalid.
            ODData odData = ODJSONHelper.parseObject(new JSONObject(result), ODData.class);
            // A code of 1 with a null data block is treated as a failure and reported with the
            // server's code and message.
            if (odData.getCode() == 1 && odData.getData() != null) {
                Intent intent = new Intent(this.activity, ODRewardVideoActivity.class);
                intent.putExtra("data", odData.getData());
                // false marks the rewarded variant; FullScreenVideoCallback passes true.
                intent.putExtra("isFull", false);
                this.activity.startActivity(intent);
            } else {
                AdState.rewardListener.onNo(odData.getCode(), odData.getMessage());
            }
        } catch (IOException e) {
            // Read and parse errors are printed and reported like a failed request.
            e.printStackTrace();
            AdState.rewardListener.onNo(70001, "网络请求失败");
        } catch (JSONException e) {
            e.printStackTrace();
            AdState.rewardListener.onNo(70001, "网络请求失败");
        }
    }
}
