/*
 * Holds fixed build settings such as package name, channel, log switch, version values and
 * switches; each is a compile-time constant, so callers inline it and must be recompiled after a
 * change.
 */
package com.dalsavel.reader;

public final class AppConfig {
  /**
   * 应用包名
   */
  public static final String PACKAGE_NAME = "com.qimao.readerfast";
  /**
   * 分发渠道
   */
  public static final String CHANNEL = "freereader";
  /**
   * 是否开启log日志打印
   */
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final boolean EXTRA_SWITCH = false;
  public static final int CONFIG_VERSION_CODE = 10000;
  public static final int TIMEOUT_MS = 10000;
  public static final int CONFIG_LEVEL = 2;
  public static final boolean FEATURE_SWITCH = false;
  public static final String VERSION_NAME = "1.0";
}
