// Stand-in for Nammu's PermissionCallback (Nammu is not served by a registry): told whether the
// asked runtime permissions were granted.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
