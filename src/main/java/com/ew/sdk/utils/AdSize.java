/*
 * Static cache of screen metrics. init reads the default display through SdkManager's app context
 * and stores pixels, density and scale factors. It then picks a banner class by width in dp and
 * sets the landscape, small-screen and tablet flags. The getters only return cached values, so
 * init must run first; before that, density and pixels are 0 and the banner class is 320.
 */
package com.ew.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import e.w.SdkManager;

public class AdSize {
    private static float density = 0.0f;
    private static AdBannerSize adSize = AdBannerSize.ADSIZE_UNIT_320;
    private static boolean smallScreen = false;
    private static boolean landscape = false;
    private static float widthPixels = 0.0f;
    private static float heightPixels = 0.0f;
    public static boolean isTablet = false;
    private static float widthDensity;
    private static float heightDensity;

    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    private static void setDensity(float value) {
        density = value;
    }

    private static void setAdSize(AdBannerSize adSize) {
        AdSize.adSize = adSize;
    }

    public static AdBannerSize getAdSize() {
        return adSize;
    }

    /**
     * Returns {class code, width px, height px}, with code 0 for 468, 1 for 728 and 2 for 320.
     * Portrait uses the full screen width. For example, class 320 in landscape at density 2 gives
     * {2, 640, 100}.
     */
    public static int[] getBannerSize() {
        int[] sizes = new int[3];
        if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_468) {
            if (AdSize.isLandscape()) {
                sizes[1] = (int) (320 * AdSize.getDensity());
                sizes[2] = (int) (50 * AdSize.getDensity());
            } else {
                sizes[1] = AdSize.getWidthPixels();
                sizes[2] = (int) (60 * AdSize.getDensity());
            }
            sizes[0] = 0;
        } else if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_728) {
            if (AdSize.isLandscape()) {
                sizes[1] = (int) (400 * AdSize.getDensity());
                sizes[2] = (int) (72 * AdSize.getDensity());
            } else {
                sizes[1] = AdSize.getWidthPixels();
                sizes[2] = (int) (72 * AdSize.getDensity());
            }
            sizes[0] = 1;
        } else {
            if (AdSize.isLandscape()) {
                sizes[1] = (int) (320 * AdSize.getDensity());
                sizes[2] = (int) (50 * AdSize.getDensity());
            } else {
                sizes[1] = AdSize.getWidthPixels();
                sizes[2] = (int) (50 * AdSize.getDensity());
            }
            sizes[0] = 2;
        }
        return sizes;
    }

    public static float getDensity() {
        return density;
    }

    public static float getHeightDensitiy() {
        return heightDensity;
    }

    public static int getHeightPixels() {
        return (int) heightPixels;
    }

    public static float getWidthDensity() {
        return widthDensity;
    }

    public static int getWidthPixels() {
        return (int) widthPixels;
    }

    public static void init() {
        Context context = SdkManager.getApp().getContext();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        setDensity(dm.density);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        // Scale factors against a 320x480 px baseline; for example, 1080x1920 gives 3.375 and 4.0.
        widthDensity = widthPixels / 320.0f;
        heightDensity = heightPixels / 480.0f;

        /* 根据分辩率调整Banner类型 */
        int widthDp = (int) (widthPixels / density);
        if (widthDp >= 320 && widthDp < 468) {
            AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_320);
        } else if (widthDp >= 468 && widthDp < 728) {
            AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_468);
        } else if (widthDp >= 728) {
            AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_728);
        } else {
            AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_320);
        }

        // Exactly 240x320 in either orientation counts as small; no other size sets the flag.
        if (widthPixels == 240.0f && heightPixels == 320.0f) {
            smallScreen = true;
        }

        if (heightPixels == 240.0f && widthPixels == 320.0f) {
            smallScreen = true;
        }
        landscape = (widthPixels > heightPixels);

        DisplayMetrics resourceMetrics = context.getResources().getDisplayMetrics();
        // Screen size in inches is diagonal pixels over 160 times density. For example, 1080x1920
        // at density 3 gives about 2203 / 480 = 4.6 inches, which is not a tablet.
        double diagonalPixels = Math.sqrt(Math.pow(resourceMetrics.widthPixels, 2)
                + Math.pow(resourceMetrics.heightPixels, 2));
        double screenInches = diagonalPixels / (DisplayMetrics.DENSITY_DEFAULT * resourceMetrics.density);

        isTablet = screenInches > 7.0;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    /**
     * && binds tighter than ||, so this is true for at least 480x800 in portrait or 800x480 in
     * landscape.
     */
    public static boolean isNativeScreenWithBanner() {
        return getWidthPixels() >= 480
                && getHeightPixels() >= 800
                || getWidthPixels() >= 800
                && getHeightPixels() >= 480;
    }

    public static boolean isSmallScreen() {
        return smallScreen;
    }
}
