/*
 * Builds a MapView in code and waits for its map. It then centres the map on the device position
 * and draws the parent ShopsListMapsFragment's mShopList as markers. mMarkers holds one entry per
 * shop in list order, so a marker's index is its shop's position, which the info-window click
 * passes to showShopDetail. Any redraw rebuilds every marker; calls made before the map is ready
 * are dropped, and onMapReady redraws.
 */
package com.welromex.content.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.object.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of ShopsListMapsFragment: its shops as markers around the user; a marker's info window
 * opens the shop.
 */
public class NavigatorFragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    /** The marker of each shop of the list, by position (null for a shop with no position). */
    private final List<Marker> mMarkers = new ArrayList<>();

    public static NavigatorFragment newInstance() {
        return new NavigatorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is made here and given onCreate and onResume at once; the map arrives later in
        // onMapReady.
        MapView mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        return mapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The callback can come after the fragment is detached, when the activity and parent
        // fragment are no longer usable.
        if (!isAdded()) {
            return;
        }
        mMap = googleMap;
        // Zoom level 12 around the position that GPSTracker reports.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new GPSTracker(getActivity()).getPosition(), 12));
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                ((ShopsListMapsFragment) getParentFragment()).showShopDetail(mMarkers.indexOf(marker));
            }
        });
        // Draws the shops already in the list before the map was ready.
        notifyDataSetChanged();
    }

    /** A new search empties the list first: the map shows what is loaded so far. */
    public void showLoadingMore() {
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // mMap is null until onMapReady, so earlier calls do nothing.
        if (mMap == null) {
            return;
        }
        // Both the map and the list are cleared, so each call rebuilds from scratch without
        // duplicate markers.
        mMap.clear();
        mMarkers.clear();
        for (Shop shop : ((ShopsListMapsFragment) getParentFragment()).mShopList) {
            LatLng position = shop.getLatLng();
            // A null entry keeps the indexes aligned for a shop with no position; indexOf on a
            // clicked marker never matches it.
            mMarkers.add(position == null ? null : mMap.addMarker(new MarkerOptions().position(position).title(shop.getName())));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
