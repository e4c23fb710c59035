// Stand-in for Google Maps' CameraPosition (Google Maps is a service and a renderer, served only
// for AndroidX): where the camera looks and how near.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
