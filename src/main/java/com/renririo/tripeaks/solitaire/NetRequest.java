/*
 * Holds one HTTP request's URL, headers and body. setUrl prepares the request, and getFileAsync
 * records a path, offset and length and starts a TaskThread for it. Each instance takes the next
 * id from the static counter, starting at 1.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

import java.net.URL;
import java.util.Hashtable;

// Async HTTP request wrapper -- one instance per URL download.
public final class NetRequest {

    public URL url;

    public String path;

    public int offset;

    public int length;
    public int responseCode;
    public final int id = ++NetRequest.idCounter;
    public final Hashtable headers = new Hashtable();
    public byte[] body;
    public static int idCounter;


    public final void getFileAsync(int offset, int targetSize, String url) {
        this.path = url;
        this.offset = offset;
        this.length = targetSize;
        Thread thread = new TaskThread(this, 3);
        thread.setName("GS60_Net_Async_GetFileExecute");
        thread.start();
    }

    public final void setUrl(int method, String url) {
        // responseCode receives the first argument unchanged.
        this.responseCode = method;
        try {
            this.url = new URL(url);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Net_Async(");
            sb.append(this.url);
            sb.append(") id: ");
            sb.append(this.id);
            sb.append(" Error in \"new URL(url)\" (url == \"");
            sb.append(url);
            sb.append("\") Exception: ");
            gi.y(e, sb, "GS60");
        }
        // Decided from the string argument, so NetConnector headers are added for an https string
        // even when URL parsing failed.
        boolean isHttps = url.startsWith("https://");
        this.body = null;
        if (isHttps) {
            NetConnector.addHeaders(this.headers);
        }
    }

    public final void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public final void setBody(String body) {
        try {
            this.body = body.getBytes();
        } catch (Exception unused) {
        }
    }
}
