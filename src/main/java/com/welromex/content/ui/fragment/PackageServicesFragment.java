/*
 * Shows the package list in a one- or two-column staggered grid backed by the application-wide
 * `mPackageServices` list, which is shared with the adapter and survives this fragment.
 * `loadPackageServicesList` fetches from the server only while that list is empty, refills it in
 * place and notifies the adapter. On a failed or unsuccessful response it shows the error view,
 * whose retry button runs the load again. `showServicesOfPackage` uses the same list to open the
 * services of one package in `MainActivity`, so the host must be a `MainActivity` that also
 * implements `OnFragmentInteractionListener`.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.products.PackageProductAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.nailspa.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageServicesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private RecyclerView mPackageRecyclerView;

    private View mErrorView;
    private Button mRetryButton;
    /**
     * Request in flight, kept so that `onDetach` can cancel it; it is null until the first load
     * actually sends a request.
     */
    private Call<PackageServicesResponse> mListCall;

    public PackageServicesFragment() {
        // Required empty public constructor
    }

    public static PackageServicesFragment newInstance() {
        return new PackageServicesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once with a
        // `RuntimeException`.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_services, container, false);

        mErrorView = view.findViewById(R.id.error_view);
        mRetryButton = (Button) view.findViewById(R.id.retry_button);
        // This field is declared further down the class but must be bound here, before
        // `showErrorGetPackages` can run.
        mCanNotGetTextView = (TextView) view.findViewById(R.id.can_not_get_textView);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden first; if the shared list is still empty a new request
                // starts, otherwise nothing else happens and the view stays hidden.
                mErrorView.setVisibility(View.GONE);
                loadPackageServicesList();
            }
        });

        mPackageRecyclerView = (RecyclerView) view.findViewById(R.id.package_recyclerView);
        mPackageRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager manager;
        // Showing type 3 lays the packages out in two columns
        if(NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3){
            manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        mPackageRecyclerView.setLayoutManager(manager);
        // The adapter is given the shared application list and this fragment; the load below
        // changes that list in place and then calls `notifyDataSetChanged`, rather than giving the
        // adapter a new list.
        mPackageRecyclerView.setAdapter(new PackageProductAdapter(getActivity(), NailSpaApplication.getInstance().mPackageServices, this));

        loadPackageServicesList();

        return view;
    }

    private void loadPackageServicesList(){
        // The server is asked only when the shared list is empty, so a list loaded once is reused
        // by every later instance of this fragment and is never refreshed here.
        if(NailSpaApplication.getInstance().mPackageServices.isEmpty()){
            ((MainActivity)getActivity()).showProgressDialog();
            // The response is typed as `PackageServicesResponse` whatever the endpoint's name
            // suggests; the application id is the only parameter.
            mListCall = RetrofitAPI.getInstance(getActivity()).getListCategories(APIs.getApplicationId(getActivity()));
            Callback<PackageServicesResponse> callback = new Callback<PackageServicesResponse>() {
                @Override
                public void onResponse(Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                    // A fragment detached meanwhile (its request cancelled) has nothing to show.
                    if (getActivity() == null)
                        return;
                    // Both an HTTP success and a true `success` flag in the body are required; a
                    // 200 reply whose flag is false still shows the error view.
                    if(response.isSuccessful() && response.body().success){
                        // Clearing before refilling keeps a repeated response from appending the
                        // same packages twice.
                        NailSpaApplication.getInstance().mPackageServices.clear();
                        for(PackageServices categories : response.body().data)
                            NailSpaApplication.getInstance().mPackageServices.add(categories);
                        mPackageRecyclerView.getAdapter().notifyDataSetChanged();
                    }else{
                        showErrorGetPackages();
                    }
                    ((MainActivity)getActivity()).dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PackageServicesResponse> call, Throwable t) {
                    // Cancelling in `onDetach` makes Retrofit call `onFailure`; the null check
                    // stops that callback from touching a detached fragment.
                    if (getActivity() == null)
                        return;
                    ((MainActivity)getActivity()).dismissProgressDialog();
                    showErrorGetPackages();
                }
            };
            mListCall.enqueue(callback);
        }
    }

    // Can not get package service
    private TextView mCanNotGetTextView;
    /**
     * The translated template takes one `%s`-style argument, filled with the services name and
     * formatted with `Locale.US`.
     */
    private void showErrorGetPackages(){
        mCanNotGetTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server"),
                NailSpaApplication.getInstance().getServicesName()));
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The position must be a valid index into the shared list; its package id and name are passed
     * on with the `root_layout` container, the `services_fm2` tag and the application id.
     */
    public void showServicesOfPackage(int position){
        ((MainActivity)getActivity()).showServicesCategoryFragment(NailSpaApplication.getInstance().mPackageServices.get(position).id,
                NailSpaApplication.getInstance().mPackageServices.get(position).name, R.id.root_layout, "services_fm2",
                APIs.getApplicationId(getActivity()), true);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling here keeps a late reply from reaching views of a fragment that has gone.
        if (mListCall != null)
            mListCall.cancel();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
