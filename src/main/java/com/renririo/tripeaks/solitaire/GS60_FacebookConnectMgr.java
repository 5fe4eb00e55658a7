package com.renririo.tripeaks.solitaire;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook connection: login, the player's profile, the friends list with their pictures, and
 * game requests (invites). The profile and friends are RequestInfo records; their pictures are
 * downloaded into the app's files under the record's tag and drawn from there. The friends list,
 * count and the records are read and written under lock.
 *
 * <p>The SDK's callbacks land in AccessTokenChangeHandler, ProfileChangeHandler,
 * FacebookProfileCallback, FacebookRequestCallback (through MainThreadTask 2 to applyResponse),
 * FacebookRequestCallback2 (MainThreadTask 3 merges looked-up players into the list),
 * ScoreSyncCallback (the friends list read after each profile answer, reload) and
 * GameRequestCallback.
 */
public final class GS60_FacebookConnectMgr {

    public static final Object lock = new Object();

    /** Failed requests: [0] all of them, [1] those waiting for a retry. A profile response clears both. */
    public static final int[] counters = new int[2];
    /** The player's downloadPath and access token when the profile was last read. */
    public static String lastDownloadPath;
    public static String lastToken;
    public static int tokenVersion;

    public static final int[] topButtonIds = new int[3];
    public static final int[] bottomButtonIds = new int[3];
    public static String profileName;
    public static ImageAsset profileImage;
    public static int profileIndex = -1;

    public final CallbackManager callbackManager;
    private final AccessTokenChangeHandler tokenTracker;
    private final ProfileChangeHandler profileTracker;
    /** Fields asked for each player the leaderboard looks up by id (MainThreadTask 3 reads them). */
    public String requestFields = "id,first_name,last_name,picture{url,cache_key}";

    /** The player's own record, or null. */
    public RequestInfo profile;
    /** 0 none, 1 the profile was read, 2 reading it failed. */
    public int loginStatus;
    public int loginAttempts;
    public boolean loggedOut;
    /** Set when the player changed; update() then reads the friends list again. */
    public boolean refreshPending;
    public boolean tokenReady;
    public boolean tokenPending;
    /** Epoch seconds of the last profile request; profile updates are at most one per 300 s. */
    public int lastRequestTime;
    public int requestCount;
    public int errorCount;
    /** 1 while a game request dialog is open. */
    public int gameRequestState;

    /** Friends and looked-up players; the first count entries are valid. */
    public RequestInfo[] entries;
    public int count;
    public ImageAsset deckImage;
    /** The record whose picture is being downloaded; one download at a time. */
    private volatile RequestInfo downloading;

    public GS60_FacebookConnectMgr() {
        callbackManager = CallbackManager.Factory.create();
        tokenTracker = new AccessTokenChangeHandler(this);
        profileTracker = new ProfileChangeHandler(this);
    }

    public static boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public static void fail(int code) {
        GS60_Android_Application.Loge("GS60", "FB: request failed, code " + code);
        counters[0]++;
        counters[1]++;
        if (GS60_Android_Main.applet != null && GS60_Android_Main.applet.cardDeck != null) {
            GS60_Android_Main.applet.cardDeck.errorCount++;
        }
    }

    /** Requests that failed before are made up for by reading the friends list again. */
    public static void scheduleRetry(int failed) {
        if (failed > 0 && GS60_Android_Main.applet != null && GS60_Android_Main.applet.cardDeck != null) {
            GS60_Android_Main.applet.cardDeck.refreshPending = true;
        }
    }

    /**
     * Adds the friends of a friends-list response (MainThreadTask 2, on the UI thread) that the list
     * does not hold yet, as MainThreadTask does for looked-up players, so the indices handed out by
     * parseIndex stay valid. On an error the list stays; the leaderboard is told either way.
     */
    public static void applyResponse(GS60_FacebookConnectMgr mgr, GraphResponse response) {
        if (response.getError() != null) {
            fail(45);
        } else {
            synchronized (lock) {
                try {
                    JSONArray data = response.getJSONObject().getJSONArray("data");
                    int oldCount = mgr.count;
                    RequestInfo[] merged = new RequestInfo[oldCount + data.length()];
                    if (oldCount > 0) {
                        System.arraycopy(mgr.entries, 0, merged, 0, oldCount);
                    }
                    int n = oldCount;
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject friend = data.optJSONObject(i);
                        if (friend == null || mgr.parseIndex(friend.getString("id")) >= 0) {
                            continue;
                        }
                        // The same name and picture file as MainThreadTask builds: first name, last
                        // initial and a dot for longer last names.
                        String lastName = friend.getString("last_name");
                        String displayName = friend.getString("first_name") + " " + lastName.substring(0, 1);
                        if (lastName.length() > 1) {
                            displayName = displayName + ".";
                        }
                        JSONObject picture = friend.getJSONObject("picture").getJSONObject("data");
                        merged[n++] = new RequestInfo(displayName, friend.getString("id"), picture.getString("url"),
                                "gs60_fb_cached_pic_" + picture.getString("cache_key") + ".jpg");
                    }
                    mgr.entries = merged;
                    mgr.count = n;
                } catch (Exception e) {
                    fail(47);
                }
            }
        }
        GS60_Android_Main.applet.boardState.notifyFriendsUpdated();
    }

    /** ScoreSyncCallback's friends-list response, applied on the callback's thread under the game's lock. */
    public static void handleResponse(GS60_FacebookConnectMgr mgr, GraphResponse response) {
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            applyResponse(mgr, response);
        }
    }

    /**
     * Reads the player's profile. While a login is under way the request counts as the login's
     * authorization request, which FacebookProfileCallback reports.
     */
    public final void requestUpdate(String reason) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000L);
        if (loginAttempts == 0 && now - lastRequestTime < 300) {
            return;
        }
        lastRequestTime = now;
        requestCount++;
        GraphRequest request = GraphRequest.newMeRequest(token,
                new FacebookProfileCallback(this, loginAttempts > 0 ? "request_authorization" : reason, token));
        Bundle params = new Bundle();
        params.putString("fields", "id,name,first_name,last_name,email,picture{url,cache_key}");
        request.setParameters(params);
        request.executeAsync();
    }

    public final void login() {
        loggedOut = false;
        loginAttempts++;
        if (isLoggedIn()) {
            requestUpdate("request_authorization");
        } else {
            tokenPending = true;
            LoginManager.getInstance().logInWithReadPermissions(GS60_Android_Main.gs60_android_main,
                    Arrays.asList("public_profile", "email", "user_friends"));
        }
    }

    /** Opens the game request dialog; GameRequestCallback closes it and frees the orientation. */
    public final void invite() {
        if (gameRequestState != 0) {
            return;
        }
        gameRequestState = 1;
        GS60_Android_Main activity = GS60_Android_Main.gs60_android_main;
        activity.setRequestedOrientation(
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new GameRequestCallback(this));
        dialog.show(new GameRequestContent.Builder().setMessage("Solitaire is better with Friends!").build());
    }

    /** Reads the friends list (applied by applyResponse). */
    public final void beginRefresh() {
        refreshPending = false;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || loggedOut) {
            return;
        }
        GraphRequest request = GraphRequest.newMyFriendsRequest(token, new FacebookRequestCallback(this));
        Bundle params = new Bundle();
        params.putString("fields", requestFields);
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * After each profile answer (FacebookProfileCallback): the friends list is read again, as a
     * batch of the one request, its answer applied by ScoreSyncCallback under the game's lock; the
     * batch's own callback (EmptyBatchCallback) reads nothing. A pending refresh is met by it.
     */
    public final void reload() {
        refreshPending = false;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || loggedOut) {
            return;
        }
        GraphRequest request = GraphRequest.newMyFriendsRequest(token, new ScoreSyncCallback(this));
        Bundle params = new Bundle();
        params.putString("fields", requestFields);
        request.setParameters(params);
        GraphRequestBatch batch = new GraphRequestBatch(request);
        batch.addCallback(new EmptyBatchCallback());
        batch.executeAsync();
    }

    /**
     * Called each frame by the screens: while logged in the profile is read again when due (at most
     * once per 300 s, so at once after a start, where the SDK's token was restored before this
     * connector tracked it; not while a login's own request is out), and a pending friends refresh
     * is started.
     */
    public final void update() {
        if (!isLoggedIn()) {
            return;
        }
        if (loginAttempts == 0) {
            requestUpdate("update");
        }
        if (refreshPending) {
            beginRefresh();
        }
    }

    /** The social data changed (logout): the leaderboard drops what it showed. */
    public final void refresh() {
        GS60_Android_Main.applet.boardState.notifyFriendsUpdated();
    }

    public final int getStatus() {
        return loginStatus;
    }

    /** After a logout. */
    public final void resetState() {
        loginStatus = 0;
        loginAttempts = 0;
        refreshPending = false;
        tokenReady = false;
        tokenPending = false;
        requestCount = 0;
        errorCount = 0;
        gameRequestState = 0;
        counters[0] = 0;
        counters[1] = 0;
        lastDownloadPath = null;
        lastToken = null;
        tokenVersion = 0;
    }

    /** Drops the friends list and the downloaded pictures. */
    public final void clearCache() {
        synchronized (lock) {
            for (int i = 0; i < count; i++) {
                RequestInfo info = entries[i];
                if (info.callback != null) {
                    info.callback.releaseTiles();
                }
                GS60_Android_Main.gs60_android_main.deleteFile(info.tag);
            }
            if (profile != null && profile.tag != null) {
                GS60_Android_Main.gs60_android_main.deleteFile(profile.tag);
            }
            entries = null;
            count = 0;
        }
    }

    /** The index of the player with this Facebook id in the list, or -1. */
    public final int parseIndex(String id) {
        synchronized (lock) {
            for (int i = 0; i < count; i++) {
                if (id.equals(entries[i].type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final String getFriendId(int index) {
        synchronized (lock) {
            return entries[index].type;
        }
    }

    /** style 0 is the player, any other style entry index of the list. */
    public final String getPlayerName(int style, int index) {
        synchronized (lock) {
            RequestInfo info = style == 0 ? profile : (index >= 0 && index < count ? entries[index] : null);
            return info == null || info.name == null ? "" : info.name;
        }
    }

    /**
     * Draws the picture of the player (style 0) or of entry index into the box. A picture not loaded
     * yet is read from its file, or downloaded when there is none; until then the blank icon shows.
     * Returns true while the picture is not shown. The third argument is not used here.
     */
    public final boolean drawAvatar(int x, int y, boolean flag, int w, int h, int style, int index) {
        RequestInfo info;
        synchronized (lock) {
            info = style == 0 ? profile : (index >= 0 && index < count ? entries[index] : null);
        }
        if (info == null || info.tag == null) {
            drawBlankIcon(x, y, w, h);
            return true;
        }
        if (!info.loaded && info != downloading) {
            File file = GS60_Android_Main.gs60_android_main.getFileStreamPath(info.tag);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    if (info.callback == null) {
                        info.callback = new ImageAsset();
                    }
                    info.callback.uploadBitmap(bitmap);
                    info.loaded = true;
                }
            } else if (downloading == null && info.retryCount < 3) {
                info.retryCount++;
                download(info);
            }
        }
        ImageAsset image = info.callback;
        if (!info.loaded || image == null || !image.loaded) {
            drawBlankIcon(x, y, w, h);
            return true;
        }
        GS60_Android_Main.applet.renderer.drawClippedQuad(image, x << 14, y << 14, x + w << 14, y << 14, x << 14,
                y + h << 14, x + w << 14, y + h << 14, 0, 0, image.width << 14, image.height << 14, 0xFFFFFF);
        return false;
    }

    private void download(final RequestInfo info) {
        downloading = info;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                NetConnector connector = new NetConnector();
                connector.url = info.source;
                connector.idle = true;
                connector.fetch(info.tag);
                downloading = null;
            }
        });
        thread.setName("GS60_FB_Picture");
        thread.start();
    }

    public final void drawBlankIcon(int x, int y, int w, int h) {
        GameApplet applet = GS60_Android_Main.applet;
        applet.fillColor = 0xC0C0C0;
        applet.fillRect(x, y, w, h);
    }

    /**
     * The textures were lost (GameRenderer's reload): bit 1 the player's picture, bit 2 the list's
     * pictures are uploaded again from their files when next drawn.
     */
    public final void load(int parts) {
        synchronized (lock) {
            if ((parts & 1) != 0 && profile != null) {
                profile.loaded = false;
            }
            if ((parts & 2) != 0) {
                for (int i = 0; i < count; i++) {
                    entries[i].loaded = false;
                }
            }
        }
    }

    public final void shutdown() {
        tokenTracker.stopTracking();
        profileTracker.stopTracking();
        synchronized (lock) {
            if (profile != null && profile.callback != null) {
                profile.callback.releaseTiles();
            }
            for (int i = 0; i < count; i++) {
                if (entries[i].callback != null) {
                    entries[i].callback.releaseTiles();
                }
            }
        }
    }

/**
 * Keeps the session; the three actual* methods return without doing anything.
 */
public static class FBConnectWrapper 
{
	private GS60_FacebookConnectMgr _gs60_FBMgr;
	
	public FBConnectWrapper(GS60_FacebookConnectMgr fbSess)
	{
		_gs60_FBMgr = fbSess;
	}
	
	public void actualFBConnect()
	{
	}
	
	public void actualInviteFriend()
	{
	}
	
	public void actualPickFriends()
	{
	}

}
}
