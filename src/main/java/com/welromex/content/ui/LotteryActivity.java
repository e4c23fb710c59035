package com.welromex.content.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Lottery;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lottery: the signed-in user types a ticket of six numbers and a red one on the number pad
 * and sends it for the next draw; the options show the news, the user's tickets and the last
 * draw's numbers; the count-down shows the time left until the next draw. The ad slots stay empty
 * and hidden.
 */
public class LotteryActivity extends AppCompatActivity {
    private static final int[] DIGIT_KEYS = {R.id.b0_button, R.id.b1_button, R.id.b2_button, R.id.b3_button, R.id.b4_button,
            R.id.b5_button, R.id.b6_button, R.id.b7_button, R.id.b8_button, R.id.b9_button};

    @BindView(R.id.pair1_button)
    Button mPair1Button;
    @BindView(R.id.pair2_button)
    Button mPair2Button;
    @BindView(R.id.pair3_button)
    Button mPair3Button;
    @BindView(R.id.pair4_button)
    Button mPair4Button;
    @BindView(R.id.pair5_button)
    Button mPair5Button;
    @BindView(R.id.pair6_button)
    Button mPair6Button;
    @BindView(R.id.pair6_red_button)
    Button mPair6RedButton;
    @BindView(R.id.ad_mob_view)
    RelativeLayout mAdsView;
    @BindView(R.id.lottery_view)
    View mLotteryView;
    @BindView(R.id.pick_lottery_view)
    View mPickLotteryView;
    @BindView(R.id.ads_hobbies_view)
    View mAdsHobbiesView;
    @BindView(R.id.news_button)
    Button mNewsButton;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.ads_native_view)
    RelativeLayout mAdsNativeView;
    @BindView(R.id.hobbies_recyclerView)
    RecyclerView mHobbiesRecyclerView;
    @BindView(R.id.hobbies_textView)
    TextView mHobbiesTextView;
    @BindView(R.id.count_down_button)
    Button mCountDownButton;
    @BindView(R.id.count_down2_button)
    Button mCountDown2Button;
    @BindView(R.id.direct_ads_sliderLayout)
    SliderLayout mDirectAdsSlider;
    @BindView(R.id.direct_ads2_sliderLayout)
    SliderLayout mDirectAds2Slider;
    @BindView(R.id.your_choices_button)
    Button mYourChoicesButton;
    @BindView(R.id.results_button)
    Button mResultsButton;
    @BindView(R.id.counter_rating_view)
    View mCounterRatingView;

    private TextView mLotteryTextView;
    /** The seven pairs in ticket order, the red one last. */
    private Button[] mPairs;
    private int mFocusedPair;
    /** The next draw, null until the server answers. */
    private Lottery.Draw mNextDraw;
    private final Handler mHandler = new Handler();
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            showCountDown();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        mLotteryTextView = (TextView) findViewById(R.id.lottery_textView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("lottery"));
        }
        // Ads are not shown: their slots stay empty and hidden.
        mDirectAdsSlider.stopAutoCycle();
        mDirectAds2Slider.stopAutoCycle();
        for (View ad : new View[]{mAdsView, mAdsNativeView, mDirectAdsSlider, mDirectAds2Slider, mAdsHobbiesView}) {
            ad.setVisibility(View.GONE);
        }
        translate();
        mPairs = new Button[]{mPair1Button, mPair2Button, mPair3Button, mPair4Button, mPair5Button, mPair6Button, mPair6RedButton};
        focusPair(mPair1Button);
        loadDraw();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mCountDown);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mCountDown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void translate() {
        mNewsButton.setText(NailSpaApplication.getInstance().getStringTranslated("news"));
        mYourChoicesButton.setText(NailSpaApplication.getInstance().getStringTranslated("your_choices"));
        mResultsButton.setText(NailSpaApplication.getInstance().getStringTranslated("results"));
    }

    /** Asks for the next draw, which the count-down and the ticket's checks need. */
    private void loadDraw() {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getLottery(APIs.getApplicationId(this)).enqueue(new Callback<Lottery>() {
            @Override
            public void onResponse(Call<Lottery> call, Response<Lottery> response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().next_draw != null) {
                    mNextDraw = response.body().next_draw;
                    showCountDown();
                } else {
                    showError(null);
                }
            }

            @Override
            public void onFailure(Call<Lottery> call, Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                showError(null);
            }
        });
    }

    /** The time left until the next draw: days on the first button, hours, minutes and seconds on the second. */
    private void showCountDown() {
        Date drawDate = mNextDraw == null ? null : Utils.getDate(mNextDraw.draw_date);
        if (drawDate == null) {
            return;
        }
        long seconds = Math.max(0, (drawDate.getTime() - System.currentTimeMillis()) / 1000);
        mCountDownButton.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("x_days"), seconds / 86400));
        mCountDown2Button.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @OnClick({R.id.count_down_button, R.id.count_down2_button})
    public void countDownClick(View view) {
        Date drawDate = mNextDraw == null ? null : Utils.getDate(mNextDraw.draw_date);
        if (drawDate != null) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("next_draw"),
                    new SimpleDateFormat("EEEE, yyyy-MM-dd HH:mm", Locale.US).format(drawDate), null);
        }
    }

    /** Selects the pair the pad types into, and brings the pad back. */
    @OnClick({R.id.pair1_button, R.id.pair2_button, R.id.pair3_button, R.id.pair4_button, R.id.pair5_button,
            R.id.pair6_button, R.id.pair6_red_button})
    public void focusPair(View view) {
        for (int i = 0; i < mPairs.length; i++) {
            mPairs[i].setSelected(mPairs[i] == view);
            if (mPairs[i] == view) {
                mFocusedPair = i;
            }
        }
        mLotteryView.setVisibility(View.GONE);
        mPickLotteryView.setVisibility(View.VISIBLE);
    }

    /** Types the key's digit into the selected pair; a full pair starts over, and two digits move on. */
    @OnClick({R.id.b0_button, R.id.b1_button, R.id.b2_button, R.id.b3_button, R.id.b4_button, R.id.b5_button,
            R.id.b6_button, R.id.b7_button, R.id.b8_button, R.id.b9_button})
    public void numPadClick(View view) {
        int digit = 0;
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            if (DIGIT_KEYS[i] == view.getId()) {
                digit = i;
            }
        }
        Button pair = mPairs[mFocusedPair];
        String text = pair.getText().length() >= 2 ? "" : pair.getText().toString();
        pair.setText(text + digit);
        if (pair.getText().length() == 2 && mFocusedPair < mPairs.length - 1) {
            focusPair(mPairs[mFocusedPair + 1]);
        }
    }

    @OnClick({R.id.clear_button, R.id.next_button})
    public void moveClick(View view) {
        if (view.getId() == R.id.clear_button) {
            mPairs[mFocusedPair].setText("");
        } else {
            focusPair(mPairs[(mFocusedPair + 1) % mPairs.length]);
        }
    }

    /**
     * Checks that every pair holds a number from 01 to the draw's highest and that the six plain
     * numbers differ, then sends the ticket.
     */
    @OnClick(R.id.submit_button)
    public void submitLottery() {
        if (mNextDraw == null) {
            showError(null);
            return;
        }
        List<String> numbers = new ArrayList<>();
        Set<String> plain = new HashSet<>();
        for (int i = 0; i < mPairs.length; i++) {
            String text = mPairs[i].getText().toString();
            String error = null;
            if (text.length() != 2) {
                error = NailSpaApplication.getInstance().getStringTranslated("lottery_incomplete");
            } else if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > mNextDraw.max_number) {
                error = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("lottery_out_of_range"), mNextDraw.max_number);
            } else if (i < mPairs.length - 1 && !plain.add(text)) {
                error = NailSpaApplication.getInstance().getStringTranslated("lottery_numbers_differ");
            }
            if (error != null) {
                focusPair(mPairs[i]);
                Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), error, null);
                return;
            }
            numbers.add(text);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).submitLottery(APIs.getApplicationId(this), NailSpaApplication.getInstance().getCurrentUser().getId(),
                TextUtils.join(",", numbers)).enqueue(new Callback<Lottery>() {
            @Override
            public void onResponse(Call<Lottery> call, Response<Lottery> response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    for (Button pair : mPairs) {
                        pair.setText("");
                    }
                    focusPair(mPair1Button);
                    Utils.showDialog(LotteryActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                            NailSpaApplication.getInstance().getStringTranslated("lottery_ticket_saved"), null);
                } else {
                    showError(response.body() == null ? null : response.body().error);
                }
            }

            @Override
            public void onFailure(Call<Lottery> call, Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                showError(null);
            }
        });
    }

    /** Shows the news, the user's tickets or the last draw's numbers in the lottery view. */
    @OnClick({R.id.news_button, R.id.your_choices_button, R.id.results_button})
    public void showOptions(final View view) {
        Call<Lottery> call;
        if (view.getId() == R.id.news_button) {
            call = RetrofitAPI.getInstance(this).getLotteryNews(APIs.getApplicationId(this));
        } else if (view.getId() == R.id.your_choices_button) {
            call = RetrofitAPI.getInstance(this).getLotteryTickets(APIs.getApplicationId(this), NailSpaApplication.getInstance().getCurrentUser().getId());
        } else {
            call = RetrofitAPI.getInstance(this).getLottery(APIs.getApplicationId(this));
        }
        mLoadingView.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Lottery>() {
            @Override
            public void onResponse(Call<Lottery> call, Response<Lottery> response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showOption(view.getId(), response.body());
                } else {
                    showError(response.body() == null ? null : response.body().error);
                }
            }

            @Override
            public void onFailure(Call<Lottery> call, Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                showError(null);
            }
        });
    }

    private void showOption(int option, Lottery lottery) {
        StringBuilder text = new StringBuilder();
        if (option == R.id.news_button) {
            for (Lottery.News news : lottery.news) {
                text.append(news.title).append(" (").append(news.date).append(")\n").append(news.content).append("\n\n");
            }
        } else if (option == R.id.your_choices_button) {
            for (Lottery.Ticket ticket : lottery.tickets) {
                text.append(ticket.draw_date).append(": ").append(formatNumbers(ticket.numbers)).append('\n');
            }
        } else {
            if (lottery.next_draw != null) {
                mNextDraw = lottery.next_draw;
            }
            if (lottery.last_draw != null) {
                text.append(lottery.last_draw.draw_date).append(": ").append(formatNumbers(lottery.last_draw.numbers));
            }
        }
        mLotteryTextView.setText(text.length() == 0 ? NailSpaApplication.getInstance().getStringTranslated("nothing_yet") : text.toString().trim());
        mPickLotteryView.setVisibility(View.GONE);
        mLotteryView.setVisibility(View.VISIBLE);
    }

    /** "01 02 03 04 05 06 | 07": the six numbers, then the red one. */
    private static String formatNumbers(List<Integer> numbers) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < numbers.size(); i++) {
            text.append(i == 0 ? "" : i == numbers.size() - 1 ? " | " : " ").append(String.format(Locale.US, "%02d", numbers.get(i)));
        }
        return text.toString();
    }

    private void showError(String error) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                error == null ? NailSpaApplication.getInstance().getStringTranslated("please_try_again")
                        : NailSpaApplication.getInstance().getStringTranslatedParse(error), null);
    }
}
