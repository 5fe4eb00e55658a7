// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; the reward onUserRewarded receives. The stand-in never makes one
// (no rewarded ad is ever shown).
package com.applovin.mediation;

public interface MaxReward {
}
