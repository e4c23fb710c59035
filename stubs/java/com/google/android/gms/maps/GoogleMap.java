// Stand-in for Google Maps' GoogleMap (Google Maps is a service and a renderer, served only for
// AndroidX): keeps its markers and camera, which its MapView draws, and reports taps on the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener mOnMapClickListener;

    GoogleMap(MapView view) {
        this.mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mView.invalidate();
            }
        });
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera);
        mView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mOnMapClickListener = listener;
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    void click(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }
}
