package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

/** An {@link ExtractorOutput} that writes into the {@link TrackOutput} of a {@link ChunkExtractor}. */
public final class c_2 implements ExtractorOutput {

  /** The extractor whose track outputs are handed out. */
  public final MediaParserChunkExtractor b;

  public c_2(MediaParserChunkExtractor extractor) {
    this.b = extractor;
  }

  @Override
  public TrackOutput track(int id, int type) {
    // Without a provider, every track id and type gets the same dummy output.
    return b.trackOutputProvider != null
        ? b.trackOutputProvider.track(id, type)
        : b.dummyTrackOutput;
  }

  @Override
  public void endTracks() {
    // Sample formats are captured once all tracks are declared, from the adapter.
    b.sampleFormats = b.outputConsumerAdapter.getSampleFormats();
  }

  /**
   * The seek map is discarded.
   */
  @Override
  public void seekMap(SeekMap seekMap) {
    // Do nothing.
  }
}
