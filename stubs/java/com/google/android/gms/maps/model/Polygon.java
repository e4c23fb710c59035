// Stand-in for Google Maps' Polygon (Google Maps is a service and a renderer, served only for
// AndroidX): a polygon on the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions mOptions;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.mPoints;
    }

    public int getStrokeColor() {
        return mOptions.mStrokeColor;
    }

    public float getStrokeWidth() {
        return mOptions.mStrokeWidth;
    }

    public int getFillColor() {
        return mOptions.mFillColor;
    }
}
