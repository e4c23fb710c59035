package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;

import java.util.Calendar;
import java.util.Locale;

/**
 * A shop as the API answers it; its opening hours are "HH:mm" in the device's time zone (the
 * server converts them to the zone the app sends).
 */
public class Shop {
    private int id;
    private String name;
    public String address;
    public String phone;
    public String picture;
    public double latitude;
    public double longitude;
    public String open_time;
    public String close_time;
    /** Metres from the user, -1f while not computed. */
    private float distance = -1f;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** @return the shop's position, null when it has none */
    public LatLng getLatLng() {
        return latitude == 0 && longitude == 0 ? null : new LatLng(latitude, longitude);
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** The distance in km, or "distance na" while unknown. */
    public String getDistanceText() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (distance < 0) {
            return app.getStringTranslated("distance") + " " + app.getStringTranslated("na");
        }
        return String.format(Locale.US, "%s: %.1f%s", app.getStringTranslated("distance"), distance / 1000, app.getStringTranslated("km"));
    }

    /**
     * @param withHours true adds the opening hours to the status
     * @return "Open now" or "Closed now" at that moment (hours closing after midnight run on into
     * the next day), "" when the shop has no hours
     */
    public String getStatus(Calendar now, boolean withHours) {
        if (open_time == null || close_time == null) {
            return "";
        }
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        boolean afterOpening = time.compareTo(open_time) >= 0;
        boolean beforeClosing = time.compareTo(close_time) < 0;
        boolean open = open_time.compareTo(close_time) <= 0 ? afterOpening && beforeClosing : afterOpening || beforeClosing;
        String status = NailSpaApplication.getInstance().getStringTranslated(open ? "open_now" : "closed_now");
        return withHours ? status + " (" + open_time + " - " + close_time + ")" : status;
    }
}
