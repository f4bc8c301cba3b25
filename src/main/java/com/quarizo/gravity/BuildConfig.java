package com.quarizo.gravity;

/**
 * Generated class from build system
 */
final public class BuildConfig {

  public static final String APPLICATION_ID = "com.quarizo.gravity";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "1.1";

  public static final int VERSION_CODE = 3;

}
