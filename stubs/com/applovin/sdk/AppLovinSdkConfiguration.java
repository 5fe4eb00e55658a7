// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; what onSdkInitialized receives. The game reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
