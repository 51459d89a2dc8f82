// Stand-in for the ew offer-wall SDK's internals: its manager (context, ad types, coins, icon cache).
package e.w;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    public static final String offerAdType = "offer";
    public static final String moreAdType = "more";
    // coins earned on the offer wall
    public static int offerCoins;
    public static final String iconCacheDir = instance.getContext().getCacheDir() + "/ew_icons/";

    public static SdkManager getInstance() {
        return instance;
    }

    public static SdkManager getApp() {
        return instance;
    }

    // The running application: nothing in this app initialises the SDK with a context.
    public Context getContext() {
        return ActivityThread.currentApplication();
    }

    // Icons are cached under the encoded last part of their url, as WebActivity reads them.
    public boolean isIconCached(String iconUrl) {
        return new File(iconCacheDir + FileNameUtils.encode(iconUrl.substring(iconUrl.lastIndexOf("/")))).exists();
    }
}
