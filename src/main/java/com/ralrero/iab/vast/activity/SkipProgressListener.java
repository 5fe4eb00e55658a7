/*
 * Progress listener that counts down to the moment skipping becomes available, feeding the
 * progress indicator and then flagging skipReached and enabling skip once.
 */
package com.ralrero.iab.vast.activity;

import com.ralrero.iab.vast.VastLog;

public final class SkipProgressListener implements ProgressListener {

    public final VastView vastView;

    public SkipProgressListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public final void onProgress(float playbackPercent, int videoDuration, int playbackPosition) {
        // A zero skipTime or a set skipReached means no countdown is pending, so once the
        // threshold fires, later ticks do nothing.
        if (!this.vastView.state.skipReached && this.vastView.state.skipTime != 0.0f
                && VastView.isSkipAllowed(this.vastView, this.vastView.vastRequest)) {
            float streamLeft = ((float) playbackPosition);
            // skipTime is in seconds and the position in milliseconds: skipTime 5 gives 5000; at
            // position 2300, left is 2700, the percent is 46 and timeLeft is ceil(2.7) = 3.
            float duration = this.vastView.state.skipTime * 1000.0F;
            float left = duration - streamLeft;
            float skip = streamLeft * 100.0f / duration;
            int playbackSkip = ((int) skip);
            VastLog.a(VastView.getLogTag(this.vastView), "Skip percent: %s", playbackSkip);

            // At 100 percent or more the indicator is left untouched and the block below settles
            // the state instead.
            if (playbackSkip < 100) {
                if (this.vastView.progressIndicator != null) {
                    int timeLeft = (int) Math.ceil(left / 1000.0);
                    this.vastView.progressIndicator.update(playbackSkip, timeLeft);
                }
            }

            // Clearing skipTime together with setting skipReached disarms the guard above before
            // skip is enabled.
            if (left <= 0.0f) { // Skip time has been reached
                this.vastView.state.skipTime = 0.0f;
                this.vastView.state.skipReached = true;
                VastView.setSkipAvailable(this.vastView, true);
            }
        }
    }
}
