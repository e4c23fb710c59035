// Stand-in for Google Maps' UiSettings (Google Maps is a service and a renderer, served only for
// AndroidX): the map's controls that can be turned on or off.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
