package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for saving to the gallery. Statuses: 0 granted, 1 asked (the answer comes
 * to onRequestPermissionsResult), 2 refused. From SDK 29 on GallerySaver writes through MediaStore,
 * which needs no permission, so it gives 0 there without asking.
 */
public class PermissionHelper {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int REQUEST_CODE = 1001;

    // Refused earlier (the system would show a rationale) gives 2 without asking again.
    public static int checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
            return 2;
        }
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST_CODE);
        return 1;
    }

    // 1 granted, 2 refused, 0 when the answer is to another request.
    public static int handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return 0;
        }
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 1 : 2;
    }
}
