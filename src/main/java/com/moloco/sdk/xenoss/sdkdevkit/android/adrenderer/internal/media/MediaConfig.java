/*
 * An immutable holder for four media-loading settings: the chunk size, a streaming switch, the
 * minimum playable streaming duration in seconds to accept on timeout, and a disk-cache cleanup
 * limit. The componentN methods and the get/is methods both return the fields in constructor
 * order. copy builds a new instance, and copy$default picks, field by field, between its arguments
 * and an existing instance. equals, hashCode and toString all work from the four field values, so
 * two instances built from equal arguments are interchangeable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import android.support.v4.media.q_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaConfig {
    public final int chunkSize;
    public final boolean isStreamingEnabled;
    /**
     * Measured in seconds as a double, so fractional values such as 2.5 are kept exactly as given.
     */
    public final double minStreamingPlayableDurationOnTimeoutSecs;
    public final int mediaCacheDiskCleanUpLimit;

    /**
     * No range checks are made; zero, negative or NaN values are stored as passed.
     */
    public MediaConfig(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
        this.chunkSize = chunkSize;
        this.isStreamingEnabled = isStreamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
        this.mediaCacheDiskCleanUpLimit = mediaCacheDiskCleanUpLimit;
    }

    /**
     * component1 to component4 return chunkSize, isStreamingEnabled, the minimum duration and the
     * cleanup limit, in that order, for positional destructuring.
     */
    public final int component1() {
        return this.chunkSize;
    }

    public final boolean component2() {
        return this.isStreamingEnabled;
    }

    public final double component3() {
        return this.minStreamingPlayableDurationOnTimeoutSecs;
    }

    public final int component4() {
        return this.mediaCacheDiskCleanUpLimit;
    }

    @NotNull
    public final MediaConfig copy(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
        return new MediaConfig(chunkSize, isStreamingEnabled, minStreamingPlayableDurationOnTimeoutSecs, mediaCacheDiskCleanUpLimit);
    }

    /**
     * Each set bit in mask makes the copy keep the existing field instead of the argument: 1 is
     * chunkSize, 2 is isStreamingEnabled, 4 is the minimum duration and 8 is the cleanup limit.
     * For example, mask 10 (8 plus 2) keeps the streaming flag and the cleanup limit from
     * mediaConfig and takes chunkSize and the duration from the arguments.
     */
    public static MediaConfig copy$default(MediaConfig mediaConfig, int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit, int mask, Object marker) {
        if ((mask & 1) != 0) {
            chunkSize = mediaConfig.chunkSize;
        }
        if ((mask & 2) != 0) {
            isStreamingEnabled = mediaConfig.isStreamingEnabled;
        }
        boolean streamingEnabled = isStreamingEnabled;
        if ((mask & 4) != 0) {
            minStreamingPlayableDurationOnTimeoutSecs = mediaConfig.minStreamingPlayableDurationOnTimeoutSecs;
        }
        double minPlayableDuration = minStreamingPlayableDurationOnTimeoutSecs;
        if ((mask & 8) != 0) {
            mediaCacheDiskCleanUpLimit = mediaConfig.mediaCacheDiskCleanUpLimit;
        }
        return mediaConfig.copy(chunkSize, streamingEnabled, minPlayableDuration, mediaCacheDiskCleanUpLimit);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MediaConfig(chunkSize=").append(this.chunkSize).append(", isStreamingEnabled=").append(this.isStreamingEnabled).append(", minStreamingPlayableDurationOnTimeoutSecs=").append(this.minStreamingPlayableDurationOnTimeoutSecs).append(", mediaCacheDiskCleanUpLimit=");
        return q_2.q(sb, this.mediaCacheDiskCleanUpLimit, ')');
    }

    @Override
    public int hashCode() {
        // The double is folded to an int by XOR-ing the high and low halves of its bit pattern.
        // With chunkSize 2, streaming true, folded duration h and limit L, the hash is
        // ((2*31+1)*31+h)*31+L = (1953+h)*31+L, wrapping on int overflow.
        long bits = Double.doubleToLongBits(this.minStreamingPlayableDurationOnTimeoutSecs);
        return (((((this.chunkSize * 31) + (this.isStreamingEnabled ? 1 : 0)) * 31) + ((int) (bits ^ (bits >>> 32)))) * 31) + this.mediaCacheDiskCleanUpLimit;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaConfig)) {
            return false;
        }
        MediaConfig mediaConfig = (MediaConfig) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // doubleToLongBits in hashCode, so equal instances always hash alike.
        return this.chunkSize != mediaConfig.chunkSize ? false : this.isStreamingEnabled != mediaConfig.isStreamingEnabled ? false : Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, mediaConfig.minStreamingPlayableDurationOnTimeoutSecs) != 0 ? false : this.mediaCacheDiskCleanUpLimit == mediaConfig.mediaCacheDiskCleanUpLimit;
    }

    public final int getChunkSize() {
        return this.chunkSize;
    }

    public final boolean isStreamingEnabled() {
        return this.isStreamingEnabled;
    }

    public final double getMinStreamingPlayableDurationOnTimeoutSecs() {
        return this.minStreamingPlayableDurationOnTimeoutSecs;
    }

    public final int getMediaCacheDiskCleanUpLimit() {
        return this.mediaCacheDiskCleanUpLimit;
    }
}
