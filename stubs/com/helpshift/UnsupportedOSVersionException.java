// Stand-in for the Helpshift SDK (com.helpshift:android-helpshift-aar), which no registry here
// serves: the exception Helpshift.install declares for an OS it doesn't support. The stand-in never
// throws it.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
