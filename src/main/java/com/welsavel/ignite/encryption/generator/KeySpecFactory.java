/*
 * Builds the algorithm parameter spec for key generation, asking for GCM block mode with no
 * encryption padding on API 23 and above and returning null below that, so callers must handle
 * null.
 */
package com.welsavel.ignite.encryption.generator;

import android.os.Build;
import android.security.keystore.KeyProperties;

import com.welsavel.ignite.authenticator.logger.IgniteLogger;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.c0_2;

import java.security.spec.AlgorithmParameterSpec;

public final class KeySpecFactory {
    public final AlgorithmParameterSpec createKeySpec() {
        // The logged tag is a fixed string, not taken from the class name.
        IgniteLogger.log("%s : create specs", "KeyGeneratorSpecCreator");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (c0_2.h(c0_2.g()
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_NONE)).build());
        } else {
            return null;
        }
    }
}
