package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.RunnableFutureTask;
import java.io.IOException;

/** Task that caches a single segment, reporting progress to an optional {@link w}. */
public final class x extends RunnableFutureTask<Void, IOException> {
  public final SegmentDownloader.Segment b;
  public final CacheDataSource c;
  public final byte[] f;

  /** Progress tracker, may be null. */
  public final w d;

  public final CacheWriter g;

  public x(
      SegmentDownloader.Segment segment,
      CacheDataSource dataSource,
      w progressTracker,
      byte[] temporaryBuffer) {
    this.b = segment;
    this.c = dataSource;
    this.d = progressTracker;
    this.f = temporaryBuffer;
    // The tracker is also the writer's progress listener, so byte counts reach w.onProgress while
    // cache() runs.
    this.g = new CacheWriter(dataSource, segment.dataSpec, temporaryBuffer, progressTracker);
  }

  @Override
  public void cancelWork() {
    g.cancel();
  }

  @Override
  public Void doWork() throws IOException {
    // If cache() throws, the code below is skipped, so a failed segment is never counted as
    // finished.
    g.cache();
    // With no tracker, the segment is cached without any progress being reported.
    if (d != null) {
      // Count the finished segment and report the new progress.
      d.g++;
      d.b.onProgress(d.c, d.f, d.a());
    }
    return null;
  }
}
