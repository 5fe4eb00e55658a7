package com.renririo.tripeaks.solitaire;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renririo.tripeaks.solitaire";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.66.1";
  public static final int VERSION_CODE = 440364;
}
