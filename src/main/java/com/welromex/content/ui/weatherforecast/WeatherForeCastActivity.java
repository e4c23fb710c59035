/*
 * Shows the weather forecast screen: onCreate inflates the layout, binds its fields, tints the
 * status bar and title bar with the skin's primary dark color and sets the title, then places a
 * WeatherForeCastFragment into root_view. Leaving through the home item, the back key or a tap on
 * the title bar finishes the activity; the last two first pop the whole fragment back stack.
 */
package com.welromex.content.ui.weatherforecast;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.nailspa.R;

public class WeatherForeCastActivity extends AppCompatActivity implements WeatherForeCastFragment.OnFragmentInteractionListener, View.OnClickListener {
    /**
     * The tag lets showWeatherForecastFragment reuse a fragment the manager already holds, for
     * example after the activity is recreated.
     */
    private static final String TAG_WEATHER = "weather";

    @BindView(R.id.title_textView)
    TextView titleTextView;

    @BindView(R.id.title_view)
    View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_weather_fore_cast);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
        }

        // getStringExtra returns null when no title extra was passed, which selects the translated
        // fallback.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            titleTextView.setText(getIntent().getStringExtra("title"));
        } else {
            titleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("weather_forecast"));
        }
        titleView.setOnClickListener(this);
        titleView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());

        showWeatherForecastFragment();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        switch (pItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

    @Override
    public void onBackPressed() {
        // Popping with a null name and the inclusive flag removes every back-stack entry,
        // including the one added by showWeatherForecastFragment; the default back action would
        // only pop that entry and leave root_view empty.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri pUri) {

    }

    private void showWeatherForecastFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WEATHER);
        if (fragment == null) {
            fragment = WeatherForeCastFragment.newInstance();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates this replace; the second pair animates its reversal when the
        // entry is popped.
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.root_view, fragment, TAG_WEATHER);
        // This entry is the one onBackPressed pops before finishing.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View pV) {
        switch (pV.getId()) {
            case R.id.title_view:
                // Tapping the title bar behaves exactly like the back key.
                onBackPressed();
                break;
        }
    }
}
