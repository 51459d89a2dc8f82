package settings;

/**
 * Process-wide ad and unlock switches. MyApplication fills the version fields, the banner height
 * and the stored flags at start; MainActivity sets the ad switches from the online params.
 */
public class AdSwitches {
    /** True once the remove-ads purchase is owned (stored as "noAD") or the master switch is off. */
    public static boolean adRemoved;
    public static boolean bannerOff;
    public static boolean mainIconOff;
    public static boolean saveDialogOff;
    public static boolean beforePlayOff;
    public static boolean afterPlayOff;
    public static boolean resumeInterstitialOff;
    /** While true, brushes from index 5 on are locked (stored as "showLock"). */
    public static boolean showLock = true;
    public static long lastInterstitialTime;
    public static float advHeight;
    public static int firstVersion;
    public static int currentVersion;
    public static String versionName = "";
    public static String packageName = "";
}
