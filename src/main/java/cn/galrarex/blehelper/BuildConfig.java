package cn.galrarex.blehelper;

/**
 * Values are fixed per build. DEBUG false goes with BUILD_TYPE release.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.galrarex.blehelper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
