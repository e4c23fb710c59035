package com.welromex.content.Utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.nailspa.R;

/**
 * The device's position: the newest last known location of the location providers, or the
 * settings' default position when there is none (or no permission to read it).
 */
public class GPSTracker {
    private final Context mContext;

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    public LatLng getPosition() {
        Location best = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no permission: fall back to the default position
                }
            }
        }
        if (best != null) {
            return new LatLng(best.getLatitude(), best.getLongitude());
        }
        return new LatLng(Double.parseDouble(mContext.getString(R.string.default_latitude)),
                Double.parseDouble(mContext.getString(R.string.default_longitude)));
    }
}
