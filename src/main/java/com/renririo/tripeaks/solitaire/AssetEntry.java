/*
 * Describes one indexed file as a c_2 source plus an offset and a length. load opens the matching
 * stream, skips to the offset for bundle members, and reads exactly length bytes, logging failures
 * and returning null or a buffer.
 */
package com.renririo.tripeaks.solitaire;

import java.io.EOFException;
import java.io.InputStream;

public final class AssetEntry {
    /**
     * Not final: 0 means "whole file", and the first load of a plain file replaces it with
     * stream.available().
     */
    public int length;
    public final int offset;
    public final com.google.firebase.crashlytics.internal.common.c_2 source;

    public AssetEntry(com.google.firebase.crashlytics.internal.common.c_2 source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    /**
     * The key is opened directly when source.b is null. Otherwise source.b is opened as a path and
     * the stream is skipped to offset. source.a picks AssetChecker.assets or the files directory,
     * so ensureScanned must have run first.
     */
    public final byte[] load(String key) {
        com.google.firebase.crashlytics.internal.common.c_2 source = this.source;
        InputStream stream = null;
        byte[] result = null;

        try {
            Object marker = source.b;
            if (marker == null) {
                if (source.a) {
                    stream = AssetChecker.assets.open(key);
                } else {
                    stream = GS60_Android_Main.gs60_android_main.openFileInput(key);
                }
                if (this.length == 0) {
                    this.length = stream.available();
                }
            } else {
                String path = (String) marker;
                InputStream openedStream;
                if (source.a) {
                    openedStream = AssetChecker.assets.open(path);
                } else {
                    openedStream = GS60_Android_Main.gs60_android_main.openFileInput(path);
                }
                stream = openedStream;
                stream.skip(this.offset);
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge(
                    "GS60",
                    android.support.v4.media.q_2.x("AssetMgr: Exception *opening* asset ", key, " from ")
                            .append((String) source.b).append(" exception: ").append(e.getMessage()).toString()
            );
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        if (stream == null) {
            return null;
        }

        byte[] data = null;
        Exception failure = null;
        try {
            int size = this.length;
            data = new byte[size];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop repeats until size bytes
            // arrive. A -1 ends it with an EOFException.
            while (read < size) {
                int n = stream.read(data, read, size - read);
                if (n < 0) {
                    throw new EOFException();
                }
                read += n;
            }
            // Success reports the byte count through the thread flag, which loadBytes had reset to
            // 0.
            GS60_Android_Main.applet.setThreadFlag(this.length);
            result = data;
        } catch (Exception e) {
            boolean flagCleared = false;
            try {
                GS60_Android_Main.applet.setThreadFlag(0);
                flagCleared = true;
            } catch (Exception clearError) {
                // The buffer read so far is still handed back when the flag cannot be cleared.
                failure = clearError;
                result = data;
            }
            if (flagCleared) {
                try {
                    GS60_Android_Application.Loge(
                            "GS60",
                            "AssetMgr: Exception *reading* asset " + key
                                    + " from " + String.valueOf(source.b)
                                    + " exception: " + e.getMessage()
                    );
                } catch (Exception logError) {
                    failure = logError;
                }
            }
        }

        // failure is set only when clearing the flag or logging threw. Either way the stream is
        // still closed below.
        if (failure != null) {
            GS60_Android_Application.Loge(
                    "GS60",
                    android.support.v4.media.q_2.x("AssetMgr: Exception *opening* asset ", key, " from ")
                            .append((String) source.b).append(" exception: ").append(failure.getMessage()).toString()
            );
        }

        try {
            stream.close();
        } catch (Exception ignored) {
        }

        return result;
    }
}
