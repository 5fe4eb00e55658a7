/*
 * Touch listener that records each view pressed or released in the VastView's touched-views
 * collection and gives that view focus.
 */
package com.ralrero.iab.vast.activity;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFocusListener implements View.OnTouchListener {

    public final VastView vastView;

    public TouchFocusListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as moves, are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                VastView.getTouchedViews(this.vastView).add(v);
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and touch handling
        // still runs.
        return false;
    }
}
