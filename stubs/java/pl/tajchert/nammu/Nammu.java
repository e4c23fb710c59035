// Stand-in for the Nammu runtime-permission helper (not served by a registry): asks the system for
// the permissions that are not yet granted and calls back once the activity forwards the answer
// through onRequestPermissionsResult.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class Nammu {
    /** Request codes stay within the 8 bits a support FragmentActivity allows. */
    private static final int FIRST_REQUEST_CODE = 100;
    private static final SparseArray<PermissionCallback> sCallbacks = new SparseArray<>();
    private static int sNextRequestCode = FIRST_REQUEST_CODE;

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[]{permission}, callback);
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.permissionGranted();
            return;
        }
        int requestCode;
        synchronized (sCallbacks) {
            requestCode = sNextRequestCode;
            sNextRequestCode = sNextRequestCode >= 255 ? FIRST_REQUEST_CODE : sNextRequestCode + 1;
            sCallbacks.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** Calls back the asker of this request: granted only when every permission was granted. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (sCallbacks) {
            callback = sCallbacks.get(requestCode);
            sCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
