/*
 * Runnable whose mode, fixed at construction, decides how target is treated: mode 0 is a repeating
 * playback progress tick on a VastView, mode 1 shows the close icon, and any other mode applies a
 * DeferredUpdate's pending value. Only mode 0 reposts itself.
 */
package com.ralrero.iab.vast.activity;

import com.ralrero.iab.vast.VastLog;

public final class PlaybackTask implements Runnable {

    public final int mode;

    public final Object target;

    public PlaybackTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;

        switch (mode) {
            case 0: {
                VastView vastView = (VastView) target;
                try {
                    // Progress is only sampled while playback has started and the player is
                    // playing; otherwise the tick does nothing but reschedule.
                    if (vastView.isPlaybackStarted() && vastView.mediaPlayer.isPlaying()) {
                        int duration = vastView.mediaPlayer.getDuration();
                        int position = vastView.mediaPlayer.getCurrentPosition();

                        if (position > 0) {
                            // Percent is position over duration: 4500 ms of a 9000 ms video gives
                            // 50.0. A zero duration with a positive position yields float
                            // infinity, which also passes the hang check below.
                            float playbackPercent = ((float) position) * 100.0f / ((float) duration);
                            // All three progress listeners get the same percent, duration and
                            // position, in a fixed order, on each tick.
                            VastView.getFirstProgressListener(vastView).onProgress(playbackPercent, duration, position);
                            VastView.getSecondProgressListener(vastView).onProgress(playbackPercent, duration, position);
                            VastView.getThirdProgressListener(vastView).onProgress(playbackPercent, duration, position);
                            if (playbackPercent > 105.0f) {
                                // 5% past the end of the video, likely a playback hang
                                VastLog.b(VastView.getLogTag(vastView), "Playback tracking: video hang detected");
                                VastView.handleVideoHang(vastView);
                            }
                        }
                    }
                } catch (Exception exception) {
                    VastLog.b(VastView.getLogTag(vastView), "Playback tracking exception: %s", exception.getMessage());
                }
                // Reposting after the try/catch keeps the roughly 16 ms tick loop going even when
                // a tick throws.
                vastView.postDelayed(this, 16);
                break;
            }
            case 1: {
                VastView vastView = (VastView) target;
                // The close icon is shown only if playback has started by the time the task runs.
                if (vastView.isPlaybackStarted()) {
                    VastView.showCloseIcon(vastView);
                }
                break;
            }
            default: {
                // Any mode other than 0 or 1 requires target to be a DeferredUpdate, or the cast
                // throws ClassCastException.
                DeferredUpdate update = (DeferredUpdate) target;
                update.apply(update.pendingValue);
                break;
            }
        }

    }

}
