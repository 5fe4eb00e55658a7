/*
 * Implements many listener and callback interfaces from ad, analytics, media-player, login and
 * remote-config libraries, and each override passes the incoming call to a static helper together
 * with the two captured values c and d, cast to the types that helper expects. Only then, execute,
 * the one-argument invoke and both create overloads read b to pick their helper; the other
 * overrides ignore it. The only state is the three constructor fields, apart from onActivityResult
 * clearing the launcher held by d. If b does not match what c and d really hold, the cast fails
 * with a ClassCastException when the callback fires.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair

import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.chartboost.sdk.impl.e2_2
import com.chartboost.sdk.impl.h0
import com.chartboost.sdk.impl.ld
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.PlatformServiceClient
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.`LoginManager$AndroidxActivityResultRegistryOwnerStartActivityDelegate$startActivityForResult$LauncherHolder`
import com.facebook.login.g
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.`DefaultTrackSelector$TrackInfo$Factory`
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.t
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener

import java.io.File
import java.util.Date

import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid

/**
 * Callback shared by several listener interfaces; [b] selects the call made by the
 * methods that serve more than one callback, [c] and [d] are the captured values.
 */
class a_2(
  @JvmField val b: Int,
  @JvmField val c: Any?,
  @JvmField val d: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>,
  ApsInitializationListener,
  ApsAsyncUtil.ApsReturnRunnable<Any?>,
  MolocoBidTokenListener,
  MolocoInitializationListener,
  ld.b,
  ViewIndexingTrigger.OnShakeListener,
  FileDownloadTask.Callback,
  PlatformServiceClient.CompletedListener,
  ActivityResultCallback<Pair<*, *>>,
  SynchronizationGuard.CriticalSection<Any?>,
  ListenerSet.Event<Any?>,
  ListenerSet.IterationFinishedEvent<Any?>,
  `DefaultTrackSelector$TrackInfo$Factory`,
  Deferred.DeferredHandler<Any?>,
  Continuation<Any?, Any?>,
  io.bidmachine.media3.exoplayer.trackselection.`DefaultTrackSelector$TrackInfo$Factory`,
  DeviceInfo.Listener {
  /**
   * Runs both captured handlers on the same provider, c first and then d. The casts are non-null,
   * so a null c or d throws before any handler runs, and if c's handler throws, d's handler is
   * never reached.
   */
  override fun handle(provider: Provider<Any?>) {
    val impl = (c as Deferred.DeferredHandler<Any?>)
    val secondImpl = (d as Deferred.DeferredHandler<Any?>)
    impl.handle(provider)
    secondImpl.handle(provider)
  }

  /**
   * Continuation on a Task. With b 26 it removes d from c's field b and returns the incoming task
   * unchanged. With 27 and 28 it defers to ConfigFetchHandler, with d as a Date or a Map. Any
   * other b goes to ConfigRealtimeHttpClient with d as a second Task.
   */
  override fun then(task: Task<Any?>): Any? {
    when (b) {
      26 -> {
        val impl = (c as t)
        val secondImpl = (d as String?)
        // The removal runs while holding c's monitor, so it cannot interleave with other code that
        // synchronizes on the same object.
        synchronized(impl) {
          impl.b.remove(secondImpl)
          return task
        }
      }
      27 -> return ConfigFetchHandler.d((c as ConfigFetchHandler?), (d as Date?), task)
      28 -> return ConfigFetchHandler.e((c as ConfigFetchHandler?), (d as Map<*, *>?), task)
      else -> return ConfigRealtimeHttpClient.a((c as ConfigRealtimeHttpClient?), (d as Task<*>?), task)
    }
  }

  /**
   * Critical section body whose return value the synchronization guard hands back. With b 10, d is
   * an Iterable; with any other b, d is a Map.
   */
  override fun execute(): Any? {
    when (b) {
      10 -> return Uploader.g((c as Uploader?), (d as Iterable<*>?))
      else -> return Uploader.c((c as Uploader?), (d as Map<*, *>?))
    }
  }

  /**
   * Connects the coroutine Deferred in c to the future's completer. Whatever the helper returns
   * becomes the resolver's debug label.
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    return CoroutineAdapterKt.a((c as kotlinx.coroutines.Deferred<*>?), d, completer)
  }

  /**
   * Single-method listener from the chartboost impl package; c and d go to h0.a unchanged.
   */
  override fun a() {
    h0.a(c as h0?, d as e2_2?)
  }

  override fun onInfoLoaded() {
    // Fires once device info has loaded, then continues HyBid setup with the string in c and the
    // initialisation listener in d.
    HyBid.a(c as String?, d as HyBid.InitialisationListener?)
  }

  override fun onShake() {
    CodelessManager.b(c as FetchedAppSettings?, d as String?)
  }

  /**
   * Receives the platform service reply bundle, which may be null, and hands it to the token login
   * handler in c along with the login request in d.
   */
  override fun completed(bundle: Bundle?) {
    GetTokenLoginMethodHandler.a(c as GetTokenLoginMethodHandler?, d as LoginClient.Request?, bundle)
  }

  /**
   * The Pair's first element must be a Number holding the result code, and its second the result
   * Intent. Both go to c.b under the login request code. The launcher stored in d is then
   * unregistered and set to null, so the holder keeps no registration after it has delivered a
   * result.
   */
  override fun onActivityResult(result: Pair<*, *>) {
    val impl = (c as g)
    val secondImpl = (d as `LoginManager$AndroidxActivityResultRegistryOwnerStartActivityDelegate$startActivityForResult$LauncherHolder`)
    impl.b.onActivityResult(
      CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
      (result.first as Number).toInt(),
      result.second as Intent?,
    )
    secondImpl.launcher?.unregister()
    secondImpl.launcher = null
  }

  /**
   * The downloaded file, which may be null, goes to the model task handler in c together with the
   * model in d.
   */
  override fun onComplete(file: File?) {
    ModelManager.TaskHandler.Companion.b((c as ModelManager.TaskHandler?), (d as Model?), file)
  }

  override fun onMolocoInitializationStatus(status: MolocoInitStatus) {
    // Both Moloco callbacks forward to MolocoMediationAdapter with c as the adapter: here with a
    // completion listener, below with a signal collection listener.
    MolocoMediationAdapter.f((c as MolocoMediationAdapter?), (d as MaxAdapter.OnCompletionListener?), status)
  }

  override fun onInitializationCompleted(status: ApsInitializationStatus) {
    Aps.a(c as ApsInitConfig?, d as ApsInitializationListener?, status)
  }

  override fun onBidTokenResult(bidToken: String?, errorType: MolocoAdError.ErrorType) {
    MolocoMediationAdapter.h((c as MolocoMediationAdapter?), (d as MaxSignalCollectionListener?), bidToken, errorType)
  }

  /**
   * The argument order here is swapped compared with the other overrides: the helper gets d as the
   * Context first and c as the String second.
   */
  override fun run(): Any? {
    return Aps.c((d as Context?), (c as String?))
  }

  /**
   * Two-argument form, called once listener iteration has finished. It ignores b and always passes
   * c as the collector and d as the player.
   */
  override fun invoke(listener: Any?, flags: FlagSet) {
    DefaultAnalyticsCollector.h0((c as DefaultAnalyticsCollector?), (d as Player?), (listener as AnalyticsListener?), flags)
  }

  /**
   * c is always an EventTime and b decides how d is typed. For example, b 19 casts d to
   * Player.Commands and calls S. Any b not listed, such as 15 or 22, falls to the else branch,
   * which treats d as a List.
   */
  override fun invoke(listener: Any?) {
    when (b) {
      12 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as Metadata?)
        return DefaultAnalyticsCollector.D(impl, secondImpl, listener as AnalyticsListener?)
      }
      13 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as com.google.android.exoplayer2.DeviceInfo?)
        return DefaultAnalyticsCollector.m(impl, secondImpl, listener as AnalyticsListener?)
      }
      14 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as TrackSelectionParameters?)
        return DefaultAnalyticsCollector.g(impl, secondImpl, listener as AnalyticsListener?)
      }
      16 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as VideoSize?)
        return DefaultAnalyticsCollector.h(impl, secondImpl, listener as AnalyticsListener?)
      }
      17 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as Tracks?)
        return DefaultAnalyticsCollector.Z(impl, secondImpl, listener as AnalyticsListener?)
      }
      18 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as AudioAttributes?)
        return DefaultAnalyticsCollector.L(impl, secondImpl, listener as AnalyticsListener?)
      }
      19 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as Player.Commands?)
        return DefaultAnalyticsCollector.S(impl, secondImpl, listener as AnalyticsListener?)
      }
      20 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as CueGroup?)
        return DefaultAnalyticsCollector.N(impl, secondImpl, listener as AnalyticsListener?)
      }
      21 -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as PlaybackParameters?)
        return DefaultAnalyticsCollector.t(impl, secondImpl, listener as AnalyticsListener?)
      }
      else -> {
        val impl = (c as AnalyticsListener.EventTime?)
        val secondImpl = (d as List<*>?)
        return DefaultAnalyticsCollector.s(impl, secondImpl, listener as AnalyticsListener?)
      }
    }
  }

  /**
   * Track info factory for the exoplayer2 selector. With b 23, d is a String; with any other b, d
   * is an IntArray. c is always the selector Parameters.
   */
  override fun create(index: Int, group: TrackGroup, supports: IntArray): List<*> {
    when (b) {
      23 -> {
        val impl = (c as DefaultTrackSelector.Parameters?)
        val secondImpl = (d as String?)
        return DefaultTrackSelector.d(impl, secondImpl, index, group, supports)
      }
      else -> {
        val impl = (c as DefaultTrackSelector.Parameters?)
        val secondImpl = (d as IntArray?)
        return DefaultTrackSelector.c(impl, secondImpl, index, group, supports)
      }
    }
  }

  /**
   * Same factory for the bidmachine media3 selector, but the mapping runs the other way: b 0 means
   * d is an IntArray, and any other b means d is a String.
   */
  override fun create(index: Int, group: io.bidmachine.media3.common.TrackGroup, supports: IntArray): List<*> {
    when (b) {
      0 -> {
        val impl = (c as io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters?)
        val secondImpl = (d as IntArray?)
        return io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.b(impl, secondImpl, index, group, supports)
      }
      else -> {
        val impl = (c as io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters?)
        val secondImpl = (d as String?)
        return io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.d(impl, secondImpl, index, group, supports)
      }
    }
  }
}
