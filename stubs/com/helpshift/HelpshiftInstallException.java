// Stand-in for the Helpshift SDK (com.helpshift:android-helpshift-aar), which no registry here
// serves: the exception Helpshift.install declares for a failed install. The stand-in never throws
// it.
package com.helpshift;

public class HelpshiftInstallException extends Exception {
    public HelpshiftInstallException(String message) {
        super(message);
    }
}
