// Stand-in for the ad SDK's reward item, which the app receives and does not read.
package com.google.android.gms.ads.reward;

/**
 * This has no getType or getAmount, unlike the SDK's interface.
 */
public interface RewardItem {
}
