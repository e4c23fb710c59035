// Stand-in for Google Maps' MapStyleOptions (Google Maps is a service and a renderer, served only
// for AndroidX): a map style, as JSON.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {
    private final String mJson;

    public MapStyleOptions(String json) {
        this.mJson = json;
    }

    /** @throws Resources.NotFoundException when there is no such raw resource */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new Resources.NotFoundException(e.getMessage());
        }
    }

    public String getJson() {
        return mJson;
    }
}
