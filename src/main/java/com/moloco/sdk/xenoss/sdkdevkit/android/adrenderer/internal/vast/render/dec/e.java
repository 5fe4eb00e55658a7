/*
 * Merges four render-side interfaces (companion d_2, b, n_2 and ui d_2) and adds a no-argument
 * method b plus three String accessors f, k and y that may return null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.n_2;

import org.jetbrains.annotations.Nullable;

public interface e extends com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.d_2,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.b, n_2,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d_2 {

    public void b();

    @Nullable
    public String f();

    @Nullable
    public String k();

    @Nullable
    public String y();
}
