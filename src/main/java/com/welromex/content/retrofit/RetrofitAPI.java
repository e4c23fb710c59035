package com.welromex.content.retrofit;

import android.content.Context;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.User;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    @GET("getCooperativeList/")
    Call<Cooperative.Response> getCooperativeList();

    @POST("signUpByFarmer/")
    Call<User.Response> signUpByFarmer(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("confirmAccount/")
    Call<User.Response> confirmAccount(@Field("app_id") String appId, @Field("email") String email, @Field("code") String code);

    @GET("getListGroup/")
    Call<GroupLeader.Response> getListGroup(@Query("app_id") String appId);

    @POST("signUpWithForm/")
    Call<ResponseBody> signUpWithForm(@Body MultipartBody body);

    @GET("getListCategories/")
    Call<com.welromex.content.object.PackageServicesResponse> getListCategories(@Query("app_id") String appId);

    @GET("getServicesOfCategory/")
    Call<com.welromex.content.object.Service.Response> getServicesOfCategory(@Query("app_id") String appId, @Query("category_id") int categoryId);

    @GET("getGalleries/")
    Call<com.welromex.content.object.Gallery.Response> getGalleries(@Query("app_id") String appId);
}
