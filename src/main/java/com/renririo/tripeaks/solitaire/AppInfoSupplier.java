/*
 * Returns one of six applet values picked by the fixed index, so each supplier instance always
 * reports the same field. Strings come back empty instead of null, int fields are widened to long,
 * and any index above 4 falls through to elapsed time.
 */
package com.renririo.tripeaks.solitaire;

public final class AppInfoSupplier implements GS60_Android_Supplier {

    public final int index;
    public final GameApplet applet;

    public AppInfoSupplier(final GameApplet applet, final int index) {
        this.index = index;
        this.applet = applet;
    }

    @Override
    public
    Object get() {
        switch (this.index) {
            case 0: {
                // A null title becomes an empty string, and the exact titles "fb" and "apple" are
                // renamed to "FB" and "AppleSignIn"; any other title is returned unchanged.
                return (this.applet.title == null) ? "" : (this.applet.title.compareTo("fb") == 0) ? "FB" : (this.applet.title.compareTo("apple") == 0) ? "AppleSignIn" : this.applet.title;
            }
            case 1: {
                return this.applet.appVersion != null ? this.applet.appVersion : "";
            }
            case 2: {
                return (long) this.applet.lastStatus;
            }
            case 3: {
                return (long) this.applet.colorB;
            }
            case 4: {
                return this.applet.startTime;
            }
            default: {
                // Integer division truncates to whole seconds, so 2,999 ms gives 2.
                return this.applet.elapsedMillis / 1000L;
            }
        }
    }
}
