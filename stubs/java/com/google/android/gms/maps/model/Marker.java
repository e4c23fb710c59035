// Stand-in for Google Maps' Marker (Google Maps is a service and a renderer, served only for
// AndroidX): a marker on the map, which can be moved.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng mPosition;
    private final String mTitle;
    private final Runnable mOnChange;

    /** Made by GoogleMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.mPosition = options.mPosition;
        this.mTitle = options.mTitle;
        this.mOnChange = onChange;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        this.mPosition = position;
        mOnChange.run();
    }

    public String getTitle() {
        return mTitle;
    }
}
