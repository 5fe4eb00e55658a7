/*
 * Acts as one object behind many single-method interfaces, so one instance can be handed to
 * exoplayer, Firebase, Material and Smaato code as whichever callback is needed. The int fixed at
 * construction is the only state; the test, extract, fromBundle and apply(Object) methods switch
 * on it to pick a static helper, while the other methods ignore it and always delegate to one
 * target. A mode number is read separately by each method, so its meaning depends on which
 * interface the caller uses.
 */
package com.google.android.exoplayer2.source.chunk;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.SurfaceView;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.f_2;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;
import com.smaato.sdk.core.errorreport.Report;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Predicate;

import cachekey.CacheKeys;

import java.util.List;
import java.util.Map;

/**
 * Shared implementation of many single-method callbacks; the body that runs is chosen by {@link #b}.
 * The game's parts, accept and get, now stand in the game package as AdShownCallback and
 * ParamSupplier.
 */
public final class b implements ShapeAppearanceModel.CornerSizeUnaryOperator, Predicate, f_2, Function,
        CacheKeyFactory, ComponentRegistrarProcessor, DebugViewProvider, Bundleable.Creator,
        LibraryVersionComponent.VersionExtractor, ChunkExtractor.Factory, TextInputLayout.LengthCounter, Deferred.DeferredHandler, Continuation {
    /** Selects which callback body runs. */
    public final int b;
    /**
     * The mode is not range-checked; any value a switch does not list falls to that switch's
     * default branch.
     */
    public b(int mode){
        this.b = mode;
    }

    /**
     * Mode 26 casts the argument to Map and every other mode casts it to Param, so passing the
     * wrong type for the mode throws ClassCastException; for example new b(3).test(x) runs
     * Report.a.
     */
    public boolean test(Object o) {
        switch (b){
            case 26: return ExpirationBasedDnsResourceCache.c((Map) o);
            default: return Report.a((Param) o);
        }
    }

    /**
     * Ignores the mode, so every instance maps a corner size the same way.
     */
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.b(cornerSize);
    }

    public String buildCacheKey(DataSpec dataSpec) {
return CacheKeys.forDataSpec(dataSpec);
    }

    public ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format representationFormat, boolean enableEventMessageTrack, List<Format> closedCaptionFormats, TrackOutput additionalEmsgTrackOutput, PlayerId playerId) {
return MediaParserChunkExtractor.a(primaryTrackType, representationFormat, enableEventMessageTrack, closedCaptionFormats, additionalEmsgTrackOutput, playerId);
    }

    /**
     * Modes 23, 24 and 25 each pick a distinct FirebaseCommonRegistrar helper; any other mode,
     * including 0, uses helper a. The argument must be a Context.
     */
    public String extract(Object o) {
        switch (b){
            case 23: return FirebaseCommonRegistrar.b((Context)o);
            case 24: return FirebaseCommonRegistrar.c((Context)o);
            case 25: return FirebaseCommonRegistrar.d((Context)o);
            default: return FirebaseCommonRegistrar.a((Context)o);
        }
    }

    /**
     * The mode picks which Bundleable type rebuilds itself from the bundle. For example, mode 2
     * yields a CueGroup, while modes 7 and 8, and any value above 9, fall through to VideoSize.
     */
    public Bundleable fromBundle_2(Bundle bundle) {
        switch (b){
            case 1: return Cue.a(bundle);
            case 2: return CueGroup.a(bundle);
            case 3: return DefaultTrackSelector.Parameters.a(bundle);
            case 4: return DefaultTrackSelector.SelectionOverride.a(bundle);
            case 5: return TrackSelectionOverride.a(bundle);
            case 6: return TrackSelectionParameters.fromBundle(bundle);
            case 9: return ColorInfo.a(bundle);
            default: return VideoSize.a(bundle);
        }

    }

    /**
     * The Bundleable.Creator entry point forwards here, so the mode dispatch lives in one method.
     */
    public Bundleable fromBundle(Bundle bundle) {
        return fromBundle_2(bundle);
    }

    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return com.google.android.exoplayer2.util.c_2.a(width, height);
    }

    public void handle(Provider o) {
    }

    /**
     * Returns the registrar's own component list without filtering or copying it here.
     */
    public List processRegistrar(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    public Object then(Task task) {
        return CrashlyticsWorker.c(task);
    }

    /**
     * Modes 24 and 25 read the advertising id and the limit-tracking flag, which is boxed to
     * Boolean. Mode 28 returns the parameter name, and all other modes cast to Param and call
     * Report.b. Mode 24 means something different here than in extract, so each instance is meant
     * for one interface.
     */
    public Object apply(Object o) {
        switch (b){
            case 24: return ((GoogleAdvertisingClientInfo) o).getAdvertisingId();
            case 25: return ((GoogleAdvertisingClientInfo) o).isLimitAdTrackingEnabled();
            case 28: return ((Param) o).getName();
            default: return Report.b((Param) o);
        }
    }

    /**
     * Ignores the mode and lets TextInputLayout count the length of the editable text.
     */
    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }
}
