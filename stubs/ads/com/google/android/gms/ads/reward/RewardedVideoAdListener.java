// Stand-in for the ad SDK's rewarded video listener: the calls the app answers.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoStarted();
}
