// Stand-in for Google Maps' OnMapReadyCallback (Google Maps is a service and a renderer, served
// only for AndroidX): told when a MapView's map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
