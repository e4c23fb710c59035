// Stand-in for Google Maps' MarkerOptions (Google Maps is a service and a renderer, served only for
// AndroidX): where a new marker goes and what it says.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        this.mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.mTitle = title;
        return this;
    }
}
