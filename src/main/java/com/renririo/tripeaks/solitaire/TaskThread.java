package com.renririo.tripeaks.solitaire;

import java.util.Enumeration;

/**
 * Runs a NetRequest off the UI thread. Mode 3 (NetRequest.getFileAsync, thread
 * "GS60_Net_Async_GetFileExecute") sends the request through a NetConnector: a POST when a body was
 * set, a GET otherwise. A request with a path stores the response in that app file; the result code
 * of NetConnector.fetch is kept in the request's responseCode. The request's offset is its kind and
 * length its index: a sticker download (kind 20, index = sticker << 16 | version) that
 * BonusPanel.loadStickers2 counted in pendingDownloads is counted off here, and on success the
 * sticker's downloaded version is recorded and saved; then loadStickers2 goes on with its sweep.
 * The file is a dl_ bundle that holds the sticker's sheet (stickers_NNNN.anm), which AssetChecker
 * indexes. Every other kind's reply goes to its handler (deliver).
 */
public final class TaskThread extends Thread {

    public final NetRequest request;
    public final int mode;

    public TaskThread(NetRequest request, int mode) {
        this.request = request;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode != 3) {
            return;
        }
        // -3 is what NetConnector.fetch gives when no connection could be opened.
        int result = -3;
        byte[] reply = null;
        int length = 0;
        if (request.url != null) {
            NetConnector connector = new NetConnector();
            connector.url = request.url.toString();
            for (Enumeration keys = request.headers.keys(); keys.hasMoreElements();) {
                Object key = keys.nextElement();
                connector.requestHeaders.put(key, request.headers.get(key));
            }
            connector.requestBody = request.body;
            connector.idle = true;
            result = connector.fetch(request.path);
            reply = connector.responseBody;
            length = connector.bytesRead;
        }
        request.responseCode = result;
        if (request.offset == 20) {
            synchronized (GS60_Android_Main.gs60_android_main.sync) {
                BonusPanel stickers = GS60_Android_Main.applet.audioPlayer;
                if (result == 0) {
                    stickers.needsDownload[request.length >> 16] = (short) request.length;
                    // Kept in the sticker save (loadSaveFile reads it back), so the next start
                    // asks for it no more.
                    stickers.saveState();
                }
                stickers.pendingDownloads--;
                // The sweep goes on: the next indices are asked for, and once none is left or
                // pending the sweep ends (busy cleared, the files rescanned for the new sheets).
                stickers.loadStickers2();
            }
        } else {
            // On the game's lock, as MainThreadTask hands the connector's replies to
            // StatsWriter.handleResponse, so no frame runs while a handler does.
            synchronized (GS60_Android_Main.gs60_android_main.sync) {
                if (GS60_Android_Main.applet != null) {
                    deliver(GS60_Android_Main.applet, result, length, reply);
                }
            }
        }
    }

    /**
     * Hands the reply (result 0: length bytes of reply) to the handler of the request's kind and
     * clears the flag that kept that kind from going out again while it was in flight. A failed
     * request reaches no data handler (StatsWriter.handleResponse records it as a failure), so
     * the kind goes out again when it is next due.
     */
    private void deliver(GameApplet applet, int result, int length, byte[] reply) {
        boolean ok = result == 0 && reply != null;
        GameState board = applet.boardState;
        BonusPanel stickers = applet.audioPlayer;
        StatsWriter writer = applet.bufferState;
        // The leaderboard replies carry the kill switch, which every reply is checked for (a score
        // post's, kind 21, below).
        if (ok && request.offset >= 23 && request.offset <= 26) {
            applet.handleKillSwitch(length, reply);
        }
        switch (request.offset) {
            case 23:
                if (ok) {
                    board.applyDailySync(length, reply);
                }
                board.dirty3 = false;
                break;
            case 24:
                if (ok) {
                    board.applyFullSync(length, reply);
                }
                board.fetchedFlag = false;
                break;
            case 25:
                if (ok) {
                    board.applyMoveSync(length, reply);
                }
                board.intermediateRequested = false;
                break;
            case 26:
                if (ok) {
                    board.loadServerScores(length, reply);
                }
                board.dirty4 = false;
                break;
            case 4:
            case 5:
            case 6:
            case 27:
            case 28:
            case 29:
                // User-data sync, login swap and override: handleResponse checks done and status
                // (and the kill switch) and merges the fm_ totals; the user data follows on success.
                writer.handleResponse(result, length, reply);
                if (writer.status == 0) {
                    StatsWriter.applyServerData(length, reply);
                }
                if (request.offset != 27) {
                    writer.syncing = false;
                    // Home's sync has run; it is asked for again at the next start.
                    applet.bufferEnabled = false;
                }
                break;
            case 19:
                if (ok) {
                    stickers.applyServerData(length, reply);
                }
                stickers.busy = false;
                break;
            case 21:
                // A sync that went through leaves the panel idle (mode 0; applySaveData may ask
                // for another, mode 2); one that failed is tried again 30 seconds on (mode 3).
                // A score post's state (loginState, which the end screen's panels read): 2
                // answered, 0 failed.
                boolean scorePost = request.body != null && new String(request.body).indexOf("&postscore=1") >= 0;
                if (ok) {
                    stickers.mode = 0;
                    // The fm_ statistics the sync sent (buildRequest) come back as the server's
                    // totals (the XP its rounds earned there among them), merged before the
                    // postgame part of applySaveData asks for a level-up (tryLevelUp).
                    applet.achievementBits.merge(length, reply);
                    stickers.applySaveData(length, reply);
                    // A score post (postscore=1) is answered with the leaderboard's figures.
                    if (scorePost) {
                        applet.handleKillSwitch(length, reply);
                        board.applyFriendSync(length, reply);
                        applet.loginState = 2;
                    }
                } else {
                    if (scorePost) {
                        applet.loginState = 0;
                    }
                    stickers.mode = 3;
                    stickers.modeChangeTime = (int) (System.currentTimeMillis() / 1000L);
                }
                stickers.closed = false;
                break;
            default:
                break;
        }
    }
}
