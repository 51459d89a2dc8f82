// Stand-in for the ew offer-wall SDK's internals: the app's resources looked up by name.
package e.w;

import android.content.Context;

public class ResourceUtils {
    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = SdkManager.getApp().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
