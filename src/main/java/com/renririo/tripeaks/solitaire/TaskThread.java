package com.renririo.tripeaks.solitaire;

import java.util.Enumeration;

/**
 * Runs a NetRequest off the UI thread. Mode 3 (NetRequest.getFileAsync, thread
 * "GS60_Net_Async_GetFileExecute") sends the request through a NetConnector: a POST when a body was
 * set, a GET otherwise. A request with a path stores the response in that app file; the result code
 * of NetConnector.fetch is kept in the request's responseCode.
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
        if (mode != 3 || request.url == null) {
            return;
        }
        NetConnector connector = new NetConnector();
        connector.url = request.url.toString();
        for (Enumeration keys = request.headers.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            connector.requestHeaders.put(key, request.headers.get(key));
        }
        connector.requestBody = request.body;
        connector.idle = true;
        request.responseCode = connector.fetch(request.path);
    }
}
