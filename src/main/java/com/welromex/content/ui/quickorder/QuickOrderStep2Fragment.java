package com.welromex.content.ui.quickorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 2 of the order: the customer's coupons and loyalty points, and how many points to pay
 * with: not more than the customer has nor than the order costs.
 */
public class QuickOrderStep2Fragment extends Fragment {

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;
    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;
    @BindView(R.id.my_point_label)
    TextView mMyPointLabel;
    @BindView(R.id.my_coupons_label)
    TextView mMyCounponsLabel;
    @BindView(R.id.value_label)
    TextView mValueLabel;
    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;
    @BindView(R.id.want_to_label)
    TextView mWantLabel;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.next_button)
    Button mNextButton;

    private final List<Coupon> mCoupons = new ArrayList<>();
    private float mMyPoints = 0F;

    public static QuickOrderStep2Fragment newInstance() {
        return new QuickOrderStep2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_order_step2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLanguage();
        mCouponsListView.setAdapter(new ArrayAdapter<Coupon>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mCoupons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Coupon coupon = mCoupons.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(String.format(Locale.US, "%s: $%s", coupon.code, Utils.formatNumber(coupon.value)));
                ((TextView) row.findViewById(android.R.id.text2)).setText(coupon.exp_date);
                return row;
            }
        });
        float usingPoints = getQuickOrder().usingPoints;
        if (usingPoints > 0) {
            mWantToPayEditText.setText(Utils.formatNumber(usingPoints).replace(",", ""));
        }
        showPayPoints();
        mWantToPayEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPayPoints();
            }
        });
        loadCouponsAndPoints();
    }

    private QuickOrder getQuickOrder() {
        return ((CreateQuickOrderActivity) getActivity()).getQuickOder();
    }

    private void setLanguage() {
        String points = NailSpaApplication.getInstance().getPointsString();
        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("my_coupons"));
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));
        mMyPointLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_x"), points));
        mWantLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay_with"), points));
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), points));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    private void loadCouponsAndPoints() {
        RetrofitAPI.getInstance(getActivity()).getMyCouponsAndPoints(APIs.getApplicationId(getActivity()), CreateQuickOrderActivity.getSignedInUserId())
                .enqueue(new Callback<Coupon.Response>() {
                    @Override
                    public void onResponse(Call<Coupon.Response> call, Response<Coupon.Response> response) {
                        if (getActivity() != null && response.body() != null && response.body().success) {
                            mMyPoints = response.body().points;
                            mMyPointsTextView.setText(Utils.formatNumber(mMyPoints));
                            mCoupons.clear();
                            if (response.body().coupons != null) {
                                mCoupons.addAll(response.body().coupons);
                            }
                            ((ArrayAdapter) mCouponsListView.getAdapter()).notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<Coupon.Response> call, Throwable t) {
                        if (getActivity() != null) {
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                        }
                    }
                });
    }

    /** @return the points typed, 0 when none, -1 when the text is no number */
    private float getWantToPay() {
        String text = mWantToPayEditText.getText().toString().trim();
        try {
            return text.isEmpty() ? 0F : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1F;
        }
    }

    private void showPayPoints() {
        mTotalPayTextView.setText(Utils.formatNumber(Math.max(0F, getWantToPay())));
    }

    @OnClick(R.id.back_button)
    public void backStep() {
        ((CreateQuickOrderActivity) getActivity()).showStep1Fragment();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        float points = getWantToPay();
        if (points < 0) {
            mWantToPayEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_a_number"));
        } else if (points > mMyPoints) {
            mWantToPayEditText.setError(String.format(NailSpaApplication.getInstance().getStringTranslated("not_enough_x"), NailSpaApplication.getInstance().getPointsString()));
        } else if (points > getQuickOrder().getTotalAmount()) {
            mWantToPayEditText.setError(NailSpaApplication.getInstance().getStringTranslated("more_than_total"));
        } else {
            getQuickOrder().usingPoints = points;
            ((CreateQuickOrderActivity) getActivity()).showStep3Fragment();
        }
    }
}
