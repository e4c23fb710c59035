/*
 * Shows step 1 of an order: a list of every group's services, each with plus and minus buttons for
 * its count, and a line with the number of items and their total. The services are fetched from
 * the server only while the shared order has none; otherwise the loaded list and its counts are
 * shown again. Each count change writes into the Service objects of that shared order, so later
 * steps and the final save read the same counts. Next moves to step 2 only when at least one item
 * is chosen.
 */
package com.welromex.content.ui.quickorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 1 of the order: the services that can be ordered, each group's services with how many of
 * each the customer wants.
 */
public class QuickOrderStep1Fragment extends Fragment {

    private ListView mServicesListView;
    private TextView mSelectedTextView;
    private TextView mChooseLabel;
    private Button mNextButton;
    /** The choosable services of every group, one row each. */
    private final List<Service> mRows = new ArrayList<>();
    /** The group name shown above the first row of each group. */
    private final List<String> mGroupNames = new ArrayList<>();

    /**
     * No arguments; the data comes from the host activity's order, not from the fragment.
     */
    public static QuickOrderStep1Fragment newInstance() {
        return new QuickOrderStep1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_order_step1, container, false);
        mServicesListView = (ListView) view.findViewById(R.id.services_listView);
        mSelectedTextView = (TextView) view.findViewById(R.id.selected_total_textView);
        mChooseLabel = (TextView) view.findViewById(R.id.choose_services_label);
        // The button's text is set later in onActivityCreated, once the translated string is read.
        mNextButton = (Button) view.findViewById(R.id.next_button);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mChooseLabel.setText(NailSpaApplication.getInstance().getStringTranslated("choose_services"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
        // Services are fetched once per order; showing this step again reuses the list with the
        // counts already chosen.
        if (getQuickOrder().services == null) {
            loadServices();
        } else {
            showServices();
        }
    }

    private QuickOrder getQuickOrder() {
        // Assumes the host is CreateQuickOrderActivity; the order lives there, not in this
        // fragment.
        return ((CreateQuickOrderActivity) getActivity()).getQuickOder();
    }

    private void loadServices() {
        RetrofitAPI.getInstance(getActivity()).getOrderServices(APIs.getApplicationId(getActivity())).enqueue(new Callback<Service.Response>() {
            @Override
            public void onResponse(Call<Service.Response> call, Response<Service.Response> response) {
                // The fragment may have been detached while the request ran; then there is no
                // activity to reach the order or show a dialog.
                if (getActivity() == null) {
                    return;
                }
                // Only a successful reply with data fills the order; anything else is treated as a
                // failure.
                if (response.body() != null && response.body().success && response.body().data != null) {
                    getQuickOrder().services = response.body().data;
                    showServices();
                } else {
                    // Reuses onFailure with a null Throwable, which onFailure never reads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Service.Response> call, Throwable t) {
                if (getActivity() != null) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                }
            }
        });
    }

    private void showServices() {
        // Both lists are rebuilt from scratch, so calling this again does not duplicate rows.
        mRows.clear();
        mGroupNames.clear();
        for (Service group : getQuickOrder().services) {
            for (int i = 0; i < group.getChilds().size(); i++) {
                mRows.add(group.getChilds().get(i));
                // Only the first child of each group carries the group name: groups A with two
                // children and B with one give rows a1, a2, b1 named A, null, B.
                mGroupNames.add(i == 0 ? group.getName() : null);
            }
        }
        // The adapter reads by position from mRows and mGroupNames, which must stay the same
        // length.
        mServicesListView.setAdapter(new ArrayAdapter<Service>(getActivity(), R.layout.list_item_order_service, mRows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused row gets every view and both listeners set again below, so nothing from
                // its earlier position remains.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.list_item_order_service, parent, false);
                final Service service = mRows.get(position);
                TextView group = (TextView) row.findViewById(R.id.group_name_textView);
                group.setText(mGroupNames.get(position));
                // Hidden on rows that continue a group, so a reused row that started a group does
                // not keep its header.
                group.setVisibility(mGroupNames.get(position) == null ? View.GONE : View.VISIBLE);
                ((TextView) row.findViewById(R.id.service_name_textView)).setText(service.getName());
                ((TextView) row.findViewById(R.id.service_price_textView)).setText("$" + Utils.formatNumber(service.getValue(true)));
                ((TextView) row.findViewById(R.id.count_textView)).setText(String.valueOf(service.getCountSelected()));
                // Each listener captures this row's service, so a tap changes that service even
                // after the row is reused.
                row.findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCount(service, 1);
                    }
                });
                row.findViewById(R.id.minus_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCount(service, -1);
                    }
                });
                return row;
            }
        });
        showSelected();
    }

    private void changeCount(Service service, int change) {
        // Changes the Service in the shared order itself, so later steps and saveCartData see the
        // new count.
        service.setCountSelected(service.getCountSelected() + change);
        ((ArrayAdapter) mServicesListView.getAdapter()).notifyDataSetChanged();
        // The summary line is refreshed together with the rows.
        showSelected();
    }

    private void showSelected() {
        // The translated format takes the item count, then the total amount formatted by Utils.
        mSelectedTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("selected_x_items"),
                getQuickOrder().getTotalSelected(), Utils.formatNumber(getQuickOrder().getTotalAmount())));
    }

    private void nextStep() {
        // Zero chosen items across all groups blocks moving on and shows a dialog instead.
        if (getQuickOrder().getTotalSelected() == 0) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_choose_a_service"), null);
        } else {
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
        }
    }
}
