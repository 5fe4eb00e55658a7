/*
 * Decides what a back-press-style click on the VAST view does: a pending ad click first, then
 * closing, then the view's own back handling.
 */
package com.ralrero.iab.vast.activity;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {

    public final VastView vastView;

    public BackPressClickListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public final void onClick(View v) {
        // The ad click is tried only while the request reports isR1 and no click has been handled
        // yet; if handleClick returns false, control falls through to the close check.
        if (this.vastView.vastRequest != null && this.vastView.vastRequest.isR1() && !this.vastView.state.clickHandled && VastView.handleClick(this.vastView)) {
            return;
        }

        if (VastView.canClose(this.vastView)) {
            VastView.close(this.vastView);
            return;
        }

        this.vastView.handleBackPress();
    }
}
