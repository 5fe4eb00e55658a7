package com.renririo.tripeaks.solitaire;

import java.util.Enumeration;

/**
 * Runs a NetRequest off the UI thread. Mode 3 (NetRequest.getFileAsync, thread
 * "GS60_Net_Async_GetFileExecute") sends the request through a NetConnector: a POST when a body was
 * set, a GET otherwise. A request with a path stores the response in that app file; the result code
 * of NetConnector.fetch is kept in the request's responseCode. The request's offset is its kind and
 * length its index: a sticker download (kind 20, index = sticker << 16 | version) that
 * BonusPanel.loadStickers2 counted in pendingDownloads is counted off here, and on success the
 * sticker's downloaded version is recorded.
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
        }
        request.responseCode = result;
        if (request.offset == 20) {
            synchronized (GS60_Android_Main.gs60_android_main.sync) {
                BonusPanel stickers = GS60_Android_Main.applet.audioPlayer;
                if (result == 0) {
                    stickers.needsDownload[request.length >> 16] = (short) request.length;
                }
                stickers.pendingDownloads--;
            }
        }
    }
}
