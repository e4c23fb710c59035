/*
 * Holds the trace record that the API answers for a scanned code. Data groups the product's
 * registration, the product itself, its farmer and cooperative, its land polygon and the shops
 * that sell it. LandPolygon turns its coordinate pairs into LatLng points for a map. Each
 * MobileAppShop parses its text coordinates on request. A caller must call setDistanceString on
 * each shop before sorting, because compareTo orders shops by the metres stored there.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The trace record of a product, as the API answers it for a scanned code. */
public class TraceVerified {
    public boolean success;
    public String error;
    public ProductType productType;
    public Data data;

    public static class ProductType {
        public String name;
        public String picture;
    }

    public static class Data {
        /**
         * Gson fills these fields by their names, so each name must match its key in the JSON
         * answer exactly; renaming a field leaves it null.
         */
        public Registration BtProductRegistration;
        public Product BtMstProducts;
        public Contact BtFarmer;
        public Contact BtCooperatives;
        public LandPolygon BtLandPolygonData;
        public List<MobileAppShop> MobileAppShop;
    }

    public static class Registration {
        /** How many times the product was traced. */
        public int num_trace;
    }

    public static class Product {
        public String name;
        public String image;
        public String description;
        public String price;
        public String packing_quantity;
        public String packing_unit;
    }

    /** A farmer or a cooperative. */
    public static class Contact {
        public String name;
        public String description;
        public String logo;
        public String address;
        public String phone;
        public String website;
        public String email;
    }

    public static class LandPolygon {
        /** The corners, each [latitude, longitude]. */
        public List<double[]> coords;

        /**
         * Builds a new list on each call and keeps the answer's order of corners, so the polygon
         * is traced in the order the server lists them.
         */
        public List<LatLng> getCoodrs() {
            List<LatLng> points = new ArrayList<>();
            for (double[] point : coords) {
                points.add(new LatLng(point[0], point[1]));
            }
            return points;
        }
    }

    /** A shop selling the product; shops nearer the user sort first. */
    public static class MobileAppShop implements Comparable<MobileAppShop> {
        public int id;
        public String name;
        public String latitude;
        public String longitude;
        public String logo;
        public String picture;
        public String mDistance;
        /**
         * Gson skips transient fields. Float.MAX_VALUE makes a shop whose distance was never set
         * sort after every measured one.
         */
        private transient float mMetres = Float.MAX_VALUE;

        /** @return the position, null when the shop has none */
        public LatLng getLatLng() {
            // Missing or empty coordinates give null; text that isn't a number makes parseDouble
            // throw NumberFormatException.
            if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
                return null;
            }
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        public void setDistanceString(float metres) {
            mMetres = metres;
            // Locale.US keeps a dot as the decimal mark on any device; for example, 1500f metres
            // becomes "1.5 km".
            mDistance = String.format(Locale.US, "%.1f km", metres / 1000);
        }

        @Override
        public int compareTo(MobileAppShop other) {
            // Sorting is ascending by metres, so nearer shops come first; two shops that were
            // never measured compare equal.
            return Float.compare(mMetres, other.mMetres);
        }
    }
}
