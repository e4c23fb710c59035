package com.welromex.content.ui.weatherforecast;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast for the next days at a position, as the API answers it.
 */
public class WeatherForeCast {
    public boolean success;
    public String error;
    /** The place the forecast is for. */
    public String place;
    public List<Day> days = new ArrayList<>();

    /** One day: its date ("yyyy-MM-dd"), sky, and lowest and highest temperature in °C. */
    public static class Day {
        public String date;
        public String sky;
        public double min;
        public double max;
    }
}
