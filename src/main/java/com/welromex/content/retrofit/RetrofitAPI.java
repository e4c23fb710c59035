package com.welromex.content.retrofit;

import android.content.Context;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CompanyProfile;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The API's endpoints that the screens call through Retrofit, at the base address of APIs.
 */
public interface RetrofitAPI {
    OkHttpClient CLIENT = new OkHttpClient();

    static RetrofitAPI getInstance(Context context) {
        return new Retrofit.Builder()
                .baseUrl(APIs.getBaseUrl(context))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitAPI.class);
    }

    @GET("getCompanyProfile/")
    Call<CompanyProfile.Response> getCompanyProfile(@Query("app_id") String appId);

    class Response {
        public boolean success;
    }

    @GET("getListCategories/")
    Call<com.welromex.content.object.PackageServicesResponse> getListCategories(@Query("app_id") String appId);

    @GET("getServicesOfCategory/")
    Call<com.welromex.content.object.Service.Response> getServicesOfCategory(@Query("app_id") String appId, @Query("category_id") int categoryId);

    @GET("getGalleries/")
    Call<com.welromex.content.object.Gallery.Response> getGalleries(@Query("app_id") String appId);
}
