/*
 * Handles the answer to a Facebook Graph profile request. Under the manager's lock it either
 * records a failure or releases the old profile's tiles and stores a new profile built from the
 * name, id and picture fields. On success it also sets the login status to 1 and copies the
 * profile's type into the applet's downloadPath, and authorization requests log a login event.
 * Afterwards it flags a refresh when that path differs from the last stored one, keeps the path
 * and access token for the next comparison and reloads the card deck.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final GS60_FacebookConnectMgr owner;
    public final String requestType;
    public final AccessToken accessToken;

    public FacebookProfileCallback(GS60_FacebookConnectMgr owner, String requestType, AccessToken accessToken) {
        this.owner = owner;
        this.requestType = requestType;
        this.accessToken = accessToken;
    }

    @Override
    public final void onCompleted(JSONObject jSONObject, GraphResponse response) {
        String requestType = this.requestType;
        // The attempt counter is cleared on every answer, whether it succeeded or failed.
        owner.loginAttempts = 0;
        // The login that asked for this answer is over, whatever it holds.
        GS60_Android_Main.applet.fbLoginPending = false;
        synchronized (GS60_FacebookConnectMgr.lock) {
            // A null response sets status 2 and calls fail(44); a response with no JSON object
            // changes nothing inside the lock.
            if (response == null) {
                owner.loginStatus = 2;
                GS60_FacebookConnectMgr.fail(44);
            } else {
                try {
                    JSONObject jsonObject = response.getJSONObject();
                    if (jsonObject != null) {
                        // Only authorization requests log the login event; optString gives an
                        // empty string for any missing field.
                        if (requestType.equals("request_authorization")) {
                            String email = jsonObject.optString("email");
                            String firstName = jsonObject.optString("first_name");
                            String lastName = jsonObject.optString("last_name");
                            GS60_Android_Main.applet.analytics.getClass();
                            com.amazon.aps.ads.c_2 paymentComplete = new com.amazon.aps.ads.c_2("auth:login:complete");
                            paymentComplete.i("feature", "social");
                            paymentComplete.i("action", "fb_log_in");
                            paymentComplete.i("email", email);
                            paymentComplete.i("first_name", firstName);
                            paymentComplete.i("last_name", lastName);
                            paymentComplete.c();
                        }
                        // Release the textures of the previous profile before replacing it.
                        RequestInfo previousTex = owner.profile;
                        if (previousTex != null) {
                            ImageAsset previousBitmap = previousTex.callback;
                            if (previousBitmap != null) {
                                previousBitmap.releaseTiles();
                            }
                            owner.profile.loaded = false;
                        }
                        // getString and getJSONObject throw for a missing key, which leads to
                        // fail(46). The cache file name embeds the picture's cache_key, so key k1
                        // gives gs60_fb_cached_pic_k1.jpg.
                        owner.profile = new RequestInfo(jsonObject.getString("name"), jsonObject.getString("id"), jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"), "gs60_fb_cached_pic_" + jsonObject.getJSONObject("picture").getJSONObject("data").getString("cache_key") + ".jpg");
                        owner.loginStatus = 1;
                        // The player's Facebook id: the game's server requests send it as
                        // facebook_id, and the leaderboards find the player by it.
                        GS60_Android_Main.applet.downloadPath = owner.profile.type;
                        if (owner.loginStatus == 1) {
                            GS60_Android_Main.applet.adManager.getClass();
                        }
                        // The current counters[1] is passed to scheduleRetry before both counters
                        // are zeroed.
                        GS60_FacebookConnectMgr.scheduleRetry(GS60_FacebookConnectMgr.counters[1]);
                        GS60_FacebookConnectMgr.counters[1] = 0;
                        GS60_FacebookConnectMgr.counters[0] = 0;
                    }
                } catch (Exception e) {
                    GS60_FacebookConnectMgr.fail(46);
                }
            }
        }
        // A refresh is flagged and those bits are set in score2 when no path was stored before or
        // the new path differs from it.
        if (GS60_FacebookConnectMgr.lastDownloadPath != null) {
            if (GS60_Android_Main.applet.downloadPath.compareTo(GS60_FacebookConnectMgr.lastDownloadPath) != 0) {
                owner.refreshPending = true;
                GS60_Android_Main.applet.score2 |= 0xe0000008;
            }
        } else {
            owner.refreshPending = true;
            GS60_Android_Main.applet.score2 |= 0xe0000008;
        }
        // These run after a failed response too, recording the current downloadPath and this
        // request's token.
        GS60_FacebookConnectMgr.lastDownloadPath = null;
        GS60_FacebookConnectMgr.lastDownloadPath = GS60_Android_Main.applet.downloadPath;
        GS60_FacebookConnectMgr.lastToken = null;
        GS60_FacebookConnectMgr.lastToken = accessToken.getToken();
        GS60_FacebookConnectMgr.tokenVersion = 1;
        GS60_Android_Main.applet.cardDeck.reload();
    }
}
