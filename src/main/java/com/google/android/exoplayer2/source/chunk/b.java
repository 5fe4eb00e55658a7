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
import com.renririo.tripeaks.solitaire.GS60_Android_Consumer;
import com.renririo.tripeaks.solitaire.GS60_Android_Main;
import com.renririo.tripeaks.solitaire.GS60_Android_Supplier;
import com.renririo.tripeaks.solitaire.NetConnector;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;
import com.smaato.sdk.core.errorreport.Report;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Predicate;

import cachekey.CacheKeys;

import java.util.List;
import java.util.Map;

/** Shared implementation of many single-method callbacks; the body that runs is chosen by {@link #b}. */
public final class b implements ShapeAppearanceModel.CornerSizeUnaryOperator, Predicate, f_2, Function,
        CacheKeyFactory, ComponentRegistrarProcessor, DebugViewProvider, Bundleable.Creator,
        LibraryVersionComponent.VersionExtractor, ChunkExtractor.Factory, TextInputLayout.LengthCounter, Deferred.DeferredHandler, Continuation, GS60_Android_Consumer, GS60_Android_Supplier {
    /** Selects which callback body runs. */
    public final int b;
    /**
     * The mode is fixed at construction. Methods that switch on it treat every unlisted value as
     * their default case, and the other methods ignore it.
     */
    public b(int mode){
        this.b = mode;
    }

    /**
     * Only mode 26 expects a Map. Every other mode casts the argument to Param.
     */
    public boolean test(Object o) {
        switch (b){
            case 26: return ExpirationBasedDnsResourceCache.c((Map) o);
            default: return Report.a((Param) o);
        }
    }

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
     * Modes 23 to 25 pick specific readers, and every other mode uses a(). The argument must be a
     * Context.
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
     * Every mode not listed, including 7 and 8, builds a VideoSize.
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

    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return com.google.android.exoplayer2.util.c_2.a(width, height);
    }

    /**
     * The provider is accepted and ignored.
     */
    public void handle(Provider o) {
    }

    public List processRegistrar(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    public Object then(Task task) {
        return CrashlyticsWorker.c(task);
    }

    /**
     * The result type depends on the mode: Long, String or Boolean. Callers must cast to match.
     */
    public Object get() {
        switch (b){
            // The int cast truncates the value before it is widened to long. The same holds for
            // mode 8.
            case 0: return (long) (int) GS60_Android_Main.applet.achievementBits.valueAt(6);
            case 1: {
                // Short code of the current game variant.
                String name = "";
                if (GS60_Android_Main.applet.activeSlot != null) {
                    switch (GS60_Android_Main.applet.activeSlot.gameType) {
                        case 1: name = "klon"; break;
                        case 2: name = "spdr"; break;
                        case 3: name = "fc"; break;
                        case 4: name = "pyr"; break;
                        case 5: name = "tri"; break;
                        case 6: name = "chn"; break;
                        case 7: name = "kc"; break;
                        case 8: name = "scor"; break;
                        case 9: name = "yuk"; break;
                        case 10: name = "golf"; break;
                        case 11: name = "can"; break;
                        case 12: name = "van"; break;
                        case 13: name = "rus"; break;
                        case 14: name = "harp"; break;
                        case 15: name = "spet"; break;
                        case 16: name = "pokr"; break;
                        default: break;
                    }
                }
                return name;
            }
            // The first byte is sign-extended, so 0xFF yields -1. Without an active slot or start
            // bytes, the result is 0.
            case 2: if(GS60_Android_Main.applet.activeSlot != null) { byte[] sb = GS60_Android_Main.applet.activeSlot.startBytes; return sb != null ? (long)sb[0] : 0L;} else return 0L;
            // The sort flag is reported only while a slot is active, and is 0 otherwise.
            case 3: return (GS60_Android_Main.applet.activeSlot != null) ? ((GS60_Android_Main.applet.sortByRank) ? 1L : 0L) : 0L;
            case 4: return (GS60_Android_Main.applet.activeSlot != null) ? GS60_Android_Main.applet.activeSlot.statValue : 0L;
            case 5: return (GS60_Android_Main.applet.activeSlot != null) ? GS60_Android_Main.applet.bonusPoints3 : 0L;
            case 6:
                    // Builds a JSON object with unquoted values. For example, 2, 5 and 1 give
                    // {"background":2,"card_front":5,"card_back":1}.
                    return "{" + (("\"background\":" + GS60_Android_Main.applet.centerSavedId + ",") + "\"card_front\":" + GS60_Android_Main.applet.comboStreakCount + ",") + "\"card_back\":" + GS60_Android_Main.applet.bonusCounter +"}";
            case 7: return (long)-99;
            case 8: return (long) (int) GS60_Android_Main.applet.achievementBits.valueAt(0);
            case 9: return GS60_Android_Main.applet.adManager != null ? GS60_Android_Main.applet.adManager.savedTag : "";
            // Types 2 and 3 both map to "2". Any other value yields an empty string.
            case 10: int result = NetConnector.getNetworkType();
                switch (result) {
                    case 0: return "0";
                    case 1: return "1";
                    case 2:
                    case 3: return "2";
                default: return "";
                }
            // True when adFree is set or slot 7 holds 1.
            case 11: return (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) ? Boolean.TRUE : Boolean.FALSE;
            // Extends mode 11: also true when slot 52 holds 1. The byte round-trip does not change
            // the result.
            case 12: return (((GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) ? (byte)1 : (byte)0 ) == 1) ? Boolean.TRUE :
                    (GS60_Android_Main.applet.slotValue(52) == 1) ? Boolean.TRUE : Boolean.FALSE;
            // Reached for mode 13 and above, and for negative modes.
            default: return GS60_Android_Main.gs60_android_main.getConfigSplitIds();
        }
    }

    /**
     * Modes 24 and 25 expect a GoogleAdvertisingClientInfo. All other modes expect a Param.
     */
    public Object apply(Object o) {
        switch (b){
            case 24: return ((GoogleAdvertisingClientInfo) o).getAdvertisingId();
            case 25: return ((GoogleAdvertisingClientInfo) o).isLimitAdTrackingEnabled();
            case 28: return ((Param) o).getName();
            default: return Report.b((Param) o);
        }
    }

    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    /**
     * Modes 14/15, 20/21 and 22/default run the same bodies, and 16 to 19 do nothing. The default
     * also covers modes 0 to 13.
     */
    public void accept(Object o) {
        switch (b){
            case 14: GS60_Android_Main.applet.applyAction(GS60_Android_Main.applet.actionState);
                return;
            case 15: GS60_Android_Main.applet.applyAction(GS60_Android_Main.applet.actionState);
                return;
            case 16: return;
            case 17: return;
            case 18:
                return;
            case 19:
                return;
            case 20: GS60_Android_Main.applet.menuScreen.startIntro();
                return;
            case 21: GS60_Android_Main.applet.menuScreen.startIntro();
                return;
            case 22: GS60_Android_Main.applet.boardLayout.handleEvent(24);
                return;
            default: GS60_Android_Main.applet.boardLayout.handleEvent(24);
        }
    }
}
