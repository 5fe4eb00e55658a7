/*
 * Defers one call into one of many unrelated libraries, such as Room, WorkManager and ExoPlayer,
 * behind a single Runnable type. Each instance stores a case number and three untyped arguments,
 * and run() switches on the number and casts the arguments to the types that case expects. The
 * general constructor puts the receiver in c, then the other two arguments in d and f. The two
 * specialised constructors fix the case number and fill the fields in their own order. A case
 * number paired with arguments of the wrong types fails only when run() casts them, with a
 * ClassCastException, not at construction.
 */
package androidx.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.applovin.sdk.AppLovinPostbackListener;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.datadog.android.api.feature.FeatureSdkCore;
import com.datadog.android.core.internal.persistence.AbstractStorage;
import com.datadog.android.ndk.internal.DatadogNdkCrashHandler;
import com.datadog.android.ndk.internal.NdkCrashHandler;
import com.datadog.android.privacy.TrackingConsent;
import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.w0_2;
import com.google.android.gms.common.util.BiConsumer;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.B9;
import com.inmobi.media.Gb;
import com.inmobi.media.Jb;
import com.inmobi.media.N1;
import com.inmobi.media.R9;
import com.inmobi.media.T1;
import com.inmobi.media.T5;
import com.inmobi.media.ab;
import com.inmobi.media.fb;
import com.inmobi.media.j5_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class e implements Runnable {
    // Selects which deferred call run() performs with the three stored arguments.
    public final int b_3;
    /**
     * Holds the argument that follows the receiver in most calls, or the string in cases 8 and 28.
     */
    public final Object d;
    /**
     * Holds the receiver or leading argument of the deferred call; its real type depends entirely
     * on b_3.
     */
    public final Object c;
    /**
     * Holds the last argument in most cases, but the ad in case 8, which run() passes in second
     * position.
     */
    public final Object f;

    /**
     * The caller must pick i to match the types of receiver, first and second, because nothing
     * here checks them against the case.
     */
    public e(int i, Object receiver, Object first, Object second) {
        this.b_3 = i;
        this.c = receiver;
        this.d = first;
        this.f = second;
    }

    /**
     * Fixes case 8 and stores ad in f and str in d, so run() passes them back in the order
     * callback, ad, string.
     */
    public e(AdCallback adCallback, Ad ad, String str) {
        this.b_3 = 8;
        this.c = adCallback;
        this.f = ad;
        this.d = str;
    }

    /**
     * Fixes case 28 and stores map in c and str in d, so run() restores the order string, map,
     * handler when it calls ab.c.
     */
    public e(String str, Map map, fb handler) {
        this.b_3 = 28;
        this.d = str;
        this.c = map;
        this.f = handler;
    }

    @Override
    public final void run() {
        // A cast leaves a null field as null, so a null argument reaches the called method
        // unchanged. Cases 14, 15 and 19 dereference their receiver here and would throw on null.
        switch (this.b_3) {
            case 0:
                QueryInterceptorDatabase.d((QueryInterceptorDatabase) this.c, (String) this.d, (Object[]) this.f);
                return;
            case 1:
                QueryInterceptorDatabase.e((QueryInterceptorDatabase) this.c, (String) this.d, (List) this.f);
                return;
            case 2:
                Processor.c((Processor) this.c, (ListenableFuture) this.d, (WorkerWrapper) this.f);
                return;
            case 3:
                WorkerUpdater.b((SettableFuture) this.c, (WorkManagerImpl) this.d, (WorkRequest) this.f);
                return;
            case 4:
                ApsAdViewImpl.d((ApsAdViewImpl) this.c, (String) this.d, (ValueCallback) this.f);
                return;
            case 5:
                DtbOmSdkSessionManager.c((DtbOmSdkSessionManager) this.c, (View) this.d, (FriendlyObstructionPurpose) this.f);
                return;
            case 6:
                com.applovin.impl.adview.a_2.m((com.applovin.impl.adview.a_2) this.c, (String) this.d, (String) this.f);
                return;
            case 7:
                // The network d_2 is named in full because the simple name d_2 in this package
                // already means androidx.room.d_2; the same holds for the chartboost d_2 in case
                // 8.
                com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) this.c, (com.applovin.impl.sdk.network.d_2) this.d, (AppLovinPostbackListener) this.f);
                return;
            case 8:
                com.chartboost.sdk.impl.d_2.a((AdCallback) this.c, (Ad) this.f, (String) this.d);
                return;
            case 9:
                AbstractStorage.b((TrackingConsent) this.c, (TrackingConsent) this.d, (AbstractStorage) this.f);
                return;
            case 10:
                DatadogNdkCrashHandler.a((DatadogNdkCrashHandler) this.c, (FeatureSdkCore) this.d, (NdkCrashHandler.ReportTarget) this.f);
                return;
            case 11:
                Task.Companion.f((CancellationToken) this.c, (TaskCompletionSource) this.d, (Callable) this.f);
                return;
            case 12:
                CustomTabLoginMethodHandler.a((CustomTabLoginMethodHandler) this.c, (LoginClient.Request) this.d, (Bundle) this.f);
                return;
            case 13:
                NativeAppLoginMethodHandler.a((NativeAppLoginMethodHandler) this.c, (LoginClient.Request) this.d, (Bundle) this.f);
                return;
            // build() runs only when the task runs, so items added to the stored builder before
            // then are included in the list sent with the period id.
            case 14:
                ((w0_2) this.c).c.updateMediaPeriodQueueInfo(((ImmutableList.Builder) this.d).build(), (MediaSource.MediaPeriodId) this.f);
                return;
            case 15:
                // The Pair in d carries an Integer as first and a period id as second. They are
                // unpacked so that they can be reported together with the exception stored in f.
                c1 callback = (c1) this.c;
                Pair pair = (Pair) this.d;
                callback.c.h.onDrmSessionManagerError((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, (Exception) this.f);
                return;
            case 16:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.c, (Format) this.d, (DecoderReuseEvaluation) this.f);
                return;
            case 17:
                DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher) this.c, (DrmSessionEventListener) this.d, (Exception) this.f);
                return;
            case 18:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.c, (MediaSourceEventListener) this.d, (MediaLoadData) this.f);
                return;
            case 19:
                com.google.android.exoplayer2.source.ads.a_2 prepareListener = (com.google.android.exoplayer2.source.ads.a_2) this.c;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.d;
                IOException iOException = (IOException) this.f;
                // The ad group and ad index are taken from the period id, so the loader can match
                // the IOException to the ad whose preparation failed.
                AdsMediaSource adsMediaSource = prepareListener.b;
                adsMediaSource.adsLoader.handlePrepareError(adsMediaSource, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup, iOException);
                return;
            case 20:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) this.c, (Format) this.d, (DecoderReuseEvaluation) this.f);
                return;
            case 21:
                // The gms TaskCompletionSource is written in full because the short name is
                // already imported for the Facebook bolts class used in case 11.
                Utils.e((Callable) this.c, (Executor) this.d, (com.google.android.gms.tasks.TaskCompletionSource) this.f);
                return;
            case 22:
                EnhancedIntentService.b((EnhancedIntentService) this.c, (Intent) this.d, (com.google.android.gms.tasks.TaskCompletionSource) this.f);
                return;
            case 23:
                ConfigGetParameterHandler.a((BiConsumer) this.c, (String) this.d, (ConfigContainer) this.f);
                return;
            case 24:
                B9.a((B9) this.c, (T5) this.d, (JSONObject) this.f);
                return;
            case 25:
                // The receiver type is written in full because w0_2 already refers to the imported
                // ExoPlayer class used in case 14.
                Gb.a((com.inmobi.media.w0_2) this.c, (Gb) this.d, (InMobiAdRequestStatus) this.f);
                return;
            case 26:
                Jb.b((InMobiUnifiedIdInterface) this.c, (JSONObject) this.d, (Error) this.f);
                return;
            case 27:
                T1.a((N1) this.c, (T1) this.d, (Handler) this.f);
                return;
            case 28:
                ab.c((String) this.d, (Map) this.c, (fb) this.f);
                return;
            default:
                // Case 29 and any unlisted number land here, so a wrong number passed to the
                // general constructor runs this call, or fails on its casts, instead of being
                // rejected.
                j5_2.a((j5_2) this.c, (R9) this.d, (Context) this.f);
                return;
        }
    }
}
