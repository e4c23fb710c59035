// Stand-in for Google Maps' GoogleMap (Google Maps is a service and a renderer, served only for
// AndroidX): keeps its markers, polygons and camera, which its MapView draws, and reports
// taps on the map and on a marker (its info window, always shown as its title).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mView;
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private boolean mMyLocationEnabled;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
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

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        mView.invalidate();
        return polygon;
    }

    /** @return false when the style is not a JSON array of styles, which leaves the map as it was */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Removes the markers and polygons. */
    public void clear() {
        mMarkers.clear();
        mPolygons.clear();
        mView.invalidate();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.mOnInfoWindowClickListener = listener;
    }

    List<Polygon> getPolygons() {
        return mPolygons;
    }

    void infoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
