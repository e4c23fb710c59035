/*
 * Connects a LotteryActivity instance to the views of its layout and routes their clicks to the
 * activity's handler methods. The constructor looks up each view by resource id through the given
 * Finder and stores typed references on the activity's fields. It also keeps its own reference to
 * each clickable view and attaches a debouncing listener to it that calls back into the activity.
 * unbind reverses this: it nulls the activity's view fields, detaches every listener the
 * constructor attached, and clears its target. It may therefore run only once, and only after the
 * constructor has finished.
 */
package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailspa.R;

/**
 * The activity fields it writes are accessed directly on target, so they must be accessible from
 * this package rather than private to LotteryActivity.
 */
public class LotteryActivity_ViewBinding<T extends LotteryActivity> implements Unbinder {
  /**
   * Activity being bound; non-null from construction until unbind, and null afterwards, which is
   * how unbind detects a second call.
   */
  protected T target;

  /**
   * Each View field below keeps a clickable view whose listener this binding set, so unbind can
   * remove that listener later; fields such as b0Button have no matching activity field, so this
   * is their only reference here.
   */
  private View pair1Button;

  private View pair2Button;

  private View pair3Button;

  private View pair4Button;

  private View pair5Button;

  private View pair6Button;

  private View pair6RedButton;

  private View newsButton;

  private View countDownButton;

  private View countDown2Button;

  private View yourChoicesButton;

  private View resultsButton;

  private View submitButton;

  private View b0Button;

  private View b1Button;

  private View b2Button;

  private View b3Button;

  private View b4Button;

  private View b5Button;

  private View b6Button;

  private View b7Button;

  private View b8Button;

  private View b9Button;

  private View clearButton;

  private View nextButton;

  /**
   * Every lookup is required: if an id is absent from the layout, findRequiredView throws an
   * IllegalStateException that cites the quoted description, and castView fails the same way when
   * the view is not the expected class, so a bad layout fails here rather than as a null later.
   */
  public LotteryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the mPair1Button field and the click handler, and the description
    // names both so a failure message points at either use.
    view = finder.findRequiredView(source, R.id.pair1_button, "field 'mPair1Button' and method 'focusPair'");
    target.mPair1Button = finder.castView(view, R.id.pair1_button, "field 'mPair1Button'", Button.class);
    pair1Button = view;
    // The listener captures the final target parameter, so while it stays attached the view holds
    // a reference to the activity; DebouncingOnClickListener drops a repeat click that arrives
    // before its pending re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, which is how focusPair tells the seven pair buttons
        // apart; for example, tapping pair3_button calls focusPair with the pair3 button view.
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair2_button, "field 'mPair2Button' and method 'focusPair'");
    target.mPair2Button = finder.castView(view, R.id.pair2_button, "field 'mPair2Button'", Button.class);
    pair2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair3_button, "field 'mPair3Button' and method 'focusPair'");
    target.mPair3Button = finder.castView(view, R.id.pair3_button, "field 'mPair3Button'", Button.class);
    pair3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair4_button, "field 'mPair4Button' and method 'focusPair'");
    target.mPair4Button = finder.castView(view, R.id.pair4_button, "field 'mPair4Button'", Button.class);
    pair4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair5_button, "field 'mPair5Button' and method 'focusPair'");
    target.mPair5Button = finder.castView(view, R.id.pair5_button, "field 'mPair5Button'", Button.class);
    pair5Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair6_button, "field 'mPair6Button' and method 'focusPair'");
    target.mPair6Button = finder.castView(view, R.id.pair6_button, "field 'mPair6Button'", Button.class);
    pair6Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    // pair6_red_button is a seventh caller of the same focusPair handler, bound exactly like the
    // six before it.
    view = finder.findRequiredView(source, R.id.pair6_red_button, "field 'mPair6RedButton' and method 'focusPair'");
    target.mPair6RedButton = finder.castView(view, R.id.pair6_red_button, "field 'mPair6RedButton'", Button.class);
    pair6RedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    // Views with no click handler are assigned directly and keep no reference in this binding, so
    // unbind only resets their activity field and has no listener to remove.
    target.mAdsView = finder.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdsView'", RelativeLayout.class);
    // findRequiredView without a type returns a plain View, so these fields accept whatever view
    // class the layout declares for the id.
    target.mLotteryView = finder.findRequiredView(source, R.id.lottery_view, "field 'mLotteryView'");
    target.mPickLotteryView = finder.findRequiredView(source, R.id.pick_lottery_view, "field 'mPickLotteryView'");
    target.mAdsHobbiesView = finder.findRequiredView(source, R.id.ads_hobbies_view, "field 'mAdsHobbiesView'");
    // newsButton, yourChoicesButton and resultsButton all call showOptions with the clicked view,
    // so that method has to branch on which of the three it receives.
    view = finder.findRequiredView(source, R.id.news_button, "field 'mNewsButton' and method 'showOptions'");
    target.mNewsButton = finder.castView(view, R.id.news_button, "field 'mNewsButton'", Button.class);
    newsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mAdsNativeView = finder.findRequiredViewAsType(source, R.id.ads_native_view, "field 'mAdsNativeView'", RelativeLayout.class);
    target.mHobbiesRecyclerView = finder.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
    target.mHobbiesTextView = finder.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    // The two count-down buttons share countDownClick in the same way, told apart only by the view
    // passed in.
    view = finder.findRequiredView(source, R.id.count_down_button, "field 'mCountDownButton' and method 'countDownClick'");
    target.mCountDownButton = finder.castView(view, R.id.count_down_button, "field 'mCountDownButton'", Button.class);
    countDownButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countDownClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.count_down2_button, "field 'mCountDown2Button' and method 'countDownClick'");
    target.mCountDown2Button = finder.castView(view, R.id.count_down2_button, "field 'mCountDown2Button'", Button.class);
    countDown2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countDownClick(p0);
      }
    });
    // Both slider fields are cast to SliderLayout, so a different view class under either id fails
    // the cast at construction.
    target.mDirectAdsSlider = finder.findRequiredViewAsType(source, R.id.direct_ads_sliderLayout, "field 'mDirectAdsSlider'", SliderLayout.class);
    target.mDirectAds2Slider = finder.findRequiredViewAsType(source, R.id.direct_ads2_sliderLayout, "field 'mDirectAds2Slider'", SliderLayout.class);
    view = finder.findRequiredView(source, R.id.your_choices_button, "field 'mYourChoicesButton' and method 'showOptions'");
    target.mYourChoicesButton = finder.castView(view, R.id.your_choices_button, "field 'mYourChoicesButton'", Button.class);
    yourChoicesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_button, "field 'mResultsButton' and method 'showOptions'");
    target.mResultsButton = finder.castView(view, R.id.results_button, "field 'mResultsButton'", Button.class);
    resultsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    target.mCounterRatingView = finder.findRequiredView(source, R.id.counter_rating_view, "field 'mCounterRatingView'");
    // submit_button is looked up only for its handler: no activity field is set, and submitLottery
    // is called without the view.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'submitLottery'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitLottery();
      }
    });
    // The ten digit keys b0 through b9 all route to numPadClick with the pressed view; for
    // example, pressing b7_button passes the b7 view, so numPadClick must work out which key it
    // was from that view alone.
    view = finder.findRequiredView(source, R.id.b0_button, "method 'numPadClick'");
    b0Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b1_button, "method 'numPadClick'");
    b1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b2_button, "method 'numPadClick'");
    b2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b3_button, "method 'numPadClick'");
    b3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b4_button, "method 'numPadClick'");
    b4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b5_button, "method 'numPadClick'");
    b5Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b6_button, "method 'numPadClick'");
    b6Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b7_button, "method 'numPadClick'");
    b7Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b8_button, "method 'numPadClick'");
    b8Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b9_button, "method 'numPadClick'");
    b9Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    // clear_button and next_button share moveClick, again distinguished only by the view handed to
    // it.
    view = finder.findRequiredView(source, R.id.clear_button, "method 'moveClick'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "method 'moveClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here instead of reaching the view fields
    // below, which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are cleared first so the activity no longer holds any view references
    // once the bindings are released.
    target.mPair1Button = null;
    target.mPair2Button = null;
    target.mPair3Button = null;
    target.mPair4Button = null;
    target.mPair5Button = null;
    target.mPair6Button = null;
    target.mPair6RedButton = null;
    target.mAdsView = null;
    target.mLotteryView = null;
    target.mPickLotteryView = null;
    target.mAdsHobbiesView = null;
    target.mNewsButton = null;
    target.mLoadingView = null;
    target.mAdsNativeView = null;
    target.mHobbiesRecyclerView = null;
    target.mHobbiesTextView = null;
    target.mCountDownButton = null;
    target.mCountDown2Button = null;
    target.mDirectAdsSlider = null;
    target.mDirectAds2Slider = null;
    target.mYourChoicesButton = null;
    target.mResultsButton = null;
    target.mCounterRatingView = null;

    // Removing each listener also drops its captured reference to the activity; every one of these
    // fields was set in the constructor, so none is null on the first call.
    pair1Button.setOnClickListener(null);
    pair1Button = null;
    pair2Button.setOnClickListener(null);
    pair2Button = null;
    pair3Button.setOnClickListener(null);
    pair3Button = null;
    pair4Button.setOnClickListener(null);
    pair4Button = null;
    pair5Button.setOnClickListener(null);
    pair5Button = null;
    pair6Button.setOnClickListener(null);
    pair6Button = null;
    pair6RedButton.setOnClickListener(null);
    pair6RedButton = null;
    newsButton.setOnClickListener(null);
    newsButton = null;
    countDownButton.setOnClickListener(null);
    countDownButton = null;
    countDown2Button.setOnClickListener(null);
    countDown2Button = null;
    yourChoicesButton.setOnClickListener(null);
    yourChoicesButton = null;
    resultsButton.setOnClickListener(null);
    resultsButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    b0Button.setOnClickListener(null);
    b0Button = null;
    b1Button.setOnClickListener(null);
    b1Button = null;
    b2Button.setOnClickListener(null);
    b2Button = null;
    b3Button.setOnClickListener(null);
    b3Button = null;
    b4Button.setOnClickListener(null);
    b4Button = null;
    b5Button.setOnClickListener(null);
    b5Button = null;
    b6Button.setOnClickListener(null);
    b6Button = null;
    b7Button.setOnClickListener(null);
    b7Button = null;
    b8Button.setOnClickListener(null);
    b8Button = null;
    b9Button.setOnClickListener(null);
    b9Button = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;

    // Cleared last, so target stays non-null until all the steps above have run, and a later call
    // fails the check at the top.
    this.target = null;
  }
}
