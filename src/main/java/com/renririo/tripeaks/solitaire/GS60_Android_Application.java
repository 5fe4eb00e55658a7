/*
 * Sets up the app's third-party services when the process starts and offers static helpers for
 * logging, build numbers and timestamps. onCreate logs a SafeDK line and calls DexBridge, then
 * reaches GS60_Android_Application_onCreate_override through the static safedk_ forwarder. That
 * method calls super.onCreate, fills instance and context, and then initializes Firebase, Remote
 * Config, Helpshift and Datadog in that order. context and loggerDataDog are shared static state:
 * GetAndroidBuildNumber needs context, and Loge and Logw only send to Datadog once loggerDataDog
 * is non-null. Adjust is set up separately in initAdjust, and the Adjust methods below wrap single
 * SDK calls.
 */
package com.renririo.tripeaks.solitaire;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.log.Logger;
import com.datadog.android.log.Logs;
import com.datadog.android.log.LogsConfiguration;
import com.datadog.android.privacy.TrackingConsent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.helpshift.Helpshift;
import com.helpshift.HelpshiftInstallException;
import com.helpshift.UnsupportedOSVersionException;
import com.safedk.android.internal.DexBridge;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GS60_Android_Application extends Application {

	/**
	 * The application context used by the static helpers. It is null until the onCreate override
	 * assigns it, so GetAndroidBuildNumber called earlier throws a NullPointerException.
	 */
	static Context context;
	public static GS60_Android_Application instance = null;
	/**
	 * Read by Loge and Logw. It is assigned only at the end of setup, so before then those calls
	 * reach logcat alone.
	 */
	public static Logger loggerDataDog = null;
	FirebaseAnalytics firebaseAnalytics;

	/**
	 * Returns this package's versionCode, or 0 when the package lookup throws
	 * NameNotFoundException.
	 */
	public static int GetAndroidBuildNumber(){
		int value = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			value = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) { }
		return value;
	}

	public static String GetAndroidBuildNumberString(){
		return String.valueOf(GetAndroidBuildNumber());
	}

	public static void Logd(String Tag, String Value) {
		Log.d(Tag, Value);
	}

	/**
	 * Errors go to logcat and, once the Datadog logger exists, to Datadog at error level. Logd and
	 * Logi write to logcat only.
	 */
	public static void Loge(String Tag, String Value) {
		Log.e(Tag, Value);
		if (loggerDataDog != null) {
			loggerDataDog.e(Value);
		}
	}

	public static void Logi(String Tag, String Value) {
		Log.i(Tag, Value);
	}

	public static void Logw(String Tag, String Value) {
		Log.w(Tag, Value);
		if (loggerDataDog != null) {
			loggerDataDog.w(Value);
		}
	}

	/**
	 * Installs MultiDex as soon as the base context is attached, before onCreate, so classes
	 * stored in secondary dex files can load on runtimes without built-in multidex.
	 */
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Replaces the Datadog user info with the numeric id as a string and a cik attribute, and
	 * sends name and email as null. It does nothing while the logger is null, and a null cik
	 * throws from requireNonNull.
	 */
	public static void DataDogLogChangeUSR(final int uniqueId, final String cik) {
		if (loggerDataDog != null) {
			String id = String.valueOf(uniqueId);
			String name = null;
			String email = null;
			final Map<String, Object> extraInfo = new HashMap<>(1);
			extraInfo.put("cik", Objects.requireNonNull(cik));
			com.datadog.android.Datadog.setUserInfo(id, name, email, Collections.unmodifiableMap(extraInfo));
		}
	}

	public static String getDateFormated() {
		String result = null;
		// On API 26 and later, Instant.toString gives an ISO-8601 UTC string. It omits the
		// fraction when the milliseconds are zero, whereas the fallback pattern always prints
		// three millisecond digits with a literal Z.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Instant instant = new Timestamp(System.currentTimeMillis()).toInstant();
			result = instant.toString();
		} else {
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			result = sdf.format(new Timestamp(System.currentTimeMillis()));
		}
		return result;
	}

	/**
	 * Called by the framework. All real setup, including the call to super.onCreate, happens in
	 * GS60_Android_Application_onCreate_override.
	 */
	public void onCreate()
	{
		{
			com.safedk.android.utils.Logger.d("SafeDK|SafeDK: App> Lcom/renririo/tripeaks/solitaire/GS60_Android_Application;->onCreate()V");
			DexBridge.appClassOnCreateBefore(this);
			safedk_GS60_Android_Application_onCreate_18fe6389548daf77ad8d395d88fb3eaa(this);
		}
	}

	public void GS60_Android_Application_onCreate_override() {
		super.onCreate();
		// instance and context are filled before any SDK call, because later steps and the static
		// helpers read them.
		instance = this;
		GS60_Android_Application.context = getApplicationContext();
		FirebaseApp.initializeApp(GS60_Android_Application.context);

		// Obtain the FirebaseAnalytics instance.
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setUserProperty("is_development", "false");

		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		// A minimum fetch interval of 0 lets each fetch go to the backend instead of reusing
		// cached values.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
			.setMinimumFetchIntervalInSeconds(0)
			.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		// Values from the remote_config_defaults XML resource apply until fetched values are
		// activated.
		mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

		String helpshiftDomain = "support.example";
		String helpshiftAppId  = "YOUR_HELPSHIFT_APP_ID";
		HashMap<String, Object> helpshiftConfig = new HashMap<>();
		helpshiftConfig.put("notificationChannelId", "NotificationChannel_com.renririo.tripeaks.solitaire");  // Helpshift's Push Notification Channel ID
		helpshiftConfig.put("enableInAppNotification", true);  // To enable In-App Notifications
		// Install failures are logged and swallowed so startup continues. At this point Loge
		// reaches logcat only, because loggerDataDog is still null.
		try {
			Helpshift.install(this, helpshiftAppId, helpshiftDomain, helpshiftConfig);
		} catch (UnsupportedOSVersionException e) {
			Loge("GS60", "[Helpshift] Android OS versions prior to Lollipop (< SDK 21) are not supported.");
		} catch (HelpshiftInstallException e) {
			Loge("GS60","[Helpshift] Install exception: " + e.toString());
		}

		// Crash reporting is turned off here. Tracking consent is granted at initialization, so
		// logs that are collected can be uploaded.
		Configuration configuration =
			new Configuration.Builder("YOUR_DATADOG_CLIENT_TOKEN","prod","")
			.setCrashReportsEnabled(false)
			.build();
		com.datadog.android.Datadog.initialize(GS60_Android_Application.context, configuration, TrackingConsent.GRANTED);
		// The default user is "0" with cik "0" until DataDogLogChangeUSR replaces them.
		final Map<String, Object> initialUserInfo = new HashMap<>(1);
		initialUserInfo.put("cik", "0");
		com.datadog.android.Datadog.setUserInfo("0", null, null, Collections.unmodifiableMap(initialUserInfo));
		LogsConfiguration logConfiguration = new LogsConfiguration.Builder().build();
		Logs.enable(logConfiguration);
		// Logcat output is off for this logger, so Loge and Logw, which already call
		// android.util.Log, do not print each message twice.
		Logger logger = new Logger.Builder()
				.setNetworkInfoEnabled(false)
				.setLogcatLogsEnabled(false)
				.setName("mdx")
				.setService("mdxtripeaks")
			.build();
		// The build, device and os JSON objects become attributes on every entry from this logger.
		// A JSONException skips the attributes not yet added, but the logger is still installed
		// below.
		try {
			JSONObject jsonObjectBuild = new JSONObject();
			jsonObjectBuild.put("environment", "Prod");
			jsonObjectBuild.put("is_release", true);
			jsonObjectBuild.put("number", GetAndroidBuildNumber());
			jsonObjectBuild.put("version", "4.66.1");
			logger.addAttribute("build", jsonObjectBuild);
			JSONObject jsonObjectDevice = new JSONObject();
			jsonObjectDevice.put("model", Build.MODEL);
			logger.addAttribute("device", jsonObjectDevice);
			JSONObject jsonObjectOS = new JSONObject();
			jsonObjectOS.put("family", "Android");
			jsonObjectOS.put("version", "Android " + Build.VERSION.RELEASE);
			logger.addAttribute("os", jsonObjectOS);
		} catch (JSONException e) {
			Loge("GS60","[Datadog] logger JSONException: " + e.toString());
		}
		// Assigned last, which turns on Datadog forwarding in Loge and Logw.
		loggerDataDog = logger;
	}

	/**
	 * Configures Adjust with SDK logging suppressed and calls Adjust.getAdid with an
	 * AdjustAdidCallback before the SDK starts. The i_2 listeners are set on the config first
	 * because initSdk receives the finished configuration, and lifecycle tracking is registered
	 * afterwards.
	 */
	public void initAdjust() {
		final String appToken = "YOUR_ADJUST_APP_TOKEN";
		final String environment = "production";

		AdjustConfig config = new AdjustConfig(this, appToken, environment);
		config.setLogLevel(LogLevel.SUPPRESS);
		config.setFbAppId("YOUR_FACEBOOK_APP_ID");

		Adjust.getAdid(new AdjustAdidCallback());

		// Set Callback Listeners
		config.setOnAttributionChangedListener(new com.facebook.login.i_2());
		config.setOnEventTrackingSucceededListener(new com.facebook.login.i_2());
		config.setOnEventTrackingFailedListener(new com.facebook.login.i_2());
		config.setOnSessionTrackingSucceededListener(new com.facebook.login.i_2());
		config.setOnSessionTrackingFailedListener(new com.facebook.login.i_2());

		Adjust.initSdk(config);

		// Track activity lifecycle events
		registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
	}

	/**
	 * Only intents that carry a data URI are handed to Adjust as deeplinks; other intents are
	 * ignored.
	 */
	public void intentAdjust(Intent intent) {
		Uri data = intent.getData();
		if (data != null){
			Adjust.processDeeplink(new AdjustDeeplink(data), getApplicationContext());
		}
	}

	/**
	 * Uses the static context, so the onCreate override must have run first.
	 */
	public void AdjustSetPushToken(String token){
		Adjust.setPushToken(token, GS60_Android_Application.context);
	}

	/**
	 * A null event token tracks nothing.
	 */
	public void AdjustEvent(String eventToken){
		if (eventToken != null) {
			AdjustEvent adjustEvent = new AdjustEvent(eventToken);
			Adjust.trackEvent(adjustEvent);
		}
	}

	/**
	 * The revenue is recorded as priceFinal in the given currency. purchaseId is used both as the
	 * deduplication id and as the transaction_id callback parameter.
	 */
	public void AdjustEventInApp(String eventToken, double priceFinal, String currency, String purchaseId){
		if (eventToken != null) {
			AdjustEvent adjustEvent = new AdjustEvent(eventToken);
			adjustEvent.setRevenue(priceFinal, currency);
			adjustEvent.setDeduplicationId(purchaseId);
			adjustEvent.addCallbackParameter("transaction_id", purchaseId);
			Adjust.trackEvent(adjustEvent);
		}
	}

	/**
	 * Added as a global callback parameter, with the int sent as a decimal string, for example 42
	 * becomes "42".
	 */
	public void AdjustAddSessionCallbackParameterInt(String paramName, int value){
		Adjust.addGlobalCallbackParameter(paramName, String.valueOf(value));
	}

	public void AdjustAddSessionCallbackParameterString(String paramName, String value){
		Adjust.addGlobalCallbackParameter(paramName, value);
	}

	/**
	 * The only path from onCreate to the setup code in GS60_Android_Application_onCreate_override.
	 */
	public static void safedk_GS60_Android_Application_onCreate_18fe6389548daf77ad8d395d88fb3eaa(GS60_Android_Application application)
	{
		application.GS60_Android_Application_onCreate_override();
	}
}
