/*
 * Joins the e and l_2 contracts and adds a, which returns a Flow of b values, and t, which takes
 * no arguments.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.l_2;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface a_2 extends e, l_2 {

    @NotNull
    public Flow<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b> a();

    public void t();
}
