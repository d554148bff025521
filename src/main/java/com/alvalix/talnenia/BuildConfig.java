package com.alvalix.talnenia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampleacademy.connect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleacademy";
  public static final int VERSION_CODE = 11342;
  public static final String VERSION_NAME = "1.1.2.142";
  public static final String BASE_URL = "https://dev.learnhub.example/";
  public static final String DOWNLOAD_BASE_URL = "https://downloads.learnhub.example/dev/";
  public static final String MARKET_BASE_URL = "https://api.learnhub.example/";
}
