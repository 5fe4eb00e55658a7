/*
 * Describes a named asset request by its type, source and tag, with a loaded flag, a retry counter
 * and an attached image.
 */
package com.renririo.tripeaks.solitaire;

public final class RequestInfo {
  public String name;
  public String type;
  public String source;
  public String tag;
  public boolean loaded;
  public int retryCount;

  public ImageAsset callback;

  /**
   * Each argument is copied with new String, so a null argument throws NullPointerException.
   */
  public RequestInfo(String imgSource, String type, String url, String sig) {
    this.name = new String(imgSource);
    this.type = new String(type);
    this.source = new String(url);
    this.tag = new String(sig);
    this.loaded = false;
    this.retryCount = 0;
  }

  /**
   * Releases the image's tiles but keeps the callback reference, then clears the strings and
   * counters.
   */
  public final void reset() {
    if (callback != null) {
      callback.releaseTiles();
    }
    this.name = null;
    this.type = null;
    this.source = null;
    this.tag = null;
    this.loaded = false;
    this.retryCount = 0;
  }
}
