/*
 * Bridges the closeable view's callbacks to VastView: the countdown end is ignored and a close
 * click goes to VastView.reportError.
 */
package com.ralrero.iab.vast.activity;

import com.ralrero.iab.IabError;

public final class CloseButtonListener implements com.ralrero.iab.view.CloseableView.Listener {

    public final VastView vastView;

    public CloseButtonListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public final void onCountDownFinish() {
    }

    @Override
    public final void onCloseClick() {
        // The IabError is built with the given message and sent with the view's current listener
        // and request, so a close click takes the same path as any reported error.
        VastView.reportError(this.vastView, VastView.getListener(this.vastView), this.vastView.vastRequest, IabError.placeholder("Close button clicked"));
    }
}
