// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; the error a failed load answers with.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
