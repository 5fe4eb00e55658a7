/*
 * Keeps a process-wide index from file names to AssetEntry records that say where each file's
 * bytes are: either a whole file in the APK assets or the app files directory, or a slice inside a
 * bundle file. The index is built lazily on the first lookup. ensureScanned registers the asset
 * root first and then the files directory, and registerFiles reads each bundle's table of names
 * and sizes. contains and loadBytes strip a leading '/' and consult the index while holding the
 * shared lock. clear empties the index so that the next lookup rescans.
 */
package com.renririo.tripeaks.solitaire;

import android.content.res.AssetManager;

import com.google.common.collect.gi;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class AssetChecker {
    /**
     * Keys are names without a leading '/'. Values are AssetEntry objects, so bundle members and
     * plain files share one namespace.
     */
    public static final Hashtable entries = new Hashtable();
    public final static Object lock = new Object();
    /**
     * Set before the scan starts, so a scan that throws part way is not retried until clear resets
     * it.
     */
    public static boolean initialized = false;
    /**
     * Filled by ensureScanned. AssetEntry.load opens files through it, so a scan must run before
     * any entry is loaded.
     */
    public static AssetManager assets;

    /**
     * The name must be non-empty, because charAt(0) throws on "". For example, "/x.png" and
     * "x.png" look up the same key.
     */
    public static boolean contains(String name) {
        if (name.charAt(0) == '/') {
            name = name.substring(1);
        }
        boolean pending = false;
        Object mutex = lock;

        synchronized (mutex) {
            ensureScanned();
            if (entries.containsKey(name)) {
                pending = true;
            }
        }
        return pending;
    }

    public static void clear() {
        Object mutex = lock;

        synchronized (mutex) {
            entries.clear();
            initialized = false;
        }
    }

    /**
     * Not synchronized itself; every caller in this class calls it inside lock. The order matters:
     * plain asset files are added only when the name is absent, while files-directory files always
     * overwrite. So a "x.png" present in both places resolves to the files-directory copy. Each
     * listing has its own try, so a failure in one still lets the other register.
     */
    public static void ensureScanned() {
        if (!initialized) {
            initialized = true;
            assets = GS60_Android_Main.gs60_android_main.getAssets();

            try {
                registerFiles(true, assets.list(""));
            } catch (Exception e) {
                gi.y(e, new StringBuilder("AssetMgr: Exception getting AssetManager file list. exception: "), "GS60");
            }

            try {
                registerFiles(false, GS60_Android_Main.gs60_android_main.getFilesDir().list());
            } catch (Exception e) {
                gi.y(e, new StringBuilder("AssetMgr: Exception getting AssetManager file list. exception: "), "GS60");
            }
        }
    }

    /**
     * Reads three bytes as one big-endian value. For example, bytes 0x01 0x02 0x03 give 0x010203 =
     * 66051. If a read throws, it returns the bytes gathered so far.
     */
    public static int readUInt24(InputStream input) {
        int result = 0;
        int i = 0;

        while (i < 3) {
            try {
                result = (result << 8) + input.read();
                ++i;
            } catch (Exception e) {
                return result;
            }
        }

        return result;
    }

    /**
     * Runs entirely under lock and resets the thread flag to 0 first; AssetEntry.load sets the
     * flag to the byte count on success. The method returns null when the name is not indexed, and
     * also when the load fails.
     */
    public static byte[] loadBytes(String name, boolean debug) {
        Object mutex = lock;

        synchronized (mutex) {
            GS60_Android_Main.applet.setThreadFlag(0);
            if (name.charAt(0) == '/') {
                name = name.substring(1);
            }
            ensureScanned();

            byte[] data = null;
            AssetEntry entry = (AssetEntry) entries.get(name);
            if (entry != null) {
                boolean fromAssets = entry.source.a;
                data = entry.load(name);
            } else if (debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("ERROR attemting to load ").append("Filename:").append(name);
                GS60_Android_Main.firebaseCrashlyticsLog(sb.toString());
            }

            return data;
        }
    }

    /**
     * Does not consult the index. It probes c_2 for the name, first with false and then with true,
     * and answers true only when one of them yields a non-null stream, which it closes at once.
     */
    public static boolean exists(String name) {
        Object mutex = lock;

        synchronized (mutex) {
            InputStream stream = null;

            try {
                stream = new com.google.firebase.crashlytics.internal.common.c_2(name, false).a();
            } catch (Exception ignored) {
            }

            if (stream == null) {
                try {
                    stream = new com.google.firebase.crashlytics.internal.common.c_2(name, true).a();
                } catch (Exception ignored) {
                }
            }

            if (stream == null) {
                return false;
            }

            try {
                stream.close();
            } catch (Exception ignored) {
            }

            return true;
        }
    }

    /**
     * All plain files from one listing share a single c_2 built with a null name. Bundle files
     * each get their own c_2 named after the file, and the entries inside a bundle point to that
     * c_2.
     */
    public static void registerFiles(boolean isAssetManager, String[] files) throws java.io.IOException {
        com.google.firebase.crashlytics.internal.common.c_2 source = new com.google.firebase.crashlytics.internal.common.c_2(null, isAssetManager);

        for (int i = 0; i < files.length; ++i) {
            boolean parseBndl = false;
            String name = files[i];

            // A bundle must end in .jet, .bin, .sav or .obb. Prefixes "dl_" and "pa_" always
            // qualify. Prefixes "dl-" and "pa-" qualify only when the name contains "-" + size
            // category + "-": with category X, "pa-X-1.obb" is parsed and "pa-Y-1.obb" is not.
            if (name.endsWith(".jet") || name.endsWith(".bin") || name.endsWith(".sav") || name.endsWith(".obb")) {
                if (name.startsWith("dl_") || name.startsWith("pa_")) {
                    parseBndl = true;
                } else if (name.startsWith("dl-") || name.startsWith("pa-")) {
                    String sizeCategory = GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
                    if (sizeCategory != null && name.indexOf("-" + sizeCategory + "-") >= 0) {
                        parseBndl = true;
                    }
                }
            }

            if (parseBndl) {
                StringBuffer nameBuffer = new StringBuffer(1024);
                com.google.firebase.crashlytics.internal.common.c_2 currentSource = new com.google.firebase.crashlytics.internal.common.c_2(name, isAssetManager);
                InputStream input = currentSource.a();
                // The first three header values are skipped. After them come the header size and
                // the entry count.
                readUInt24(input);
                readUInt24(input);
                readUInt24(input);
                int headerSize = readUInt24(input);
                int count = readUInt24(input);
                // The table holds only sizes and names; data offsets are computed. For example,
                // with headerSize 40 the first entry's data starts at 40+12+3 = 55. If its size is
                // 100, the next entry starts at 155+3 = 158.
                int position = headerSize + 12;

                for (int j = 0; j < count; ++j) {
                    nameBuffer.setLength(0);
                    position += 3;
                    int size = readUInt24(input);

                    // Entry names are zero-terminated; a leading '/' is skipped.
                    int charIndex = 0;
                    while (true) {
                        int value = 0;

                        try {
                            value = input.read();
                        } catch (Exception ignored) {
                        }

                        if (value < 0) {
                            // End of stream inside a name: stop indexing this bundle.
                            j = count;
                            break;
                        }
                        char ch = (char) value;

                        if (charIndex != 0 || ch != '/') {
                            if (ch == 0) {
                                String entryName = nameBuffer.toString();
                                AssetEntry existing = (AssetEntry) entries.get(entryName);
                                // A bundle entry replaces an existing one when there is none, when
                                // the existing source.b is null (a plain-file entry), or when
                                // currentSource.b sorts before the existing source.b. Otherwise
                                // the first registration wins.
                                if (existing == null
                                    || (String) existing.source.b == null
                                    || ((String) currentSource.b != null
                                        && ((String) currentSource.b).compareTo((String) existing.source.b) < 0)) {
                                    entries.put(entryName, new AssetEntry(currentSource, position, size));
                                }
                                break;
                            }
                            nameBuffer.append(ch);
                        }
                        charIndex++;
                    }

                    position += size;
                }

                try {
                    input.close();
                } catch (Exception ignored) {
                }
            } else if (!isAssetManager) {
                entries.put(name, new AssetEntry(source, 0, 0));
            } else if (!entries.containsKey(name)) {
                entries.put(name, new AssetEntry(source, 0, 0));
            }
        }
    }
}
