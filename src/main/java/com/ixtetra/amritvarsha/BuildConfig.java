package com.ixtetra.amritvarsha;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ixtetra.amritvarsha";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.0.0.9";

  public static final int VERSION_CODE = 210010327;
}
