package com.solnetec.config;

/**
 * Addresses, ad units and request constants. The device values are filled in by UIApplication at
 * start; the API address is settable and points at this machine.
 */
public final class AppConstants {
    /** The API that every form POST goes to. */
    public static String API_URL = "http://localhost:8080/api";
    /** The API address that GET paths such as the error report are appended to. */
    public static String baseUrl = API_URL;

    public static String adUnitId = "banner-unit";
    public static String interstitialAdUnitId = "interstitial-unit";

    /** Folder under external storage for downloads, and for the favourites save file. */
    public static String appFolder = "VideoCatalogue";
    public static String appDirName = "VideoCatalogue";

    public static String secret = "catalogue-secret";
    public static String extra1 = "catalogue";
    public static String extra3 = "";
    public static String extra4 = "";
    public static String extra5 = "";

    /**
     * Empty until UIApplication.onCreate fills them, which runs before any activity starts.
     */
    public static String deviceId = "";
    public static String deviceName = "";
    public static String version = "";
    public static String versionCode = "";

    public static String VIDEO_ERROR_MESSAGE = "Video can not be played";
    public static String trackerCategory = "Video";
}
