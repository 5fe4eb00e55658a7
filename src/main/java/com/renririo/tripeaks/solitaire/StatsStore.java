/*
 * Holds 682 long counters, each as a running total and a delta of changes not yet sent. add and
 * set change them. buildRequest drains the deltas into a comma-separated payload that stays cached
 * until merge processes a reply, and merge folds server totals back in while keeping the unsent
 * deltas. saveToFile and loadFromFile persist all of it through a temp file that is renamed to
 * gs60_fm.sav. Array updates run under lock, which must be assigned before any method is called.
 */
package com.renririo.tripeaks.solitaire;

import java.io.File;

public final class StatsStore {
    /**
     * While non-null, buildRequest resends this payload instead of draining new deltas. merge
     * clears it once a reply parses.
     */
    public String cachedPayload;
    public String nonce;
    public boolean forced;
    /**
     * Incremented for each new payload and rolled back when a drain found nothing to send.
     */
    public int sequence;
    /**
     * Becomes true only after every field of the save file has been read without an exception.
     */
    public boolean loaded;
    public Object lock;
    public final long[] totals = new long[682];
    public final long[] deltas = new long[682];
    /**
     * Set when buildRequest resends a cached payload. The next accepted merge clears it and ORs a
     * fixed flag mask into the applet's score2.
     */
    public boolean pendingReset = false;
    public boolean modified = false;

    /**
     * Zero deltas and slots of 682 or more are ignored; a negative slot throws. The change lands
     * in both arrays, so it counts toward the total now and is reported later.
     */
    public final void add(int slot, long delta) {
        if (delta != 0L && slot < 682) {
            synchronized (this.lock) {
                this.totals[slot] += delta;
                this.deltas[slot] += delta;
            }
            this.modified = true;
        }
    }

    /**
     * The whole reply is ignored unless fm_rc parses to 0 or more; cachedPayload then survives and
     * is sent again. An fm_overwrite_local section zeroes every total and delta first.
     */
    public final void merge(int keyOffset, byte[] chunk) {
        StringBuffer sb = new StringBuffer(16383);

        GS60_Android_Main.applet.readChunkTo("fm_rc", chunk, keyOffset, sb);
        GS60_Android_Main.applet.getClass();
        if (GameApplet.parseIntOrDefault(-1, sb) < 0) {
            return;
        }

        synchronized (this.lock) {
            this.cachedPayload = null;
            if (GS60_Android_Main.applet.readChunkTo("fm_overwrite_local", chunk, keyOffset, sb)) {
                for (int i = 0; i < 682; i++) {
                    this.totals[i] = 0L;
                    this.deltas[i] = 0L;
                }
                this.cachedPayload = null;
            }

            for (int i = 0; i < 682; i++) {
                sb.setLength(0);
                if (GS60_Android_Main.applet.readSection("fm_data", i, chunk, keyOffset, sb)) {
                    char first = sb.charAt(0);
                    // Only sections starting with a digit are applied. For example, a server value
                    // of 10 with an unsent delta of 2 gives a total of 12.
                    if (first >= '0' && first <= '9') {
                        GS60_Android_Main.applet.getClass();
                        // Server total plus the changes not yet reported.
                        this.totals[i] = GameApplet.parseLongOrDefault(sb, 0L) + this.deltas[i];
                    }
                }
            }
        }

        this.modified = true;
        if (this.pendingReset) {
            this.pendingReset = false;
            GS60_Android_Main.applet.score2 |= -2147483640;
        }
    }

    /**
     * Slots of 682 or more read as 0.
     */
    public final long get(int statId) {
        return statId < 682 ? this.totals[statId] : 0L;
    }

    /**
     * Builds the query tail; fm_data carries the cached payload, or is empty when there is nothing
     * to send. With sequence 7, forced already true and only slot 5 at 3, the payload is
     * "1,0,8,682,0,0,0,0,0,3,0,...".
     */
    public final String buildRequest(boolean includeAll) {
        String request;
        synchronized (this.lock) {
            StringBuffer sb = new StringBuffer(16383);
            // The second field is 1 only for the first request after forced was false.
            sb.append(1).append(",").append(this.forced ? 0 : 1);
            // Every later request sends 0 in the second field until something sets forced back to
            // false.
            this.forced = true;

            if (this.cachedPayload == null) {
                // The count 682 follows the sequence number, then one delta per slot. Each delta
                // is zeroed as it is copied.
                sb.append(",").append(++this.sequence).append(",").append(682);
                boolean hasChanges = false;
                for (int i = 0; i < 682; i++) {
                    sb.append(",").append(this.deltas[i]);
                    if (this.deltas[i] != 0L) {
                        hasChanges = true;
                    }
                    this.deltas[i] = 0L;
                }
                if (hasChanges) {
                    this.cachedPayload = sb.toString();
                } else {
                    // Nothing changed, so no payload is cached and the sequence number is not used
                    // up.
                    this.sequence--;
                }
            } else {
                this.pendingReset = true;
            }

            // The buffer is reused for the query string; the payload text is already in
            // cachedPayload.
            sb.setLength(0);
            sb.append("&max_xp=").append(GS60_Android_Main.applet.lastTickMillis);
            sb.append("&fm_nonce=").append(this.nonce);
            if (includeAll) {
                sb.append("&fm_force_return=").append(682);
            }

            request = sb.append("&fm_data=").toString();
            if (this.cachedPayload != null) {
                String[] parts = {request, this.cachedPayload};
                String joined = "";
                StringBuilder joinBuilder = new StringBuilder().append(parts[0]).append(joined);
                joined = parts[1];
                request = joinBuilder.append(joined).toString();
            }
        }
        // Runs after the lock is released, so the drained deltas and the cached payload are on
        // disk before the request goes out.
        saveToFile();
        return request;
    }

    public final void reload() {
        loadFromFile();
    }

    /**
     * Layout: a byte 1, int 1, int 682, then four ints per slot (total low, total high, delta low,
     * delta high). Next come the payload length and its chars as 16-bit values, the nonce in the
     * same form, the sequence and forced. modified is cleared before anything is written.
     */
    public final void saveToFile() {
        synchronized (this.lock) {
            this.modified = false;

            java.io.BufferedOutputStream out = null;
            java.io.File temp = null;

            try {
                File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
                try {
                    temp = java.io.File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
                } catch (java.io.IOException e) {
                    GS60_Android_Application.Loge(
                            "GS60",
                            "Failed create temp file gs60_loadsave__****.sav for: gs60_fm.sav"
                    );
                    temp = null;
                }

                if (temp != null) {
                    java.io.BufferedOutputStream opened =
                            new java.io.BufferedOutputStream(new java.io.FileOutputStream(temp));
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeByte(opened, 1);
                    out = opened;
                }
            } catch (Exception e) {
                GS60_Android_Application.Loge(
                        "GS60",
                        "Exception save opening: gs60_fm.sav exception: " + e.getMessage()
                );
            }

            // A write error discards the temp file, so the previous save stays in place.
            try {
                GS60_Android_Main.applet.getClass();
                GameApplet.writeInt(out, 1);
                GS60_Android_Main.applet.getClass();
                GameApplet.writeInt(out, 682);

                for (int i = 0; i < 682; i++) {
                    GS60_Android_Main.applet.getClass();
                    // Each long is written as two ints. For example, 0x100000005 becomes low 5,
                    // then high 1.
                    GameApplet.writeInt(out, (int) this.totals[i]);
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, (int) (this.totals[i] >> 32));
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, (int) this.deltas[i]);
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, (int) (this.deltas[i] >> 32));
                }

                if (this.cachedPayload != null) {
                    int length = this.cachedPayload.length();
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, length);
                    for (int i = 0; i < length; i++) {
                        GS60_Android_Main.applet.getClass();
                        GameApplet.writeInt16(out, (short) this.cachedPayload.charAt(i));
                    }
                } else {
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, 0);
                }

                if (this.nonce == null) {
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, 0);
                } else {
                    int length = this.nonce.length();
                    GS60_Android_Main.applet.getClass();
                    GameApplet.writeInt(out, length);
                    for (int i = 0; i < length; i++) {
                        GS60_Android_Main.applet.getClass();
                        GameApplet.writeInt16(out, (short) this.nonce.charAt(i));
                    }
                }

                GS60_Android_Main.applet.getClass();
                GameApplet.writeInt(out, this.sequence);
                GS60_Android_Main.applet.getClass();
                GameApplet.writeBoolean(out, this.forced);
            } catch (Exception e) {
                GS60_Android_Application.Loge(
                        "GS60",
                        "Exception save writing: gs60_fm.sav exception: " + e.getMessage()
                );
                GameApplet.discardSave(temp, out);
                return;
            }

            // No temp file or stream means nothing was written, so there is nothing to move into
            // place.
            if (out == null || temp == null) {
                return;
            }

            try {
                out.flush();
            } catch (Exception e) {
                GS60_Android_Application.Loge(
                        "GS60",
                        "Exception flush: gs60_fm.sav exception: " + e.getMessage()
                );
                GameApplet.discardSave(temp, out);
                return;
            }

            try {
                out.close();
            } catch (Exception e) {
                GS60_Android_Application.Loge(
                        "GS60",
                        "Exception close: gs60_fm.sav exception: " + e.getMessage()
                );
                temp.delete();
                return;
            }

            java.io.File target = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_fm.sav");
            boolean targetExists = target.exists();
            // The old gs60_fm.sav is replaced only by a file that was fully written, flushed and
            // closed.
            if (!temp.renameTo(target)) {
                GS60_Android_Application.Loge(
                        "GS60",
                        "Failed rename save temp file: " + temp.getPath()
                                + " to: " + String.valueOf(target)
                                + " exist: " + targetExists
                );
            }
            // After a successful rename the temp path no longer exists; after a failed rename this
            // removes the leftover.
            temp.delete();
        }
    }

    public final void set(int statId, long total, long delta) {
        if (statId < 682) {
            synchronized (this.lock) {
                this.totals[statId] = total;
                this.deltas[statId] = delta;
            }
            this.modified = true;
        }
    }

    /**
     * Reads the layout written by saveToFile. An exception partway stops the load, leaving the
     * slots read so far overwritten and loaded false. A slot count above 682 throws inside the
     * try.
     */
    public final void loadFromFile() {
        java.io.BufferedInputStream in = null;
        synchronized (this.lock) {
            try {
                in = new java.io.BufferedInputStream(
                        GS60_Android_Main.gs60_android_main.openFileInput("gs60_fm.sav")
                );
                GS60_Android_Main.applet.getClass();
                if (GameApplet.readByte(in) != 1) {
                    in.close();
                    in = null;
                }
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                in = null;
            }

            try {
                GS60_Android_Main.applet.getClass();
                GameApplet.readInt(in);
                GS60_Android_Main.applet.getClass();
                int count = GameApplet.readInt(in);

                for (int i = 0; i < count; i++) {
                    GS60_Android_Main.applet.getClass();
                    int low = GameApplet.readInt(in);
                    GS60_Android_Main.applet.getClass();
                    int high = GameApplet.readInt(in);
                    // Masking low stops sign extension. For example, low -1 with high 0 gives
                    // 4294967295, not -1.
                    this.totals[i] = (long) high << 32 | low & 0xFFFFFFFFL;

                    GS60_Android_Main.applet.getClass();
                    low = GameApplet.readInt(in);
                    GS60_Android_Main.applet.getClass();
                    high = GameApplet.readInt(in);
                    this.deltas[i] = (long) high << 32 | low & 0xFFFFFFFFL;
                }

                StringBuffer sb = new StringBuffer(16383);
                GS60_Android_Main.applet.getClass();
                int length = GameApplet.readInt(in);
                // A zero length keeps the current cachedPayload.
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        GS60_Android_Main.applet.getClass();
                        sb.append((char) GameApplet.readChar(in));
                    }
                    this.cachedPayload = sb.toString();
                }

                sb.setLength(0);
                GS60_Android_Main.applet.getClass();
                length = GameApplet.readInt(in);
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        GS60_Android_Main.applet.getClass();
                        sb.append((char) GameApplet.readChar(in));
                    }
                    this.nonce = sb.toString();
                } else {
                    this.nonce = GS60_Android_Main.gs60_android_main.GenerateNonceString();
                }

                GS60_Android_Main.applet.getClass();
                this.sequence = GameApplet.readInt(in);
                GS60_Android_Main.applet.getClass();
                this.forced = GameApplet.readBoolean(in);
                this.loaded = true;
            } catch (Exception ignored) {
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
