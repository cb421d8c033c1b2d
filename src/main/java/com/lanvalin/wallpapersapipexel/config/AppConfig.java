package com.lanvalin.wallpapersapipexel.config;

/**
 * App settings. SplashActivity overwrites the ad settings from the remote ad-settings JSON; every
 * other class reads them from here.
 */
public class AppConfig {

    // Pinterest board whose pins fill the grid
    public static String PINTEREST_API = "https://api.pinterest.com/v3/pidgets/boards/";
    public static String PINTEREST_USER = "example";
    public static String PINTEREST_BOARD = "wallpapers";

    // Licence check
    public static boolean PIRACY_CHECK = true;
    public static String PIRACY_CHECKER_KEY = "";

    // Remote ad settings, fetched by SplashActivity when adEnabled is "1"
    public static String AD_CONFIG_URL = "https://drive.google.com/uc?export=view&id=YOUR_FILE_ID";
    /**
     * None of these fields are final, because SplashActivity overwrites them. A class that reads
     * them before that sees these defaults.
     */
    public static String adEnabled = "1";
    public static String openAdsId = "";
    public static boolean ADS_SETUP_OPTION = false;
    public static int NATIVE_INTERVAL = 4;

    /**
     * Flags are strings holding "1" or "0", as the remote JSON supplies them, not booleans.
     */
    public static String statusApp = "0";
    public static String linkRedirect = "";
    public static String selectMainAds = "ADMOB";
    public static String selectBackupAds = "";
    public static String mainAdsBanner = "";
    public static String mainAdsInterstitial = "";
    public static String mainNativeAds = "";
    public static String backupAdsBanner = "";
    public static String backupAdsInterstitial = "";
    public static String backupNativeAds = "";
    public static String initializeSdk = "";
    public static String initializeSdkBackup = "";
    public static int intervalInterstitial = 3;
    public static String highPayingKeyword1 = "";
    public static String highPayingKeyword2 = "";
    public static String highPayingKeyword3 = "";
    public static String highPayingKeyword4 = "";
    public static String highPayingKeyword5 = "";
}
