/*
 * onCreateView inflates the layout, keeps four of its views in fields and starts one forecast
 * request at once, so every new view means a new request. The position comes from GPSTracker, and
 * the Retrofit callback ends in showForecast for an answer marked successful, or in showError for
 * anything else. Both first check getView(), so an answer arriving after the view is gone is
 * dropped, and both hide the loading view.
 */
package com.welromex.content.ui.weatherforecast;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forecast for the next days at the user's position: one row a day with its date, sky and
 * lowest and highest temperature, or an error line when it can't be had.
 */
public class WeatherForeCastFragment extends Fragment {
    private TextView mPlaceTextView;
    private TextView mErrorTextView;
    private View mLoadingView;
    private LinearLayout mDaysView;

    public static WeatherForeCastFragment newInstance() {
        return new WeatherForeCastFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_fore_cast, container, false);
        mPlaceTextView = (TextView) view.findViewById(R.id.place_textView);
        mErrorTextView = (TextView) view.findViewById(R.id.error_textView);
        mLoadingView = view.findViewById(R.id.loading_view);
        mDaysView = (LinearLayout) view.findViewById(R.id.days_view);
        loadForecast();
        return view;
    }

    private void loadForecast() {
        LatLng position = new GPSTracker(getActivity()).getPosition();
        // The request uses the position's latitude and longitude as they are at the moment the
        // view is created.
        RetrofitAPI.getInstance(getActivity()).getWeatherForecast(position.latitude, position.longitude).enqueue(new Callback<WeatherForeCast>() {
            @Override
            public void onResponse(Call<WeatherForeCast> call, Response<WeatherForeCast> response) {
                // Success needs an HTTP 2xx status, a body and its success flag; otherwise the
                // body's error text is shown when one was parsed, else a translated fallback.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showForecast(response.body());
                } else {
                    showError(response.body() == null ? null : response.body().error);
                }
            }

            @Override
            public void onFailure(Call<WeatherForeCast> call, Throwable t) {
                showError(null);
            }
        });
    }

    private void showForecast(WeatherForeCast forecast) {
        if (getView() == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mPlaceTextView.setText(forecast.place);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One inflated row per day, appended in the order the API lists them; a date that
        // Utils.getDate can't parse is shown as the raw string.
        for (WeatherForeCast.Day day : forecast.days) {
            View row = inflater.inflate(R.layout.list_item_weather_day, mDaysView, false);
            Date date = Utils.getDate(day.date, "yyyy-MM-dd");
            ((TextView) row.findViewById(R.id.date_textView)).setText(date == null ? day.date : new SimpleDateFormat("EEE, MMM d", Locale.US).format(date));
            ((TextView) row.findViewById(R.id.sky_textView)).setText(NailSpaApplication.getInstance().getStringTranslatedParse(day.sky));
            ((TextView) row.findViewById(R.id.temperature_textView)).setText(Utils.formatNumber(day.min) + "° / " + Utils.formatNumber(day.max) + "°");
            mDaysView.addView(row);
        }
    }

    private void showError(String error) {
        if (getView() == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorTextView.setText(error == null ? NailSpaApplication.getInstance().getStringTranslated("weather_forecast_unavailable")
                : NailSpaApplication.getInstance().getStringTranslatedParse(error));
        // The error line becomes visible only here, so it stays hidden while loading and after a
        // good answer.
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the activity that shows this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
