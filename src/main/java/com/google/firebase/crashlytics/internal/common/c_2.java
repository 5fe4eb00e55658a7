package com.google.firebase.crashlytics.internal.common;

import com.renririo.tripeaks.solitaire.AssetChecker;
import com.renririo.tripeaks.solitaire.GS60_Android_Main;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file source of the game (com.renririo.tripeaks.solitaire), kept under the name and package
 * its files use: b is the file name (null for loose files, which AssetEntry opens by key), a
 * whether it is read from the APK assets rather than the app's files directory.
 */
public final class c_2 {

    public final boolean a;
    public final Object b;

    public c_2(String path, boolean fromAssets) {
        this.b = path;
        this.a = fromAssets;
    }

    /**
     * Opens the file, as AssetEntry.load opens a bundle.
     */
    public final InputStream a() throws IOException {
        if (this.a) {
            return AssetChecker.assets.open((String) this.b);
        }
        return GS60_Android_Main.gs60_android_main.openFileInput((String) this.b);
    }
}
