package com.norsarel.pcr.pulse;

import com.norsarel.pcr.pulse.utils.BuildFlavorType;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norsarel.pcr.pulse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publish";
  public static final int VERSION_CODE = 1007054;
  public static final String VERSION_NAME = "1.7.54";
  public static final BuildFlavorType BUILD_FLAVOR_TYPE = BuildFlavorType.PUBLISH;

  public static final String BASE_URL = "https://mobile.backend.example";

  public static final String INTERNAL_GA = "UA-00000000-2";

  public static final String PRODUCTION_GA = "UA-00000000-1";

  public static final String QA_HOST_NAME = null;

  public static final String PUBLISH_HOST_NAME = "mobile.backend.example";

  public static final String BASE_HOST_NAME = "mobile.backend.example";

  public static final Boolean GA_ENABLED = true;

  public static final Integer REPORTING_PERIOD_WINDOW = 8;

  public static final String BASE_PROTOCOL = "https://";

  public static final Boolean ENCRYPT_BUILD = true;
}
