/*
 * Robolectric tests of the weather-forecast screen. One grants location access, enables GPS and
 * simulates a fix at 21.03, 105.85. It then checks that five day rows appear with "Hanoi" as the
 * place, today's date on the first row and the error line gone. The other points the API base URL
 * at port 1 of the local host and checks that the error line shows and no day rows are added. Both
 * start the activity with setupActivity and wait, through waitFor from ApiTestBase, until the
 * asynchronous load has changed the views.
 */
package com.welromex.content.ui.weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welromex.content.ApiTestBase;
import com.welromex.content.Utilities.APIs;
import com.welromex.nailspa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeatherForeCastActivityTest extends ApiTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theForecastListsTheDaysAtTheUsersPosition() {
        // Permission, enabled provider and simulated fix are all in place before setupActivity
        // creates the activity, so the fix already exists when the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location hanoi = new Location(LocationManager.GPS_PROVIDER);
        hanoi.setLatitude(21.03);
        hanoi.setLongitude(105.85);
        hanoi.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(hanoi);

        WeatherForeCastActivity activity = Robolectric.setupActivity(WeatherForeCastActivity.class);
        assertEquals("Weather forecast", text(activity.getWindow().getDecorView(), R.id.title_textView));
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.days_view);
        // Waiting for all five rows means the load has finished before the place and row texts are
        // read.
        waitFor(() -> days.getChildCount() == 5);
        assertEquals("Hanoi", text(activity.getWindow().getDecorView(), R.id.place_textView));
        View today = days.getChildAt(0);
        // The expected date is formatted at run time with Locale.US, so it follows the day the
        // test runs rather than a fixed string.
        assertEquals(new SimpleDateFormat("EEE, MMM d", Locale.US).format(new Date()), text(today, R.id.date_textView));
        assertEquals("Cloudy", text(today, R.id.sky_textView));
        assertEquals("17° / 22°", text(today, R.id.temperature_textView));
        assertEquals(View.GONE, activity.findViewById(R.id.error_textView).getVisibility());
    }

    @Test
    public void anUnreachableServerShowsTheErrorLine() {
        // The property is set before setupActivity, so the activity started below sees the
        // unreachable address.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            WeatherForeCastActivity activity = Robolectric.setupActivity(WeatherForeCastActivity.class);
            View error = activity.findViewById(R.id.error_textView);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("The weather forecast can't be had right now.", text(activity.getWindow().getDecorView(), R.id.error_textView));
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.days_view)).getChildCount());
        } finally {
            // Restoring the test server's URL in finally keeps a failed assertion from leaving
            // later tests pointed at the dead address.
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
    }
}
