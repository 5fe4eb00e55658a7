// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; the reward onUserRewarded receives, once a rewarded ad that test
// code filled (MaxRewardedAd.fill) has played.
package com.applovin.mediation;

public interface MaxReward {
}
