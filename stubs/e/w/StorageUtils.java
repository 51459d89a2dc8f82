// Stand-in for the ew offer-wall SDK's internals: storage state.
package e.w;

import android.os.Environment;

public class StorageUtils {
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
