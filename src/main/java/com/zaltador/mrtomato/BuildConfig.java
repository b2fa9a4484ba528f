package com.zaltador.mrtomato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltador.mrtomato";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 210010191;
  public static final String VERSION_NAME = "2.13.2";
  public static final String SERVER_URL = "https://api.example/";
  public static final double clientVersion = 15.0;
  public static final int apiVersion = 3;
  public static final String clientName = "android";
  public static final int TEST_ENV_VERSION = 1;
  public static final boolean TEST_ENV_ENABLED = false;
  public static final boolean USE_NEW_YEAR_RESOURCES = true;
  public static final String fileProviderAuthority = "com.zaltador.mrtomato.fileprovider";
}
