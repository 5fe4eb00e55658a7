/*
 * Exchanges user data with a leaderboard server and applies the reply to the shared game state in
 * GS60_Android_Main.applet. syncUserData picks a command, appendSyncFields serializes store bits
 * and win counts, and sendRequest builds the form-encoded message and sends it either through the
 * applet's NetConnector on a background thread or through a NetRequest. handleResponse copies the
 * reply into responseData, checks its status and done fields through getIntField and
 * readStringField, and on success passes it to achievementBits.merge. applyServerData separately
 * parses user-data fields from a given buffer into the applet. While configured is false, a
 * sendRequest call sends nothing but sets it.
 */
package com.renririo.tripeaks.solitaire;

import java.util.Hashtable;

public final class StatsWriter {

    /**
     * Private copy of the last reply body; readStringField scans it, and a type-12 reply leaves
     * the previous copy in place.
     */
    public byte[] responseData;
    /**
     * Number of valid bytes in responseData, passed to seekKey as the scan limit.
     */
    public int responseLength;
    /**
     * End (exclusive) of the last value found by readStringField, copied from the applet's
     * lastReportFrame after seekKey.
     */
    public int fieldEnd;
    public int fieldStart;
    public String userName;
    /**
     * Set from sendRequest's first argument; handleResponse skips copying the body for 12 and
     * treats 1 as a login reply.
     */
    public int pendingCallbackType;
    /**
     * 0 means success and 1 failure; any other value comes from the reply's status field and is
     * kept when err_msg is present.
     */
    public int status;
    /**
     * When nonzero (and there is a network and a positive uid), sendRequest appends
     * achievementBits.buildRequest, passing true for mode 1; every sendRequest call resets it to
     * 0.
     */
    public int requestMode;
    public boolean configured;
    /**
     * Set when a sync request goes out; while true, later sync calls only mark syncSkipped.
     */
    public boolean syncing;

    // Applies the user data fields of a server response: cosmetics, granted flags,
    // store bits, win counts and team.
    // srcStart: read offset into data
    // data: raw response bytes
    public static void applyServerData(int srcStart, byte[] data) {
        // One buffer is reused for every field and emptied before each read so no earlier value is
        // left in it.
        StringBuffer sbuf = new StringBuffer(4096);

        // Move a positive value from slot 1 into slot 0
        long hostVal = (int) GS60_Android_Main.applet.achievementBits.get(1);
        if (hostVal > 0) {
            GS60_Android_Main.applet.achievementBits.add(0, hostVal);
            GS60_Android_Main.applet.achievementBits.add(1, -hostVal);
        }
        // Cosmetic prefs (front, back, background); the parsed values are not used
        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("applied_card_front",
            data, srcStart, sbuf);
        GS60_Android_Main.applet.parseIntOrDefault(-1, sbuf);

        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("applied_card_back",
            data, srcStart, sbuf);
        GS60_Android_Main.applet.parseIntOrDefault(-1, sbuf);

        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("applied_bg",
            data, srcStart, sbuf);
        GS60_Android_Main.applet.parseIntOrDefault(-1, sbuf);

        GS60_Android_Main.applet.updateStacks(true, false);

        // Apply per-feature "already received" flags
        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("winnable_given",
            data, srcStart, sbuf);
        // Default 0 means a missing or unparsable field leaves both flags as they are.
        if (GS60_Android_Main.applet.parseIntOrDefault(0, sbuf) != 0) {
            GameApplet game_state = GS60_Android_Main.applet;
            game_state.ratingVisible = true;
            game_state.gameSettings.winnablePending = false;
        }

        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("double_boost_given",
            data, srcStart, sbuf);
        if (GS60_Android_Main.applet.parseIntOrDefault(0, sbuf) != 0) {
            GameApplet game_state = GS60_Android_Main.applet;
            game_state.doubleBoostGiven = true;
            game_state.gameSettings.doubleBoostPending = false;
        }

        // lastweek_ver only overrides when the field is present
        sbuf.setLength(0);
        GS60_Android_Main.applet.readChunkTo("lastweek_ver",
            data, srcStart, sbuf);
        // -1 marks an absent field, so a server value of -1 also leaves speed unchanged.
        int speedVer = GS60_Android_Main.applet.parseIntOrDefault(-1, sbuf);
        if (speedVer != -1) {
            GS60_Android_Main.applet.speed = speedVer;
        }

        // Merge cached store bits with server data (OR union)
        boolean anyChanged = false;
        // Local indices 93..281 (189 entries) map to store sections 0..188; a zero or missing
        // section value is skipped.
        for (int i = 93; i < 282; i++) {
            sbuf.setLength(0);
            GS60_Android_Main.applet.readSection("store",
                i - 93, data, srcStart, sbuf);
            long val = GS60_Android_Main.applet.parseLongOrDefault(sbuf, 0L);
            if (val != 0) {
                long[] stats = GS60_Android_Main.applet.cardStatsLong;
                long current = stats[i];
                if (current != val) anyChanged = true;
                // The OR keeps every bit set on either side, e.g. current 5 and server 2 give 7;
                // anyChanged is set whenever they differ, even if the OR equals current.
                stats[i] = val | current;
            }
        }
        // The store is reloaded only when some nonzero server value differed from the cached one.
        if (anyChanged) GS60_Android_Main.applet.loadStore();

        // Win counts: 138 ';'-separated values in six groups of 23 slots
        GS60_Android_Main.applet.coinCount = 0;
        sbuf.setLength(0);
        if (GS60_Android_Main.applet.readChunkTo("win_count",
            data, srcStart, sbuf)) {
            int slotIdx = 0;
            int digitVal = 0;
            // Digits accumulate into digitVal and each ';' stores it, so "3;12;" sets cardSlots[0]
            // and [1] firstWins to 3 and 12. Slot k goes to group k/23, card k%23, e.g. slot 50 is
            // cardSlots[4].thirdWins; slots from 138 on are counted but not stored.
            for (int ci = 0; ci < sbuf.length(); ci++) {
                char ch = sbuf.charAt(ci);
                if (ch >= '0' && ch <= '9') {
                    digitVal = digitVal * 10 + (ch - '0');
                } else if (ch == ';') {
                    if (slotIdx < 23) {
                        GS60_Android_Main.applet.cardSlots[slotIdx].firstWins = digitVal;
                    } else if (slotIdx < 46) {
                        GS60_Android_Main.applet.cardSlots[slotIdx - 23].secondWins = digitVal;
                    } else if (slotIdx < 69) {
                        GS60_Android_Main.applet.cardSlots[slotIdx - 46].thirdWins = digitVal;
                    } else if (slotIdx < 92) {
                        GS60_Android_Main.applet.cardSlots[slotIdx - 69].fourthWins = digitVal;
                    } else if (slotIdx < 115) {
                        GS60_Android_Main.applet.cardSlots[slotIdx - 92].fifthWins = digitVal;
                    } else if (slotIdx < 138) {
                        GS60_Android_Main.applet.cardSlots[slotIdx - 115].sixthWins = digitVal;
                    }
                    slotIdx++;
                    digitVal = 0;
                } else {
                    // Other characters are logged and skipped without resetting digitVal, so
                    // "1x2;" stores 12.
                    GS60_Android_Application.Loge("GS60", "Invalid parse win_count: %s " + sbuf.toString());
                }
            }
            // flush the final value (no trailing ';') when it falls in the fifth or sixth group
            if (slotIdx < 115 && slotIdx >= 92) {
                // After a trailing ';' digitVal is 0, so the next slot in these ranges receives 0.
                GS60_Android_Main.applet.cardSlots[slotIdx - 92].fifthWins = digitVal;
            } else if (slotIdx < 138 && slotIdx >= 115) {
                GS60_Android_Main.applet.cardSlots[slotIdx - 115].sixthWins = digitVal;
            }
        }

        // Server team value
        sbuf.setLength(0);
        if (GS60_Android_Main.applet.readChunkTo("team",
            data, srcStart, sbuf)) {
            // An unparsable value gives 0, which is still passed on.
            int teamVal = GS60_Android_Main.applet.parseIntOrDefault(0, sbuf);
            GS60_Android_Main.applet.boardState.setBuildRevision(teamVal);
        }

        sbuf.setLength(0);
        if (GS60_Android_Main.applet.readChunkTo("team_updated",
            data, srcStart, sbuf)) {
            // Only the presence of team_updated matters; its content is not read.
            GS60_Android_Main.applet.stateOverflow = false;
        }

        // Global state is saved only when tryLevelUp(false) returns false.
        if (GS60_Android_Main.applet.tryLevelUp(false) == false) {
            GS60_Android_Main.applet.saveGlobalState();
        }
    }

    /**
     * i becomes pendingCallbackType, i2 selects the transport (0 for the connector, otherwise the
     * reply kind for NetRequest), and str holds extra '&'-prefixed fields.
     */
    public final void sendRequest(int i, int i2, String str) {
        GS60_Android_Main.applet.bufferState.status = 0;
        StringBuffer sbuf = new StringBuffer(32767);
        sbuf.setLength(0);
        sbuf.append("API_KEY_NAME=API_KEY_PLACEHOLDER");
        sbuf.append("&lang=eng");
        sbuf.append("&prod=").append("SOL5_TRI2");
        // uid is the applet's lastStatus, which a login reply sets.
        sbuf.append("&uid=").append(GS60_Android_Main.applet.lastStatus);
        sbuf.append("&pid=").append("23001");
        sbuf.append("&app_version=").append("73793792");
        String downloadPath = GS60_Android_Main.applet.downloadPath;
        // These two fields are added only when downloadPath is longer than one character.
        if (downloadPath != null && downloadPath.length() > 1) {
            sbuf.append("&facebook_id=").append(GS60_Android_Main.applet.downloadPath);
            sbuf.append("&facebook_sdk=").append("50331904");
        }
        sbuf.append("&SECRET_NAME=SECRET_PLACEHOLDER");
        sbuf.append(str);
        if (this.configured) {
            // pendingMessage is the body for the connector path and the query string for the
            // NetRequest path.
            GS60_Android_Main.applet.pendingMessage = sbuf.toString();
            String str3 = "";
            if (i2 == 0) {
                // buildRequest output is appended only with a nonzero network type, a positive uid
                // and a nonzero requestMode.
                if (!(NetConnector.getNetworkType() == 0 || GS60_Android_Main.applet.lastStatus <= 0 || this.requestMode == 0)) {
                    GameApplet game_state = GS60_Android_Main.applet;
                    boolean z = this.requestMode == 1;
                    String str2 = game_state.pendingMessage;
                    CharSequence buildRequest = game_state.achievementBits.buildRequest(z);
                    game_state.pendingMessage = str2 + "" + buildRequest;
                }
                sbuf.setLength(0);
                // The target is the concatenation of the path and URL lookups, each empty when not
                // configured.
                String stringBuffer = sbuf.append(GS60_Android_Main.applet.lookupValue("LEADERBOARD_DL_Path", "")).append(GS60_Android_Main.applet.lookupValue("LEADERBOARD_DL_URL", "")).toString();
                // The connector is created once and reused by later calls.
                if (GS60_Android_Main.applet.cardRenderer == null) {
                    GS60_Android_Main.applet.cardRenderer = new NetConnector();
                    GameApplet game_state1 = GS60_Android_Main.applet;
                    if (game_state1.cardRenderer != null) {
                        if (game_state1.achievementNames == null) {
                            game_state1.initUrls();
                        }
                        int i3 = 0;
                        // Linear search of achievementNames for the server key; its host comes
                        // from levelNames at the same index and stays "" when the key is absent.
                        while (i3 < game_state1.keyCount && "LEADERBOARD_DL_Server".compareTo(game_state1.achievementNames[i3]) != 0) {
                            i3++;
                        }
                        NetConnector cardRenderer = game_state1.cardRenderer;
                        if (i3 < game_state1.keyCount) {
                            str3 = game_state1.levelNames[i3];
                        }
                        cardRenderer.idle = true;
                        cardRenderer.tag = str3;
                        Thread.currentThread();
                        // Remove leftover temporary network files
                        String[] listStrings = GS60_Android_Main.gs60_android_main.getFilesDir().list();
                        // Deletion failures are ignored so one stuck file does not stop the
                        // others.
                        for (int i4 = 0; i4 < listStrings.length; i4++) {
                            if (listStrings[i4].startsWith("temp_net___")) {
                                try {
                                    GS60_Android_Main.gs60_android_main.deleteFile(listStrings[i4]);
                                } catch (Exception e) {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
                GameApplet game_state2 = GS60_Android_Main.applet;
                // The URL and headers are rebuilt only when the connector is idle; a busy one
                // keeps its settings.
                if (game_state2.cardRenderer.idle) {
                    NetConnector cardRenderer2 = game_state2.cardRenderer;
                    cardRenderer2.retryCount = 2;
                    if (stringBuffer.startsWith("http://")) {
                        cardRenderer2.url = stringBuffer;
                    } else {
                        cardRenderer2.url = "http://" + cardRenderer2.tag + ":80" + stringBuffer;
                    }
                    if (stringBuffer.startsWith("http://") || stringBuffer.startsWith("https://")) {
                        cardRenderer2.url = stringBuffer;
                    } else {
                        cardRenderer2.url = ((cardRenderer2.retryCount & 16) == 0 ? "https://" : "http://") + cardRenderer2.tag + stringBuffer;
                    }
                    // For https targets keepAlive is true and addHeaders adds its headers after
                    // the clear.
                    cardRenderer2.keepAlive = cardRenderer2.url.startsWith("https://");
                    cardRenderer2.requestBody = null;
                    Hashtable hashtable2 = cardRenderer2.requestHeaders;
                    hashtable2.clear();
                    if (cardRenderer2.keepAlive) {
                        NetConnector.addHeaders(hashtable2);
                    }
                }
                // These headers are added even when the connector is busy.
                GS60_Android_Main.applet.cardRenderer.requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");
                GS60_Android_Main.applet.cardRenderer.requestHeaders.put("Content-Language", "en-US");
                GS60_Android_Main.applet.cardRenderer.requestHeaders.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                GS60_Android_Main.applet.cardRenderer.requestHeaders.put("Connection", "close");
                GameApplet game_state3 = GS60_Android_Main.applet;
                NetConnector cardRenderer3 = game_state3.cardRenderer;
                String str4 = game_state3.pendingMessage;
                try {
                    // The body is pendingMessage encoded with the platform default charset.
                    cardRenderer3.requestBody = str4.getBytes();
                } catch (Exception e2) {
                    // do nothing
                }
                // Set before the worker starts so handleResponse sees the matching type.
                this.pendingCallbackType = i;
                if (GS60_Android_Main.applet.cardRenderer.idle) {
                    Thread thread2 = new Thread(new MainThreadTask(4, this, null));
                    StringBuffer sb = new StringBuffer();
                    // Appending a null Object writes "null", so the thread name always ends with
                    // it.
                    sb.append("GS60_NET_GETFILE_EXECUTE ").append((Object) null);
                    thread2.setName(sb.toString());
                    // Priority 3 is below Thread.NORM_PRIORITY (5).
                    thread2.setPriority(3);
                    thread2.start();
                } else {
                    // A nonzero first argument makes handleResponse record failure (status 1)
                    // right away.
                    handleResponse(2, 0, null);
                }
            } else {
                // A nonzero i2 goes through NetRequest, with the whole message sent as a query
                // string on the full URL.
                // TaskThread hands the reply of kind i2 to handleResponse, which branches on
                // pendingCallbackType as for the connector's requests.
                this.pendingCallbackType = i;
                NetRequest netRequest = new NetRequest();
                netRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                netRequest.addHeader("Content-Language", "en-US");
                netRequest.addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                netRequest.addHeader("Connection", "close");
                sbuf.setLength(0);
                // Full URL plus "?" plus the message; buildRequest output, when it applies, is
                // appended after the query.
                String stringBuffer2 = sbuf.append(GS60_Android_Main.applet.lookupValue("LEADERBOARD_DL_FULL_URL", "")).append("?").append(GS60_Android_Main.applet.pendingMessage).toString();
                if (!(NetConnector.getNetworkType() == 0 || GS60_Android_Main.applet.lastStatus <= 0 || this.requestMode == 0)) {
                    GameApplet game_state4 = GS60_Android_Main.applet;
                    boolean z2 = this.requestMode == 1;
                    String str5 = stringBuffer2;
                    CharSequence buildRequest2 = game_state4.achievementBits.buildRequest(z2);
                    stringBuffer2 = str5 + "" + buildRequest2;
                }
                netRequest.setUrl(2, stringBuffer2);
                netRequest.getFileAsync(i2, 0, null);
            }
        }
        // Runs on every call, so a mode set by appendSyncFields or the override path covers only
        // one request.
        this.requestMode = 0;
        this.configured = true;
    }

    /**
     * i nonzero means transport failure, i2 is the reply length and bArr its bytes.
     */
    public final void handleResponse(int i, int i2, byte[] bArr) {
        GS60_Android_Main.applet.bufferState.status = 0;
        StringBuffer sbuf = new StringBuffer(32767);
        sbuf.setLength(0);
        GS60_Android_Main.applet.busy = false;
        sbuf.setLength(0);
        this.status = 0;
        if (i != 0) {
            this.status = 1;
        } else {
            // Every successful reply goes to the kill-switch check, including type 12.
            GS60_Android_Main.applet.handleKillSwitch(i2, bArr);
            if (this.pendingCallbackType != 12) {
                this.responseData = null;
                // Exactly i2 bytes are copied, so bArr must hold at least i2 bytes.
                this.responseData = new byte[i2];
                this.responseLength = i2;
                for (int i3 = 0; i3 < i2; i3++) {
                    this.responseData[i3] = bArr[i3];
                }
                // A missing status field gives 1, a failure.
                this.status = getIntField(1, "status");
            }
            // done must be exactly 1; a missing field reads as 0 and fails.
            if (getIntField(0, "done") != 1) {
                this.status = 1;
            }
        }
        if (this.status == 1) {
            // do nothing
        } else if (this.status != 0) {
            // err_msg is read into sbuf; without it the failure is reduced to 1.
            if (!readStringField("err_msg", sbuf)) {
                this.status = 1;
            }
        } else if (this.pendingCallbackType == 1) {
            // -999 marks a missing uid; the value is then read again with default 0.
            if (getIntField(-999, "uid") != -999) {
                GS60_Android_Main.applet.lastStatus = getIntField(0, "uid");
                GameApplet game_state = GS60_Android_Main.applet;
                GS60_Android_Application.DataDogLogChangeUSR(game_state.lastStatus, game_state.message.toLowerCase());
                StringBuffer sbuf2 = new StringBuffer(32767);
                sbuf2.setLength(0);
                // A login reply must carry uname; pwd is read but its value is discarded.
                if (readStringField("uname", sbuf2)) {
                    this.userName = sbuf2.toString();
                    sbuf2.setLength(0);
                    readStringField("pwd", sbuf2);
                } else {
                    this.status = 1;
                }
            } else {
                this.status = 1;
            }
        }
        if (this.status == 0) {
            // Only a fully successful reply reaches merge.
            GS60_Android_Main.applet.achievementBits.merge(this.responseLength, this.responseData);
        }
    }

    public final void appendSyncFields(StringBuffer sbuf) {
        // lastStatus of 0 or less (no uid yet) sends merge=1.
        boolean freshInstall = (GS60_Android_Main.applet.lastStatus <= 0);
        int coinCount = GS60_Android_Main.applet.coinCount;
        sbuf.append("&merge=").append(freshInstall ? 1 : 0);
        // Header "93,282" gives the index range, followed by one value per index.
        sbuf.append("&store=").append(93);
        sbuf.append(",").append(282);
        for (int i = 93; i < 282; i++) {
            sbuf.append(",");
            StringBuffer sbuf2 = new StringBuffer(1024);
            long j = GS60_Android_Main.applet.cardStatsLong[i];
            // Digits are produced lowest first and then reversed, e.g. 305 yields "503" and is
            // written as "305"; 0 writes "0".
            do {
                sbuf2.append(j % 10L);
                j /= 10L;
            } while (j > 0L);
            for (int i2 = sbuf2.length() - 1; i2 >= 0; i2--) {
                sbuf.append(sbuf2.charAt(i2));
            }
        }
        sbuf.append("&win_count=");
        // 138 values joined by ';' with no trailing separator, in the group order applyServerData
        // parses; its final-value flush covers the last slot, 137.
        for (int i2 = 0; i2 < 138; i2++) {
            if (i2 > 0) sbuf.append(";");
            if (i2 < 23) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[0 + i2].firstWins);
            } else if (i2 < 46) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[i2 - 23].secondWins);
            } else if (i2 < 69) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[i2 - 46].thirdWins);
            } else if (i2 < 92) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[i2 - 69].fourthWins);
            } else if (i2 < 115) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[i2 - 92].fifthWins);
            } else if (i2 < 138) {
                sbuf.append(GS60_Android_Main.applet.cardSlots[i2 - 115].sixthWins);
            }
        }
        GS60_Android_Main.applet.appendQueryParams(sbuf);
        // Makes the next sendRequest append achievementBits.buildRequest output.
        this.requestMode = 1;
    }

    // 1-3: user data sync (3 adds lastweek_ver), 4: login swap, 5/6: override client data.
    public final void syncUserData(int i) {
        GS60_Android_Main.applet.bufferState.status = 0;
        StringBuffer sbuf = new StringBuffer(32767);
        sbuf.setLength(0);
        // Override requests use reply kind 28, or 29 for type 6, and force requestMode 1.
        if (i == 5 || i == 6) {
            sbuf.append("&cmd=cq_sync_overide&overide_client_data=true");
            this.requestMode = 1;
            sendRequest(3, i == 6 ? 29 : 28, sbuf.toString());
        } else if (i != 1 && i != 3 && i != 2) {
            if (i == 4) {
                sbuf.append("&db_row=").append(0L);
                sbuf.append("&cmd=cq_login_mgr_swap");
                sendRequest(3, 27, sbuf.toString());
            }
        } else {
            // Skipped while a sync is in flight or when lastStatus is exactly 0; a negative uid
            // passes this check.
            if (this.syncing || GS60_Android_Main.applet.lastStatus == 0) {
                GS60_Android_Main.applet.syncSkipped = true;
            } else {
                GS60_Android_Main.applet.syncSkipped = false;
                this.syncing = true;
                sbuf.append("&cmd=cq_userdata_sync");
                if (i == 3) {
                    sbuf.append("&lastweek_ver=1");
                }
                appendSyncFields(sbuf);
                // Reply kinds: type 1 uses 4, type 2 uses 5, type 3 uses 6; all use callback type
                // 3.
                int i2 = 4;
                if (i == 3) {
                    i2 = 6;
                } else if (i == 2) {
                    i2 = 5;
                }
                sendRequest(3, i2, sbuf.toString());
            }
        }
    }

    /**
     * Returns i when the field is missing or when parseIntOrDefault falls back to it.
     */
    public final int getIntField(int i, String str) {
        StringBuffer sbuf = new StringBuffer(1024);
        sbuf.setLength(0);
        if (readStringField(str, sbuf)) {
            i = GS60_Android_Main.applet.parseIntOrDefault(i, sbuf);
        }
        return i;
    }

    /**
     * seekKey reports the value bounds through the applet's animationStep and lastReportFrame,
     * which are copied into fieldStart and fieldEnd.
     */
    public final boolean readStringField(String str, StringBuffer sbuf) {
        boolean success_1 = false;
        // sbuf is emptied even when the key is not found.
        sbuf.setLength(0);
        boolean success_2 = GS60_Android_Main.applet.seekKey(this.responseLength, str, this.responseData);
        if (success_2) {
            success_1 = true;
            GameApplet game_state = GS60_Android_Main.applet;
            this.fieldStart = game_state.animationStep;
            this.fieldEnd = game_state.lastReportFrame;
        }
        if (success_1) {
            for (int i = this.fieldStart; i < this.fieldEnd; i++) {
                // Each byte becomes one char, so bytes above 0x7F map to chars 0xFF80..0xFFFF
                // rather than decoded text.
                sbuf.append((char) this.responseData[i]);
            }
            return true;
        }
        return false;
    }
}
