package com.welromex.content;

import android.app.Application;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductList;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.quickorder.QuickOrder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: holds the signed-in user, the company profile (with its skin) and the shops,
 * which it loads from the API when the app starts. Until the profile arrives its defaults stand.
 */
public class NailSpaApplication extends Application {
    private static NailSpaApplication sInstance;

    private User mUser;
    private CompanyProfile mCompanyProfile = new CompanyProfile();

    public static NailSpaApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        loadCompanyProfile(null);
        loadShops(0);
    }

    /**
     * Asks the API for the company profile of this application id and keeps it when it arrives.
     *
     * @param onDone run once the request has ended, answered or not; may be null
     */
    public void loadCompanyProfile(final Runnable onDone) {
        Call<CompanyProfile.Response> call = RetrofitAPI.getInstance(this).getCompanyProfile(APIs.getApplicationId(this));
        call.enqueue(new Callback<CompanyProfile.Response>() {
            @Override
            public void onResponse(Call<CompanyProfile.Response> call, Response<CompanyProfile.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().profile != null) {
                    mCompanyProfile = response.body().profile;
                }
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onFailure(Call<CompanyProfile.Response> call, Throwable t) {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    /**
     * @return the signed-in user, null when nobody is signed in
     */
    public User getCurrentUser() {
        return mUser;
    }

    public CompanyProfile getCompanyProfile() {
        return mCompanyProfile;
    }

    public CompanyProfile.Skin getSkin() {
        return mCompanyProfile.getSkin();
    }

    /**
     * @return the app's string resource named key, or key itself when there is none
     */
    public String getStringTranslated(String key) {
        int id = getResources().getIdentifier(key, "string", getPackageName());
        return id == 0 ? key : getString(id);
    }

    /**
     * Like getStringTranslated, for texts that may be keys or already readable messages (a
     * server's message passes through as it is).
     */
    public String getStringTranslatedParse(String text) {
        return text == null ? "" : getStringTranslated(text);
    }

    private List<Hobby> mHobbies;

    /** @return the hobbies last loaded, with the user's choices marked; null when not loaded */
    public List<Hobby> getHobbies() {
        return mHobbies;
    }

    public void setHobbies(List<Hobby> hobbies) {
        this.mHobbies = hobbies;
    }

    private QuickOrder mQuickOrder = new QuickOrder();

    /**
     * @return the cart being made (the quick order), kept while the app runs
     */
    public QuickOrder getQuickOrder() {
        return mQuickOrder;
    }

    /** Starts a new cart once an order has been sent. */
    public void resetQuickOrder() {
        mQuickOrder = new QuickOrder();
    }

    /**
     * @return the name loyalty points go by
     */
    public String getPointsString() {
        return getStringTranslated("points");
    }

    /** The service packages, loaded once by the services tab; changed in place, never replaced. */
    public final ArrayList<PackageServices> mPackageServices = new ArrayList<>();

    /** The name the app gives its services in messages. */
    public String getServicesName() {
        return getStringTranslated("services");
    }

    /** The product the store opened last. */
    public ProductList.Product mCurrentProduct;

    /** The shops, loaded once when the app starts; empty until they arrive. */
    private final List<Shop> mShops = new ArrayList<>();
    /** Whether the find-us tab last showed the map rather than the list. */
    public boolean isShopMapsFirst;

    public List<Shop> getShops() {
        return mShops;
    }

    /** Loads the shops page by page from offset, then keeps them all for offline use. */
    public void loadShops(final int offset) {
        Call<ShopResponse> call = RetrofitAPI.getInstance(this).getListShop(APIs.getApplicationId(this),
                DeviceUtil.getTimeZoneID(), "", offset);
        call.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    if (offset == 0) {
                        mShops.clear();
                    }
                    mShops.addAll(response.body().shops);
                    if (mShops.size() < response.body().total && !response.body().shops.isEmpty()) {
                        loadShops(mShops.size());
                    } else {
                        new DBHelper(NailSpaApplication.this).saveShops(mShops);
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
            }
        });
    }
}
