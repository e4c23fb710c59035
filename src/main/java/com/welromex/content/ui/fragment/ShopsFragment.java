/*
 * Shows the saved shops in a plain ListView and opens ShopDetailsActivity for the tapped one. The
 * shop list is gathered in onAttach. It comes from the application's cached shops, or from
 * DBHelper when those are null or empty, and any shop whose distance is still -1 gets it computed
 * from the GPSTracker position. onCreateView then hands that same list to FindUsAdapter and reads
 * it again by position on each click. The host must implement OnFragmentInteractionListener, and
 * the three EXTRA_ keys are also used by the other shop fragments to fill the detail intent.
 */
package com.welromex.content.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.FindUsAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailspa.R;

import java.util.List;
import java.util.Locale;

public class ShopsFragment extends Fragment {
    /**
     * Extra keys for the detail intent: the whole shop as Gson JSON, plus its id and name on their
     * own.
     */
    public static final String EXTRA_SHOP_JSON = "shop";
    public static final String EXTRA_SHOP_ID = "id";
    public static final String EXTRA_SHOP_NAME = "name";
    @BindView(R.id.findus_listView)
    ListView mFindUsListView;
    private OnFragmentInteractionListener mListener;
    private List<Shop> mShops;

    public static ShopsFragment newInstance() {
        return new ShopsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach fail with a RuntimeException,
        // so every host activity must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            mShops = NailSpaApplication.getInstance().getShops();
            if (mShops == null || mShops.isEmpty()) {
                mShops = new DBHelper(getActivity()).getAllShops();
            }

            // Fill in missing distances from the current location
            if (mShops != null && !mShops.isEmpty()) {
                GPSTracker gpsTracker = new GPSTracker(getActivity());
                LatLng currentLatLng = gpsTracker.getPosition();
                for (Shop shop : mShops) {
                    // -1 marks a distance not yet computed; shops that already carry a distance
                    // keep it, so a later attach does not recompute it.
                    if (shop.getDistance() == -1f) {
                        shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                    }
                }
            }
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shops, container, false);
        ButterKnife.bind(this, v);
        mFindUsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intentShopDetails = new Intent(getActivity(), ShopDetailsActivity.class);
                // Position i indexes mShops directly, which matches the rows only while the
                // adapter shows this same list in the same order.
                intentShopDetails.putExtra(EXTRA_SHOP_JSON, new Gson().toJson(mShops.get(i)));
                intentShopDetails.putExtra(EXTRA_SHOP_ID, mShops.get(i).getId());
                intentShopDetails.putExtra(EXTRA_SHOP_NAME, mShops.get(i).getName());
                startActivity(intentShopDetails);
            }
        });

        FindUsAdapter adapter = new FindUsAdapter(getActivity(), mShops);
        mFindUsListView.setAdapter(adapter);
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Builds a display label for the distance between two points. A null shop position, or a
     * latitude or longitude of exactly 0, gives the "distance" label followed by the "na" text. A
     * null current position gives the "distance_disable" text. Otherwise the metre result of
     * Location.distanceTo is divided by 1000 and printed with one decimal under Locale.US, so 2345
     * m becomes "2.3" with a dot in every locale. If any step throws, the "distance_disable" text
     * is returned.
     */
    @SuppressLint("DefaultLocale")
    private String calculateDistance(LatLng currentLatLng, LatLng shopLatLng) {
        String distance = "";

        if (shopLatLng == null || shopLatLng.latitude == 0 || shopLatLng.longitude == 0) {
            distance = NailSpaApplication.getInstance().getStringTranslated("distance") + " " + NailSpaApplication.getInstance().getStringTranslated("na");
            return distance;
        }

        distance = NailSpaApplication.getInstance().getStringTranslated("distance_disable");

        if (currentLatLng == null || shopLatLng == null) {
            return distance;
        }

        try {
            Location current = new Location("Current Location");
            current.setLatitude(currentLatLng.latitude);
            current.setLongitude(currentLatLng.longitude);

            Location shop = new Location("Distance Location");
            shop.setLatitude(shopLatLng.latitude);
            shop.setLongitude(shopLatLng.longitude);
            double distanceKm = current.distanceTo(shop) / 1000;

            distance = String.format(Locale.US, "%s: %.1f%s", NailSpaApplication.getInstance().getStringTranslated("distance"), distanceKm, NailSpaApplication.getInstance().getStringTranslated("km"));
            return distance;
        } catch (Exception e) {

        }

        return distance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so onButtonPressed does nothing after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
