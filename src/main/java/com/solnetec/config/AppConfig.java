/*
 * Holds app-wide settings as public static fields with no synchronization, so any class can
 * overwrite them at run time and these values are only starting defaults.
 */
package com.solnetec.config;

/**
 * Predefined some value
 */
public final class AppConfig {
    public static int iconHeight = 0;
    public static int loginState = 0;
    public static int layoutType = 1;
    public static int columnCount = 4;
    public static String shareLink = "";
    public static String userName = "";
    public static String domainBackup = "";
    public static String oldPackage = "";
    public static String newPackage = "";

    /**
     * The activity string begins with the package string, so changing one needs the other to
     * match.
     */
    public static String appPackage = "com.globalapp.comboplayer";
    public static String appMainActivity = "com.globalapp.comboplayer.MainActivity";

    public static String appPlayerLink = "";
    public static int retryCount = 0;

    public static boolean useAppPlayer = true;

    /**
     * Key strings that are each the field name minus the Key suffix, in lower case; isFreeKey
     * holds "isfree".
     */
    public static String idKey = "id";
    public static String nameKey = "name";
    public static String iconKey = "icon";
    public static String authorKey = "author";
    public static String rateKey = "rate";
    public static String urlKey = "url";
    public static String isFreeKey = "isfree";
}
