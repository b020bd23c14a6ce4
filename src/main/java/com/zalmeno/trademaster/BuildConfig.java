package com.zalmeno.trademaster;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalmeno.trademaster";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Prod";
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "1.5";
    public static final boolean DEBUG_MODE = false;
    public static final boolean DX_DOWNLOAD = true;
    public static final boolean DX_FROM_ASSET = true;
    public static final boolean TEST_MODE = false;
}
