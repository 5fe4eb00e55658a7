/*
 * Routes a view click to one of three VastView click handlers, picked by the action code fixed at
 * construction, so one listener class can serve several views.
 */
package com.ralrero.iab.vast.activity;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int action;
    public final VastView vastView;

    public ClickDispatcher(VastView vastView, int action) {
        this.action = action;
        this.vastView = vastView;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        VastView vastView = this.vastView;

        // Codes 0, 1 and 2 map to the primary, secondary and tertiary handlers; any other code,
        // such as 7, falls back to the primary handleClick.
        switch (action) {
            case 0:
                VastView.handleClick(vastView);
                break;
            case 1:
                VastView.handleSecondaryClick(vastView);
                break;
            case 2:
                VastView.handleTertiaryClick(vastView);
                break;
            default:
                VastView.handleClick(vastView);
                break;
        }
    }

}
