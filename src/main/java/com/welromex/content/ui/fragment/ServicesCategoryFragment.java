/*
 * Lists the services of one package, each with its name, price and description. newInstance stores
 * the package id, package name and app id as arguments. Creating the view shows the name, builds a
 * two-line adapter over mServices and asks the server for the package's services. A successful
 * reply replaces the list contents. An empty list, a failed request or a false success flag shows
 * a translated message instead. MainActivity's progress dialog stays up while the request runs and
 * is dismissed on reply if the fragment is still attached.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The services of one package: name, price and description of each.
 */
public class ServicesCategoryFragment extends Fragment {
    /**
     * Argument keys: newInstance writes them, and onCreateView and loadServices read them back.
     */
    private static final String ARG_ID = "category_id";
    private static final String ARG_NAME = "category_name";
    private static final String ARG_APP_ID = "app_id";

    /**
     * The adapter is built over this same list, so clear, addAll and then notifyDataSetChanged are
     * enough to update the rows.
     */
    private final List<Service> mServices = new ArrayList<>();
    private ArrayAdapter<Service> mAdapter;
    private TextView mMessageTextView;

    public static ServicesCategoryFragment newInstance(int categoryId, String categoryName, String appId) {
        ServicesCategoryFragment fragment = new ServicesCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ID, categoryId);
        bundle.putString(ARG_NAME, categoryName);
        bundle.putString(ARG_APP_ID, appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_category, container, false);
        ((TextView) view.findViewById(R.id.package_name_textView)).setText(getArguments().getString(ARG_NAME));
        mMessageTextView = (TextView) view.findViewById(R.id.message_textView);
        // simple_list_item_2 supplies two text views. text1 is given to ArrayAdapter as its own
        // text field, and getView then overwrites both lines.
        mAdapter = new ArrayAdapter<Service>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mServices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super handles row recycling and fills text1 from toString; the calls below then
                // replace it. A service named "Manicure" shows "Manicure - " followed by
                // Utils.formatNumber's result for its price.
                View row = super.getView(position, convertView, parent);
                Service service = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(service.getName() + " - " + Utils.formatNumber(service.getPrice()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(service.getDescription());
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.services_listView)).setAdapter(mAdapter);
        loadServices();
        return view;
    }

    private void loadServices() {
        ((MainActivity) getActivity()).showProgressDialog();
        // The package id is read as an int and the app id as a string, matching how newInstance
        // stored them.
        Call<Service.Response> call = RetrofitAPI.getInstance(getActivity())
                .getServicesOfCategory(getArguments().getString(ARG_APP_ID), getArguments().getInt(ARG_ID));
        call.enqueue(new Callback<Service.Response>() {
            @Override
            public void onResponse(Call<Service.Response> call, Response<Service.Response> response) {
                // When the fragment is detached the reply is ignored, including the dialog
                // dismissal.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).dismissProgressDialog();
                // The body is read only after isSuccessful, and its success flag must also be set;
                // otherwise the error message is shown.
                if (response.isSuccessful() && response.body().success) {
                    mServices.clear();
                    mServices.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                    // With no services the list stays empty and the "no_services" text is shown in
                    // its place.
                    if (mServices.isEmpty()) {
                        showMessage(NailSpaApplication.getInstance().getStringTranslated("no_services"));
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Service.Response> call, Throwable t) {
                // On failure the same attachment check applies before touching the dialog or the
                // views.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                    showError();
                }
            }
        });
    }

    private void showError() {
        // The translated template takes the services name as its placeholder. Locale.US keeps the
        // formatting from depending on the device locale.
        showMessage(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server"),
                NailSpaApplication.getInstance().getServicesName()));
    }

    /**
     * No code here hides the message again, so once shown it stays for this view.
     */
    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }
}
