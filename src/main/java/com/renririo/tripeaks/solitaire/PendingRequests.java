package com.renririo.tripeaks.solitaire;

/**
 * The request shown now and the one waiting behind it (applet.requests); null when there is none.
 * The home screen opens its prompts only while both are null.
 */
public final class PendingRequests {

    public Object current;
    public Object queued;
}
