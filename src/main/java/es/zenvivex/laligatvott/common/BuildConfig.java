package es.zenvivex.laligatvott.common;

/** Build type and flavour of the common module. */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";

  private BuildConfig() {}
}
