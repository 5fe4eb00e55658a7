/*
 * Handles the result of a Facebook game-request dialog for GS60_FacebookConnectMgr. Cancel, error
 * and success all reset the owner's gameRequestState to 0 and set the activity's requested
 * orientation to -1 (SCREEN_ORIENTATION_UNSPECIFIED). Success also grants sticker 477 through the
 * applet's audioPlayer and queues it on the tutorial panel.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

public final class GameRequestCallback implements FacebookCallback {

    public final GS60_FacebookConnectMgr owner;

    public GameRequestCallback(GS60_FacebookConnectMgr owner) {

        this.owner = owner;
    }

    @Override
    public final void onCancel() {

        owner.gameRequestState = 0;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);
    }

    @Override
    public final void onError(FacebookException error) {

        owner.gameRequestState = 0;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);
    }

    @Override
    public final void onSuccess(Object result) {
        GameRequestDialog.Result r = (GameRequestDialog.Result) result;

        owner.gameRequestState = 0;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);

        // 477 is toggled only while it is unowned and selectable, so a later successful request
        // leaves an owned sticker alone.
        if (!GS60_Android_Main.applet.audioPlayer.isOwned(477)) {
            if (GS60_Android_Main.applet.audioPlayer.isSelectable(477)) {
                GS60_Android_Main.applet.audioPlayer.toggleSticker(477);
                // currentGroup and the sticker queue change together under the panel's lock, so
                // other code holding that lock sees both updates or neither.
                synchronized (GS60_Android_Main.applet.tutorialState.lock) {
                    ResultsPanel tutorial = GS60_Android_Main.applet.tutorialState;
                    tutorial.currentGroup += 1;
                    tutorial.enqueueSticker(477, false);
                }
            }
        }
    }
}
