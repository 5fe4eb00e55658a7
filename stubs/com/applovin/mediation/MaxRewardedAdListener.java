// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; the rewarded listener (RewardedAdController). The stand-in never
// rewards: nothing is ever shown.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
