/*
 * Runs the game's single activity: it owns the OpenGL view, the static GameApplet in applet, and
 * the links between the game and Android, attribution, analytics, consent, ads and remote config.
 * onCreate loads or creates stored IDs, starts the advertising-ID lookup, asks for consent,
 * configures the ad SDKs and builds the view, and finishes at once if an applet already exists.
 * HELPER_ConditionalOneTimeInit, given the GL10 handle, builds the applet from two save files and
 * starts the remote-config fetch, the screen setup and the startup parameters before calling
 * applet.start(). onPause and onResume save the applet and re-arm the one-shot activation
 * parameters under the sync lock. Terminate tears the applet down and posts message code 4 to
 * GS60_Android_MessageHandler.
 */
package com.renririo.tripeaks.solitaire;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LogPrinter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.helpshift.Helpshift;
import com.safedk.android.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GS60_Android_Main extends AppCompatActivity {
    /**
     * Assigned in onCreate; IsPrivacyOptionsRequired and showConsentFormIfRequired dereference it,
     * so they are usable only after onCreate has run.
     */
    private ConsentInformation consentInformation;

    /**
     * Static and assigned in onCreate; both saveSharePreferences overloads dereference it, so they
     * throw NullPointerException if called before the first onCreate.
     */
    public static SharedPreferences prefs;

    /**
     * Assigned in onCreate; the static firebaseCrashlytics helpers below all go through it.
     */
    public static FirebaseCrashlytics crashlyticsInstance;

    /**
     * Set to the all-zero ID in onCreate, then overwritten by loadAdvertisingInfo on the executor
     * thread when the lookup returns.
     */
    String mGAID;
    /**
     * Set only when Play services are available; fetchGAID waits on it once and then clears it.
     */
    Future mGAIDFuture;
    String mUUID;
    /**
     * Decided by loadAdvertisingInfo and turned into AppLovin privacy settings by
     * onAdInfoCompleted.
     */
    boolean mAdTrackingAllowed;

    /**
     * JSON text returned by getConfigSplitIds; stays "{}" until firebaseRemoteConfigUpdateValues
     * rebuilds it from mConfigJSONs.
     */
    String mConfigSplitIds = "{}";
    /**
     * Keyed by the remote-config key with its "ads_point_config_" prefix removed, so
     * "ads_point_config_level_end" is stored under "level_end".
     */
    Map<String, SequenceReader> mConfigAdPoint  = new ConcurrentHashMap<>();
    /**
     * Keyed by the full remote-config key; holds only values that parsed as JSON objects with an
     * integer split_id.
     */
    Map<String, JSONObject>    mConfigJSONs     = new ConcurrentHashMap<>();
    /**
     * 0 until a fetch has passed the Play services check, then 1;
     * firebaseRemoteConfigRefetchAndActivate does nothing while it is 0.
     */
    int                        mConfigFetchStatus = 0;

    /**
     * Written in onResume and read in reportTimeInAppThisSession when onPause logs the session
     * length.
     */
    int timeAtAppForeground;
    /**
     * updateScreenDimensions always sets the true and effective sizes to the same values; only the
     * effective ones are read by setScreenDimensions and the size-category code.
     */
    int true_screen_w;
    int true_screen_h;
    int effective_screen_w;
    int effective_screen_h;

    /**
     * Created in onCreate; AnalyticsReportEvent checks it for null, reportTimeInAppThisSession
     * does not.
     */
    AppEventsLogger logger;

    public
    void reportTimeInAppThisSession()
    {
        // Elapsed milliseconds since the last onResume, reduced to whole seconds below: a stored
        // 1,000 and a current 91,500 give 90,500 ms, logged as 90.
        int raw_time = (int)(System.currentTimeMillis() - (long)timeAtAppForeground);
        int time_in_seconds = (int)(raw_time / 1000);
        logger.logEvent( "Session Time Seconds", time_in_seconds);
    }

    public
    void updateScreenDimensions(int w, int h)
    {
        // The tile size is picked only while it is still 0, so later size changes update the
        // dimensions but keep the first choice.
        if ( ImageAsset.tileSize == 0 )
        {
            // Examples: 720x1024 keeps 1024 (not above 1024), 800x1280 gives 2048, and 1080x2340
            // gives 4096 because 2340 exceeds 2048.
            int longest_dimension = (w > h ) ? w  : h ;

            // Select the texture tile size from the longest screen side
            ImageAsset.        tileSize = 1024;

            if ( longest_dimension > 1024 ) ImageAsset.            tileSize = 2048;
            if ( longest_dimension > 2048 ) ImageAsset.            tileSize = 4096;
        }
        true_screen_w = w;
        effective_screen_w = w;
        true_screen_h = h;
        effective_screen_h = h;
    }

    /**
     * Name of the SharedPreferences file holding keychain_swid, install_key and progress_id;
     * changing it makes the next launch create new IDs.
     */
    static final String APPLICATION_PREFS_FNAME = "com.example.tripeaks.solitaireApplicationPrefs";
    /**
     * Random UUID created on the first onCreate and reused afterwards; it goes to Adjust as
     * "Persistent-SWID" and to Helpshift metadata as "swid".
     */
    public static String keychain_swid;

    /* begin activation parameters info to be sent to applet */
    boolean                activationParameters_OneShot;
    Intent                activationParameters_Intent = null;
    /**
     * Latin-1 bytes written by readActivationParameters;
     * ConditionallySendStartupParametersToApplet parses them, hands them to the applet and then
     * drops them.
     */
    byte                  activationParameters_jsonBuffer[];
    /**
     * Set by onResume to whether the applet did not yet exist, and cleared after each send.
     */
    boolean                activationParameters_IsFirstLaunch;
    /* end activation parameters info to be sent to applet */

    public void ConditionallySendStartupParametersToApplet()
    {
        // Needs both an applet and the one-shot flag that onResume arms; when onResume runs before
        // the applet exists, the flag stays armed and HELPER_ConditionalOneTimeInit's call
        // performs the send with the first-launch flag still true.
        if ( applet != null && activationParameters_OneShot )
        {
            // Cleared before any parsing, so one resume hands parameters over at most once, even
            // when there is no buffer.
            activationParameters_OneShot = false ;
            int           length = (activationParameters_jsonBuffer == null)? 0 : activationParameters_jsonBuffer.length;
            if ( activationParameters_jsonBuffer != null )
            {
                applet.applyActivationParameters( new JsonParser().parseBytes( 0, length, activationParameters_jsonBuffer ), activationParameters_IsFirstLaunch );
            }
            // The buffer is dropped after the send, so a later resume with no new intent arms the
            // flag but delivers nothing.
            activationParameters_IsFirstLaunch = false ;
            activationParameters_jsonBuffer = null;
        }
    }

    /**
     * Writes what an intent brings for the applet into activationParameters_jsonBuffer, which
     * ConditionallySendStartupParametersToApplet hands over at the next resume (or once the applet
     * exists): {"push":{...},"link":"..."}, the push payload (the "gs60_push" extras that
     * GS60_Android_GcmListenerService puts in the notification's intent, each as a string) and the
     * intent's data URI. An intent with neither leaves the buffer as it is.
     */
    public void readActivationParameters(Intent intent)
    {
        if ( intent == null )
            return;
        Bundle push = intent.getBundleExtra( "gs60_push" );
        Uri link = intent.getData();
        if ( push == null && link == null )
            return;
        // Type code 1 nodes act as JSON objects here and type code 3 nodes carry a string in text;
        // the same codes are read back in firebaseRemoteConfigUpdateValues.
        JsonNode root = new JsonNode( 1 );
        if ( push != null )
        {
            JsonNode payload = new JsonNode( 1, "push" );
            for ( String key : push.keySet() )
            {
                JsonNode value = new JsonNode( 3, key );
                // String.valueOf turns any extra value, including a null one, into text, so
                // numbers arrive as strings such as "5" and a null as "null".
                value.text = String.valueOf( push.get( key ) );
                payload.addChild( value );
            }
            root.addChild( payload );
        }
        if ( link != null )
        {
            JsonNode value = new JsonNode( 3, "link" );
            value.text = link.toString();
            root.addChild( value );
        }
        StringBuffer json = new StringBuffer();
        root.writeJson( json, 0 );
        // One byte a character, as JsonParser.readString reads it back; a character above 0xFF
        // goes as the escape backslash-u and four hex digits, which it reads.
        StringBuffer bytes = new StringBuffer();
        for ( int i = 0; i < json.length(); i++ )
        {
            char c = json.charAt( i );
            bytes.append( c <= 0xFF ? String.valueOf( c ) : String.format( "\\u%04x", (int) c ) );
        }
        // ISO-8859-1 maps each remaining character to exactly one byte; a newer intent replaces
        // any buffer that has not been sent yet.
        activationParameters_jsonBuffer = bytes.toString().getBytes( java.nio.charset.StandardCharsets.ISO_8859_1 );
    }

    /**
     * Needs applet to be non-null; HELPER_ConditionalOneTimeInit calls it after the view is
     * initialised.
     */
    public void setScreenDimensions()
    {
        applet.screenWidth     = effective_screen_w;
        applet.screenHeight2   = effective_screen_h;

        DisplayMetrics            dm                 = new DisplayMetrics();
        gs60_android_main.getWindowManager().getDefaultDisplay().getMetrics(  dm                 );
        // Physical size in inches per axis: 1080 px at an xdpi of 420 is about 2.57, and 2340 px
        // at 420 is about 5.57.
        double x                    = (double)(dm.widthPixels) / (double)dm.xdpi;
        double y                    = (double)(dm.heightPixels) / (double)dm.ydpi;

        // animationScale is the shorter physical side, about 2.57 in the example above.
        applet.animationScale        =  (x < y) ? x : y;
        Math.hypot(  (double)x , (double)y  );
    }

    /**
     * Static handle on the activity, set in onCreate only while no applet exists; the static
     * notification helpers and Vibrate use it as their Context.
     */
    public static GS60_Android_Main gs60_android_main                    ;
    static Context                            context = null;
    public RelativeLayout                        gs60_android_view_group;
    public GS60_Android_View                        gs60_android_view;

    /**
     * Lock held by onPause and onResume while they change applet state and
     * resume_state_machine_countdown.
     */
    public Object                sync = new Object();

    public GameRenderer    gs60_android_renderer                                                ;
    public static Thread                    opengl_thread = null;


    /**
     * Static, so it survives activity recreation; a new activity created while it is non-null
     * finishes itself in onCreate.
     */
    public static GameApplet    applet;

    private static LogPrinter printer = new LogPrinter(Log.INFO, "GS60:");
    /**
     * Writes s to the Android log at INFO level with the tag "GS60:".
     */
    public static void println(String s) { printer.println(s); }


    /**
     * Random UUID persisted in preferences; HELPER_ConditionalOneTimeInit copies it into
     * applet.message and saves it back.
     */
    public static String install_key;

    /**
     * Terminate posts message code 4 to this handler, both with and without an applet.
     */
    Handler GS60_Android_MessageHandler = new com.google.android.exoplayer2.mediacodec.d_2(this);

    public static boolean reloading_images_due_to_loss_of_opengl_context = false;

    /**
     * Static, so only the first onCreate in the process that gets past the applet check clears it
     * and runs isTablet.
     */
    public static boolean first_time__must_force_orientation_if_requested = true ;

    public boolean should_send_recalc_screen_dimension_message = false;
    
    /**
     * Click listener that carries one alert button's ids; onClick uses only buttonId and gotoMenu
     * and ignores the dialog and the clicked index.
     */
    public class GS60_Android_AlertButtonObject implements DialogInterface.OnClickListener
    {
        public int        popupId;
        public int        buttonIndex;
        public int        numButtons;
        public int        buttonId;
        public int        buttonValue;
        public int        gotoMenu;
        
        public GS60_Android_AlertButtonObject(int xpopupId, int xbuttonIndex, int xnumButtons, int xbuttonId, int xbuttonValue, int xgotoMenu )
        {
            popupId          = xpopupId;
            buttonIndex        = xbuttonIndex;
            numButtons          = xnumButtons;
            buttonId          = xbuttonId;
            buttonValue          = xbuttonValue;
            gotoMenu          = xgotoMenu;
        }

        @Override
        public void onClick(
                DialogInterface dialog, int index )
        {
            // After Terminate, applet is null and boardLayout has been nulled, so a click arriving
            // then does nothing.
            if (applet != null && applet.boardLayout != null) {
                // A zero buttonId or gotoMenu skips that call, so a button can send a command, an
                // action, both or neither.
                if ( buttonId != 0 ) applet.boardLayout.handleMenuCommand( buttonId );
                if (gotoMenu != 0) applet.boardLayout.handleAction(gotoMenu);
            }
        }
    }

    public static void saveSharePreferences(String key, String str) {
        // commit() writes to disk synchronously and returns only when the write is done, so each
        // call blocks its thread briefly.
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, str);
        e.commit();
    }

    public static void saveSharePreferences(String key, int str) {
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(key, str);
        e.commit();
    }

    /**
     * Saves the progress id and also updates the Adjust session parameter that onCreate first set
     * from the stored value.
     */
    public void AdjustChangeUsr(int progress_id) {
        saveSharePreferences("progress_id", progress_id);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterInt("progress_id", progress_id);
    }

    public static void firebaseCrashlyticsKey(String key, String value) {
        crashlyticsInstance.setCustomKey(key, value);
    }

    /**
     * args are applied with String.format, so placeholders that do not match the arguments throw
     * before anything is logged.
     */
    public static void firebaseCrashlyticsLog(String format, Object... args) {
        crashlyticsInstance.log(String.format(format, args));
    }

    public static void firebaseCrashlyticsState(String key, boolean value) {
        crashlyticsInstance.setCustomKey(key, value);
    }

    /**
     * Firebase user properties are strings: a boolean becomes "true" or "false", a long its
     * decimal text, and a null string becomes "".
     */
    public static void AnalyticsSetUserPropertyBoolean(String name, boolean value) {
        GS60_Android_Application.instance.firebaseAnalytics.setUserProperty(name, value ? "true" : "false");
    }

    public static void AnalyticsSetUserPropertyInteger(String name, long value) {
        GS60_Android_Application.instance.firebaseAnalytics.setUserProperty(name, Long.toString(value));
    }

    public static void AnalyticsSetUserPropertyString(String name, String value) {
        GS60_Android_Application.instance.firebaseAnalytics.setUserProperty(name, value == null ? "" : value);
    }

    public static void logHeap(String tag) {
        System.gc();
        System.gc();
        long allocated = Debug.getNativeHeapAllocatedSize() / 1024L;
        long size = Debug.getNativeHeapSize() / 1024L;
        long free = Debug.getNativeHeapFreeSize() / 1024L;
        System.gc();
        System.gc();
    }

    public void Amazon_TestMode(){
        // Test mode.
        AdRegistration.enableLogging(true);
        AdRegistration.enableTesting(true);
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // When an applet already exists, the static keeps pointing at the earlier activity,
        // because this one finishes further down.
        if (applet == null) gs60_android_main = this;

        crashlyticsInstance = FirebaseCrashlytics.getInstance();
        // Kept for the check further down that decides whether the messaging token and the
        // advertising ID are requested.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GS60_Android_Application.context);

        prefs = this.getSharedPreferences(
                APPLICATION_PREFS_FNAME,
                Context.MODE_PRIVATE
        );

        // Read, or created and persisted once, so the same value is sent on every launch until the
        // app data is cleared.
        keychain_swid = prefs.getString("keychain_swid", null);
        if (keychain_swid == null) {
            keychain_swid = UUID.randomUUID().toString();
            saveSharePreferences("keychain_swid", keychain_swid);
        }

        // Created and persisted the same way as keychain_swid.
        install_key = prefs.getString("install_key", null);
        if (install_key == null){
            install_key = UUID.randomUUID().toString();
            saveSharePreferences("install_key", install_key);
        }

        // 0 when never saved; AdjustChangeUsr and HELPER_ConditionalOneTimeInit store newer
        // values.
        int progress_id = prefs.getInt("progress_id", 0);

        // Notification channels exist only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(GS60_Android_Application.context);
            NotificationChannel mChannel = com.mbridge.msdk.foundation.webview.d_2.b();
            com.mbridge.msdk.foundation.webview.d_2.n(mChannel);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Defaults that hold when Play services are missing or until loadAdvertisingInfo replaces
        // them.
        mGAID = "00000000-0000-0000-0000-000000000000";
        mAdTrackingAllowed = false;

        // The device's Settings.Secure ANDROID_ID, sent to Adjust as "android_id".
        mUUID = GS60_Android_Main.getUUID();
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("Persistent-SWID",keychain_swid);
        // The install key is sent lower-cased, matching the lower-cased copy sent to
        // DataDogLogChangeUSR during init.
        String lowerInstallKey = install_key.toLowerCase();
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("client_install_key",lowerInstallKey);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterInt("progress_id",progress_id);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("android_id",mUUID);
        // All four session callback parameters are added before initAdjust is called.
        GS60_Android_Application.instance.initAdjust();

        if (errorCode == ConnectionResult.SUCCESS) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.facebook.login.i_2());
            // get gaid for applovin ads
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The lookup blocks, so it runs on its own single-thread executor; shutdown() lets
            // that one task finish and then releases the thread.
            mGAIDFuture = executor.submit(this::loadAdvertisingInfo);
            executor.shutdown();
        }

        activationParameters_Intent = getIntent();
        // The activation parameters are read before the applet check, and the data URI is passed
        // to Adjust as a deep link even when this instance finishes just below.
        readActivationParameters( activationParameters_Intent );
        Intent intent = getIntent();
        if (intent != null) {
            Uri dataUri = intent.getData();
            if (dataUri != null) {
                AdjustDeeplink adjustDeeplink = new AdjustDeeplink(dataUri);
                Adjust.processDeeplink(adjustDeeplink, getApplicationContext());
            }
        }

        // The running game stays with the earlier activity instance; this duplicate closes without
        // creating views or SDK state.
        if (applet != null) {
            finish();
            return;
        }

        if ( first_time__must_force_orientation_if_requested == true )
        {
            first_time__must_force_orientation_if_requested = false ;

            isTablet();
        }
        
        // Turns off persistent HttpURLConnection connections for the whole process.
        System.setProperty("http.keepAlive", "false");
        
        AssetChecker.clear();

        setupViews();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On success showConsentFormIfRequired decides between the grant-all path and the form; on
        // failure only a log line is written.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::showConsentFormIfRequired,
                GS60_Android_Main::logConsentRequestFailure);

        AdManager.counter.incrementAndGet();

        // Mediation must be configured before AppLovin SDK is initialized
        AppLovinSdk.getInstance(GS60_Android_Main.this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(GS60_Android_Main.this, new AppLovinInitListener());

        AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", this);
        // Registers the Amazon SDK with the MAX network and declares MRAID 1.0 to 3.0 support
        // under the CUSTOM policy.
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        String[] supportedMraidVersions = {"1.0", "2.0", "3.0"};
        AdRegistration.setMRAIDSupportedVersions(supportedMraidVersions);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        // Register FB logger
        AppEventsLogger.activateApp(this.getApplication());
        // The logger that onPause uses for session time and AnalyticsReportEvent uses for named
        // events.
        logger = AppEventsLogger.newLogger(this);
        // If app was opened from push notification
        Bundle notificationBundle = getIntent().getBundleExtra("gs60_push");
        // The push bundle uses the same "gs60_push" extra that readActivationParameters reads; a
        // push open is logged only when it is present.
        String notificationAction = getIntent().getAction();
        if (notificationBundle != null) {
            logger.logPushNotificationOpen(notificationBundle, notificationAction);
        }
    }

    /**
     * Taken when the consent SDK reports that privacy options are not required: Adjust gets eea
     * "0" with both ad flags "1", and all four Firebase consent types are granted.
     */
    public void ConsentFormThirdPartySharingNotRequired() {
        // Consent form not required: everything is granted
        AdjustThirdPartySharing scoppedThirdPartySharing = new AdjustThirdPartySharing(null);

        // Google DMA parameters
        scoppedThirdPartySharing.addGranularOption("google_dma", "eea", "0");
        scoppedThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
        scoppedThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");

        Adjust.trackThirdPartySharing(scoppedThirdPartySharing);

        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> map = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        map.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        map.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        map.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        map.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        GS60_Android_Application.instance.firebaseAnalytics.setConsent(map);
    }

    /**
     * purposeConsents holds one character per purpose, purpose n at index n-1, and any character
     * other than '0' counts as consent. With "1101", purpose 3 reads '0' and is false, and purpose
     * 7 is past the end and is false; an empty string refuses every purpose unless gdprApplies is
     * 0, which grants all.
     */
    private boolean getPurposeConsentArgument(GdprConsent gdprConsent, int purposeId) {
        if (gdprConsent.gdprApplies == 0) return true;
        String purposeConsents = gdprConsent.purposeConsents;
        if (purposeConsents.length() < purposeId) return false;
        char c = purposeConsents.charAt(purposeId - 1);
        return c != '0';
    }

    private void AnalyticsLogConsentChanged(GdprConsent gdprConsent) {
        // Called only after a consent change has been detected, from ShowConsentForm and
        // showConsentFormIfRequired.
        com.amazon.aps.ads.c_2 ev = new com.amazon.aps.ads.c_2("cmp:consent_changed");
        ev.i("purpose_consents", gdprConsent.purposeConsents);
        ev.i("purpose_legitimate_interests", gdprConsent.legitimateInterests);
        ev.h(gdprConsent.cmpSdkId, "cmp_sdk_id");
        ev.h(gdprConsent.cmpSdkVersion, "cmp_sdk_version");
        ev.c();
    }

    /**
     * Example with purposeConsents "1110001" and gdprApplies 1: purposes 1, 3 and 7 are granted
     * and 4 refused, so ad_user_data is true, ad_personalization false, AD_STORAGE granted, and
     * Adjust receives eea "1", ad_personalization "0", ad_user_data "1".
     */
    public void ConsentFormThirdPartySharing(GdprConsent gdprConsent) {
        boolean purpose1Claims = getPurposeConsentArgument(gdprConsent, 1); // Store and access information on a device
        boolean purpose3Claims = getPurposeConsentArgument(gdprConsent, 3); // Personalized advertising profile
        boolean purpose4Claims = getPurposeConsentArgument(gdprConsent, 4); // Personalized ads
        boolean purpose7Claims = getPurposeConsentArgument(gdprConsent, 7); // Ad performance measurement

        // Prepare consent arguments
        boolean ad_user_data = purpose1Claims && purpose7Claims;
        boolean ad_personalization = purpose3Claims && purpose4Claims;
        // Adjust receives eea "1" only when gdprApplies is exactly 1; any other value is sent as
        // "0".
        int eea = gdprConsent.gdprApplies;

        // Track consents
        AdjustThirdPartySharing scopedSharing = new AdjustThirdPartySharing(null);
        scopedSharing.addGranularOption("google_dma", "eea", eea == 1 ? "1" : "0");
        scopedSharing.addGranularOption("google_dma", "ad_personalization", ad_personalization ? "1" : "0");
        scopedSharing.addGranularOption("google_dma", "ad_user_data", ad_user_data   ? "1" : "0");

        Adjust.trackThirdPartySharing(scopedSharing);

        // track the ad consent
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> map = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        map.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED); // always allowed
        map.put(FirebaseAnalytics.ConsentType.AD_STORAGE, purpose1Claims ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, ad_user_data ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, ad_personalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

        GS60_Android_Application.instance.firebaseAnalytics.setConsent(map);
    }

    public void ShowConsentForm() {
        // Snapshot taken before the form opens, so closing it without changes reports nothing.
        GdprConsent gdprConsent = GdprConsent.fromPreferences(this);
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            if (formError != null) {
                GS60_Android_Application.Loge("GS60", "[UMP] showPrivacyOptionsForm error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
            } else {
                // update user consents
                GdprConsent consent = GdprConsent.fromPreferences(this);

                // Only a real difference in the stored consent is logged and pushed to Adjust and
                // Firebase; a form error skips both.
                if (!gdprConsent.sameAs(consent)) {
                    AnalyticsLogConsentChanged(consent);
                    ConsentFormThirdPartySharing(consent);
                }
            }
        });
    }

    public boolean IsPrivacyOptionsRequired() {
        ConsentInformation.PrivacyOptionsRequirementStatus status = this.consentInformation.getPrivacyOptionsRequirementStatus();
        // Only REQUIRED yields true; NOT_REQUIRED and UNKNOWN both yield false.
        return status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /* Called when leaving the activity */
    @Override
    public void onPause()
    {
        super.onPause();
        // Logged on every pause, using the timestamp from the latest onResume.
        reportTimeInAppThisSession();
        if (gs60_android_view != null) {
            gs60_android_view.onPause();
        }

        synchronized ( sync )
        {
            // compactLayout is set true inside, so a second pause with no reset of that flag skips
            // the whole block, the saveOnBackground call included.
            if ( applet != null && !applet.compactLayout )
            {
                if ( !applet.compactLayout )
                {
                    applet.   compactLayout        = true;
                    applet.   height        = 0;

                            // Sounds are stopped before the current screen gets key code 0 and
                            // before the background save.
                            if (applet.soundPlayer != null)  applet.soundPlayer.stopAllSounds();

                    if ( applet.currentScreen2                  != null )
                    applet.currentScreen2                  . onKeyDown( 0 );
                }

                // Saves whenever the check above passes, while still holding sync.
                applet.saveOnBackground();

                gs60_android_view.keyboardOnPause();
            }
        }
    }

    /* Called at the start of the visible lifetime. */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
    
    
    /* Called at the start of the active lifetime. */
    @Override
    public void onResume()
    {
        // Start time for the next reportTimeInAppThisSession.
        timeAtAppForeground = (int)System.currentTimeMillis() ;
        super.onResume();
        activationParameters_Intent = null;
        // True only when the applet has not been created yet, that is when
        // HELPER_ConditionalOneTimeInit has still to run.
        activationParameters_IsFirstLaunch = (applet == null);
        activationParameters_OneShot = true;
        // If the applet does not exist yet, this call does nothing and
        // HELPER_ConditionalOneTimeInit sends the armed parameters later.
        ConditionallySendStartupParametersToApplet();
        
        if ( gs60_android_view != null )
        {
            gs60_android_view.onResume();
        }

        synchronized ( sync )
        {
            // Reset to 3 on every resume, under the same lock that onPause holds.
            resume_state_machine_countdown                = 3;
        }
    }
    
    int resume_state_machine_countdown = 0;

    /* Called at the end of the active lifetime. */
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
public void onNewIntent(Intent intent)
{
    super.onNewIntent(intent);
    activationParameters_Intent = intent;
    // Replaces any unsent buffer with this intent's push payload and link; the onResume that
    // follows arms and sends it.
    readActivationParameters( intent );
    // The new intent also goes to Adjust, whether or not it carried parameters.
    GS60_Android_Application.instance.intentAdjust(intent);
}
    
  
      @Override
      public void onSaveInstanceState(Bundle savedInstanceState) {
          super.onSaveInstanceState(savedInstanceState);
      }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gs60_android_view != null)
        {
            // True when a physical keyboard is exposed (HARDKEYBOARDHIDDEN_NO), false for hidden
            // or undefined states.
            gs60_android_view.hardware_keyboard = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        }
    }

    @Override
    public void            onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results go to the card deck's callback manager first, and only when it exists; super
        // always runs afterwards.
        if ( applet != null ) {
            if ( applet.cardDeck.callbackManager != null)
                applet.cardDeck.callbackManager.onActivityResult( requestCode, resultCode, data );
        }

        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so back never finishes the activity: with an applet
        // it sends input 2 and command 2, without one it does nothing.
        if ( applet  != null )
        {
            applet .handleInput( 2 );
            applet .handleCommand( 2 );
        }
    }
    
   @Override
    public
    void onWindowFocusChanged(boolean focused)
   {
    }
   
    public
    void GS60_forceOrientation(
        int orientation
    )
    {
      // Dereferences applet, so it needs a live applet; the rest of the work is posted to the UI
      // thread.
      applet.      requestedNavDirection     = orientation;
      
      gs60_android_main.runOnUiThread(
             new com.google.android.material.navigation.b (
                           this, orientation, 2
    )
        );
    }
   
    /**
     * When non-zero, HELPER_ConditionalOneTimeInit re-applies this orientation through
     * GS60_forceOrientation.
     */
    static int orientation_that_we_forced_to_at_startup = 0 ;

    /**
     * Needs a live applet with a non-null message, which HELPER_ConditionalOneTimeInit sets to the
     * install key. A reason of 8 adds the "delete_account" tag; every other reason sends no tags.
     */
    public void HelpshiftShowConversation(String message, int reason) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("showConversationInfoScreen", "yes");
        config.put("initialUserMessage", message);
        List<String> tags = new ArrayList<String>();
        if(reason == 8) {
            tags.add("delete_account");
        }

        Map<String, Object> customMetadata = new HashMap<String, Object>();
        StringBuffer msg = new StringBuffer(1024)
                .append(Build.MODEL);
        // "N/A" replaces a missing downloadPath so the "fb" metadata field is never null.
        String fb_customer_id = applet.downloadPath != null ? applet.downloadPath : "N/A";
        customMetadata.put("app_name", "TriPeaks Solitaire Deluxe 2");
        customMetadata.put("user_id", applet.lastStatus);
        customMetadata.put("cik", applet.message.toLowerCase());
        customMetadata.put("fb", fb_customer_id);
        customMetadata.put("app_version", "4.66.1");
        customMetadata.put("device_model", msg.toString());
        customMetadata.put("os_version", Build.VERSION.SDK_INT);
        customMetadata.put("reason", reason);
        customMetadata.put("swid", keychain_swid);
        config.put("customMetadata", customMetadata);
        config.put("tags", tags.toArray(new String[]{}));

        Helpshift.showConversation(this, config);
    }

    /**
     * May still return the all-zero default while the lookup runs or when it failed.
     */
    public String getGAID() {
        return mGAID;
    }

    /**
     * Blocks the caller until loadAdvertisingInfo has finished; cancellation, interruption and
     * lookup errors are only printed. The future is cleared so later calls return at once, and
     * onAdInfoCompleted always runs, with tracking off when no lookup happened.
     */
    public void fetchGAID() {
        if (mGAIDFuture != null) {
            try {
                mGAIDFuture.get();
            } catch (CancellationException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            mGAIDFuture = null;
        }

        onAdInfoCompleted();
    }

    /**
     * Returns before touching the status when Play services are unavailable, so refetches stay
     * disabled on such devices.
     */
    public void firebaseRemoteConfigFetchAndActivate() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GS60_Android_Application.context) != ConnectionResult.SUCCESS) {
            return;
        }
        mConfigFetchStatus = 1;
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Applies the values already active before the network fetch, so ad points and split ids
        // exist even if the fetch fails.
        firebaseRemoteConfigUpdateValues(remoteConfig);
        // The listener is registered with this activity, so the Tasks API removes it when the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(this, remoteConfig));
    }

    /**
     * Refetches only after firebaseRemoteConfigFetchAndActivate has passed its check once.
     */
    public void firebaseRemoteConfigRefetchAndActivate() {
        if (mConfigFetchStatus == 0) {
            return;
        }
        firebaseRemoteConfigFetchAndActivate();
    }

    /**
     * null when no ads_point_config_ key produced that name in the last update.
     */
    public SequenceReader firebaseRemoteConfigGetAdPoint(String name) {
        return mConfigAdPoint.get(name);
    }

    /**
     * Returns 0 when the config is unknown, the key is missing or not an array, or the index is
     * out of range or not numeric; for {"gaps":[5,10]}, index 1 gives 10 and index 2 gives 0.
     */
    public int firebaseRemoteConfigGetArrayInteger(String configName, String key, int index) {
        if (!mConfigJSONs.containsKey(configName)) {
            return 0;
        }
        JSONArray array = mConfigJSONs.get(configName).optJSONArray(key);
        if (array == null) {
            return 0;
        }
        return array.optInt(index, 0);
    }

    /**
     * 0 both for a missing array and for an empty one.
     */
    public int firebaseRemoteConfigGetArraySize(String configName, String key) {
        if (!mConfigJSONs.containsKey(configName)) {
            return 0;
        }
        JSONArray array = mConfigJSONs.get(configName).optJSONArray(key);
        if (array == null) {
            return 0;
        }
        return array.length();
    }

    /**
     * defaultValue when the config is unknown or the key is missing or not readable as a boolean.
     */
    public boolean firebaseRemoteConfigGetBoolean(String configName, String key, boolean defaultValue) {
        if (!mConfigJSONs.containsKey(configName)) {
            return defaultValue;
        }
        return mConfigJSONs.get(configName).optBoolean(key, defaultValue);
    }

    public int firebaseRemoteConfigGetInteger(String configName, String key, int defaultValue) {
        if (!mConfigJSONs.containsKey(configName)) {
            return defaultValue;
        }
        return mConfigJSONs.get(configName).optInt(key, defaultValue);
    }

    public String getConfigSplitIds() {
        return mConfigSplitIds;
    }

    /**
     * Runs in two passes over the same key set: first the ads_point_config_ keys become
     * SequenceReader ad points, then every key that parses as a JSON object with an integer
     * split_id goes into mConfigJSONs. The split-id summary and the terms version are derived from
     * the second pass.
     */
    public void firebaseRemoteConfigUpdateValues(FirebaseRemoteConfig config) {
        Map<String, FirebaseRemoteConfigValue> all = config.getAll();

        // keep the previous ad points to carry their position over
        Map<String, SequenceReader> previousAdPoints = new ConcurrentHashMap<>();
        // Old points are copied before the clear so each rebuilt point keeps its index under the
        // same name.
        for (Map.Entry<String, SequenceReader> entry : mConfigAdPoint.entrySet()) {
            previousAdPoints.put(entry.getKey(), entry.getValue());
        }
        mConfigAdPoint.clear();

        for (String key : all.keySet()) {
            FirebaseRemoteConfigValue value = all.get(key);
            if (!key.startsWith("ads_point_config_")) {
                continue;
            }
            // 17 is the length of "ads_point_config_", so the remainder is the point name.
            String pointName = key.substring(17);
            // getBytes() uses the platform default charset; a null result from JsonParser means
            // the text did not parse and the defaults below apply.
            byte[] bytes = value.asString().getBytes();
            JsonNode json = new JsonParser().parseBytes(0, bytes.length, bytes);
            // A point seen before keeps its sequence position; a new point starts at 0.
            int position = previousAdPoints.containsKey(pointName) ? previousAdPoints.get(pointName).index : 0;
            SequenceReader adPoint = new SequenceReader();
            // name keeps the full key, while the map key is the stripped point name.
            adPoint.name = key;
            adPoint.index = position;
            // The point's own values array is filled in place, and every branch ends its list with
            // -1.
            int[] adTypes = adPoint.values;
            // Defaults for a value that failed to parse: disabled, delay 120, count 30, and the
            // one-entry type list {1, -1}.
            if (json == null) {
                GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup " + adPoint.name);
                adPoint.enabled = false;
                adPoint.delay = 120;
                adPoint.count = 30;
                adTypes[0] = 1;
                adTypes[1] = -1;
            } else {
                // split_id is only checked for type code 4 and logged; its value is not stored in
                // the ad point.
                if (json.hasChild("split_id")) {
                    int type = json.getChild("split_id").type;
                    if (type != 4) {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type split_id: %d " + adPoint.name + " " + type);
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup split_id " + adPoint.name);
                }

                if (json.hasChild("is_enabled")) {
                    JsonNode field = json.getChild("is_enabled");
                    int type = field.type;
                    // Only type code 5 is read as a flag. Any other type, or a missing field,
                    // leaves the point disabled.
                    if (type == 5) {
                        // Any non-zero value enables the point.
                        adPoint.enabled = field.longValue != 0L;
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type is_enabled: %d " + adPoint.name + " " + type);
                        adPoint.enabled = false;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup is_enabled " + adPoint.name);
                    adPoint.enabled = false;
                }

                // ad_type wins when both ad_type and ad_type_sequence are present. The comparisons
                // are exact and case-sensitive: "interstitial" gives {1,-1}, "rewarded" gives
                // {2,-1}, and anything else, "Rewarded" included, falls back to {1,-1}.
                if (json.hasChild("ad_type")) {
                    JsonNode field = json.getChild("ad_type");
                    int type = field.type;
                    if (type == 3) {
                        String adType = field.text;
                        boolean isInterstitial = adType.compareTo("interstitial") == 0;
                        boolean isRewarded = adType.compareTo("rewarded") == 0;
                        if (isInterstitial) {
                            adTypes[0] = 1;
                            adTypes[1] = -1;
                        } else if (isRewarded) {
                            adTypes[0] = 2;
                            adTypes[1] = -1;
                        } else {
                            GS60_Android_Application.Loge("GS60",
                                    "[FRC] AdPoint: %s invalid value ad_type: %s " + adPoint.name + " " + adType);
                            adTypes[0] = 1;
                            adTypes[1] = -1;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type ad_type: %d " + adPoint.name + " " + type);
                        adTypes[0] = 1;
                        adTypes[1] = -1;
                    }
                } else if (json.hasChild("ad_type_sequence")) {
                    JsonNode field = json.getChild("ad_type_sequence");
                    int type = field.type;
                    // For type code 2 the node's longValue is read as its element count, and the
                    // elements are read with getChildAt.
                    if (type == 2) {
                        int count = (int) field.longValue;
                        if (count == 0) {
                            GS60_Android_Application.Loge("GS60",
                                    "[FRC] AdPoint: %s invalid empty ad_type_sequence " + adPoint.name);
                            adTypes[0] = 1;
                            adTypes[1] = -1;
                        } else {
                            // At most 64 elements are read, and the -1 terminator then lands at
                            // index 64.
                            if (count > 64) {
                                GS60_Android_Application.Loge("GS60",
                                        "[FRC] AdPoint: %s invalid limit type_sequence index: %d " + adPoint.name + " " + count);
                                count = 64;
                            }
                            for (int idx = 0; idx != count; idx++) {
                                JsonNode element = field.getChildAt(idx);
                                int elementType = element.type;
                                if (elementType == 4) {
                                    int adTypeValue = (int) element.longValue;
                                    // Only 0, 1, 2 and 99 are accepted. [2,1,99] gives
                                    // {2,1,99,-1}, while [2,7,"x"] gives {2,1,1,-1} because the
                                    // bad value and the non-integer both become 1.
                                    if (adTypeValue != 0 && adTypeValue != 1 && adTypeValue != 2 && adTypeValue != 99) {
                                        GS60_Android_Application.Loge("GS60",
                                                "[FRC] AdPoint: %s invalid value type_sequence index: %d value: %d "
                                                + adPoint.name + " " + idx + " " + adTypeValue);
                                        adTypes[idx] = 1;
                                    } else {
                                        adTypes[idx] = adTypeValue;
                                    }
                                } else {
                                    GS60_Android_Application.Loge("GS60",
                                            "[FRC] AdPoint: %s invalid type type_sequence index: %d type: %d "
                                            + adPoint.name + " " + idx + " " + elementType);
                                    adTypes[idx] = 1;
                                }
                            }
                            adTypes[count] = -1;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type ad_type_sequence: %d " + adPoint.name + " " + type);
                        adTypes[0] = 1;
                        adTypes[1] = -1;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60",
                            "[FRC] AdPoint: %s not setup 'ad_type' or 'ad_type_sequence' " + adPoint.name);
                    adTypes[0] = 1;
                    adTypes[1] = -1;
                }

                // install_offset becomes delay; a negative value, a non-integer or a missing field
                // gives 120, so -5 gives 120 and 0 stays 0.
                if (json.hasChild("install_offset")) {
                    JsonNode field = json.getChild("install_offset");
                    int type = field.type;
                    if (type == 4) {
                        int installOffset = (int) field.longValue;
                        if (installOffset >= 0) {
                            adPoint.delay = installOffset;
                        } else {
                            GS60_Android_Application.Loge("GS60",
                                    "[FRC] AdPoint: %s invalid value install_offset: %d " + adPoint.name + " " + installOffset);
                            adPoint.delay = 120;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type install_offset: %d " + adPoint.name + " " + type);
                        adPoint.delay = 120;
                    }
                } else {
                    adPoint.delay = 120;
                }

                // cooldown becomes count with the same rules and a default of 30.
                if (json.hasChild("cooldown")) {
                    JsonNode field = json.getChild("cooldown");
                    int type = field.type;
                    if (type == 4) {
                        int cooldown = (int) field.longValue;
                        if (cooldown >= 0) {
                            adPoint.count = cooldown;
                        } else {
                            GS60_Android_Application.Loge("GS60",
                                    "[FRC] AdPoint: %s invalid value cooldown: %d " + adPoint.name + " " + cooldown);
                            adPoint.count = 30;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type cooldown: %d " + adPoint.name + " " + type);
                        adPoint.count = 30;
                    }
                } else {
                    adPoint.count = 30;
                }

                // Only a text timer_name is stored in tag; any other type is logged and leaves tag
                // as the new SequenceReader had it.
                if (json.hasChild("timer_name")) {
                    JsonNode field = json.getChild("timer_name");
                    int type = field.type;
                    if (type == 3) {
                        adPoint.tag = field.text;
                    } else {
                        GS60_Android_Application.Loge("GS60",
                                "[FRC] AdPoint: %s invalid type timer_name: %d " + adPoint.name + " " + type);
                    }
                }
            }
            // Stored even when parsing failed, so every prefixed key yields a point and
            // firebaseRemoteConfigGetAdPoint finds it.
            mConfigAdPoint.put(pointName, adPoint);
        }

        mConfigJSONs.clear();
        // This pass covers all keys again, ad point keys included.
        for (String key : all.keySet()) {
            String jsonString = all.get(key).asString();
            JSONObject object;
            try {
                object = new JSONObject(jsonString);
            } catch (JSONException e) {
                GS60_Android_Application.Loge("GS60",
                        "Remote config invalid fetch and activate params: [RC] " + key + " exception: " + e.getMessage());
                continue;
            }
            if (!object.has("split_id")) {
                GS60_Android_Application.Loge("GS60",
                        "Remote config invalid fetch and activate params: [RC] " + key + " split_id is not found");
            } else if (!(object.opt("split_id") instanceof Integer)) {
                GS60_Android_Application.Loge("GS60",
                        "Remote config invalid fetch and activate params: [RC] " + key + " split_id is not an integer");
            } else {
                mConfigJSONs.put(key, object);
            }
        }

        // Builds text such as {"ab_color":3, "ab_speed":1}; the key order follows the
        // ConcurrentHashMap iteration order, which no code here fixes.
        StringBuffer splitIds = new StringBuffer("{");
        boolean first = true;
        for (String key : mConfigJSONs.keySet()) {
            JSONObject object = mConfigJSONs.get(key);
            if (first) {
                first = false;
            } else {
                splitIds.append(", ");
            }
            splitIds.append("\"");
            splitIds.append(key);
            splitIds.append("\":");
            splitIds.append(object.optInt("split_id"));
        }
        mConfigSplitIds = splitIds.append("}").toString();

        // The latest version of the terms, when the config names one ("terms_config": {"version":
        // N}; the tree names no source of it): a version above the accepted one shows the
        // updated-terms alert on the home screen (ScreenState.showConsentAlert).
        if (applet != null && applet.abTestManager != null && mConfigJSONs.containsKey("terms_config")) {
            // An entry without "version" counts as version 1; nothing is set while the applet or
            // its abTestManager is missing.
            applet.abTestManager.setLatestVersion(firebaseRemoteConfigGetInteger("terms_config", "version", 1));
        }
    }

    public void Terminate()
    {
        // Without an applet there is nothing to release, so only message code 4 is posted.
        if ( applet == null )
        {
            Message.obtain(
               GS60_Android_MessageHandler,
               4,
               null
            ).sendToTarget();
            return;
        }

        if (applet.purchaseManager != null)
        {
            // The ended flag makes sure endConnection is called at most once per purchase manager.
            if ( !applet.purchaseManager.ended )
            {
                applet.purchaseManager.ended = true;
                BillingClient billingClient = applet.purchaseManager.billingClient;
                if ( billingClient != null )
                    billingClient.endConnection();
            }
            applet.purchaseManager = null;
        }
        applet.destroyed = true;
        // Marks the teardown in crash reports before any resources are released.
        GS60_Android_Main.firebaseCrashlyticsState("destroy_app_called", true);
        // An exception anywhere in this block skips its remaining steps silently; the next try
        // block still runs.
        try
        {
            // stop music and sounds
                if (applet.soundPlayer != null)
                applet.soundPlayer.stopMusic();

                if (applet.soundPlayer != null)
                applet.soundPlayer.stopAllSounds();

            // close the current canvas
            if ( applet.currentScreen2                  != null )
            {
            // The current screen gets key code 2 before it is dropped and its crash key is set to
            // "null".
            applet.currentScreen2                  .onKeyDown(  2 );
                               
            applet.currentScreen2                  = null;
                GS60_Android_Main.firebaseCrashlyticsKey("cur_canvas", "null");
                               
            }    applet.messageQueue           .removeAllElements();

            // The ad manager's resources and its placement tiles are released before the field is
            // nulled.
            applet.adManager.deAllocate();
            if ( applet.adManager.placement != null )
                applet.adManager.placement.releaseTiles();
            
            applet                . adManager             =
            null;

            // Card deck resources are shut down and their texture tiles released; the card
            // placer's data buffers are dropped next.
            applet.cardDeck.shutdown();
            if ( applet.cardDeck.deckImage != null )
                applet.cardDeck.deckImage.releaseTiles();

            applet.cardPlacer.fileData       = null;
            applet.cardPlacer.chunkData       = null;
            applet.cardPlacer.stringCache       = null;
            
            if ( applet. purchaseManager    != null )
            {
                if ( !applet.purchaseManager.ended )
                {
                    applet.purchaseManager.ended = true;
                    BillingClient billingClient = applet.purchaseManager.billingClient;
                    if ( billingClient != null )
                        billingClient.endConnection();
                }

                applet. purchaseManager    = null;

            }
         }
         catch( Exception e )
         {
         }
        

        try
        {
        // Global state is saved only when a save was loaded and showHint2 is false; the loaded and
        // initialised flags are cleared afterwards.
        if ( applet.showHint2 == false &&
            applet.       saveLoaded == true )
         {
            applet.saveGlobalState();
            applet.saveLoaded = false ;
            applet.initialized = false;
         }
         
         applet.showHint2 = true ;
         
            applet.boardLayout = null;
            
      // Every non-null slot up to capacity has its sheet group unloaded before animations is
      // dropped.
      if (applet.animations != null) {
         for (int i = 0; i < applet.animations.capacity; i++) {
            if ((applet.animations.sheets[i]) == null) continue;
            
            applet.animations.unloadSheets(applet.animations.sheets[i].sheetGroup);
         }

         applet.animations = null;
      }
      

      applet.bufferState.responseData = null;
      if ( applet.cardRenderer != null )
      {
          
          applet.cardRenderer.tag   = null;
          applet.cardRenderer   = null;
      }
      applet.soundPlayer.soundPool.release();
             applet.soundPlayer.soundPool = null;
      
        }
        catch ( Exception e )
        {
        }
        
        if(applet.backgroundThread != null)
      {
          // ask the background thread to stop and wait for it
      applet.muted = true;
         try
         {
             // join() has no timeout, so Terminate waits for as long as the background thread
             // keeps running.
             applet.backgroundThread.join();
         }
         catch( Exception e )
         {
         }
         applet.backgroundThread = null;
         
      }
      
         applet.killSwitchMessage = null ;
         applet.buildVersion = null ;
        
        // deleteFiles("sav") removes every private file whose extension is exactly "sav", for
        // example gs60applet.sav and ab_test_mgr.sav, so the next init starts without saves.
        if ( applet.isBusy         == true )
        {
            try
            {
                gs60_android_main.deleteFiles ( "sav" );
            }
            catch ( Exception e )
            {
            }
        }
        // Once applet is null, a later HELPER_ConditionalOneTimeInit builds a new one and a later
        // onCreate no longer finishes itself.
        applet = null;
        
         Message.obtain(
            GS60_Android_MessageHandler,
            4,
            null
        ).sendToTarget();
      }
      
        public void GS60_AdMgr_Generic_JsonRegister( byte[] json_buffer, int json_buffer_length )
        {
        }
   
        /**
         * Starts the launcher's home screen as a new task, which moves the game to the background
         * without finishing it.
         */
        public void            backgroundApp()
        {
            Intent        a        = new Intent( Intent.ACTION_MAIN );
            
              a .          addCategory( Intent.CATEGORY_HOME );
            a .         setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            startActivitySafely( this, a );
        }

        /**
         * Returns true when startActivity did not throw and false when no installed app handles
         * the URL; Uri.parse accepts any string, so malformed input surfaces only here.
         */
        public boolean BrowserLaunch(String url)
        {
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
            try
            {
                startActivitySafely( this, intent );
                return true;
            }
            catch ( ActivityNotFoundException e )
            {
                GS60_Android_Application.Loge("GS60",
                        "GS60:AdMgr: BrowserLaunch: url: " + url + " ActivityNotFoundException: " + e.getMessage());
                return false;
            }
        }

        /**
         * Opens a chooser for plain-text ACTION_SEND with one recipient, subject and body; only
         * recipient, subject and body are put into the intent.
         */
        public void SendEmail(int id, String recipient, String cc, String bcc, String subject, String body)
        {
            Intent intent = new Intent( Intent.ACTION_SEND );
            intent.putExtra( Intent.EXTRA_EMAIL, new String[]{ recipient } );
            intent.putExtra( Intent.EXTRA_SUBJECT, subject );
            intent.putExtra( Intent.EXTRA_TEXT, body );
            intent.setType( "text/plain" );
            startActivitySafely( this, Intent.createChooser( intent, "Send mail client :" ) );
        }

        /**
         * A null intent is ignored; exceptions from startActivity, such as
         * ActivityNotFoundException, reach the caller, which BrowserLaunch relies on.
         */
        public static void startActivitySafely(Context context, Intent intent)
        {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if ( intent == null )
            {
                return;
            }
            context.startActivity( intent );
        }
        
        /**
         * Vibrates for 500 ms only when the device reports a vibrator; any exception is swallowed.
         */
        public
        void            Vibrate()
        {
            try
            {
                Vibrator v = (Vibrator) gs60_android_main.getSystemService( Context.VIBRATOR_SERVICE);

                if ( v             != null &&
                v.hasVibrator() == true )
                {
                v.vibrate( 500 );
                }

            }
            catch( Exception e )
            {
            }
        }
        
        /**
         * false when the service is missing, has no vibrator, or throws.
         */
        public
        boolean                        CanVibrate()
        {
            boolean returnVal = false;

            try
            {
                Vibrator v = (Vibrator) gs60_android_main.getSystemService( Context.VIBRATOR_SERVICE);

                if ( v            != null &&
                    v.hasVibrator() == true )
                returnVal         = true;
            }
            catch( Exception e )
            {
            }
            
            return returnVal;
        }
        
        /**
         * notificationAvailable always returns true, so this returns a new container with a
         * 0-second delay unless the constructor throws.
         */
        public static Object            notificationCreate(
                                                    String            message,
                                                    int                seconds_from_now
                                                )
        {
            Object returnVal = null ;
            
            if ( notificationAvailable() )
            {
                try
                {
                returnVal    = new LocalNotificationContainer( message );
                }
                catch ( Exception e )
                {
                returnVal = null ;
                }
            }
            
            return returnVal;
        }
        
        public static
        boolean            notificationAvailable()
        {
            return true ;
        }
        
        public static
        void            notificationAddPayload(
                                Object            notification,
                                String             key,
                                String             value
                            )
        {
        
        }

        public static
        void            notificationCancelAll()
        {
            NotificationManagerCompat.from( GS60_Android_Application.context ).cancelAll();
        }
        
        /**
         * Delays under 300 seconds are raised to 300, so 60 becomes 300 and 900 stays 900; a
         * notification of the wrong type throws ClassCastException, which is swallowed.
         */
        public static
        void            notificationSetOneTimeDelay(
                            Object            notification,
                            int                seconds
                        )
        {
            if ( notificationAvailable() )
            {
                try
                {
                    LocalNotificationContainer cont = (LocalNotificationContainer)(             notification );
                    int _sec = ( seconds < 300 ) ? 300 : seconds ;

                    cont. seconds_from_now = _sec;
                }
                catch ( Exception e )
                {
                }
            }
            
        }
        
        /**
         * Schedules exactly like notificationSetOneTimeDelay with seconds.
         */
        public static
        void            notificationSetRecurringDelay(
                                Object            notification,
                                int        seconds,
                                int        interval
                            )
        {
            notificationSetOneTimeDelay( notification, seconds);
        }
        
        /**
         * Only references 1 to 999 are sent; anything else does nothing. The notification is built
         * now but shown later by GS60_Android_BroadcastReceiver when the alarm fires.
         */
        public static
        void            notificationSend(
                                Object            notification,
                                int                reference
                            )
        {
            if ( notificationAvailable() && ( reference >= 1 && reference <= 999 ) )
            {
                try
                {
                    LocalNotificationContainer                    local_notification         = (LocalNotificationContainer)( notification );
                    NotificationCompat.Builder mBuilder            = new NotificationCompat.Builder(GS60_Android_Application.context, "NotificationChannel_com.renririo.tripeaks.solitaire")
                            .setContentTitle("TriPeaks 2")
                            .setContentText(local_notification.body)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(local_notification.body))
                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                            .setWhen(System.currentTimeMillis() + local_notification.seconds_from_now * 1000L)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setLocalOnly(true);


                    int flags = PendingIntent.FLAG_UPDATE_CURRENT ;

                    // FLAG_IMMUTABLE is added from API 23, the level where it is defined.
                    if ( Build.VERSION.SDK_INT >= 23 )
                    {
                        flags |= PendingIntent.FLAG_IMMUTABLE;
                    }

                    // Tapping the notification opens this activity.
                    PendingIntent pendingIntent                    = PendingIntent.getActivity(
                            gs60_android_main,
                            0,
                            new Intent( gs60_android_main, GS60_Android_Main.class ),
                            flags
                        );
                    
                    mBuilder                                 .setContentIntent(
                                                                    pendingIntent
                                                                );

                    Notification notification1         = mBuilder.build();

                    int GS60_Android_AlarmServiceBase = 1000;
                    // Example: reference 5 gives id 1005, used both as the broadcast request code
                    // and as the category extra.
                    int id         = GS60_Android_AlarmServiceBase + reference;
                    AlarmManager am                 = (AlarmManager) gs60_android_main.getSystemService(
                                                           Context.ALARM_SERVICE
                                                        );
                    Intent i         = new Intent( gs60_android_main, GS60_Android_BroadcastReceiver.class );
                    
                    i.putExtra(     "GS60_Intent_Type",     "NotificationAlarm");
                    i.putExtra(     "GS60_Notification",     notification1    );
                    i.putExtra(     "GS60_Notification_Category",     id);

                    int broadcastFlags = PendingIntent.FLAG_ONE_SHOT ;

                    if ( Build.VERSION.SDK_INT >= 23 )
                    {
                        broadcastFlags |= PendingIntent.FLAG_IMMUTABLE;
                    }

                    PendingIntent pi                 = PendingIntent.getBroadcast(
                                                                gs60_android_main,
                                                                id,
                                                                i,
                                                                broadcastFlags
                                                            );

                    
                        // An RTC alarm uses wall-clock time and does not wake a sleeping device,
                        // so delivery can wait until the device wakes.
                        am.set( AlarmManager.RTC, notification1.when,       pi );
                }
                catch ( Exception e )
                {
                }
            }
    }       
        
    
/**
 * Forwards with min_memory 0, flags 0 and frame_count 0.
 */
public void GetAndroidSizeCategory_Name__PROJ_Callback(
                                 int min_larger_dimension, int min_smaller_dimension, int max_larger_dimension, int max_smaller_dimension, String screen_size_name   )
{
    GetAndroidSizeCategory_Name__PROJ_Callback(
                                    min_larger_dimension, min_smaller_dimension, max_larger_dimension, max_smaller_dimension, screen_size_name, 0,0, 0         );
}

/**
 * Forwards with min_memory 0 and frame_count 0, keeping flags.
 */
public void GetAndroidSizeCategory_Name__PROJ_Callback(
                                 int min_larger_dimension, int min_smaller_dimension, int max_larger_dimension, int max_smaller_dimension, String screen_size_name, int flags         )
{
    GetAndroidSizeCategory_Name__PROJ_Callback(
                                    min_larger_dimension, min_smaller_dimension, max_larger_dimension, max_smaller_dimension, screen_size_name, 0,flags, 0         );
}

/**
 * Set by the first GetAndroidSizeCategory_Name or GetAndroidSizeCategory_Suffix call, so the
 * category is computed once per activity.
 */
boolean                    screen_size_name_has_been_established = false;
String                    screen_size_name = null ;
String                    size_category_suffix = null ;
        
/**
 * First match wins: once screen_size_name is set, every later call does nothing. flags bit 1 needs
 * applet.dialogOpen false and bit 2 needs it true. A name such as "large-hd" yields "large" with
 * suffix "-hd", a name without '-' gets an empty suffix, and only the first two pieces are used.
 */
public void GetAndroidSizeCategory_Name__PROJ_Callback(
                                 int min_larger_dimension, int min_smaller_dimension, int max_larger_dimension, int max_smaller_dimension,
                                   String screen_size_name_arg, int min_memory, int flags, int frame_count
                              )
{
    if ( screen_size_name  == null )
    {
        // Uses the effective size, so updateScreenDimensions must run first; a size of 0x0 fails
        // every range with a positive minimum.
        int    true_w    = effective_screen_w;
        int    true_h    = effective_screen_h;
        
        int large_dimension     = ( true_w > true_h )        ? true_w     : true_h;
        int small_dimension     = ( true_w > true_h )        ? true_h     : true_w;

        boolean    smartphone_only     = (flags & 1) != 0 ;
        boolean    tablet_only     = (flags & 2) != 0 ;
        
        if (
                large_dimension         >= min_larger_dimension &&
                large_dimension         <= max_larger_dimension && 
                small_dimension         >= min_smaller_dimension &&
                small_dimension         <= max_smaller_dimension &&
                min_memory             <= Runtime.getRuntime().maxMemory() &&
                ( smartphone_only    == false || applet.dialogOpen   == false ) &&
                ( tablet_only    == false || applet.dialogOpen    == true                              )
            )
        {
            String []                 pieces = screen_size_name_arg.split("-");
            
            if ( pieces.length                 > 1 )
            {
                screen_size_name         = pieces[ 0 ];
                size_category_suffix     =  "-" + pieces[ 1 ];
            }
            else
            {
                screen_size_name         = screen_size_name_arg;
                size_category_suffix    = "";
            }
            // frameCounter comes from the matching call only.
            applet.        frameCounter                    = frame_count;
        }
    }
    
}

/**
 * applet.dialogOpen is set from isTablet before the two candidates are tried. A 1080x2340 screen
 * with a maxMemory of at least 67,108,865 bytes matches "large" (2340 ≥ 1700) and sets
 * frameCounter 2; a 720x1280 screen fails that test and falls to "small" with frameCounter 1.
 */
public String GetAndroidSizeCategory_Name()
{
    if ( screen_size_name_has_been_established == false )
    {
        screen_size_name_has_been_established = true ;
        applet.dialogOpen = gs60_android_main.isTablet();
        
        GetAndroidSizeCategory_Name__PROJ_Callback(
            1700, 0, 99999, 99999, "large", 67108865, 0,2
        );
        
        GetAndroidSizeCategory_Name__PROJ_Callback(
            0, 0, 99999, 99999 , "small", 0, 0, 1
        );

    }
    return screen_size_name;
}

/**
 * Shares the flag with GetAndroidSizeCategory_Name, so whichever runs first fixes both results.
 */
public String GetAndroidSizeCategory_Suffix()
{
    if ( screen_size_name_has_been_established == false )
    {
        screen_size_name_has_been_established = true ;
        applet.dialogOpen = gs60_android_main.isTablet();
        GetAndroidSizeCategory_Name__PROJ_Callback(
                1700, 0, 99999, 99999, "large", 67108865, 0,2
            );
        GetAndroidSizeCategory_Name__PROJ_Callback(
                0, 0,  99999, 99999 , "small", 0, 0, 1
            );
        
    }
    return size_category_suffix;
}

/**
 * Diagonal in physical inches compared with 5.95: 720x1280 at 320 dpi is 2.25 by 4.0, about 4.59,
 * so false; 1080x2340 at 420 dpi is about 2.57 by 5.57, about 6.14, so true.
 */
public boolean                 isTablet()
{
    DisplayMetrics                display = new DisplayMetrics();
    
    gs60_android_main.getWindowManager().getDefaultDisplay().getMetrics(
                                                                     display
                                                                );
    double x = (double)(display.widthPixels) / (double)(
                                                        display.xdpi
                                                    );
    double y = (double)(display.heightPixels) / (double)(
                                                        display.ydpi
                                                    );
    double screenDiagonal = Math.hypot(x, y);
    
    double tablet_threshold = 5.95f;

    return ( screenDiagonal >= tablet_threshold );
}

public
void            reportMicrotransactionSuccessToPartners(
                    String           transactionId,
                    int            cash_cents
                )
{
}
  
public
void            reportMicrotransactionFailureToPartners(
                    String           transactionId,
                    int            cash_cents
                )
{
}
 
  
/**
 * Calendar.MONTH is zero-based, so January returns 0 and December 11.
 */
public
int            get_month_of_year()
{
    Calendar        calendar        =
                            Calendar.       getInstance(
                            );
  
  return      calendar.get(
                       Calendar. MONTH
                 );
}
  
  /**
   * Week numbering follows the default locale's first day of the week and minimal-days rule.
   */
  public
  int            get_week_of_year()
  {
    Calendar        calendar        =
                            Calendar.       getInstance(
                            );
  
  return      calendar.get(
                       Calendar. WEEK_OF_YEAR
                 );
  }

  /**
   * Only the exact type "AppLovin" is reported, to Firebase as an ad_impression and to Adjust as
   * ad revenue, both in USD; any other type reports nothing.
   */
  public void AnalyticsReportAdRevenue(String sdkType, String placement, String adSource, String adFormat, String adUnitName, double revenue) {
      if (sdkType.equals("AppLovin")) {
          Bundle params = new Bundle();
          params.putString("ad_platform", "appLovin");
          params.putString("ad_source", adSource);
          params.putString("ad_format", adFormat);
          params.putString("ad_unit_name", adUnitName);
          params.putDouble("value", revenue);
          params.putString("currency", "USD");
          GS60_Android_Application.instance.firebaseAnalytics.logEvent("ad_impression", params);
      }

      if( sdkType.equals("AppLovin"))
      {
          AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
          adjustAdRevenue.setRevenue(revenue, "USD");
          adjustAdRevenue.setAdRevenueNetwork(adSource);
          adjustAdRevenue.setAdRevenueUnit(adUnitName);
          adjustAdRevenue.setAdRevenuePlacement(placement);
          Adjust.trackAdRevenue(adjustAdRevenue);
      }
  }

  
  /**
   * The Facebook event is skipped while logger is null. A null param sends the Firebase event
   * without parameters, otherwise with param set to true; the Adjust token is passed on even when
   * null.
   */
  public void AnalyticsReportEvent(String name, String param, String adjust_token) {
      if (logger != null)
        logger.logEvent(name);

      if (param == null) {
          GS60_Android_Application.instance.firebaseAnalytics.logEvent(name, null);
      } else {
          Bundle params = new Bundle();

          params.putBoolean(param, true);
          GS60_Android_Application.instance.firebaseAnalytics.logEvent(name, params);
      }

      GS60_Android_Application.instance.AdjustEvent(adjust_token);
  }

  /**
   * Builds the alert as an in-game popup group on applet.effects rather than an Android dialog,
   * and does nothing when the applet or its effects are missing.
   */
  public void createAlert(
                                int popupId,
                                        String        title,
                                        String        message,
                                        String           button0Label,
                                        int            button0Id,
                                        int            button0Value,
                                        int            button0Transition,
                                        String           button1Label,
                                        int            button1Id,
                                        int            button1Value,
                                        int            button1Transition,
                                        String           button2Label,
                                        int            button2Id,
                                        int            button2Value,
                                        int            button2Transition
                                    )
{
  if (applet != null && applet.effects != null) {
      applet.   effects
          .beginGroup(0);

      // The title is added only when non-empty, with colour 0xC8610F and weight 1700.
      if (title != null && title.length() > 0) {
          applet.effects.addTextEvent(title, applet.drawBatch, 0xC8610F, 1, 8);
          applet.effects.lastEntry.weight = 1700;
          applet.effects.addNotify(600, 0);
      }
      if (message != null) {
          int stringLength = message.length();
          if (stringLength > 0) {
              StringBuffer strBuff = new StringBuffer(stringLength * 2);
              strBuff.append(message);

              int ptr = 0;
              // Each pass replaces the last remaining newline with a backslash, and the loop ends
              // when none is left, so "Line1\nLine2" becomes "Line1\Line2".
              while (ptr >= 0) {
                  ptr = strBuff.lastIndexOf("\n");
                  if (ptr < 0)
                      break;

                  strBuff.replace(ptr, ptr + 1, "\\");
              }

              applet.effects.addTextEvent(strBuff.toString(), applet.drawBatch, 0x754B3A, 1, 0);
              applet.effects.lastEntry.weight = 1000;
              applet.effects.addNotify(600, 0);
          }
      }
      // Marker 5 is used when a third button exists and marker 1 otherwise.
      if (button2Label == null) {
          applet.effects.addMarker(1);
      } else {
          applet.effects.addMarker(5);
      }

      // Buttons are added in order 0, 1, 2, skipping any null label.
      if (button0Label != null) {
          applet.effects.addTimedEvent(2, button0Label, applet.drawBatch, button0Transition, button0Id, button0Value);
      }
      if (button1Label != null) {
          applet.effects.addTimedEvent(2, button1Label, applet.drawBatch, button1Transition, button1Id, button1Value);
      }

      if (button2Label != null) {
          applet.effects.addTimedEvent(2, button2Label, applet.drawBatch, button2Transition, button2Id, button2Value);
      }

      applet.effects.commitGroup();
  }
}

    /**
     * Forwards with frame_count 0.
     */
    public void GetAndroidSizeCategory_Name__PROJ_Callback(int minLarger, int minSmaller, int maxLarger, int maxSmaller, String name, int min_memory, int flags) {
        GetAndroidSizeCategory_Name__PROJ_Callback(minLarger, minSmaller, maxLarger, maxSmaller, name, min_memory, flags, 0);
    }

    public void PRINT_SDK_VERSION(String sdkType, String sdkVersion) {
        GS60_Android_Application.Logd("GS60", "SDK: " + sdkType + ", version: " + sdkVersion);
    }

    /**
     * Carries the notification body and its delay in seconds between notificationCreate,
     * notificationSetOneTimeDelay and notificationSend.
     */
    public static class LocalNotificationContainer
    {
        public String            body;
        public int                seconds_from_now ;
        public LocalNotificationContainer( String body_param )
        {
            body = body_param;
            seconds_from_now = 0;
        }
    }
    
    /**
     * Text after the last '.', or the whole name when there is none: "a.b.sav" gives "sav" and
     * "README" gives "README".
     */
    public String getFileExt(String fileName) {
      return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    /**
     * Works only on the app's private files listed by fileList(), with an exact, case-sensitive
     * extension match.
     */
    public
    void            deleteFiles( String selective_deletion_extension )
    {
      String[]         list = fileList();
      for (int idx = 0; idx < list.length; idx++) {
          String            entry          = list    [ idx ];
    
       if ( ( getFileExt( entry ) ).equals( selective_deletion_extension ) )
         deleteFile( entry );
      }
    }
    
    /**
     * Scales by the physical horizontal dpi over 160: an xdpi of 420 turns 16 dp into 42 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    /**
     * Local midnight is rebuilt from the calendar fields, so 14:30:15 local time returns 52,215.
     */
    public static int get_current_local_time_since_midnight_in_seconds()
    {
        
        Calendar        calendar         =
                                                            Calendar.getInstance(
                                                        );
        
        long             time         = calendar.getTimeInMillis();
        
        
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );
        
        long             time_since_start_of_day_millis        = time - calendar.getTimeInMillis();
        
        
        return         (int) ( time_since_start_of_day_millis / 1000 ); 
    }
    
    /**
     * Counts whole local days since a fixed reference day set through the calendar fields; that
     * day is day 0.
     */
    public static int get_day_number_in_local_timezone()
    {
        
        Calendar        calendar         =
                                                        Calendar.getInstance(
                                                        );
        
        long             time_now         = calendar.getTimeInMillis();
        
        calendar.set( Calendar.YEAR, 2020 );
        calendar.set( Calendar.MONTH, 0 );
        calendar.set( Calendar.DATE, 1 );
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0);
        
        Long             reference_time         = calendar.getTimeInMillis();
        
        TimeZone            timeZone        = TimeZone.getDefault();
        int                offset_now_seconds         = timeZone.getOffset(
                                            time_now
                                        ) / 1000;
        int                offset_reference_seconds   = timeZone.getOffset(
                                            reference_time.longValue()
                                        ) / 1000;
        
        
        // Adding the difference between today's and the reference day's zone offsets turns the
        // absolute gap into a wall-clock gap: just after local midnight on a daylight-saving day
        // the absolute gap is an hour short of whole days, and the added 3,600 s puts the result
        // back on the new day.
        int                raw_time         = (int) ( ( time_now- reference_time) / 1000 ) + offset_now_seconds - offset_reference_seconds;
        int                one_day_in_seconds        = 60 * 60 * 24;
        
        
        return         ( raw_time / one_day_in_seconds );
    }
   
    /**
     * Returns seconds since local midnight at the start of the locale's week: with Monday first,
     * Wednesday 10:00 gives 2 × 86,400 + 36,000 = 208,800.
     */
    public static int get_local_time_since_start_of_week_in_seconds(int day_number_in_local_timezone)
    { 
          Calendar        calendar         =
                                                Calendar.getInstance(
                                                );
           
            long             time        = calendar.getTimeInMillis();
        
      
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
          
            long             time_since_start_of_day_millis        = time - calendar.getTimeInMillis();
          
        return         (int) ( time_since_start_of_day_millis / 1000 );
    }

    /**
     * 90,061 s gives "1d,1h,1m,1s"; negative input gives negative parts, for example
     * "-1d,-1h,-1m,-1s", and more than 10,000 days either way gives "Far future" or "Far past".
     */
    public static String convertSecondsToPrettyTimeFilename(long seconds) {
        StringBuffer msg = new StringBuffer(256);
        int days, hours, minutes;

        days = (int) (seconds / 86400);
        seconds -= days * 86400;
        hours = (int) (seconds / (60 * 60));
        seconds -= hours * 60 * 60;
        minutes = (int) (seconds / 60);
        seconds -= minutes * 60;

        if (days > 10000)
            msg.append("Far future");
        else if (days < -10000)
            msg.append("Far past");
        else
        {
            msg.append("").append(days).append("d,");
            msg.append("").append(hours).append("h,");
            msg.append("").append(minutes).append("m,");
            msg.append("").append(seconds).append("s");
        }
        return msg.toString();

    }
    
    public static synchronized
    String getUUID(    )
    {
      // Returns the device's Settings.Secure ANDROID_ID through the application context.
      return Settings.Secure.getString(
                   GS60_Android_Application.context.getContentResolver() ,
                 Settings.Secure.ANDROID_ID
              );
    }

    /**
     * Depends only on name: exactly "AppLovin" gives 4, anything else, null included, gives 0.
     */
    public int GS60_AdMgr_Generic_BannerOrInterstitial_ExtractSubProvider(boolean is_interstitial_ioe_banner, int max_value, String name) {
      int result = 0;
      if (name == null)
        return result;

      if ("AppLovin".equals(name)) {
          result = 4;
      }
      return result;
    }

    /**
     * Tracking allowed means user consent true and do-not-sell false; otherwise both are reversed.
     */
    public void onAdInfoCompleted() {
        if (mAdTrackingAllowed) {
            AppLovinPrivacySettings.setHasUserConsent(true, GS60_Android_Application.context);
            AppLovinPrivacySettings.setDoNotSell(false, GS60_Android_Application.context);
        } else {
            AppLovinPrivacySettings.setHasUserConsent(false, GS60_Android_Application.context);
            AppLovinPrivacySettings.setDoNotSell(true, GS60_Android_Application.context);
        }
    }

    /**
     * Runs on the executor thread started in onCreate; a failed lookup leaves adInfo null and goes
     * to the else branch.
     */
    private void loadAdvertisingInfo() {
        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GS60_Android_Application.context);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException gpsnae) {
            gpsnae.printStackTrace();
        } catch (GooglePlayServicesRepairableException gpsrae) {
            gpsrae.printStackTrace();
        }

        // A returned ID is used only when ad tracking is not limited, and tracking stays off when
        // that ID equals the all-zero constant.
        if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
            mGAID = adInfo.getId();
            if (mGAID.equals("00000000-0000-0000-0000-000000000000"))
                    mAdTrackingAllowed = false;
            else
                mAdTrackingAllowed = true;
        } else {
            mGAID = "00000000-0000-0000-0000-000000000000";
            mAdTrackingAllowed = false;
        }
    }

    private void showConsentFormIfRequired() {

        ConsentInformation.PrivacyOptionsRequirementStatus status = this.consentInformation.getPrivacyOptionsRequirementStatus();

        // NOT_REQUIRED grants everything without a form; REQUIRED and UNKNOWN both go on to the
        // form.
        if (status == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            ConsentFormThirdPartySharingNotRequired();
            return;
        }

        GdprConsent gdprConsent = GdprConsent.fromPreferences(this);

        // Both the consent status and the stored consent are captured before the form so they can
        // be compared afterwards.
        int previousConsentStatus = this.consentInformation.getConsentStatus();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            if (formError != null) {
                // log error
                GS60_Android_Application.Loge("GS60", "[UMP] loadAndShowConsentFormIfRequired error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
                return;
            }
            int newConsentStatus = this.consentInformation.getConsentStatus();
            GdprConsent consent = GdprConsent.fromPreferences(this);

            // A change is reported only when the consent status and the stored consent both
            // changed; a form error returns before any comparison.
            if ((previousConsentStatus != newConsentStatus) && !gdprConsent.sameAs(consent)) {
                AnalyticsLogConsentChanged(consent);
                ConsentFormThirdPartySharing(consent);
            }
        });
    }

    private static void
    logConsentRequestFailure(final FormError formError) {
        GS60_Android_Application.Loge("GS60", "[UMP] requestConsentInfoUpdate error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
    }

    public String GenerateNonceString()
    {
       // A new random UUID string on each call.
       return   UUID.randomUUID().toString() ;
    }

public void setupViews()
{
    // The RelativeLayout becomes the content view and is kept in gs60_android_view_group; the game
    // view with its GameRenderer is its only child.
    setContentView(
          gs60_android_view_group      = new RelativeLayout(this)
      );

    gs60_android_view                                = new GS60_Android_View(this)                ;

    gs60_android_view.setRenderer( 
            gs60_android_renderer      =  new GameRenderer(this)
        ); 
    
    gs60_android_view_group.addView(
            gs60_android_view
        );
}

    public void HELPER_ConditionalOneTimeInit(GL10 gl)
    {
        // Runs once per applet: after Terminate nulls applet, the next call builds a new one.
        if ( applet != null )
        {
            return;
        }

        GameApplet newApplet = new GameApplet();
        // The static is set before the saves are read, so applet already refers to this object
        // during the rest of init.
        applet = newApplet;
        newApplet.renderer.gl = gl;
        newApplet.active = true;
        newApplet.destroyed = false;
        firebaseCrashlyticsState("is_dev", false);
        firebaseCrashlyticsState("destroy_app_called", false);
        firebaseCrashlyticsState("background", false);
        newApplet.sessionCount = 0;
        newApplet.message = null;
        newApplet.analytics = null;
        newApplet.createdAt = 0L;
        newApplet.installTime = 0L;
        newApplet.installBuild = 0;
        newApplet.eventQueue = null;
        newApplet.eventCount = 0;
        // The capacity of 256 matches the length of the eventIds array created two lines below.
        newApplet.eventCapacity = 256;
        newApplet.eventHead = 0;
        newApplet.lastEventId = -99;
        newApplet.eventIds = new int[256];
        newApplet.trackingPartner = null;
        newApplet.trackingCampaign = null;
        newApplet.trackingExtra = null;
        newApplet.savedString = null;
        newApplet.savedExtra = null;

        // read the applet save file
        StringBuffer buffer = new StringBuffer(1024);
        BufferedInputStream appletStream = null;
        try
        {
            // gs60applet.sav must start with the byte 1; any other first byte, or a failure to
            // open such as a missing file on first launch, leaves appletStream null.
            appletStream = new BufferedInputStream( gs60_android_main.openFileInput( "gs60applet.sav" ) );
            if ( GameApplet.readByte( appletStream ) != 1 )
            {
                appletStream.close();
                appletStream = null;
            }
        }
        catch ( Exception e )
        {
            if ( appletStream != null )
            {
                try
                {
                    appletStream.close();
                }
                catch ( Exception ignored )
                {
                }
            }
            appletStream = null;
        }

        // Layout after the marker byte: version int; from version 1, lastStatus int, an optional
        // message, sessionCount int, createdAt long, optional savedString and savedExtra; then
        // installTime (v2), installBuild (v3), optional partner, campaign and extra (v4) and
        // levelIndex (v5). Each optional string is a boolean flag followed by characters up to
        // '\0'. Any exception stops reading and keeps the fields already read.
        try
        {
            int version = GameApplet.readInt( appletStream );
            if ( version >= 1 )
            {
                newApplet.lastStatus = GameApplet.readInt( appletStream );
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            newApplet.message = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
                int sessionCount = GameApplet.readInt( appletStream );
                long createdAt = GameApplet.readLong( appletStream );
                newApplet.sessionCount = sessionCount;
                newApplet.createdAt = createdAt;
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            newApplet.savedString = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            newApplet.savedExtra = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
            }
            if ( version >= 2 )
            {
                newApplet.installTime = GameApplet.readLong( appletStream );
            }
            if ( version >= 3 )
            {
                newApplet.installBuild = GameApplet.readInt( appletStream );
            }
            if ( version >= 4 )
            {
                String partner;
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            partner = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
                else
                {
                    partner = null;
                }
                String campaign;
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            campaign = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
                else
                {
                    campaign = null;
                }
                String extra;
                if ( GameApplet.readBoolean( appletStream ) )
                {
                    buffer.setLength(0);
                    buffer.setLength(0);
                    while ( true )
                    {
                        char c = (char) GameApplet.readChar( appletStream );
                        if ( c == '\0' )
                        {
                            extra = buffer.toString();
                            break;
                        }
                        buffer.append( c );
                    }
                }
                else
                {
                    extra = null;
                }
                // The three tracking fields were set to null above, so here they take the values
                // read from the file.
                if ( newApplet.trackingPartner == null )
                {
                    newApplet.trackingPartner = partner;
                }
                if ( newApplet.trackingCampaign == null )
                {
                    newApplet.trackingCampaign = campaign;
                }
                if ( newApplet.trackingExtra == null )
                {
                    newApplet.trackingExtra = extra;
                }
            }
            if ( version >= 5 )
            {
                newApplet.levelIndex = GameApplet.readInt( appletStream );
            }
        }
        catch ( Exception e )
        {
        }
        if ( appletStream != null )
        {
            try
            {
                appletStream.close();
            }
            catch ( Exception e )
            {
            }
        }

        // The message read from the save is replaced by the install key from preferences, so that
        // key is what analytics, Crashlytics and Helpshift receive.
        newApplet.message = install_key;
        // Without a saved install time (no save, or a save older than version 2) the install time
        // becomes now and installBuild the fixed value.
        if ( newApplet.installTime == 0L )
        {
            newApplet.installTime = System.currentTimeMillis();
            newApplet.installBuild = 73793792;
        }
        GS60_Android_Application.DataDogLogChangeUSR( newApplet.lastStatus, newApplet.message.toLowerCase() );
        // Counts this launch: a saved sessionCount of 4 becomes 5.
        newApplet.sessionCount++;
        newApplet.abTestCount = 0;
        newApplet.abTestIds = null;
        newApplet.abTestValues = null;
        newApplet.abTestReady = false;
        newApplet.abTestGroup = 0;
        newApplet.abTestSent = false;
        newApplet.abTestOverride = false;
        newApplet.abTestActive = false;
        newApplet.abTestRound = 0;

        // read the A/B test save file
        BufferedInputStream abTestStream = null;
        BufferedInputStream stream = null;
        try
        {
            // ab_test_mgr.sav must also start with the byte 1; otherwise it is closed and not
            // read.
            stream = new BufferedInputStream( gs60_android_main.openFileInput( "ab_test_mgr.sav" ) );
            if ( GameApplet.readByte( stream ) != 1 )
            {
                stream.close();
            }
            else
            {
                abTestStream = stream;
            }
        }
        catch ( Exception e )
        {
            if ( stream != null )
            {
                try
                {
                    stream.close();
                }
                catch ( Exception ignored )
                {
                }
            }
        }
        boolean hasAbTestFile = abTestStream != null;
        try
        {
            // Layout after the marker: version int, one more int skipped from version 2 on, group
            // int, count int, then count pairs of id and value. A count of 0 leaves both arrays
            // null.
            if ( GameApplet.readInt( abTestStream ) >= 2 )
            {
                GameApplet.readInt( abTestStream );
            }
            newApplet.abTestGroup = GameApplet.readInt( abTestStream );
            int count = GameApplet.readInt( abTestStream );
            newApplet.abTestCount = count;
            if ( count > 0 )
            {
                newApplet.abTestIds = new int[count];
                newApplet.abTestValues = new int[count];
                for ( int idx = 0; idx < newApplet.abTestCount; idx++ )
                {
                    newApplet.abTestIds[idx] = GameApplet.readInt( abTestStream );
                    newApplet.abTestValues[idx] = GameApplet.readInt( abTestStream );
                }
            }
        }
        catch ( Exception e )
        {
        }
        if ( abTestStream != null )
        {
            try
            {
                abTestStream.close();
            }
            catch ( Exception e )
            {
            }
        }
        // No usable A/B file while global.sav exists puts the player in group 1.
        if ( !hasAbTestFile && AssetChecker.exists( "global.sav" ) )
        {
            newApplet.abTestGroup = 1;
        }
        // Runs after group, ids and values are final, whether they came from the file or the
        // defaults.
        newApplet.applyAbTests();

        // lifeTime is in milliseconds and reported in whole seconds: an install 90,000 ms ago
        // reports 90.
        long lifeTime = System.currentTimeMillis() - applet.installTime;
        AnalyticsSetUserPropertyString( "client_install_key", applet.message );
        AnalyticsSetUserPropertyInteger( "created_cik", applet.installTime / 1000L );
        AnalyticsSetUserPropertyInteger( "created_at", applet.createdAt );
        AnalyticsSetUserPropertyString( "tracking_partner", applet.trackingPartner );
        AnalyticsSetUserPropertyString( "tracking_campaign", applet.trackingCampaign );
        // Reported one-based: levelIndex 0 becomes level_num 1.
        AnalyticsSetUserPropertyInteger( "level_num", applet.levelIndex + 1 );
        AnalyticsSetUserPropertyInteger( "ses_num", applet.sessionCount );
        AnalyticsSetUserPropertyInteger( "life_time", lifeTime / 1000L );
        // No-ads holds when adFree is set or slot 7 is 1; payer holds when slot 52 is 1 or no-ads
        // holds.
        boolean isNoAds = applet.adFree || applet.slotValue( 7 ) == 1;
        boolean isPayer = applet.slotValue( 52 ) == 1;
        AnalyticsSetUserPropertyBoolean( "is_no_ads", isNoAds );
        AnalyticsSetUserPropertyBoolean( "is_payer", isPayer | isNoAds );
        // Fetched after the applet exists, so the update can pass terms_config to
        // applet.abTestManager.
        gs60_android_main.firebaseRemoteConfigFetchAndActivate();
        firebaseCrashlyticsKey( "client_install_key", applet.message );
        // Preferences take the applet's values, so the next onCreate sends the same install key
        // and progress id to Adjust.
        saveSharePreferences( "install_key", applet.message );
        saveSharePreferences( "progress_id", applet.lastStatus );
        gs60_android_view.Init();
        // Needs the live applet, which is why it runs here rather than in onCreate.
        setScreenDimensions();
        // Delivers parameters armed by an onResume that ran before the applet existed.
        ConditionallySendStartupParametersToApplet();
        if ( orientation_that_we_forced_to_at_startup != 0 )
        {
            gs60_android_main.GS60_forceOrientation( orientation_that_we_forced_to_at_startup );
        }
        // Blocks until the advertising-ID lookup ends so the AppLovin privacy flags are set before
        // applet.start().
        fetchGAID();
        applet.start();
    }
}
