// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; the log level the game sets (SUPPRESS).
package com.adjust.sdk;

public enum LogLevel {
    SUPPRESS
}
