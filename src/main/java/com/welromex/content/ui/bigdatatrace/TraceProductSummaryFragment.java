/*
 * Shows the summary screen for a traced product: product, farmer, cooperative, a land polygon on a
 * Google map and a horizontal list of shops that sell the product, sorted by distance from the
 * user. All content comes from the host activity's TraceVerified object, which showProductInfo
 * copies into traceVerified in onActivityCreated. The map, the shop distances and the shop clicks
 * all read that field. The embedded map is created in onViewCreated, gets the fragment's lifecycle
 * calls forwarded to it, and calls onMapReady later to draw the polygon. Shop rows are built by an
 * inner adapter, and each row's click opens the matching shop from the application-wide shop list.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.shared.observablescrollview.BaseFragment;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailspa.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TraceProductSummaryFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Argument key for a vertical scroll offset that onCreateView restores once the layout is
     * done; it is only read when the host activity implements ObservableScrollViewCallbacks.
     */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    @BindView(R.id.picture_imageView)
    ImageView mMainImageView;

    @BindView(R.id.product_type_imageView)
    RoundedImageView mProductTypeImageView;

    @BindView(R.id.product_type_textView)
    TextView mProductTypeTextView;

    @BindView(R.id.name_textView)
    TextView mNameTextView;

    @BindView(R.id.price_textView)
    TextView mPriceTextView;

    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;

    @BindView(R.id.unit_textView)
    TextView mUnitTextView;

    @BindView(R.id.farmer_name_textView)
    TextView mFarmerNameTextView;

    @BindView(R.id.farmer_description_textView)
    TextView mFarmerDescriptionTextView;

    @BindView(R.id.farmer_imageView)
    ImageView mFarmerImageView;

    @BindView(R.id.farmer_address_textView)
    TextView mFarmerAddressTextView;

    @BindView(R.id.farmer_phone_textView)
    TextView mFarmerPhoneTextView;

    @BindView(R.id.farmer_website_textView)
    TextView mFarmerWebsiteTextView;

    @BindView(R.id.farmer_email_textView)
    TextView mFarmerEmailTextView;

    @BindView(R.id.shop_name_textView)
    TextView mShopNameTextView;

    @BindView(R.id.shop_description_textView)
    TextView mShopDescriptionTextView;

    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;

    @BindView(R.id.shop_address_textView)
    TextView mShopAddressTextView;

    @BindView(R.id.shop_phone_textView)
    TextView mShopPhoneTextView;

    @BindView(R.id.shop_website_textView)
    TextView mShopWebsiteTextView;

    @BindView(R.id.shop_email_textView)
    TextView mShopEmailTextView;

    @BindView(R.id.shops_label)
    TextView mShopsLabel;

    @BindView(R.id.shops_recyclerView)
    RecyclerView mShopsRecyclerView;

    @BindView(R.id.no_shop_textView)
    TextView mNoShopTextView;

    @BindView(R.id.num_trace_textView)
    TextView mNumTraceTextView;

    /**
     * Map view that receives this fragment's onCreate, onResume, onPause and onDestroy calls,
     * which a MapView needs in order to work.
     */
    private MapViewInScrollView mapView;
    /**
     * Null until onMapReady runs, so setUpMap and showPolygonOnMap must only be called from there.
     */
    private GoogleMap mGoogleMap;

    /**
     * Set in showProductInfo from the host activity; setUpMap, the shop list and the click
     * handlers all read it.
     */
    public TraceVerified traceVerified;

    /**
     * Creates the fragment with no arguments, so onCreateView skips the scroll-offset restore for
     * instances made here.
     */
    public static TraceProductSummaryFragment newInstance() {
        return new TraceProductSummaryFragment();
    }

    public TraceProductSummaryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_trace_product_summary, container, false);
        // Binding must come before any use of the @BindView fields, including showProductInfo in
        // onActivityCreated.
        ButterKnife.bind(this, view);

        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);

        Activity parentActivity = getActivity();
        // Scroll tracking is wired up only when the activity can receive the callbacks; otherwise
        // the scroll view works alone.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            // Scroll to the specified offset after layout
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_SCROLL_Y)) {
                final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
                // The scroll is deferred until after the first layout pass, because before that
                // the content has no height and scrollTo would not move it.
                ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollY);
                    }
                });
            }

            // Touch events can be intercepted by the activity's root view group, so the parent can
            // react to drags that start inside this scroll view.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));

            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapViewInScrollView) view.findViewById(R.id.map);
        mapView.requestLayout();
        // The saved state is passed through so the map can restore itself. The view is resumed
        // here as well as in onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // onMapReady is called later on this fragment, so the polygon is only drawn once the map
        // is ready.
        mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed together with the fragment's view, before super, while the view
        // still exists.
        mapView.onDestroy();
        super.onDestroyView();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map callback arrives asynchronously, so it is ignored once the activity is gone or
        // finishing; setUpMap needs the activity for resources and permissions.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mGoogleMap = googleMap;
        setUpMap();
    }

    /**
     * Requires mGoogleMap to be set and traceVerified to have been assigned by showProductInfo,
     * because it draws the land polygon from traceVerified.
     */
    public void setUpMap() {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.style_json));
        } catch (Resources.NotFoundException e) {
            // A missing style resource is only logged, and the map keeps its default style.
            e.printStackTrace();
        }

        // The my-location layer is turned on only when fine location permission is already
        // granted, because setMyLocationEnabled requires that permission. No permission is
        // requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        showPolygonOnMap(traceVerified.data.BtLandPolygonData.getCoodrs());
    }

    /**
     * Draws the land outline as a blue, 7-pixel stroke with the fill colour from resources. It
     * then centres the camera at zoom 16.5 on the point that Utils.getPolygonCenterPoint returns
     * for the same vertices.
     */
    private void showPolygonOnMap(List<LatLng> polygonVal) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(polygonVal);
        polygonOptions.strokeColor(Color.BLUE);
        polygonOptions.strokeWidth(7);
        polygonOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_fill_color));
        mGoogleMap.addPolygon(polygonOptions);

        mGoogleMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(
                        Utils.getPolygonCenterPoint(polygonVal), 16.5f));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Product info is filled in here, after the view is bound and the activity exists, because
        // it reads both the bound views and the activity's data.
        showProductInfo();
    }

    /**
     * Copies the host's TraceVerified into traceVerified and fills every product, farmer and
     * cooperative view from it. The host activity must be a TraceVerifiedActivity for the cast to
     * succeed.
     */
    private void showProductInfo() {
        traceVerified = ((TraceVerifiedActivity) getActivity()).mTraceVerified;
        mNumTraceTextView.setText(String.valueOf(traceVerified.data.BtProductRegistration.num_trace));
        mNameTextView.setText(traceVerified.data.BtMstProducts.name);
        mProductTypeTextView.setText(traceVerified.productType.name);

        // Uses the app's ic_selected drawable when the product type has no picture URL, so the
        // type image is never left empty.
        if (traceVerified.productType.picture != null && !traceVerified.productType.picture.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.productType.picture).fit().centerInside().into(mProductTypeImageView);
        } else {
            Picasso.with(getActivity()).load(R.drawable.ic_selected).fit().centerInside().into(mProductTypeImageView);
        }

        // With no product image URL, the main image view keeps whatever the layout gives it.
        if (traceVerified.data.BtMstProducts.image != null && !traceVerified.data.BtMstProducts.image.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtMstProducts.image).fit().centerCrop().into(mMainImageView);
        }

        // Joins quantity and unit inside parentheses with no space, e.g. packing_quantity "500"
        // and packing_unit "g" give "(500g)".
        mUnitTextView.setText(String.format(Locale.US, "(%s%s)", traceVerified.data.BtMstProducts.packing_quantity, traceVerified.data.BtMstProducts.packing_unit));

        // A null or empty price shows the fixed contact label "Liên Hệ" instead of a number;
        // otherwise the price is parsed as a float and formatted by Utils.formatNumber.
        mPriceTextView.setText(traceVerified.data.BtMstProducts.price != null && !traceVerified.data.BtMstProducts.price.isEmpty() ? Utils.formatNumber(Float.parseFloat(traceVerified.data.BtMstProducts.price)) : "Liên Hệ");

        // The description is HTML and is rendered through Html.fromHtml. When it is empty the view
        // is removed from the layout with GONE rather than left blank.
        if (traceVerified.data.BtMstProducts.description != null && !traceVerified.data.BtMstProducts.description.isEmpty()) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(Html.fromHtml(traceVerified.data.BtMstProducts.description));
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }

        // Farmer
        mFarmerNameTextView.setText(traceVerified.data.BtFarmer.name);
        mFarmerDescriptionTextView.setText(traceVerified.data.BtFarmer.description);
        if (traceVerified.data.BtFarmer.logo != null && !traceVerified.data.BtFarmer.logo.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtFarmer.logo).fit().centerInside().into(mFarmerImageView);
        }
        mFarmerAddressTextView.setText(traceVerified.data.BtFarmer.address);
        mFarmerPhoneTextView.setText(traceVerified.data.BtFarmer.phone);
        mFarmerWebsiteTextView.setText(traceVerified.data.BtFarmer.website);
        mFarmerEmailTextView.setText(traceVerified.data.BtFarmer.email);

        // Cooperative
        mShopNameTextView.setText(traceVerified.data.BtCooperatives.name);
        mShopDescriptionTextView.setText(traceVerified.data.BtCooperatives.description);
        if (traceVerified.data.BtCooperatives.logo != null && !traceVerified.data.BtCooperatives.logo.isEmpty()) {
            Picasso.with(getActivity()).load(traceVerified.data.BtCooperatives.logo).fit().centerInside().into(mShopImageView);
        }
        mShopAddressTextView.setText(traceVerified.data.BtCooperatives.address);
        mShopPhoneTextView.setText(traceVerified.data.BtCooperatives.phone);
        mShopWebsiteTextView.setText(traceVerified.data.BtCooperatives.website);
        mShopEmailTextView.setText(traceVerified.data.BtCooperatives.email);

        // With at least one shop, the message includes the shop count and the list is built.
        // Otherwise only the no-shop message is set and the recycler view gets no adapter.
        if (traceVerified.data.MobileAppShop != null && !traceVerified.data.MobileAppShop.isEmpty()) {
            mNoShopTextView.setText(String.format(Locale.US, "Hiện có %d cửa hàng bán sản phẩm này", traceVerified.data.MobileAppShop.size()));
            showShops();
        } else {
            mNoShopTextView.setText("Không tìm thấy cửa hàng nào bán sản phẩm này");
        }
    }

    /**
     * Clicking the trace counter shows a long toast with the number of times the product has been
     * traced.
     */
    @OnClick(R.id.num_trace_textView)
    public void showNumTrace() {
        Toast.makeText(getActivity(), String.format(Locale.US, "Sản phẩm này đã được truy xuất %d lần", traceVerified.data.BtProductRegistration.num_trace), Toast.LENGTH_LONG).show();
    }

    /**
     * Lays the shops out in a single horizontal row and attaches the adapter. It then computes
     * distances from the GPSTracker position.
     */
    private void showShops() {
        mShopsRecyclerView.setHasFixedSize(true);

        // single-row horizontal layout manager
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mShopsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // specify an adapter
        mShopsRecyclerView.setAdapter(new TraceShopsAdapter(traceVerified.data.MobileAppShop));

        // This must follow setAdapter, because getDistance calls notifyDataSetChanged on
        // mShopsRecyclerView.getAdapter().
        getDistance(new GPSTracker(getActivity()).getPosition());
    }

    /**
     * Finds the clicked row's shop by id in the application's shop list and opens
     * ShopDetailsActivity with it as JSON plus its id and name. Only the first match is used, and
     * nothing opens when no shop has that id.
     */
    private void showShopDetail(int position) {
        TraceVerified.MobileAppShop viewShop = traceVerified.data.MobileAppShop.get(position);
        List<Shop> shops = NailSpaApplication.getInstance().getShops();

        for (Shop shop : shops) {
            if (shop.getId() == viewShop.id) {
                Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                intent.putExtra("shop", new Gson().toJson(shop));
                intent.putExtra("id", shop.getId());
                intent.putExtra("name", shop.getName());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Sets each shop's distance text from the user's position, using "N/A" for shops without
     * coordinates. It then sorts the list in place with MobileAppShop's own ordering and refreshes
     * the rows.
     */
    private void getDistance(LatLng userLocal) {
        // A single Location object is reused for every shop, since only its latitude and longitude
        // change on each pass.
        Location shopLocation = new Location("Shop Location");
        Location currentLocation = new Location("Current Location");

        currentLocation.setLatitude(userLocal.latitude);
        currentLocation.setLongitude(userLocal.longitude);

        for (TraceVerified.MobileAppShop mobileAppShop : traceVerified.data.MobileAppShop) {
            if (mobileAppShop.getLatLng() != null) {
                shopLocation.setLatitude(Double.parseDouble(mobileAppShop.latitude));
                shopLocation.setLongitude(Double.parseDouble(mobileAppShop.longitude));

                // Location.distanceTo returns metres, and setDistanceString turns that number into
                // the shown text.
                mobileAppShop.setDistanceString(currentLocation.distanceTo(shopLocation));
            } else mobileAppShop.mDistance = "N/A";
        }
        // The adapter holds this same list object, so sorting it in place reorders the rows once
        // notifyDataSetChanged is called.
        Collections.sort(traceVerified.data.MobileAppShop);
        mShopsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the shop list it is given, without copying it. Each row is a thumbnail, a name and the
     * distance text.
     */
    private class TraceShopsAdapter extends RecyclerView.Adapter<TraceShopsHolders> {
        private List<TraceVerified.MobileAppShop> mobileAppShops;

        TraceShopsAdapter(List<TraceVerified.MobileAppShop> mobileAppShops) {
            this.mobileAppShops = mobileAppShops;
        }

        @Override
        public TraceShopsHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trace_shops, null);
            return new TraceShopsHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(TraceShopsHolders holder, int position) {
            TraceVerified.MobileAppShop mobileAppShop = mobileAppShops.get(position);
            // The thumbnail uses the logo first, then the picture, and falls back to the launcher
            // icon when both are null or empty.
            if (mobileAppShop.logo != null && !mobileAppShop.logo.isEmpty()) {
                Picasso.with(getActivity()).load(mobileAppShop.logo).fit().centerInside().into(holder.mThumbnailImageView);
            } else if (mobileAppShop.picture != null && !mobileAppShop.picture.isEmpty()) {
                Picasso.with(getActivity()).load(mobileAppShop.picture).fit().centerInside().into(holder.mThumbnailImageView);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
            }

            holder.mNameTextView.setText(mobileAppShop.name);
            // Shows whatever getDistance stored, which is empty until distances have been
            // computed.
            holder.mDistanceTextView.setText(mobileAppShop.mDistance);
        }

        @Override
        public int getItemCount() {
            return mobileAppShops.size();
        }
    }

    /**
     * Row holder that treats a click anywhere on the row as selecting that shop.
     */
    class TraceShopsHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mThumbnailImageView;
        TextView mNameTextView;
        TextView mDistanceTextView;

        TraceShopsHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mDistanceTextView = (TextView) itemView.findViewById(R.id.distance_textView);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the list, which matches the
            // sorted order used by showShopDetail.
            showShopDetail(getAdapterPosition());
        }
    }
}
