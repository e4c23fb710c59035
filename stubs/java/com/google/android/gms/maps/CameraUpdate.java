// Stand-in for Google Maps' CameraUpdate (Google Maps is a service and a renderer, served only for
// AndroidX): a change of the camera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        this.mPosition = position;
    }

    /** The camera after the change; a zoom below 0 keeps the zoom it had. */
    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(mPosition.target, mPosition.zoom < 0 ? current.zoom : mPosition.zoom);
    }
}
