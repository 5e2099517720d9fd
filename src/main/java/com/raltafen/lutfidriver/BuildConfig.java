package com.raltafen.lutfidriver;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.raltafen.lutfidriver";
    public static final String BASE_URL = "https://carrier.example/api/v1/";
    public static final String BASE_URL_PLACES = "https://places.geodata.example/";
    public static final String BASE_URL_TICKET = "https://ts.carrier.example/api/v1/";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String HOST = "https://carrier.example/";
    public static final boolean IS_MOCKLOCATION_ENABLED = false;
    public static final boolean IS_PRODUCTION = true;
    public static final Integer pingInterval = 15;
    public static final String SURGE_BASE = "https://surge.carrier.example/";
    public static final String TRACKING_URL = "https://tracking.carrier.example/";
    public static final int VERSION_CODE = 231;
    public static final String VERSION_NAME = "2.2.1";
}
