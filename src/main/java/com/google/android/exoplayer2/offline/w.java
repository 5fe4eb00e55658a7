package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

/** Tracks progress of download tasks. */
public final class w implements CacheWriter.ProgressListener {
  /** Listener notified of the overall progress. */
  public final Downloader.ProgressListener b;
  /** Total content length in bytes, or {@link C#LENGTH_UNSET} if unknown. */
  public final long c;
  /** Total number of segments. */
  public final int d;
  /** Number of bytes downloaded so far. */
  public long f;
  /** Number of segments downloaded so far. */
  public int g;

  public w(
      Downloader.ProgressListener listener,
      long contentLength,
      int segmentCount,
      long bytesDownloaded,
      int segmentsDownloaded) {
    this.b = listener;
    this.c = contentLength;
    this.d = segmentCount;
    this.f = bytesDownloaded;
    this.g = segmentsDownloaded;
  }

  @Override
  public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
    // newBytesCached is the increment since the last call, so it is added to the running byte
    // total. The bytesCached argument is not read.
    f += newBytesCached;
    b.onProgress(c, f, a());
  }

  /**
   * Returns the percentage that has been downloaded, or {@link C#PERCENTAGE_UNSET} if the
   * percentage cannot be determined.
   */
  public float a() {
    // Bytes are used only when the total length is known and nonzero, which also avoids dividing
    // by zero. Otherwise segments are counted, e.g. 3 of 4 gives 75.0.
    if (c == C.LENGTH_UNSET || c == 0) {
      if (d == 0) {
        return C.PERCENTAGE_UNSET;
      } else {
        return (g * 100f) / d;
      }
    } else {
      // For example, 250 of 1000 bytes gives 25.0.
      return (f * 100f) / c;
    }
  }
}
