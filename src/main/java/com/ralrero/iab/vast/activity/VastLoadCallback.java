/*
 * Serves three roles chosen by its constructor. Built with a VastView and a CacheControl, it
 * forwards ad load results to VastView and passes registered as playWhenReady. Built with a reader
 * and a StringBuilder, read appends each length as a comma-separated list. Built with a Context,
 * it wraps a receiver for the audio-becoming-noisy broadcast and uses registered to track whether
 * that receiver is registered. Calling a method meant for another role fails on a cast.
 */
package com.ralrero.iab.vast.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.ralrero.iab.CacheControl;
import com.ralrero.iab.IabError;
import com.ralrero.iab.vast.VastLoadListener;
import com.ralrero.iab.vast.VastRequest;
import com.ralrero.iab.vast.processor.VastAd;
import com.google.android.exoplayer2.d0_2;
import com.google.firebase.crashlytics.internal.metadata.QueueFile;

import java.io.InputStream;

/**
 * One class serves several roles; the constructor used decides what host, payload and registered
 * hold. Its billing role, which the game builds as r_2, now stands in the game package as
 * ProductDetailsCallback.
 */
public final class VastLoadCallback implements VastLoadListener, QueueFile.ElementReader {

    /**
     * Holds a CacheControl, a StringBuilder or the application Context, depending on the role.
     */
    public final Object payload;

    /**
     * Holds a VastView, a reader, or the receiver created in the third constructor, depending on
     * the role.
     */
    public final Object host;

    /**
     * Means play-when-ready, a first-element flag, or receiver registration, depending on the
     * role.
     */
    public boolean registered;

    public VastLoadCallback(VastView vastView, boolean isLoaded, CacheControl cacheControl) {
        this.registered = isLoaded;
        this.host = vastView;
        this.payload = cacheControl;
    }

    @Override
    public final void onLoadFailed(VastRequest vastRequest, IabError reason) {
        VastView vastView = (VastView) this.host;

        // The CacheControl is formatted with %s, so its toString appears in the message.
        String payload = String.format("Error loading video after showing with %s - %s", this.payload, reason);
        IabError error = IabError.placeholder(payload);

        VastView.reportError(vastView, VastView.getListener(vastView), vastRequest, error);
    }

    public final void setReceiverRegistered(boolean registered) {
        Object host = this.host;
        Object payload = this.payload;

        // Only a change of state acts: registering twice, or unregistering when not registered,
        // does nothing, so this method never registers or unregisters the receiver twice in a row.
        if (registered && !this.registered) {
            Context context = (Context) payload;
            com.google.android.exoplayer2.a_2 receiver = (com.google.android.exoplayer2.a_2) host;
            context.registerReceiver(receiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
            this.registered = true;
        } else if (!registered && this.registered) {
            Context context = (Context) payload;
            com.google.android.exoplayer2.a_2 receiver = (com.google.android.exoplayer2.a_2) host;
            context.unregisterReceiver(receiver);
            this.registered = false;
        }
    }

    @Override
    public final void onAdLoaded(VastRequest vastRequest, VastAd vastAd) {
        boolean playWhenReady = this.registered;
        VastView vastView = (VastView) this.host;
        VastView.handleAdLoaded(vastView, vastRequest, vastAd, playWhenReady);
    }

    // Appends each length to the builder, separated by commas
    @Override
    public final void read(InputStream input, int length) {
        // The flag starts true in the reader role, so the first length gets no separator: lengths
        // 4, 10 and 7 append "4, 10, 7" to whatever the builder already holds.
        if (this.registered) {
            this.registered = false;
        } else {
            StringBuilder payload = (StringBuilder) this.payload;
            payload.append(", ");
        }

        StringBuilder payload = (StringBuilder) this.payload;
        payload.append(length);
    }

    public VastLoadCallback(com.google.firebase.crashlytics.internal.metadata.j reader, StringBuilder base) {
        this.host = reader;
        this.payload = base;
        this.registered = true;
    }

    public VastLoadCallback(Context context, Handler eventHandler, d0_2 listener) {
        // Keeping the application context means the receiver is registered and unregistered on the
        // same context, whatever context the caller passed.
        Context applicationContext = context.getApplicationContext();
        this.payload = applicationContext;
        // registered is not set here, so it starts false, matching a receiver that is not yet
        // registered.
        this.host = new com.google.android.exoplayer2.a_2(this, eventHandler, listener);
    }
}
