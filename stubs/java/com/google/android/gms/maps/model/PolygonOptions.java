// Stand-in for Google Maps' PolygonOptions (Google Maps is a service and a renderer, served only
// for AndroidX): the corners and colours of a new polygon.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> mPoints = new ArrayList<>();
    int mStrokeColor = Color.BLACK;
    float mStrokeWidth = 10;
    int mFillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}
