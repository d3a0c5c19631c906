// Stand-in for the ad SDK's rewarded video: a load reports to its listener, on the main
// thread, that the video loaded; no video is played.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setUserId(String userId) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * This always reports loaded, while the SDK fetches a video and may report a failure instead.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
    }
}
