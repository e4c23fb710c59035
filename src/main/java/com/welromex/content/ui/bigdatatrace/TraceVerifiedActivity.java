package com.welromex.content.ui.bigdatatrace;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The trace record of a scanned code (extra "product_code", the scanned address), shown by
 * TraceProductSummaryFragment; scrolling it up hides the toolbar, scrolling down shows it again.
 */
public class TraceVerifiedActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {
    public TraceVerified mTraceVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Utils.showToolbar(this, NailSpaApplication.getInstance().getStringTranslated("product_trace"));
        final ACProgressFlower progress = new ACProgressFlower.Builder(this).themeColor(Color.WHITE)
                .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...").fadeColor(Color.DKGRAY).build();
        progress.show();
        Call<TraceVerified> call = RetrofitAPI.getInstance(this).getTraceVerified(APIs.getApplicationId(this), getIntent().getStringExtra("product_code"));
        call.enqueue(new Callback<TraceVerified>() {
            @Override
            public void onResponse(Call<TraceVerified> call, Response<TraceVerified> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body().success) {
                    mTraceVerified = response.body();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_view, TraceProductSummaryFragment.newInstance()).commitAllowingStateLoss();
                } else {
                    showError(response.isSuccessful() ? response.body().error : null);
                }
            }

            @Override
            public void onFailure(Call<TraceVerified> call, Throwable t) {
                progress.dismiss();
                showError(null);
            }
        });
    }

    /** Tells why there is no record, then closes. */
    private void showError(String message) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslatedParse(message == null ? "please_try_again" : message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            getSupportActionBar().hide();
        } else if (scrollState == ScrollState.DOWN) {
            getSupportActionBar().show();
        }
    }
}
