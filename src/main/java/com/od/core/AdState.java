package com.od.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide ad state: the events already reported (impId plus "show" or "click"), and the
 * listener of the reward or full-screen video being shown.
 */
public class AdState {

    public interface RewardVideoListener {
        void onClick();

        void onNo(int code, String msg);

        void onClose();

        void onVideoEnd();

        void onShow();
    }

    public static final Map<String, String> reportedEvents = new HashMap<>();

    public static RewardVideoListener rewardListener;
}
